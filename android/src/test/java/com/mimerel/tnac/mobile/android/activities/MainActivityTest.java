/*
 * Launches MainActivity under Robolectric with nothing prepared beforehand and checks the
 * first-run path. The fragment in the main container must be the WelcomeFragment, and its started
 * button must be visible. A click on that button must start ConfigurationActivity with the welcome
 * flag set, and the launcher must finish.
 */
package com.mimerel.tnac.mobile.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.fragments.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * On a first run (no configuration stored) the launcher activity shows the welcome screen,
 * whose button leads to the configuration screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstRunOpensTheWelcomeScreen() {
        // setup() takes the activity through create, start and resume, so its fragment transaction
        // has already run and the views can be looked up at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.activityMainView);
        assertTrue("welcome fragment expected, got " + shown, shown instanceof WelcomeFragment);

        Button startedBtn = (Button) activity.findViewById(R.id.startedBtn);
        assertNotNull(startedBtn);
        assertEquals(View.VISIBLE, startedBtn.getVisibility());

        startedBtn.performClick();
        // getNextStartedActivity takes the intent the shadow recorded, so it is null if the click
        // started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ConfigurationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(WelcomeFragment.FROM_WELCOME_SCREEN, false));
        // Checks that the click also finished the launcher, not only that it started the next
        // screen.
        assertTrue(activity.isFinishing());
    }
}
