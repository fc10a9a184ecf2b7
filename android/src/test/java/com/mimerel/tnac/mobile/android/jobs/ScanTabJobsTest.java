/*
 * Tests of the scan tab of MainActivity against the server. They cover the check direction switch,
 * battery saving on the camera scanner, the low battery warning, NFC tickets, the SMS ticket
 * camera and analytics hits. Each test configures a device on the server and opens the scan
 * screen. It then acts on views, intents, the main looper clock or battery levels, and checks the
 * replies of the network calls run by runNetworkServices. The shared fixtures are built once in
 * setUpServer and undone after the class, and cleanUp runs after each test.
 */
package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.SCAN_DEVICE_CAMERA;
import static com.mimerel.tnac.mobile.android.AppTestSupport.SCAN_DEVICE_ZEBRA;
import static com.mimerel.tnac.mobile.android.AppTestSupport.app;
import static com.mimerel.tnac.mobile.android.AppTestSupport.battery;
import static com.mimerel.tnac.mobile.android.AppTestSupport.cleanUp;
import static com.mimerel.tnac.mobile.android.AppTestSupport.code;
import static com.mimerel.tnac.mobile.android.AppTestSupport.configureDevice;
import static com.mimerel.tnac.mobile.android.AppTestSupport.device;
import static com.mimerel.tnac.mobile.android.AppTestSupport.eventAtGate;
import static com.mimerel.tnac.mobile.android.AppTestSupport.findDevice;
import static com.mimerel.tnac.mobile.android.AppTestSupport.idle;
import static com.mimerel.tnac.mobile.android.AppTestSupport.openScanScreen;
import static com.mimerel.tnac.mobile.android.AppTestSupport.restoreOrganizer;
import static com.mimerel.tnac.mobile.android.AppTestSupport.result;
import static com.mimerel.tnac.mobile.android.AppTestSupport.runNetworkServices;
import static com.mimerel.tnac.mobile.android.AppTestSupport.storedConfiguration;
import static com.mimerel.tnac.mobile.android.AppTestSupport.whiteListEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.AppTestSupport.BroadcastCatcher;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.AbstractActivity;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.activities.StatusActivity;
import com.mimerel.tnac.mobile.android.camera.smsscansupport.SMSCameraFragment;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.fragments.ZebraScannerFragment;
import com.mimerel.tnac.mobile.android.services.NetworkService;
import com.mimerel.tnac.object.device.CheckFlow;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs of the scan tab of the scan screen (MainActivity): check direction, battery saving,
 * NFC ticket, SMS ticket scan and analytics.
 */
@RunWith(AppTestSupport.Runner.class)
public class ScanTabJobsTest {

    /**
     * Only setUpServer reads this; it is passed to eventAtGate together with the gate SCG and 100.
     */
    private static final int PRODUCT_ID = 32;

