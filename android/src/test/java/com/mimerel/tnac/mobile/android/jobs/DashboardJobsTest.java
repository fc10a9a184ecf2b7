/*
 * Exercises the dashboard against the live server. One white-listed ticket is scanned on device
 * DB1, the dashboard is reached through the status screen, and the server's counters are polled
 * until they include that scan. The second test builds a capacity alert through the watch entries
 * and modify screens, refreshes the counters and waits for the notification the alert raises.
 * scanThenOpenDashboard and awaitCounter serve both tests, while card and checkBox search the view
 * trees by title text or label. Polling uses real sleeps because the wait is on the server, not on
 * the app's looper.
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

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.DashboardActivity;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.activities.ModifyWatchEntriesActivity;
import com.mimerel.tnac.mobile.android.activities.StatusActivity;
import com.mimerel.tnac.mobile.android.activities.WatchEntriesActivity;
import com.mimerel.tnac.mobile.android.dao.WatchEntries;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The dashboard (DashboardActivity, from the status board) and its watch entries: the counters
 * of the server's getDashboard by device, product and gate, and capacity alerts and their
 * notification.
 */
@RunWith(AppTestSupport.Runner.class)
public class DashboardJobsTest {

    /** How long the server may take to publish its counters (it builds them every minute). */
    private static final long COUNTERS_TIMEOUT = 100000L;

    @BeforeClass
    public static void setUpServer() throws Exception {
        // Class-wide server data: an event at gate DBG, device DB1 on that gate, and ticket DBW1
        // white-listed for product DBP; the counter cards below are looked up by these codes.
        eventAtGate("DB", 34, "DBG", 100);
        device("DB1", "DBG", "NB_OK_CHECKED");
        whiteListEntry(code("DBW1"), "DBEV", "DBP");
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
     * After a scan, the dashboard shows the device's own scans of the day (tab 0), and the
     * server's counters of the institution by device, product and gate (tabs 1 to 3).
     */
    @Test
    public void dashboardShowsTheCounters() throws Exception {
        DashboardActivity dashboard = scanThenOpenDashboard();
        // awaitCounter returns only when DB1's counter has at least one check today, so
        // checksToday is at least 1 and is the total expected on the device card.
        Bundle counter = awaitCounter(dashboard);
        int checksToday = counter.getInt("totalChecksToday");

        // Tab 0 counts the device's own single scan, so it is exactly 1; the server-side figures
        // are compared with the fetched counter or only bounded from below.
        assertEquals("1", text(dashboard, R.id.totalScanByAllProductTextView));

        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.dashBoardPager);
        // Each tab switch is followed by idle, so the pager has built that tab's page before card
        // searches it.
        pager.setCurrentItem(DashboardActivity.TAB_INDEX_BY_DEVICE);
        idle();
        View deviceCard = card(pager, code("DB1"));
        assertNotNull("no card of the device", deviceCard);
        assertEquals(String.valueOf(checksToday), ((TextView) deviceCard.findViewWithTag("totalValue")).getText().toString());
        // The five-minute count is only required to be at least 1: the scan was just made, but
        // other checks may fall in the same window.
        assertTrue(Integer.parseInt(((TextView) deviceCard.findViewWithTag("checkFiveMinsValue")).getText().toString()) >= 1);

        pager.setCurrentItem(DashboardActivity.TAB_INDEX_BY_PRODUCT);
        idle();
        assertNotNull("no card of the product", card(pager, code("DBP")));
        pager.setCurrentItem(DashboardActivity.TAB_INDEX_BY_GATE);
        idle();
        assertNotNull("no card of the gate", card(pager, code("DBG")));
    }

