/*
 * Acts as the first screen. On creation it sends an analytics screen view named "Welcome screen".
 * After its activity is created it tints the recent-apps task entry on Android 5.0 and later, and
 * its start button moves on to ConfigurationActivity with the FROM_WELCOME_SCREEN extra set to
 * true.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.AbstractActivity;
import com.mimerel.tnac.mobile.android.activities.ConfigurationActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;

public class WelcomeFragment extends Fragment {

    /**
     * Key of the boolean extra put on the intent that opens ConfigurationActivity.
     */
    public static final String FROM_WELCOME_SCREEN = "FROM_WELCOME_SCREEN";
    private View rootView;
    /**
     * Reassigned in onCreate, because the field initializer runs before the fragment is attached.
     */
    private FragmentActivity mActivity = getActivity();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The hit is sent only when the activity and its application's default tracker are both
        // available.
        Tracker tracker = null;
        if (mActivity != null) {
            tracker = ((AccessControlApplication) (mActivity).getApplication()).getDefaultTracker();
        }
        if (tracker != null) {
            tracker.setScreenName("Welcome screen");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_welcome, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setTaskDescription exists only from Lollipop on; only the colour is given, with a null
        // label and icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mActivity != null) {
            mActivity.setTaskDescription(new ActivityManager.TaskDescription(null, null, ApiCompatHelper.getColor(mActivity, R.color.colorPrimaryDark)));
        }

        // rootView is set in onCreateView, which runs before onActivityCreated.
        Button startedBtn = (Button) rootView.findViewById(R.id.startedBtn);
        startedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toConfigurationActivity = new Intent(getContext(), ConfigurationActivity.class).putExtra(FROM_WELCOME_SCREEN, true);
                // The switch goes through AbstractActivity.changeToNewActivity, so the host
                // activity must be an AbstractActivity.
                if (mActivity != null) {
                    ((AbstractActivity) mActivity).changeToNewActivity(toConfigurationActivity);
                }
            }
        });

    }
}
