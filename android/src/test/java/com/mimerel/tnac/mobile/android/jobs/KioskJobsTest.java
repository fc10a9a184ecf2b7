package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.SCAN_DEVICE_ZEBRA;
import static com.mimerel.tnac.mobile.android.AppTestSupport.app;
import static com.mimerel.tnac.mobile.android.AppTestSupport.cleanUp;
import static com.mimerel.tnac.mobile.android.AppTestSupport.configureDevice;
import static com.mimerel.tnac.mobile.android.AppTestSupport.device;
import static com.mimerel.tnac.mobile.android.AppTestSupport.gate;
import static com.mimerel.tnac.mobile.android.AppTestSupport.idle;
import static com.mimerel.tnac.mobile.android.AppTestSupport.openScanScreen;
import static com.mimerel.tnac.mobile.android.AppTestSupport.organizerWithDecryptor;
import static com.mimerel.tnac.mobile.android.AppTestSupport.restoreOrganizer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.services.KioskService;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Kiosk mode (the configuration screen's kiosk switch): the app starts with the device, keeps
 * the screen on, cannot be left with back or through the system dialogs, and its kiosk service
 * brings it back to the front, and is itself started again when stopped.
 */
@RunWith(AppTestSupport.Runner.class)
public class KioskJobsTest {

    /** How long the kiosk service may take to bring the app back (it looks every 2 s). */
    private static final long RESTORE_TIMEOUT = 10000L;

    @BeforeClass
    public static void setUpServer() throws Exception {
        organizerWithDecryptor();
        gate("KIG");
        device("KI1", "KIG");
    }

    @After
    public void closeScreens() throws Exception {
        cleanUp();
    }

    @AfterClass
    public static void restore() throws Exception {
        restoreOrganizer();
    }

    /**
     * The device configured in kiosk mode: started with the device, the scan screen kept, the app
     * brought back to the front, the kiosk service started again.
     */
    @Test
    public void kioskKeepsTheAppInFront() throws Exception {
        configureDevice("KI1", SCAN_DEVICE_ZEBRA, R.id.kioskModeSwitcher);
        shadowOf(app()).clearNextStartedActivities();

        // the device starts: so does the app
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("the app is not started with the device", started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // the scan screen keeps the screen on, back does not offer to leave, system dialogs are closed
        MainActivity main = openScanScreen().get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Dialog dialogBefore = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        idle();
        assertTrue("back offers to leave", ShadowDialog.getLatestDialog() == dialogBefore);
        int broadcastsBefore = shadowOf(app()).getBroadcastIntents().size();
        main.onWindowFocusChanged(false);
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        boolean closed = false;
        for (Intent broadcast : broadcasts.subList(broadcastsBefore, broadcasts.size())) {
            closed |= Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(broadcast.getAction());
        }
        assertTrue("system dialogs not closed", closed);

        // the kiosk service brings the app back when it goes to the background, not while it is in front
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        shadowOf(app()).clearNextStartedActivities();
        ServiceController<KioskService> kiosk = Robolectric.buildService(KioskService.class).create();
        kiosk.startCommand(0, 1);
        Thread.sleep(3000L);
        assertNull("restored while in front", shadowOf(app()).getNextStartedActivity());

        shadowOf(activityManager).setProcesses(Collections.singletonList(process(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));
        Intent restored = awaitStartedActivity();
        assertEquals(MainActivity.class.getName(), restored.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restored.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // stopped, the kiosk service is started again (through RestartKioskBroadcastReceiver)
        shadowOf(app()).clearStartedServices();
        kiosk.destroy();
        idle();
        Intent again = shadowOf(app()).getNextStartedService();
        assertNotNull("the kiosk service is not started again", again);
        assertEquals(KioskService.class.getName(), again.getComponent().getClassName());
        assertFalse(main.isFinishing());
    }

    private static ActivityManager.RunningAppProcessInfo process(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app().getPackageName(), android.os.Process.myPid(), new String[] { app().getPackageName() });
        process.importance = importance;
        return process;
    }

    private static Intent awaitStartedActivity() throws InterruptedException {
        long end = System.currentTimeMillis() + RESTORE_TIMEOUT;
        while (System.currentTimeMillis() < end) {
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100L);
        }
        throw new AssertionError("the app is not brought back within " + RESTORE_TIMEOUT + " ms");
    }
}
