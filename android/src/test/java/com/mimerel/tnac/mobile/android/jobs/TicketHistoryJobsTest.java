/*
 * Covers the help desk tab of the scan screen and the ticket history screen under Robolectric.
 * Each test configures TH1 with the Zebra scanner and scans through zebraScan, with the ViewPager
 * on page 0 for checks and page 1 for the help desk. It then checks the result intents of the
 * network actions. historyOfTheLastScan is the shared path: it picks the history lookup's result,
 * checks its item count, opens the help desk detail and starts TicketHistoryActivity from the
 * all-previous-scans button. Each ticket has its own test path, so history counts do not mix.
 */
package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.SCAN_DEVICE_ZEBRA;
import static com.mimerel.tnac.mobile.android.AppTestSupport.app;
import static com.mimerel.tnac.mobile.android.AppTestSupport.cleanUp;
import static com.mimerel.tnac.mobile.android.AppTestSupport.code;
import static com.mimerel.tnac.mobile.android.AppTestSupport.configureDevice;
import static com.mimerel.tnac.mobile.android.AppTestSupport.device;
import static com.mimerel.tnac.mobile.android.AppTestSupport.eventAtGate;
import static com.mimerel.tnac.mobile.android.AppTestSupport.idle;
import static com.mimerel.tnac.mobile.android.AppTestSupport.openScanScreen;
import static com.mimerel.tnac.mobile.android.AppTestSupport.opened;
import static com.mimerel.tnac.mobile.android.AppTestSupport.restoreOrganizer;
import static com.mimerel.tnac.mobile.android.AppTestSupport.result;
import static com.mimerel.tnac.mobile.android.AppTestSupport.runNetworkServices;
import static com.mimerel.tnac.mobile.android.AppTestSupport.whiteListEntry;
import static com.mimerel.tnac.mobile.android.AppTestSupport.zebraScan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.activities.TicketHistoryActivity;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.services.AccessControlService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The help desk's last result leads, with the HISTORY role, to all previous scans of the
 * ticket (TicketHistoryActivity), as the server's history (sendBarcodeHistory) gives them, where
 * the help desk forces an entry or puts the ticket on the black list.
 */
@RunWith(AppTestSupport.Runner.class)
public class TicketHistoryJobsTest {

    @BeforeClass
    public static void setUpServer() throws Exception {
        // Product 33 and gate THG; the returned event id is not needed here.
        eventAtGate("TH", 33, "THG", 1);
        // Roles are given as one semicolon-separated string.
        device("TH1", "THG", "HELPDESK;HISTORY");
        // Three tickets so that each test scans its own: THW1 for the plain history, THW2 for the
        // forced entry, THW3 for the black list.
        whiteListEntry(code("THW1"), "THEV", "THP");
        whiteListEntry(code("THW2"), "THEV", "THP");
        whiteListEntry(code("THW3"), "THEV", "THP");
    }

    @After
    public void closeScreens() throws Exception {
        cleanUp();
    }

    @AfterClass
    public static void restore() throws Exception {
        restoreOrganizer();
    }