    /**
     * Builds the server fixtures once for the class: the event at gate SCG, five devices there,
     * and one white-list entry. Only SC1 gets the CHANGE_CHECKFLOW role, which the direction test
     * needs for its switch to be shown.
     */
    @BeforeClass
    public static void setUpServer() throws Exception {
        eventAtGate("SC", PRODUCT_ID, "SCG", 100);
        device("SC1", "SCG", "CHANGE_CHECKFLOW");
        device("SC2", "SCG");
        device("SC3", "SCG");
        device("SC4", "SCG");
        device("SC5", "SCG");
        whiteListEntry(code("SCW1"), "SCEV", "SCP");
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
     * With the CHANGE_CHECKFLOW role the scan tab's direction switch turns the device's check
     * flow over on the server (changeCheckFlow), and the device keeps the new direction.
     */
    @Test
    public void directionSwitchTurnsTheCheckFlowOver() throws Exception {
        configureDevice("SC1", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        SwitchCompat direction = (SwitchCompat) main.findViewById(R.id.scanDirectionSwitcher);
        // The switch is visible because of SC1's role, and checked means IN.
        assertEquals(View.VISIBLE, direction.getVisibility());
        assertTrue("IN is shown checked", direction.isChecked());

        // A click shows a dialog while the change is queued. The dialog stays up until
        // runNetworkServices sends changeCheckFlow and the reply is handled.
        direction.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent changed = result(runNetworkServices(), "changeCheckFlowAction");
        assertEquals(NetworkService.CheckFlowResult.SUCCESS.name(), changed.getStringExtra("changeFlowResult"));
        assertEquals(CheckFlow.OUT.name(), changed.getStringExtra("changeFlowValue"));
        // The new direction OUT must be both stored on the device and saved on the server. After
        // that the dialog is closed and the switch shows unchecked.
        assertEquals(ConfigurationWrapper.CheckFlow.OUT, storedConfiguration().getCheckFlow());
        assertEquals(CheckFlow.OUT, findDevice("SC1").getCheckflow());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(direction.isChecked());

        // A second click turns the flow back to IN, which shows the switch works in both
        // directions and not only from its starting state.
        direction.performClick();
        assertEquals(CheckFlow.IN.name(), result(runNetworkServices(), "changeCheckFlowAction").getStringExtra("changeFlowValue"));
        assertEquals(ConfigurationWrapper.CheckFlow.IN, storedConfiguration().getCheckFlow());
        assertEquals(CheckFlow.IN, findDevice("SC1").getCheckflow());
    }

    /**
     * Battery saving of the camera scanner: after two minutes without a touch the screen is
     * dimmed to a fifth and covered by the battery saving dialog (the scanners told so); a tap on it
     * brings the screen back.
     */
    @Test
    public void idleCameraScannerDimsTheScreenUntilTapped() throws Exception {
        // The camera scanner needs the CAMERA permission granted before the screen opens.
        configureDevice("SC2", SCAN_DEVICE_CAMERA);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // The system brightness 153 out of 255 is 0.6. That is the window brightness expected once
        // the screen is restored, and 0.6 × 0.2 = 0.12 is the dimmed value.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 153);
        MainActivity main = openScanScreen().get();
        // The catcher is registered before the clock is moved, so it records every saving mode
        // broadcast from here on.
        BroadcastCatcher savingMode = new BroadcastCatcher(AbstractActivity.ACTION_ON_BATTERY_SAVING_MODE_CHANGE);
        // The last dialog is kept so that the battery saving dialog can be told apart from one
        // already shown.
        Dialog before = ShadowDialog.getLatestDialog();

        // On the clock: 100 s is below the two minutes, the touch restarts the count, and a
        // further 100 s is still below it. 21 s more makes 121 s since the touch, which is past
        // 120 s, so only then does saving mode start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(savingMode.received().isEmpty());
        main.onUserInteraction();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue("a touch starts the two minutes again", savingMode.received().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        // The broadcast's isOn extra is true when saving starts. A default of false means a
        // missing extra fails the check.
        assertTrue(savingMode.await().getBooleanExtra("isOn", false));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        View cover = dialog.findViewById(R.id.batterySavingDialog);
        assertNotNull(cover);
        assertEquals(0.6f * 0.2f, main.getWindow().getAttributes().screenBrightness, 0.001f);

        // A tap on the cover closes the dialog and sends isOn false. The default of true here
        // again makes a missing extra fail.
        cover.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(savingMode.await().getBooleanExtra("isOn", true));
        assertEquals(0.6f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        savingMode.unregister();
    }

    /**
     * Low battery: at 15 % or less the scan screen's menu shows the battery warning, which goes
     * when the battery is charged again.
     */
    @Test
    public void lowBatteryShowsTheWarning() throws Exception {
        // This uses the SCAN_DEVICE_ZEBRA scanner type, so no camera permission is needed. The
        // warning item starts hidden.
        configureDevice("SC2", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.tool_bar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_battery_warning).isVisible());

        // 15 is the upper edge of the low range. idle lets the battery change reach the menu
        // before it is read.
        battery(15);
        idle();
        assertTrue(toolbar.getMenu().findItem(R.id.action_battery_warning).isVisible());

        battery(60);
        idle();
        assertFalse(toolbar.getMenu().findItem(R.id.action_battery_warning).isVisible());
    }

    /**
     * A ticket on an NFC tag (an NDEF text record holding its barcode) is checked by the server
     * like a scanned one; a tag without a record gives its id, by default as the decimal value of
     * its reversed bytes.
     */
    @Test
    public void nfcTagIsCheckedAsATicket() throws Exception {
        configureDevice("SC3", SCAN_DEVICE_ZEBRA);
        ActivityController<MainActivity> screen = openScanScreen();
        // Catches the broadcast the activity sends with the data read from a tag.
        BroadcastCatcher nfc = new BroadcastCatcher(AbstractActivity.NFC_INTENT_ACTION);

        // A text record holding the white-listed code, delivered in an NDEF_DISCOVERED intent
        // through newIntent as a new tag would arrive.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", code("SCW1")));
        screen.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message }));
        Intent read = nfc.await();
        assertEquals(code("SCW1"), read.getStringExtra(AbstractActivity.NFC_DATA_RESULT));
        assertEquals("NFC", read.getStringExtra("scanType"));
        // The tag's code goes through the same getTicketAction check as a scan, and gets the same
        // OK answer and product code.
        Intent checked = result(runNetworkServices(), "getTicketAction");
        assertEquals(code("SCW1"), checked.getStringExtra("responseBarcode"));
        assertEquals("OK/NO_FAIL", checked.getStringExtra("ticketResult") + "/" + checked.getStringExtra("failReason"));
        assertEquals(code("SCP"), checked.getStringExtra("productCode"));

        // The tag has id bytes 04 A2 1B 3C and only ISO_DEP, with no NDEF message. Its id reversed
        // is 0x3C1BA204 = 60·2^24 + 27·2^16 + 162·2^8 + 4 = 1008443908.
        Tag tag = Tag.createMockTag(new byte[] { 0x04, (byte) 0xA2, 0x1B, 0x3C }, new int[] { TagTechnology.ISO_DEP },
                new Bundle[] { new Bundle() }, 0L);
        screen.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // 3C 1B A2 04
        assertEquals("1008443908", nfc.await().getStringExtra(AbstractActivity.NFC_DATA_RESULT));
        // The decimal id is sent to the server as the barcode, just like a scanned code.
        assertEquals("1008443908", result(runNetworkServices(), "getTicketAction").getStringExtra("responseBarcode"));
        nfc.unregister();
    }

