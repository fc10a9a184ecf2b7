/*
 * Runs the configuration screen's jobs against a live server, through AppTestSupport: configuring
 * a device by code, detecting a Bluebird laser scanner by broadcast, storing the keyboard switch,
 * logging an operator out, and passing a scanned code back from the camera screen. setUpServer
 * seeds the event and devices once for the whole class. cleanUp runs after every test, and
 * restoreOrganizer runs once after the last one. Expected values go through code(...), so the
 * short names used in the setup are the ones compared.
 */
package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.ConfigurationActivity;
import com.mimerel.tnac.mobile.android.activities.ScanConfigurationActivity;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.activities.StatusActivity;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.object.device.Device;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs of the configuration screen, against the running server.
 */
@RunWith(AppTestSupport.Runner.class)
public class ConfigurationJobsTest {

    /**
     * Prefix of the intent actions exchanged with the Bluebird scanner; the test appends
     * BARCODE_OPEN, BARCODE_CALLBACK_REQUEST_SUCCESS and BARCODE_CLOSE to it.
     */
    private static final String BLUEBIRD = "kr.co.bluebird.android.bbapi.action.";

    @BeforeClass
    public static void setUpServer() throws Exception {
        // Class-wide server data: an event with device CD1, and a second device CD2 on gate CG1,
        // both reused by the tests below.
        AppTestSupport.standardEvent("C", 7, "CD1", null);
        AppTestSupport.device("CD2", "CG1");
        // an operator is logged on the device
        Device device = AppTestSupport.findDevice("CD2");
        // CD2 is saved on the server with operator OP, so operatorIsLoggedOut finds an operator to
        // log out; CD1 gets none here.
        device.setOperator(code("OP"));
        AppTestSupport.service(com.mimerel.tnac.service.device.ControlDeviceService.class, "ControlDeviceService")
                .save(device);
    }

    @After
    public void cleanUp() throws Exception {
        // Runs after every test, so state left by one test does not reach the next.
        AppTestSupport.cleanUp();
    }

    @AfterClass
    public static void restore() throws Exception {
        AppTestSupport.restoreOrganizer();
    }