    @Test
    public void previousScansOfTheLastTicketAreListed() throws Exception {
        configureDevice("TH1", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        // On page 0 a Zebra scan becomes a ticket check, whose result comes back under
        // getTicketAction.
        Intent scanned = result(zebraScan(code("THW1")), "getTicketAction");
        assertEquals("OK", scanned.getStringExtra("ticketResult"));

        // Two items for one scan: the ticket's evaluation now plus its single previous scan, which
        // is why the list below shows one row.
        TicketHistoryActivity ticketHistory = historyOfTheLastScan(main, 2);
        assertEquals(code("THW1"), ((TextView) ticketHistory.findViewById(R.id.ticketHistoryTitle)).getText().toString());
        RecyclerView list = (RecyclerView) ticketHistory.findViewById(R.id.ticketHistoryListItems);
        assertEquals(1, list.getAdapter().getItemCount());
        // Without a measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String scan = ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resultItem))
                .getText().toString();
        // Each row starts with the result label and a line break, then the labelled gate, sector,
        // device and direction.
        assertTrue(scan, scan.startsWith(ticketHistory.getString(R.string.scan_ok) + "\n"));
        assertTrue(scan, scan.contains(ticketHistory.getString(R.string.gate_code_label) + ": " + code("THG")));
        assertTrue(scan, scan.contains(ticketHistory.getString(R.string.sector_code_label) + ": " + code("THSEC")));
        assertTrue(scan, scan.contains(ticketHistory.getString(R.string.device_name) + ": " + code("TH1")));
        assertTrue(scan, scan.contains(ticketHistory.getString(R.string.scan_direction) + ": IN"));

        ticketHistory.findViewById(R.id.backFromTicketHistoryBtn).performClick();
        // The back button finishes the history screen instead of starting another.
        assertTrue(ticketHistory.isFinishing());
    }

    /**
     * The help desk forces the entry of a refused ticket, which later checks still answer (no
     * fault, no offline fallback); and puts another ticket on the black list, which refuses it.
     */
    @Test
    public void theHelpDeskForcesAnEntryAndBlackListsATicket() throws Exception {
        configureDevice("TH1", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        assertEquals("OK", result(zebraScan(code("THW2")), "getTicketAction").getStringExtra("ticketResult"));
        // A second scan of the same ticket on the same day is refused, which gives the help desk a
        // refusal to force.
        assertEquals("NO_MORE_ENTRY_ALLOWED_TODAY", result(zebraScan(code("THW2")), "getTicketAction").getStringExtra("failReason"));

        // Three items: the evaluation plus the entry and the refusal.
        historyOfTheLastScan(main, 3).findViewById(R.id.forceEntryBtn).performClick();
        assertEquals("OK", result(runNetworkServices(), "helpDeskForceCheckBarcodeAction").getStringExtra("helpDeskForceCheckBarcodeResult"));
        idle();
        // idle lets the forced check's result reach the UI, which reports it with a toast.
        assertEquals(app().getString(R.string.scan_ok), ShadowToast.getTextOfLatestToast());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        // The forced entry does not reset the daily limit: the next check is still refused for the
        // same reason.
        Intent after = result(zebraScan(code("THW2")), "getTicketAction");
        assertEquals("FAIL", after.getStringExtra("ticketResult"));
        assertEquals("NO_MORE_ENTRY_ALLOWED_TODAY", after.getStringExtra("failReason"));
        // stored: its scans are the entry, the refusal, the forced entry and the refusal after it
        historyOfTheLastScan(main, 5);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);

        // THW3 is scanned once, so its history has two items before it is blacklisted.
        assertEquals("OK", result(zebraScan(code("THW3")), "getTicketAction").getStringExtra("ticketResult"));
        historyOfTheLastScan(main, 2).findViewById(R.id.putInBlackListBtn).performClick();
        // The blacklist call's result is not picked; the toast after idle shows that it succeeded.
        runNetworkServices();
        idle();
        assertEquals(app().getString(R.string.added_to_blacklist), ShadowToast.getTextOfLatestToast());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0);
        // Back on page 0, the next check of THW3 is refused as blacklisted.
        assertEquals("FOUND_IN_BLACKLIST", result(zebraScan(code("THW3")), "getTicketAction").getStringExtra("failReason"));
    }

    /** A history the server gives empty is an OK lookup with no scans. */
    @Test
    public void anEmptyHistoryIsNoConnectionWarning() throws Exception {
        configureDevice("TH1", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        // The injected service overrides only sendBarcodeHistory, which returns an empty list; it
        // is set before the scan so the lookup uses it.
        InjectHelper.injectAccessControlService(new AccessControlService() {
            @Override
            public List<SoapObject> sendBarcodeHistory(String institutionCode, String organizerKey, String productKey, int timeout) {
                return new Vector<SoapObject>();
            }
        });
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // With page 1 showing, a scan goes straight to the history lookup instead of a ticket
        // check.
        Intent history = result(zebraScan(code("THW1")), "sendBarcodeHistoryAction");
        assertEquals("OK", history.getStringExtra("ticketResult"));
        // No items at all, not even the evaluation item the other tests count, yet the lookup is
        // still OK.
        assertEquals(0, history.getParcelableArrayListExtra("historyItemsList").size());
    }

    /**
     * @return the history screen of the ticket last scanned, opened from the help desk tab, whose
     *         lookup gives the ticket's evaluation now and its scans (items in all)
     */
    private static TicketHistoryActivity historyOfTheLastScan(MainActivity main, int items) throws Exception {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Picks the history lookup's result out of the queued network work that runNetworkServices
        // runs.
        Intent history = result(runNetworkServices(), "sendBarcodeHistoryAction");
        ArrayList<Bundle> historyItems = history.getParcelableArrayListExtra("historyItemsList");
        assertEquals(items, historyItems.size());
        // Lets the UI apply the lookup result before the detail button is pressed.
        idle();

        main.findViewById(R.id.showDetailResultFabBtnHelpDesk).performClick();
        // Moves the main looper clock on by three seconds so that work the detail panel posts with
        // a delay has run and the all-previous-scans button exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View allPrevScans = main.findViewById(R.id.allPrevScansBtn);
        assertNotNull(allPrevScans);
        assertEquals(View.VISIBLE, allPrevScans.getVisibility());
        // Clears earlier starts so the next started activity is the history screen.
        shadowOf(main).clearNextStartedActivities();
        allPrevScans.performClick();
        Intent toHistory = shadowOf(main).getNextStartedActivity();
        assertEquals(TicketHistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        // setup runs the screen's create, start and resume with the intent the help desk sent.
        return opened(Robolectric.buildActivity(TicketHistoryActivity.class, toHistory).setup()).get();
    }
}