    /**
     * With SMS support on, the scan tab's SMS button puts the SMS ticket camera in place of the
     * scanner; a code it reads is checked by the server, and a second tap puts the scanner back.
     */
    @Test
    public void smsButtonSwapsInTheSmsTicketCamera() throws Exception {
        // The extra switch id turns SMS support on during configuration. Without it the SMS button
        // would not be visible.
        configureDevice("SC4", SCAN_DEVICE_ZEBRA, R.id.enableSMSScanSwitcher);
        MainActivity main = openScanScreen().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.scanView) instanceof ZebraScannerFragment);
        View smsButton = main.findViewById(R.id.smsScanSupportBtn);
        assertEquals(View.VISIBLE, smsButton.getVisibility());

        // The first tap swaps the fragment in R.id.scanView for the SMS camera. idle lets the
        // fragment transaction commit before it is looked up.
        smsButton.performClick();
        idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.scanView);
        assertTrue("SMS camera expected, got " + shown, shown instanceof SMSCameraFragment);
        // The manual ticket number button is hidden while the SMS camera is in place, and shown
        // again once the scanner is back.
        assertEquals(View.GONE, main.findViewById(R.id.ticketNumberInputFabBtnOnScanTab).getVisibility());

        // what the camera's decoder hands over when it reads a ticket's code on a phone screen
        ((SMSCameraFragment) shown).handleResult(new Result(code("SCW1"), null, null, BarcodeFormat.QR_CODE));
        Intent checked = result(runNetworkServices(), "getTicketAction");
        assertEquals(code("SCW1"), checked.getStringExtra("responseBarcode"));
        assertEquals("OK", checked.getStringExtra("ticketResult"));

        smsButton.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.scanView) instanceof ZebraScannerFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ticketNumberInputFabBtnOnScanTab).getVisibility());
    }

    /**
     * The screens report their views and the user's actions to the analytics tracker.
     */
    @Test
    public void screensAndActionsReachTheTracker() throws Exception {
        configureDevice("SC5", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        // The screen view and the tab opening event must both be logged under the screen name
        // Scan/HelpDesk Screen.
        assertTrue(hit("&cd=Scan/HelpDesk Screen", "&t=screenview"));
        assertTrue(hit("&cd=Scan/HelpDesk Screen", "&t=event", "&ec=Tab", "&ea=Open", "&el=Scan"));

        // a code of a form no ticket has is refused on the device
        assertTrue(AppTestSupport.zebraScan("not a ticket!").isEmpty());
        assertTrue(hit("&cd=Scan/HelpDesk Screen", "&t=event", "&ec=Scan", "&ea=Wrong format"));

        // Clearing first makes the next started activity the one the status menu item starts.
        shadowOf(main).clearNextStartedActivities();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_status));
        // The StatusActivity is built from the intent the menu item sent and set up, so its own
        // screen view hit is logged.
        AppTestSupport.opened(Robolectric.buildActivity(StatusActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        assertTrue(hit("&cd=Status screen", "&t=screenview"));
    }

    /**
     * @return whether a hit the tracker logged holds all the parameters
     */
    private static boolean hit(String... parameters) {
        // Goes through the log items tagged GAv4 and returns true at the first message that
        // contains every parameter. The &= means one missing parameter rejects that message. With
        // no parameters, any logged hit counts; with no hits at all, the result is false.
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        for (ShadowLog.LogItem hit : hits) {
            boolean all = true;
            for (String parameter : parameters) {
                all &= hit.msg.contains(parameter);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