    /** The device gets its configuration from the server (ConfigExporter.initConfigByDeviceCode). */
    @Test
    public void deviceIsConfiguredAgainstTheServer() throws Exception {
        ConfigurationWrapper config = AppTestSupport.configureDevice("CD1");

        assertTrue(config.getIsValidated());
        assertEquals(code("CD1"), config.getDeviceName());
        // The stored URL is the server URL in lower case, so the expected side is lowercased too.
        assertEquals(AppTestSupport.serverUrl().toLowerCase(), config.getServerCompleteURL());
        // its event, gate and sector as the server has them
        assertTrue(config.getTEvent(), config.getTEvent().contains("<eventName>" + code("CEV") + "</eventName>"));
        assertEquals(code("CG1"), config.getGateName());
        assertEquals(code("CSEC"), config.getSectorName());
        // Exactly one local event row with the event's name shows that the event was stored once,
        // not duplicated.
        assertEquals(1, AppTestSupport.app().getLocalEventDao().queryBuilder()
                .where(com.mimerel.tnac.mobile.android.dao.LocalEventDao.Properties.EventName.eq(code("CEV"))).count());
        // and the server knows that it did
        assertNotNull(AppTestSupport.findDevice("CD1").getLastSynchro());
        // the success dialog leads to the status screen
        Intent next = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), next.getComponent().getClassName());
        // The status screen is told, through IS_GETTING_NEW_CONFIG, that it follows a fresh
        // configuration.
        assertTrue(next.getBooleanExtra(ConfigurationActivity.IS_GETTING_NEW_CONFIG, false));
    }

    /** A Bluebird laser scanner that answers the scanner request is offered as the scan device. */
    @Test
    public void laserScannerIsDetected() throws Exception {
        ActivityController<ConfigurationActivity> screen = AppTestSupport.opened(
                Robolectric.buildActivity(ConfigurationActivity.class).setup());
        ConfigurationActivity activity = screen.get();
        Spinner scanDevices = (Spinner) activity.findViewById(R.id.scanDeviceName);
        // Before the scanner answers, the spinner offers only two entries, and the screen has
        // already broadcast BARCODE_OPEN to probe for a Bluebird scanner.
        assertEquals("camera and Zebra only", 2, scanDevices.getAdapter().getCount());
        assertEquals(BLUEBIRD + "BARCODE_OPEN", lastBroadcast().getAction());

        // the scanner answers
        AppTestSupport.app().sendBroadcast(new Intent(BLUEBIRD + "BARCODE_CALLBACK_REQUEST_SUCCESS"));
        // Lets the screen handle the callback broadcast before the spinner is looked up and read
        // again.
        AppTestSupport.idle();

        scanDevices = (Spinner) activity.findViewById(R.id.scanDeviceName);
        assertEquals(3, scanDevices.getAdapter().getCount());
        // Once detected, the laser becomes a third entry at position 2 and is selected, and the
        // app records that a laser scanner is present; the probe is then closed with
        // BARCODE_CLOSE.
        assertEquals("laser chosen", 2, scanDevices.getSelectedItemPosition());
        assertTrue(AppTestSupport.app().getIsLaserScannerOnDevice());
        assertEquals(BLUEBIRD + "BARCODE_CLOSE", lastBroadcast().getAction());
    }

    /** On first setup, the keyboard switch is stored at once, the empty scan delay as 1. */
    @Test
    public void keyboardSwitchIsStoredOnFirstSetup() throws Exception {
        ActivityController<ConfigurationActivity> screen = AppTestSupport.opened(
                Robolectric.buildActivity(ConfigurationActivity.class).setup());
        ((CompoundButton) screen.get().findViewById(R.id.keyboardListenerSwitcher)).setChecked(true);

        // Toggling the switch alone writes the stored configuration, with no save pressed; the
        // camera scan delay, left empty, is stored as 1 at the same moment.
        assertTrue(AppTestSupport.storedConfiguration().getIsListeningFromExternalKeyboard());
        assertEquals(Integer.valueOf(1), AppTestSupport.storedConfiguration().getCameraScanDelay());
    }

    /**
     * Returns the most recent broadcast the application sent, and fails the test with an assertion
     * rather than an index error when none was sent.
     */
    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(AppTestSupport.app()).getBroadcastIntents();
        assertFalse(sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    /** The operator logged on the device is logged out, on the device and on the server. */
    @Test
    public void operatorIsLoggedOut() throws Exception {
        // CD2 is configured first, so the screen opens with the operator OP that setUpServer saved
        // on the server.
        AppTestSupport.configureDevice("CD2");
        ActivityController<ConfigurationActivity> screen = AppTestSupport.opened(
                Robolectric.buildActivity(ConfigurationActivity.class).setup());
        ConfigurationActivity activity = screen.get();
        TextView operator = (TextView) activity.findViewById(R.id.operator);
        View logOut = activity.findViewById(R.id.operatorLogOutBtn);
        // The label is the localized operator string, a colon and a space, then the code; after
        // logout it becomes the no-operator text and the button is hidden.
        assertEquals(activity.getString(R.string.operator) + ": " + code("OP"), operator.getText().toString());
        assertEquals(View.VISIBLE, logOut.getVisibility());

        logOut.performClick();
        // Confirms the logout dialog; the change then runs as a network job, whose
        // updateDeviceOperatorAction result must report SUCCESS.
        AppTestSupport.latestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        Intent result = AppTestSupport.result(AppTestSupport.runNetworkServices(), "updateDeviceOperatorAction");

        assertEquals("SUCCESS", result.getStringExtra("updateOperatorResult"));
        assertEquals(activity.getString(R.string.no_operator_assigned), operator.getText().toString());
        assertEquals(View.INVISIBLE, logOut.getVisibility());
        // Both sides must end with the same NO_OPERATOR_ASSIGNED value: the stored configuration
        // on the device and the device record on the server.
        assertEquals(ConfigurationActivity.NO_OPERATOR_ASSIGNED, AppTestSupport.storedConfiguration().getOperatorCode());
        assertEquals(ConfigurationActivity.NO_OPERATOR_ASSIGNED, AppTestSupport.findDevice("CD2").getOperator());
    }

    /**
     * The configuration screen's scan button opens the camera screen, which hands the code it reads
     * back to the configuration screen and closes.
     */
    @Test
    public void scannedCodeGoesBackToTheConfigurationScreen() throws Exception {
        ActivityController<ConfigurationActivity> screen = AppTestSupport.opened(
                Robolectric.buildActivity(ConfigurationActivity.class).setup());
        screen.get().findViewById(R.id.scanConfigFabBtn).performClick();
        // The scan button starts the camera screen for a result, so the intent is taken from the
        // result-request queue and then reused to build that screen.
        Intent started = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(ScanConfigurationActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ScanConfigurationActivity> camera = AppTestSupport.opened(
                Robolectric.buildActivity(ScanConfigurationActivity.class, started).setup());
        assertNotNull(camera.get().findViewById(R.id.scanView));
        // Sends the local broadcast under the barcode tracker factory's action, with code QR1 and
        // format 256, as a detected barcode would arrive.
        LocalBroadcastManager.getInstance(camera.get()).sendBroadcast(
                new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE).putExtra(ScanConfigurationActivity.BarcodeString, "QR1")
                        .putExtra(ScanConfigurationActivity.BarcodeFormat, 256));
        AppTestSupport.idle();

        // The result code is RESULT_CANCELED even though the read code is delivered in the result
        // intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera.get()).getResultCode());
        assertEquals("QR1", shadowOf(camera.get()).getResultIntent().getStringExtra(ScanConfigurationActivity.BarcodeString));
        // it closes a second after the code
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Moving the main looper's clock on by one second runs the delayed finish; without it the
        // screen would still be open.
        assertTrue(camera.get().isFinishing());
    }
}
