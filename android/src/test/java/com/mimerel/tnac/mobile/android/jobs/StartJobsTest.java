/*
 * Tests of what the app starts by itself. They cover the kiosk service and its restart, the screen
 * on/off and boot receivers, and the black and white list loads at start and on a timer. The tests
 * work on the single application object from AppTestSupport.app(): they send it broadcasts, call
 * onCreate again or move the main looper clock. They then read the started services and activities
 * from Robolectric's shadow, or the serviceMethod extra of the network service starts. Server
 * devices are made once in setUpServer, and each test configures the device it needs.
 */
package com.mimerel.tnac.mobile.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.services.KioskService;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * What the app starts by itself: its services, its receivers and its background jobs.
 */
@RunWith(AppTestSupport.Runner.class)
public class StartJobsTest {

    /**
     * Creates the event with device AD1 and two plain devices at gate AG1. AD2 and AD3 are each
     * configured differently in the boot test.
     */
    @BeforeClass
    public static void setUpServer() throws Exception {
        AppTestSupport.standardEvent("A", 7, "AD1", null);
        AppTestSupport.device("AD2", "AG1");
        AppTestSupport.device("AD3", "AG1");
    }

    @After
    public void cleanUp() throws Exception {
        AppTestSupport.cleanUp();
    }

    @AfterClass
    public static void restore() throws Exception {
        AppTestSupport.restoreOrganizer();
    }

    /**
     * Null is allowed because getNextStartedService and getNextStartedActivity return null when
     * nothing is left.
     */
    private static boolean isKioskService(Intent intent) {
        return intent != null && KioskService.class.getName().equals(intent.getComponent().getClassName());
    }

    /**
     * The app starts the kiosk service and follows the screen; a stopped kiosk service is started
     * again.
     */
    @Test
    public void appStartsTheKioskServiceAndFollowsTheScreen() throws Exception {
        AccessControlApplication app = AppTestSupport.app();
        // The kiosk service must be the first service started since the app was created.
        assertTrue(isKioskService(shadowOf(app).getNextStartedService()));

        // Each broadcast is delivered on idle, and isScreenOff follows the last screen broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppTestSupport.idle();
        assertTrue(app.isScreenOff());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppTestSupport.idle();
        assertFalse(app.isScreenOff());

        // the service runs, and asks to be started again when it is stopped
        ServiceController<KioskService> kiosk = Robolectric.buildService(KioskService.class).create();
        kiosk.startCommand(0, 1);
        kiosk.destroy();
        AppTestSupport.idle();
        assertTrue(isKioskService(shadowOf(app).getNextStartedService()));
    }

    /** On boot, the app is started only on a device in kiosk mode. */
    @Test
    public void bootStartsTheAppInKioskModeOnly() throws Exception {
        AccessControlApplication app = AppTestSupport.app();
        // AD2 is configured without the kiosk switch. Clearing started activities first means only
        // what the boot broadcast starts is seen.
        AppTestSupport.configureDevice("AD2");
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // AD3 is configured with the kiosk switch, and the stored configuration confirms kiosk
        // mode is on before boot.
        AppTestSupport.configureDevice("AD3", AppTestSupport.SCAN_DEVICE_CAMERA, R.id.kioskModeSwitcher);
        assertTrue(AppTestSupport.storedConfiguration().getIsKioskMode());
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required by Android to start an activity from a context that
        // is not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aConfiguredAppLoadsTheListsAtItsStart() throws Exception {
        AccessControlApplication app = AppTestSupport.app();
        AppTestSupport.configureDevice("AD1", AppTestSupport.SCAN_DEVICE_ZEBRA);
        // Running the calls queued by configuration first means only the calls started by the
        // second onCreate are checked.
        AppTestSupport.runNetworkServices();
        // started again over the stored configuration
        app.onCreate();
        boolean listSync = false;
        for (Intent call : AppTestSupport.startNetworkServices()) {
            // One GET_BLACK_AND_WHITE_LIST call among the started network services is enough.
            listSync |= NetworkService.ServiceMethod.GET_BLACK_AND_WHITE_LIST.name().equals(call.getStringExtra("serviceMethod"));
        }
        assertTrue(listSync);
    }

    /**
     * Once configured, the app loads the device's lists again by itself, two minutes after each
     * load.
     */
    @Test
    public void appSyncsTheListsInTheBackground() throws Exception {
        AccessControlApplication app = AppTestSupport.app();
        AppTestSupport.configureDevice("AD1", AppTestSupport.SCAN_DEVICE_ZEBRA);
        // the scan screen loads the lists at its start; the app takes the configuration up on a
        // network change
        AppTestSupport.openScanScreen();
        // The connectivity broadcast makes the app take up the stored configuration. Running the
        // calls ends the first load, so the getting flag is false.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.runNetworkServices();
        assertFalse(app.getIsGettingBlackAndWhiteList());

        // Moving the clock by exactly the delay between automatic loads must start a new list
        // call. The flag is true again because that call has not been run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                AccessControlApplication.DELAY_BETWEEN_TWO_AUTOMATIC_GET_WHITE_AND_BLACK_LIST));
        List<Intent> calls = AppTestSupport.startNetworkServices();
        boolean listSync = false;
        for (Intent call : calls) {
            listSync |= NetworkService.ServiceMethod.GET_BLACK_AND_WHITE_LIST.name().equals(call.getStringExtra("serviceMethod"));
        }
        assertTrue("a list sync expected among " + calls, listSync);
        assertTrue(app.getIsGettingBlackAndWhiteList());
    }
}
