/*
 * Online tests of the scan screen, where each test configures its own device on the server, opens
 * MainActivity and drives it through AppTestSupport. Scans are fed in with zebraScan, and network
 * calls are run with runNetworkServices. result then picks out the reply intent of a given action,
 * whose extras are checked together with the server's records, the stored configuration and the
 * screen. The class fixtures are built once, before any test, and the device state each test
 * changes (gate, operator, deletion) stays on a device no other test uses.
 */
package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.object.device.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

/**
 * Jobs of the scan screen, online: each test configures its own device against the running server
 * and scans with the Zebra scanner.
 */
@RunWith(AppTestSupport.Runner.class)
public class ScanJobsTest {

    /** The gate a gate badge moves the device to (a gate badge reads G...#). */
    private static final String BADGE_GATE = "G" + code("BG");

    /**
     * Runs once for the class. It creates the event with its first device SD1, and three more
     * devices at gate SG1. It also creates the badge gate and two white-list entries, one for each
     * test that expects a scan to be let in.
     */
    @BeforeClass
    public static void setUpServer() throws Exception {
        AppTestSupport.standardEvent("S", 7, "SD1", null);
        AppTestSupport.device("SD2", "SG1");
        AppTestSupport.device("SD3", "SG1");
        // SD4 is the only device given HELPDESK;HISTORY, which the help desk test checks for in
        // its interface elements before opening the screen.
        AppTestSupport.device("SD4", "SG1", "HELPDESK;HISTORY");
        AppTestSupport.gateWithCode(BADGE_GATE);
        AppTestSupport.whiteListEntry(code("W1"), "SEV", "SP");
        AppTestSupport.whiteListEntry(code("W4"), "SEV", "SP");
    }

    /**
     * Runs after each test, so a screen or state left by one test does not reach the next.
     */
    @After
    public void cleanUp() throws Exception {
        AppTestSupport.cleanUp();
    }

    /**
     * Runs after the whole class, once the per-test cleanup is done.
     */
    @AfterClass
    public static void restore() throws Exception {
        AppTestSupport.restoreOrganizer();
    }

