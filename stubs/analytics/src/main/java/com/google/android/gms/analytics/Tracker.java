/*
 * Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl is served by no
 * registry here). Only the members the handheld app calls. A hit is the parameter map HitBuilders
 * builds; the tracker adds the current screen name ("&cd") and logs it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    /** The name of the tracker configuration this tracker was made from. */
    private final String mName;

    /** The screen name sent with every hit, or null. */
    private String mScreenName;

    Tracker(String name) {
        mName = name;
    }

    /**
     * @param screenName the screen the following hits belong to
     */
    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * @param params the hit, as built by a HitBuilders builder
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>();
        if (mScreenName != null) {
            hit.put("&cd", mScreenName);
        }
        if (params != null) {
            hit.putAll(params);
        }
        Log.d(TAG, mName + " hit " + hit);
    }
}