    /**
     * A capacity alert on the device, made on the watch entries screen, raises a notification
     * when the dashboard's counters reach its level, once; the notification leads back to the
     * alerts, whose screen clears it.
     */
    @Test
    public void alertNotifiesWhenItsLevelIsReached() throws Exception {
        DashboardActivity dashboard = scanThenOpenDashboard();
        awaitCounter(dashboard);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification may exist before the alert is created, so the single one found later can
        // only come from it.
        assertEquals(0, shadowOf(notifications).size());

        // Clears earlier started intents, so getNextStartedActivity returns the one started by
        // this click and not an older one.
        shadowOf(dashboard).clearNextStartedActivities();
        dashboard.findViewById(R.id.goToWatchEntriesBtn).performClick();
        WatchEntriesActivity watchEntries = opened(Robolectric.buildActivity(WatchEntriesActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup()).get();
        watchEntries.findViewById(R.id.addWatchEntriesBtn).performClick();
        Intent toModify = shadowOf(watchEntries).getNextStartedActivityForResult().intent;
        ModifyWatchEntriesActivity modify = opened(Robolectric.buildActivity(ModifyWatchEntriesActivity.class, toModify)
                .setup()).get();
        ((EditText) modify.findViewById(R.id.alertName)).setText("Door");
        ((EditText) modify.findViewById(R.id.alertCapacity)).setText("1");
        ((SeekBar) modify.findViewById(R.id.alertLevelSeekBar)).setProgress(100);
        ((Spinner) modify.findViewById(R.id.alertOnSpinner)).setSelection(2);
        // The alert is named Door, with capacity 1, level 100 and spinner position 2, which the
        // stored entry shows as DEVICES. idle lets the selection fill the items container with
        // check boxes before it is searched.
        idle();
        // The device is offered as a check box labelled with its code.
        CheckBox deviceBox = checkBox((ViewGroup) modify.findViewById(R.id.alertOnItemsContainer), code("DB1"));
        assertNotNull("the device is not offered", deviceBox);
        deviceBox.performClick();
        modify.findViewById(R.id.createAlertBtn).performClick();
        assertTrue(modify.isFinishing());
        // The watch entries screen is handed the modify screen's result by hand, as it would be on
        // return.
        shadowOf(watchEntries).receiveResult(toModify, Activity.RESULT_CANCELED, null);

        List<WatchEntries> entries = app().getWatchEntiesDao().loadAll();
        assertEquals(1, entries.size());
        // The stored entry is compared as one string of alertOn/detail/level/max, for example
        // DEVICES/<DB1 code>/100/1.
        assertEquals("DEVICES/" + code("DB1") + "/100/1", entries.get(0).getAlertOn() + "/"
                + entries.get(0).getAlertOnDetail() + "/" + entries.get(0).getAlertLevel() + "/" + entries.get(0).getMax());
        View card = ((ViewGroup) watchEntries.findViewById(R.id.alertItemsContainerView)).getChildAt(0);
        assertEquals("Door", ((TextView) card.findViewWithTag("alertTitle")).getText().toString());
        // Right after creation, the card shows 0% of capacity 1, written as "0% (0/1)".
        assertEquals("0% (0/1)", ((TextView) card.findViewWithTag("alertProgressDetail")).getText().toString());

        // the dashboard's counters, fetched again, reach the level
        watchEntries.findViewById(R.id.watchEntryRefreshBtn).performClick();
        // The refresh runs as a network job; its getDashboardAction result must be present before
        // the notification is polled for.
        result(runNetworkServices(), "getDashboardAction");
        Notification alert = awaitNotification(notifications);
        // The title is the percentage, the localized reach text and then the alert name, with no
        // separators added between them.
        assertEquals("100%" + app().getString(R.string.watch_entries_reach_on_notification) + "Door",
                alert.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent opens WatchEntriesActivity; it is kept to open that
        // screen at the end.
        Intent toAlerts = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(WatchEntriesActivity.class.getName(), toAlerts.getComponent().getClassName());
        // Capacity is the count stored on the entry after the refresh. With max 1, the card shows
        // capacity*100 percent, so capacity 2 gives "200% (2/1)".
        long capacity = app().getWatchEntiesDao().load(entries.get(0).getId()).getCapacity();
        assertTrue(capacity >= 1);
        card = ((ViewGroup) watchEntries.findViewById(R.id.alertItemsContainerView)).getChildAt(0);
        assertEquals((capacity * 100) + "% (" + capacity + "/1)", ((TextView) card.findViewWithTag("alertProgressDetail")).getText().toString());

        // the level stays reached: no second notification
        watchEntries.findViewById(R.id.watchEntryRefreshBtn).performClick();
        result(runNetworkServices(), "getDashboardAction");
        // A real one-second wait gives a second notification time to appear before the count is
        // checked to still be 1.
        Thread.sleep(1000L);
        assertEquals(1, shadowOf(notifications).size());

        // the alerts' screen, as the notification opens it, clears it
        opened(Robolectric.buildActivity(WatchEntriesActivity.class, toAlerts).setup());
        // Opening the alerts screen with the notification's own intent removes the notification,
        // leaving none.
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * Scans a white-listed ticket on the scan screen, then opens the dashboard from the status
     * board as a user does.
     */
    private static DashboardActivity scanThenOpenDashboard() throws Exception {
        // DB1 is configured with the Zebra scanner, so zebraScan can deliver the ticket to the
        // scan screen.
        configureDevice("DB1", SCAN_DEVICE_ZEBRA);
        MainActivity main = openScanScreen().get();
        // OK from getTicketAction means the server accepted DBW1; that is the scan the counters
        // then wait for.
        assertEquals("OK", result(zebraScan(code("DBW1")), "getTicketAction").getStringExtra("ticketResult"));

        shadowOf(main).clearNextStartedActivities();
        // clickMenuItem returns true only if the item was handled; the status screen is then built
        // from the intent the menu started.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_status));
        StatusActivity status = opened(Robolectric.buildActivity(StatusActivity.class,
                shadowOf(main).getNextStartedActivity()).setup()).get();
        shadowOf(status).clearNextStartedActivities();
        status.findViewById(R.id.toDashBoardBtn).performClick();
        Intent toDashboard = shadowOf(status).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), toDashboard.getComponent().getClassName());
        return opened(Robolectric.buildActivity(DashboardActivity.class, toDashboard).setup()).get();
    }

    /**
     * Refreshes the dashboard until the server's counters hold the device's scans (the server builds
     * them every minute).
     *
     * @return the device's counter
     */
    private static Bundle awaitCounter(DashboardActivity dashboard) throws Exception {
        // Deadline of COUNTERS_TIMEOUT from now. Each pass refreshes, scans the by-device list and
        // sleeps 5 s, so there are about twenty rounds at most, plus network time.
        long end = System.currentTimeMillis() + COUNTERS_TIMEOUT;
        while (true) {
            dashboard.findViewById(R.id.refreshDashBoardBtn).performClick();
            Intent counters = result(runNetworkServices(), "getDashboardAction");
            // Every refresh must succeed; a failed connection fails the test at once instead of
            // being retried.
            assertEquals("SUCCESS", counters.getStringExtra("connectionResult"));
            List<Bundle> byDevice = counters.getParcelableArrayListExtra("byDeviceList");
            for (Bundle counter : byDevice) {
                // Matched by DB1's code with at least one check today, so counters published
                // before the scan, still at zero, are skipped.
                if (code("DB1").equals(counter.getString("counterID")) && counter.getInt("totalChecksToday") >= 1) {
                    return counter;
                }
            }
            if (System.currentTimeMillis() > end) {
                // The message carries the last by-device list, showing what the server did
                // publish.
                throw new AssertionError("no counter of the device's scans within " + COUNTERS_TIMEOUT + " ms: " + byDevice);
            }
            Thread.sleep(5000L);
        }
    }

    private static Notification awaitNotification(NotificationManager notifications) throws InterruptedException {
        // Unlike awaitCounter, this waits 10 s in 50 ms steps and idles the looper on each pass,
        // so work the app posted can raise the notification.
        long end = System.currentTimeMillis() + 10000L;
        while (System.currentTimeMillis() < end) {
            idle();
            if (shadowOf(notifications).size() > 0) {
                // When any notification appears, exactly one is required, so a duplicate fails
                // here.
                assertEquals(1, shadowOf(notifications).size());
                return shadowOf(notifications).getAllNotifications().get(0);
            }
            Thread.sleep(50L);
        }
        throw new AssertionError("no notification");
    }

    /**
     * @return the card of the counter on the tabs the pager holds, or null
     */
    private static View card(ViewPager pager, String counterId) {
        // Only the pages the pager has built are its children, so a tab must be selected and idled
        // before its cards can be found.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages without the tab content container are skipped.
            ViewGroup container = (ViewGroup) pager.getChildAt(i).findViewById(R.id.tabContentContainer);
            if (container == null) {
                continue;
            }
            for (int j = 0; j < container.getChildCount(); j++) {
                View card = container.getChildAt(j);
                TextView title = (TextView) card.findViewWithTag("title");
                // A card is matched when its child tagged "title" reads exactly the counter id.
                if (title != null && counterId.equals(title.getText().toString())) {
                    return card;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first direct child that is a CheckBox whose label equals text, or null; nested
     * check boxes are not searched.
     */
    private static CheckBox checkBox(ViewGroup container, String text) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof CheckBox && text.equals(((CheckBox) child).getText().toString())) {
                return (CheckBox) child;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
