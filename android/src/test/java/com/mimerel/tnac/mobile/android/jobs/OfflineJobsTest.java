/*
 * Checks the scan screen with the network cut. The device is configured and its white and black
 * lists are loaded while online. network(false) then makes the alive check fail, so scans are
 * judged by the app's engine against the stored lists, and each check is queued as a
 * semicolon-separated record. The second test restores the network, lets the network jobs send the
 * queue, and asks a separate AccessControlService client for the ticket's server history. The
 * after-test hook turns the network back on, so every test starts online.
 */
package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.dao.BlackListDao;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfo;
import com.mimerel.tnac.mobile.android.dao.WhiteListDao;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.services.AccessControlService;
import com.mimerel.tnac.object.list.BlacklistReason;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Jobs of the scan screen without network: the lists loaded from the server, the checks made by
 * the app's own engine, and queued until the server is reached again.
 */
@RunWith(AppTestSupport.Runner.class)
public class OfflineJobsTest {

    @BeforeClass
    public static void setUpServer() throws Exception {
        // OW1 is only white-listed, while OW2 is white-listed and also black-listed as stolen,
        // giving the accepted and refused cases.
        AppTestSupport.standardEvent("O", 7, "OD1", null);
        AppTestSupport.device("OD2", "OG1");
        AppTestSupport.whiteListEntry(code("OW1"), "OEV", "OP");
        AppTestSupport.whiteListEntry(code("OW2"), "OEV", "OP");
        AppTestSupport.blackListEntry(code("OW2"), "OEV", "OP", BlacklistReason.STOLEN);
    }

    @After
    public void cleanUp() throws Exception {
        // The network is switched back on before the shared clean-up, so the next test starts
        // online.
        network(true);
        AppTestSupport.cleanUp();
    }

    @AfterClass
    public static void restore() throws Exception {
        AppTestSupport.restoreOrganizer();
    }

