/*
 * Drives a two-stage reveal of a detail panel from a floating button, and its reverse. Pressing
 * the button sends it along a curved path through the reflective FabLoc property. An update
 * listener watches how far it has moved and then grows it into a large backdrop. When the growth
 * ends, a listener hides the button, tints the result container, shows the close button and asks
 * the subclass for its detail content. Closing removes the detail fragment and shrinks the button,
 * and a second listener sends it home along a reverse curve once it is half shrunk; revealFlag and
 * scaleFlag keep each stage to one run.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings.Global;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.animations.AnimatorPath;
import com.mimerel.tnac.mobile.android.animations.PathEvaluator;
import com.mimerel.tnac.mobile.android.animations.PathPoint;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;

public abstract class AbstractTabFragment extends Fragment {
    /**
     * Pixel distance the button must travel horizontally before the reveal fires, and also the
     * diagonal offset the button is parked at when closing starts.
     */
    private static final int MINIMUM_X_DISTANCE = 75;
    /**
     * Added to the button's scale on reveal and removed on close: from a scale of 1 the button
     * grows to 41 and later shrinks back to 1.
     */
    protected static final float SCALE_FACTOR = 40f;
    protected static final int ANIMATION_DURATION = 350;
    /**
     * Button x recorded at press time, used as the reference point for the distance check in
     * revealUpdateListener.
     */
    protected float showDetailResultFabBtnStartX;
    protected ImageButton showDetailResultBtn;
    protected ImageButton closeDetailResultBtn;
    protected View rootView;
    protected FrameLayout resultContainer;
    /**
     * Set once the reveal has started so that later animation frames do not start it again.
     */
    protected boolean revealFlag = false;
    /**
     * Set once the return curve has started during closing; onFabPressed clears it so that the
     * next close can run the curve again.
     */
    protected boolean scaleFlag = false;
    private FragmentActivity mActivity;

    // This is our method we fetch from the object animator. It is wrapper of @setTranslationX/Y and it will be called many times.
    public void setFabLoc(final PathPoint newLoc) {
        // PathEvaluator passes in interpolated points, which are applied as translations, so the
        // path is relative to the button's laid-out position.
        showDetailResultBtn.setTranslationX(newLoc.mX);
        showDetailResultBtn.setTranslationY(newLoc.mY);
    }

    /**
     * Only starts the outgoing curve; the reveal itself is triggered by revealUpdateListener,
     * which is attached to this animator.
     */
    public void onFabPressed() {
        scaleFlag = false;

        // Taken before any movement so the listener can measure travel from the path start at
        // translation (0,0).
        showDetailResultFabBtnStartX = showDetailResultBtn.getX();

        final AnimatorPath path = new AnimatorPath();
        path.moveTo(0, 0);
        // The curve ends at translation (-150,-10), so the 75-pixel threshold is reached roughly
        // halfway along in x.
        path.curveTo(-75, -75, -150, -25, -150, -10);
        // "FabLoc" resolves to setFabLoc, which is called with each evaluated PathPoint; renaming
        // the setter without changing this string stops the button from moving.
        final ObjectAnimator anim = ObjectAnimator.ofObject(this, "FabLoc", new PathEvaluator(), path
                .getPoints().toArray());
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(ANIMATION_DURATION);
        anim.start();
        anim.addUpdateListener(revealUpdateListener);
    }

    /**
     * revealFlag is cleared even when no fragment is found in the given container, but the views
     * are only reset when a fragment is found.
     */
    public void onClosePressed(final int fragmentViewId) {
        revealFlag = false;
        Fragment fragment = null;

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragment = fragmentManager.findFragmentById(fragmentViewId);
        }

        if (fragment != null) {
            showDetailResultBtn.setVisibility(View.VISIBLE);
            closeDetailResultBtn.setVisibility(View.INVISIBLE);

            resultContainer.setBackgroundColor(Color.TRANSPARENT);
            fragmentManager.beginTransaction().remove(fragment).commit();

            // On Lollipop and later the button restarts at (-75,-75), and the rollback listener on
            // the same view animator as the shrink below moves it home. On older versions the
            // button simply snaps back to its original position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                showDetailResultBtn.setTranslationX(-MINIMUM_X_DISTANCE);
                showDetailResultBtn.setTranslationY(-MINIMUM_X_DISTANCE);
                showDetailResultBtn.animate().setUpdateListener(rollBackRevealUpdateListener);
            } else {
                showDetailResultBtn.setTranslationX(0);
                showDetailResultBtn.setTranslationY(0);
            }
            // The scale drops by 40, for example from 41 back to 1, and endRollBackRevealListener
            // restores the icon when the shrink finishes.
            showDetailResultBtn
                    .animate()
                    .scaleXBy(-SCALE_FACTOR)
                    .scaleYBy(-SCALE_FACTOR)
                    .setListener(endRollBackRevealListener)
                    .setDuration(ANIMATION_DURATION);
        }
    }

    /**
     * Called by endRevealListener after the grown button is hidden and the close button is shown;
     * subclasses put their detail content in place here.
     */
    protected abstract void initDetailResultFragment();

    // Waits for the ValueAnimator in onFabPressed() to update
    // This will make the reveal effect by growing the button
    protected ValueAnimator.AnimatorUpdateListener revealUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            // Fetched on each frame because the fragment may be detached mid-animation; the
            // context is needed to read the system animator duration scale.
            mActivity = getActivity();
            if (mActivity != null) {
                Context context = mActivity.getApplicationContext();

                // If the LOC diff is greater than or equal to the minimum,
                // execute the reveal, just once
                // OR if the SDK is at least Jelly Bean MR1 and the animation scale is 0.0 (which is the developer options)
                if ((Math.abs(showDetailResultFabBtnStartX - showDetailResultBtn.getX()) >= MINIMUM_X_DISTANCE
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && Global.getFloat(context.getContentResolver(), Global.ANIMATOR_DURATION_SCALE, -1) == 0f))
                        && !revealFlag) {
                    // Example: with a start x of 500, the reveal begins once the button reaches
                    // 425 and the flag blocks the rest of the frames. A duration scale of 0 also
                    // triggers it, while the -1 default keeps a missing setting from counting as
                    // 0.
                    revealFlag = true;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Clears a rollback listener left from an earlier close; otherwise it
                        // would see the scale below 20 with scaleFlag false and start the return
                        // curve during the growth.
                        showDetailResultBtn.animate().setUpdateListener(null);
                    }

                    // Set the image of the FAB to transparent
                    showDetailResultBtn.setImageResource(android.R.color.transparent);

                    // Grow it via animation
                    int duration = ANIMATION_DURATION;
                    showDetailResultBtn
                            .animate()
                            .scaleXBy(SCALE_FACTOR)
                            .scaleYBy(SCALE_FACTOR)
                            .setListener(endRevealListener)
                            .setDuration(duration);
                }
            }
        }
    };

    /**
     * Runs on every frame of the closing shrink. Once the scale falls under 20 (half of 40), it
     * starts the curve from (-75,-75) back to (0,0), and scaleFlag limits this to once per close.
     */
    protected ValueAnimator.AnimatorUpdateListener rollBackRevealUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            if ((showDetailResultBtn.getScaleX() < SCALE_FACTOR / 2) && !scaleFlag) {
                scaleFlag = true;

                AnimatorPath path = new AnimatorPath();
                path.moveTo(-MINIMUM_X_DISTANCE, -MINIMUM_X_DISTANCE);
                path.curveTo(-15, -50, -7, -25, 0, 0);
                final ObjectAnimator anim = ObjectAnimator.ofObject(AbstractTabFragment.this, "FabLoc", new PathEvaluator(), path
                        .getPoints().toArray());
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(ANIMATION_DURATION);
                anim.start();
            }
        }
    };


    protected AnimatorListenerAdapter endRollBackRevealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Restores the icon that was cleared when the reveal started; onClosePressed has
            // already made the button visible again.
            super.onAnimationEnd(animation);
            // Set the FAB's image back
            showDetailResultBtn.setImageResource(R.drawable.ic_action_view_result_detail);
        }
    };

    private final AnimatorListenerAdapter endRevealListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            //Hide the FAB
            showDetailResultBtn.setVisibility(View.INVISIBLE);

            // The tint is skipped if the fragment is detached or has no result container, but the
            // close button and initDetailResultFragment still run.
            mActivity = getActivity();
            if (resultContainer != null && mActivity != null) {
                resultContainer.setBackgroundColor(ApiCompatHelper.getColor(mActivity, R.color.viewDetailColor));
            }

            // Show the close resize layout button
            closeDetailResultBtn.setVisibility(View.VISIBLE);

            // Set result detail fragment
            initDetailResultFragment();
        }
    };
}
