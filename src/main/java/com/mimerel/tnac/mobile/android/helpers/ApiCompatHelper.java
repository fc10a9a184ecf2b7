package com.mimerel.tnac.mobile.android.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls whose platform API changed across the Android versions the app supports, each made the
 * right way for the running version.
 */
public final class ApiCompatHelper {

    private ApiCompatHelper() {
    }

    /**
     * @return the colour of the resource in the context's theme
     */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    /**
     * @return the drawable of the resource in the context's theme
     */
    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    /**
     * @return the colour state list of the resource in the context's theme
     */
    public static ColorStateList getColorStateList(Context context, int colorResId) {
        return ContextCompat.getColorStateList(context, colorResId);
    }

    /**
     * @return a view id that no id of the resources and no earlier generated id uses
     */
    public static int generateViewId() {
        return ViewCompat.generateViewId();
    }

    /**
     * Removes a global layout listener that was added to the view's tree observer.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Before KitKat the status bar cannot be translucent, so the top padding that the layouts keep
     * free for it is removed from the activity's main view.
     *
     * @param activity the activity whose content holds the view
     * @param mainViewId the id of the main view
     */
    public static void resolveUnsupportedTranslution(Activity activity, int mainViewId) {
        resolveUnsupportedTranslution(activity.findViewById(mainViewId));
    }

    /**
     * As {@link #resolveUnsupportedTranslution(Activity, int)}, for a main view inside a
     * fragment's root view.
     */
    public static void resolveUnsupportedTranslution(View rootView, int mainViewId) {
        resolveUnsupportedTranslution(rootView.findViewById(mainViewId));
    }

    /**
     * As {@link #resolveUnsupportedTranslution(Activity, int)}, for the main view itself. A null
     * view is left alone.
     */
    public static void resolveUnsupportedTranslution(View mainView) {
        if (mainView != null) {
            mainView.setPadding(mainView.getPaddingLeft(), 0, mainView.getPaddingRight(), mainView.getPaddingBottom());
        }
    }
}