    /**
     * Robolectric's shadow keeps the resource id a drawable was made from, so tests can compare
     * the status image against R.drawable constants instead of bitmaps.
     */
    private static int shownDrawable(MainActivity activity) {
        ImageView status = (ImageView) activity.findViewById(R.id.scanResultStatus);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /** A white-listed barcode is let in, an unknown one is refused, by the server's engine. */
    @Test
    public void scannedBarcodesAreCheckedByTheServer() throws Exception {
        AppTestSupport.configureDevice("SD1", AppTestSupport.SCAN_DEVICE_ZEBRA);
        ActivityController<MainActivity> screen = AppTestSupport.openScanScreen();
        MainActivity activity = screen.get();

        // Joining ticketResult and failReason into one string makes a single assertion show both
        // values when it fails; an accepted ticket carries OK with NO_FAIL.
        Intent ok = AppTestSupport.result(AppTestSupport.zebraScan(code("W1")), "getTicketAction");
        assertEquals("OK/NO_FAIL", ok.getStringExtra("ticketResult") + "/" + ok.getStringExtra("failReason"));
        // The product code comes from the white-list entry made for W1 in setUpServer, which shows
        // that the answer was looked up on the server.
        assertEquals(code("SP"), ok.getStringExtra("productCode"));
        assertEquals(R.drawable.scan_ok, shownDrawable(activity));
        assertEquals(activity.getString(R.string.scan_ok), ((TextView) activity.findViewById(R.id.scanStatus)).getText().toString());

        // code("UNKNOWN") has no white-list entry. Checking the image and text again after the OK
        // scan shows that the screen follows each scan and does not keep its first state.
        Intent refused = AppTestSupport.result(AppTestSupport.zebraScan(code("UNKNOWN")), "getTicketAction");
        assertEquals("FAIL", refused.getStringExtra("ticketResult"));
        assertEquals(R.drawable.scan_ko, shownDrawable(activity));
        assertEquals(activity.getString(R.string.scan_ko), ((TextView) activity.findViewById(R.id.scanStatus)).getText().toString());
        AppTestSupport.close(screen);
    }

    /** A gate badge moves the device to that gate, an operator badge logs the operator on. */
    @Test
    public void badgesChangeTheGateAndTheOperator() throws Exception {
        AppTestSupport.configureDevice("SD2", AppTestSupport.SCAN_DEVICE_ZEBRA);
        ActivityController<MainActivity> screen = AppTestSupport.openScanScreen();
        MainActivity activity = screen.get();

        // The badge is the gate code followed by the trailing #, in the G...# form given on
        // BADGE_GATE.
        List<Intent> gateChange = AppTestSupport.zebraScan(BADGE_GATE + "#");
        assertEquals("SUCCESS", AppTestSupport.result(gateChange, "updateDeviceGateAction").getStringExtra("updateGateResult"));
        // The new gate must show up in three places: the server's device record, the stored
        // configuration, and the action bar title, which reads "device code, gate".
        assertEquals(BADGE_GATE, AppTestSupport.findDevice("SD2").getFkGateCode());
        assertEquals(BADGE_GATE, AppTestSupport.storedConfiguration().getGateName());
        assertEquals(code("SD2") + ", " + BADGE_GATE, activity.getSupportActionBar().getTitle().toString());
        // the lists of the new gate are loaded
        AppTestSupport.result(AppTestSupport.runNetworkServices(), "getBlackAndWhiteListAction");
        // Confirms the dialog shown after the lists load, and idles so its click is handled before
        // the next scan.
        AppTestSupport.latestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        // An operator badge has the same form as a gate badge but with O in front.
        List<Intent> operatorChange = AppTestSupport.zebraScan("O" + code("OP") + "#");
        assertEquals("SUCCESS", AppTestSupport.result(operatorChange, "updateDeviceOperatorAction")
                .getStringExtra("updateOperatorResult"));
        assertEquals(code("OP"), AppTestSupport.findDevice("SD2").getOperator());
        assertEquals(code("OP"), AppTestSupport.storedConfiguration().getOperatorCode());
        // After the operator change the app asks for a restart. Confirming it finishes this
        // activity and starts MainActivity again, which the last two assertions check.
        AlertDialog restart = AppTestSupport.latestAlertDialog();
        assertEquals(activity.getString(R.string.restart_when_assign_operator_msg),
                ((TextView) restart.findViewById(android.R.id.message)).getText().toString());
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.close(screen);
    }

    /** A network change makes the device ask the server whether it is alive; the status icon follows. */
    @Test
    public void serverLivenessSetsTheStatus() throws Exception {
        // SD3 is deleted on the server later in this test, so no other test may use it.
        AppTestSupport.configureDevice("SD3", AppTestSupport.SCAN_DEVICE_ZEBRA);
        ActivityController<MainActivity> screen = AppTestSupport.openScanScreen();
        MainActivity activity = screen.get();

        // A connectivity broadcast is what starts the liveness check. The check only reaches the
        // server once runNetworkServices runs the queued calls.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent alive = AppTestSupport.result(AppTestSupport.runNetworkServices(), "checkIsAliveAction");
        assertEquals("SUCCESS", alive.getStringExtra("connectionResult"));
        assertEquals(ApplicationHelper.StatusCode.ONLINE_NO_SYNC, AppTestSupport.app().getStatusCode());

        // the server no longer knows the device: it does not answer it as alive
        Device device = AppTestSupport.findDevice("SD3");
        // The device is looked up before the delete, because its primary key is what the delete
        // call takes.
        List<Device.PK> gone = new ArrayList<Device.PK>();
        gone.add(device.getPk());
        AppTestSupport.service(com.mimerel.tnac.service.device.ControlDeviceService.class, "ControlDeviceService")
                .delete(gone);
        // The same broadcast now gets a WARNING, and the app status moves from ONLINE_NO_SYNC to
        // CONFIG_PROBLEM.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent notAlive = AppTestSupport.result(AppTestSupport.runNetworkServices(), "checkIsAliveAction");
        assertEquals("WARNING", notAlive.getStringExtra("connectionResult"));
        assertEquals(ApplicationHelper.StatusCode.CONFIG_PROBLEM, AppTestSupport.app().getStatusCode());
        AppTestSupport.close(screen);
    }

    /** The help desk tab shows the server's history of the barcode last scanned. */
    @Test
    public void helpDeskShowsTheHistoryOfABarcode() throws Exception {
        ConfigurationWrapper config = AppTestSupport.configureDevice("SD4", AppTestSupport.SCAN_DEVICE_ZEBRA);
        // The message argument prints the elements the device received, in case HELPDESK is
        // missing.
        assertTrue(config.getInterfaceElements(), config.getInterfaceElements().contains("HELPDESK"));
        ActivityController<MainActivity> screen = AppTestSupport.openScanScreen();
        MainActivity activity = screen.get();
        Intent ok = AppTestSupport.result(AppTestSupport.zebraScan(code("W4")), "getTicketAction");
        assertEquals("OK", ok.getStringExtra("ticketResult"));

        // opening the help desk tab looks up the barcode of the scan tab
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the tab change run its work before the queued history request is run.
        AppTestSupport.idle();
        Intent history = AppTestSupport.result(AppTestSupport.runNetworkServices(), "sendBarcodeHistoryAction");
        ArrayList<Bundle> items = history.getParcelableArrayListExtra("historyItemsList");
        // At least two items are expected, the scan and its evaluation. More may be present, so
        // only a lower bound is checked.
        assertTrue("the scan and its evaluation expected, got " + items, items.size() >= 2);
        // Opening the tab leaves the scan tab's status image at the OK state of the W4 scan.
        assertEquals(R.drawable.scan_ok, shownDrawable(activity));

        // a barcode never scanned
        Intent never = AppTestSupport.result(AppTestSupport.zebraScan(code("NEVER")), "sendBarcodeHistoryAction");
        ArrayList<Bundle> none = never.getParcelableArrayListExtra("historyItemsList");
        assertEquals(1, none.size());
        assertEquals(R.drawable.never_scanner, shownDrawable(activity));
        AppTestSupport.close(screen);
    }
}