    /** Turns the device's network on or off, and tells the app as the system does. */
    private static void network(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) AppTestSupport.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active Wi-Fi info to CONNECTED states when on and DISCONNECTED otherwise; the
        // broadcast that follows makes the app read it again.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        AppTestSupport.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns the resource id the status image's drawable was created from, so it can be compared
     * with R.drawable.scan_ok or scan_ko.
     */
    private static int shownDrawable(MainActivity activity) {
        ImageView status = (ImageView) activity.findViewById(R.id.scanResultStatus);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    private static List<OfflineBarcodeInfo> queue() {
        // detachAll drops the DAO's cached entities, so loadAll reads the rows as they are stored
        // now.
        AppTestSupport.app().getOfflineBarcodeInfoDao().detachAll();
        return AppTestSupport.app().getOfflineBarcodeInfoDao().loadAll();
    }

    /**
     * Opens the scan screen of the device, whose lists the app loads from the server, and takes the
     * network away.
     */
    private static ActivityController<MainActivity> offlineScanScreen(String device) throws Exception {
        AppTestSupport.configureDevice(device, AppTestSupport.SCAN_DEVICE_ZEBRA);
        ActivityController<MainActivity> screen = AppTestSupport.openScanScreen();
        // The lists are checked before the network is cut, because they come from the server.
        assertEquals(1, AppTestSupport.app().getWhiteListDao().queryBuilder()
                .where(WhiteListDao.Properties.Barcode.eq(code("OW1"))).count());
        assertEquals(1, AppTestSupport.app().getBlackListDao().queryBuilder()
                .where(BlackListDao.Properties.Barcode.eq(code("OW2"))).count());

        network(false);
        // The alive check fails and the status turns to OFFLINE_NO_SYNC, the state in which the
        // tests below scan.
        Intent alive = AppTestSupport.result(AppTestSupport.runNetworkServices(), "checkIsAliveAction");
        assertEquals("ERROR", alive.getStringExtra("connectionResult"));
        assertEquals(ApplicationHelper.StatusCode.OFFLINE_NO_SYNC, AppTestSupport.app().getStatusCode());
        return screen;
    }

    /** Offline, the app's engine checks the barcodes against the lists it loaded. */
    @Test
    public void offlineChecksUseTheLocalEngine() throws Exception {
        ActivityController<MainActivity> screen = offlineScanScreen("OD1");
        MainActivity activity = screen.get();

        Intent offline = AppTestSupport.result(AppTestSupport.zebraScan(code("OW1")), "getTicketAction");
        // The server call for the ticket fails with ERROR, yet the screen shows scan_ok, which can
        // only come from the local engine.
        assertEquals("ERROR", offline.getStringExtra("ticketResult"));
        assertEquals(R.drawable.scan_ok, shownDrawable(activity));
        List<OfflineBarcodeInfo> queued = queue();
        assertEquals(1, queued.size());
        // split with limit -1 keeps trailing empty fields, so the record counts 26 fields even
        // when the last ones are blank.
        String[] record = queued.get(0).getBarcodeInfo().split(";", -1);
        assertEquals(26, record.length);
        // Fields compared, by index: 0 barcode, 2 OK, 3 NO_FAIL, 10 product, 11 event, 12 sector
        // and 14 device.
        assertEquals(code("OW1") + "/OK/NO_FAIL/" + code("OP") + "/" + code("OEV") + "/" + code("OSEC") + "/" + code("OD1"),
                record[0] + "/" + record[2] + "/" + record[3] + "/" + record[10] + "/" + record[11] + "/" + record[12]
                        + "/" + record[14]);

        AppTestSupport.zebraScan(code("OW2"));
        assertEquals(R.drawable.scan_ko, shownDrawable(activity));
        queued = queue();
        assertEquals(2, queued.size());
        // The black-listed ticket's record starts with its code and holds FAIL followed by
        // FOUND_IN_BLACKLIST.
        assertTrue(queued.get(1).getBarcodeInfo(),
                queued.get(1).getBarcodeInfo().startsWith(code("OW2") + ";") && queued.get(1).getBarcodeInfo().contains(";FAIL;FOUND_IN_BLACKLIST;"));
    }

    /** Back online, the checks made offline are sent to the server, which records them. */
    @Test
    public void offlineChecksAreSentWhenTheServerIsBack() throws Exception {
        offlineScanScreen("OD2");
        AppTestSupport.zebraScan(code("OW1"));
        assertEquals(1, queue().size());

        network(true);
        // The first round only makes the alive check succeed; the queue is sent in the next round,
        // as saveOfflineChecksAction.
        List<Intent> results = AppTestSupport.runNetworkServices();
        assertEquals("SUCCESS", AppTestSupport.result(results, "checkIsAliveAction").getStringExtra("connectionResult"));
        // back online, the queue is sent
        Intent sent = AppTestSupport.result(AppTestSupport.runNetworkServices(), "saveOfflineChecksAction");
        assertEquals("SUCCESS", sent.getStringExtra("connectionResult"));
        assertEquals(1, sent.getIntExtra("nbOfBarcodesSuccess", 0));
        // One more round runs before the queue is read and expected to be empty.
        AppTestSupport.runNetworkServices();
        assertTrue(queue().isEmpty());

        // the server has the check, as one made offline
        AccessControlService client = new AccessControlService();
        client.prepare(AppTestSupport.serverUrl(), AppTestSupport.OPERATOR_USER, AppTestSupport.OPERATOR_PASSWORD);
        // Queries OW1's history with the operator account. At least two entries are needed, and
        // the queued check is expected at index 1 with status OFFLINE_OK and device OD2.
        List<SoapObject> history = client.sendBarcodeHistory(AppTestSupport.INST, AppTestSupport.ORG, code("OW1"), 20000);
        assertTrue(history.toString(), history.size() >= 2);
        assertEquals("OFFLINE_OK", history.get(1).getProperty("controlStatus").toString());
        assertEquals(code("OD2"), history.get(1).getProperty("deviceCode").toString());
    }
}
