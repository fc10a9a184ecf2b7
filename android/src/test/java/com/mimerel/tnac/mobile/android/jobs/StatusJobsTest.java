/*
 * Drives the status board end to end under Robolectric. Each test configures the device ST1, which
 * is set up once for the class, and opens StatusActivity through openStatus. It then clicks rows
 * and buttons, runs the queued network work with runNetworkServices, and checks the result
 * intents, views, dialogs, toasts and stored data. The server data made in setUpServer is shared
 * by every test, cleanUp runs after each one, and restoreOrganizer runs once at the end. The
 * device's lists also hold other classes' entries, so list checks keep only barcodes starting with
 * code("ST").
 */
package com.mimerel.tnac.mobile.android.jobs;

import static com.mimerel.tnac.mobile.android.AppTestSupport.PIN;
import static com.mimerel.tnac.mobile.android.AppTestSupport.app;
import static com.mimerel.tnac.mobile.android.AppTestSupport.blackListEntry;
import static com.mimerel.tnac.mobile.android.AppTestSupport.cleanUp;
import static com.mimerel.tnac.mobile.android.AppTestSupport.code;
import static com.mimerel.tnac.mobile.android.AppTestSupport.configureDevice;
import static com.mimerel.tnac.mobile.android.AppTestSupport.device;
import static com.mimerel.tnac.mobile.android.AppTestSupport.eventAtGate;
import static com.mimerel.tnac.mobile.android.AppTestSupport.idle;
import static com.mimerel.tnac.mobile.android.AppTestSupport.latestAlertDialog;
import static com.mimerel.tnac.mobile.android.AppTestSupport.openScanScreen;
import static com.mimerel.tnac.mobile.android.AppTestSupport.restoreOrganizer;
import static com.mimerel.tnac.mobile.android.AppTestSupport.result;
import static com.mimerel.tnac.mobile.android.AppTestSupport.runNetworkServices;
import static com.mimerel.tnac.mobile.android.AppTestSupport.storedConfiguration;
import static com.mimerel.tnac.mobile.android.AppTestSupport.whiteListEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.AppTestSupport;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.ConfigurationActivity;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.activities.StatusActivity;
import com.mimerel.tnac.mobile.android.dao.BlackList;
import com.mimerel.tnac.mobile.android.dao.BlackListDao;
import com.mimerel.tnac.mobile.android.dao.WhiteList;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;
import com.mimerel.tnac.object.list.BlacklistReason;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The status board (StatusActivity), opened from the scan screen's menu: the board, the white and
 * black list sync, the configuration behind the PIN and the log export.
 */
@RunWith(AppTestSupport.Runner.class)
public class StatusJobsTest {

    /** Digit keys of the PIN dialog, in digit order. */
    private static final int[] DIGITS = { R.id.numberZero, R.id.numberOne, R.id.numberTwo, R.id.numberThree,
            R.id.numberFour, R.id.numberFive, R.id.numberSix, R.id.numberSeven, R.id.numberEight, R.id.numberNine };

    /**
     * Passed to eventAtGate and expected back as the product id of every stored ST list entry,
     * which ties the synced lists to this gate's product.
     */
    private static final int PRODUCT_ID = 31;

    /**
     * Static because it is set in the class-level setup and read by the sync test.
     */
    private static int s_eventId;

    @BeforeClass
    public static void setUpServer() throws Exception {
        // eventAtGate's return value is kept as the event id that the stored white and black list
        // entries must carry.
        s_eventId = eventAtGate("ST", PRODUCT_ID, "STG", 1);
        device("ST1", "STG", "NB_OK_CHECKED");
        // One white and one black entry exist before any test, so the first sync ("new lists")
        // must bring exactly STW1 and STB1.
        whiteListEntry(code("STW1"), "STEV", "STP");
        // The sync test expects the reason STOLEN back, by name, in the device's black list row.
        blackListEntry(code("STB1"), "STEV", "STP", BlacklistReason.STOLEN);
    }

    @After
    public void closeScreens() throws Exception {
        // Runs after every test, so each test opens its own screens from scratch.
        cleanUp();
    }

    @AfterClass
    public static void restore() throws Exception {
        // Runs once after all tests of the class.
        restoreOrganizer();
    }

    /**
     * The board shows the device and its gate, and on refresh the state of the configuration,
     * the network, the server (isAlive) and the offline checks; a tap on the access control row
     * reloads the configuration from the server.
     */
    @Test
    public void boardShowsTheStateOfTheDeviceAndTheServer() throws Exception {
        configureDevice("ST1");
        StatusActivity status = openStatus();

        // The header joins device name and gate code with ", ".
        assertEquals(code("ST1") + ", " + code("STG"), text(status, R.id.deviceNameAndGate));
        assertEquals(View.VISIBLE, status.findViewById(R.id.toDashBoardBtn).getVisibility());

        // The local checks (device configuration, network, offline checks) are already filled
        // right after the click, while the spinner shows; the server row waits for the isAlive
        // call below.
        status.findViewById(R.id.refreshBtn).performClick();
        assertEquals(View.VISIBLE, status.findViewById(R.id.progressCircle).getVisibility());
        assertEquals(status.getString(R.string.device_configuration_ok_msg), text(status, R.id.statusDeviceConfigMsg));
        assertEquals(status.getString(R.string.network_configuration_ok_msg), text(status, R.id.networkConfigMsg));
        assertEquals(status.getString(R.string.offline_checks_configuration_ok_msg), text(status, R.id.offlineCheckConfigMsg));
        // result(...) picks, from everything runNetworkServices ran, the intent of the named
        // action; only after it is handled does the server row turn to the OK color.
        Intent isAlive = result(runNetworkServices(), "checkIsAliveAction");
        assertEquals(NetworkService.ResultCode.SUCCESS.name(), isAlive.getStringExtra("connectionResult"));
        assertEquals(status.getString(R.string.connect_mimerel_configuration_ok_msg), text(status, R.id.connectMimerelConfigMsg));
        assertEquals(ApiCompatHelper.getColor(status, R.color.statusOK), color(status, R.id.connectMimerelStatusBehavior));
        assertEquals(ApplicationHelper.StatusCode.ONLINE_NO_SYNC, app().getStatusCode());
        // Once the isAlive result is in, the refresh button comes back and the spinner goes, so a
        // second refresh is possible.
        assertEquals(View.VISIBLE, status.findViewById(R.id.refreshBtn).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.progressCircle).getVisibility());

        // This reload is a separate network action with its own spinner, so it can be checked
        // apart from the refresh.
        status.findViewById(R.id.accessControlField).performClick();
        assertEquals(View.VISIBLE, status.findViewById(R.id.accessControlProgressCircle).getVisibility());
        Intent config = result(runNetworkServices(), "getConfigurationAction");
        assertEquals(NetworkService.ResultCode.SUCCESS.name(), config.getStringExtra("connectionResult"));
        // Default false, so a missing flag fails the check; the flag marks the reload as started
        // from the access control row.
        assertTrue(config.getBooleanExtra("isTapOnAccessControl", false));
        AlertDialog saved = latestAlertDialog();
        assertTrue(saved.isShowing());
        assertEquals(status.getString(R.string.configuration_save_success_msg), message(saved));
        // The row's status color is read from its ColorDrawable background.
        assertEquals(ApiCompatHelper.getColor(status, R.color.statusOK), color(status, R.id.accessControlStatusBehavior));
        assertEquals(View.GONE, status.findViewById(R.id.accessControlProgressCircle).getVisibility());
    }

    /**
     * The white list row offers to get new lists from the server (SyncWhiteBlackLists from the
     * start) or to update them (what changed since the lists the device has), and stores what comes
     * in the device's white and black lists.
     */
    @Test
    public void listsAreSynchronizedFromTheServer() throws Exception {
        configureDevice("ST1");
        StatusActivity status = openStatus();

        // BUTTON_NEGATIVE asks for new lists; this first sync runs before STW2 exists, so only
        // STW1 and STB1 can arrive.
        Intent synced = synchronizeLists(status, DialogInterface.BUTTON_NEGATIVE);
        // Default false, so a result without the extra fails.
        assertTrue("new lists", synced.getBooleanExtra("isGettingNew", false));
        assertEquals(Collections.singletonList(code("STW1")), whiteListBarcodes());
        // The black list is queried by barcode because it also holds other tests' entries; exactly
        // one STB1 row must exist.
        List<BlackList> blackList = app().getBlackListDao().queryBuilder()
                .where(BlackListDao.Properties.Barcode.eq(code("STB1"))).list();
        assertEquals(1, blackList.size());
        assertEquals(Integer.valueOf(s_eventId), blackList.get(0).getEventId());
        assertEquals(Integer.valueOf(PRODUCT_ID), blackList.get(0).getProductId());
        assertEquals(BlacklistReason.STOLEN.name(), blackList.get(0).getReason());
        // Kept to prove the update below moves the white list timestamp forward.
        String listedUpTo = storedConfiguration().getWhiteListTimestamp();
        assertNotNull(listedUpTo);
        assertNotNull(storedConfiguration().getBlackListTimestamp());

        // Added on the server after the first sync, so the update (BUTTON_POSITIVE) has exactly
        // one change to bring.
        whiteListEntry(code("STW2"), "STEV", "STP");
        synced = synchronizeLists(status, DialogInterface.BUTTON_POSITIVE);
        // Default true, so only an explicit false passes.
        assertFalse("an update", synced.getBooleanExtra("isGettingNew", true));
        // the new entry beside the one the device had
        List<String> expected = new ArrayList<String>();
        expected.add(code("STW1"));
        expected.add(code("STW2"));
        // Sorted barcodes make the order fixed: [STW1, STW2] through code(...), the old entry kept
        // beside the new one.
        assertEquals(expected, whiteListBarcodes());
        for (WhiteList entry : app().getWhiteListDao().loadAll()) {
            if (entry.getBarcode().startsWith(code("ST"))) {
                assertEquals(Integer.valueOf(s_eventId), entry.getEventId());
                assertEquals(Integer.valueOf(PRODUCT_ID), entry.getProductId());
            }
        }
        // The update must store a new white list timestamp; an unchanged one would make the next
        // update ask for the same changes again.
        assertFalse(listedUpTo.equals(storedConfiguration().getWhiteListTimestamp()));

        assertEquals(status.getString(R.string.black_and_white_list_apply_success_msg), ShadowToast.getTextOfLatestToast());
        // The counts are formatted from the DAO totals, which include other tests' rows, so they
        // are compared against count() and not against a fixed number.
        assertEquals(status.getString(R.string.white_list_status_configuration_second_msg, app().getWhiteListDao().count()),
                text(status, R.id.whiteListConfigSecondMsg));
        assertEquals(status.getString(R.string.black_list_status_configuration_second_msg, app().getBlackListDao().count()),
                text(status, R.id.blackListConfigSecondMsg));
        assertEquals(View.GONE, status.findViewById(R.id.whiteListProgressCircle).getVisibility());
        // The app-wide "getting lists" flag must be cleared once the sync ends.
        assertFalse(app().getIsGettingBlackAndWhiteList());
    }

    /**
     * The configuration field asks for the PIN on the dialog's keypad; a wrong PIN is refused
     * and cleared, the right one opens the configuration screen.
     */
    @Test
    public void pinOpensTheConfiguration() throws Exception {
        configureDevice("ST1");
        StatusActivity status = openStatus();

        // Opens the PIN dialog with its own keypad; digits go in through the keys, not the text
        // field.
        status.findViewById(R.id.configField).performClick();
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        assertTrue(pinDialog.isShowing());
        EditText pinInput = (EditText) pinDialog.findViewById(R.id.pinCodeInput);

        // Replaces only the first digit with 9, so the test assumes PIN does not start with 9.
        type(pinDialog, "9" + PIN.substring(1));
        pinDialog.findViewById(R.id.okBtn).performClick();
        // A wrong PIN puts the error in the dialog's title, empties the input, keeps the dialog
        // open and starts no activity.
        assertEquals(status.getString(R.string.wrong_passcode),
                ((TextView) pinDialog.findViewById(R.id.titleAndErrorMsg)).getText().toString());
        assertEquals("", pinInput.getText().toString());
        assertTrue(pinDialog.isShowing());
        assertNull(shadowOf(status).getNextStartedActivity());

        // a wrong last digit, taken back with the clear key
        type(pinDialog, PIN.substring(0, 3) + "0");
        pinDialog.findViewById(R.id.clearPinCode).performClick();
        type(pinDialog, PIN.substring(3));
        assertEquals(PIN, pinInput.getText().toString());
        pinDialog.findViewById(R.id.okBtn).performClick();

        // The right PIN closes the dialog, starts ConfigurationActivity and finishes the board, so
        // back does not return to it.
        assertFalse(pinDialog.isShowing());
        Intent next = shadowOf(status).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ConfigurationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(status.isFinishing());
    }

    /**
     * "send logs" writes the app's log to Logs/log.txt on the external storage and offers it,
     * through the app's FileProvider, to a mail app chosen by the user.
     */
    @Test
    public void logsAreExportedThroughTheFileProvider() throws Exception {
        configureDevice("ST1");
        StatusActivity status = openStatus();
        // the refresh logs what it finds
        status.findViewById(R.id.refreshBtn).performClick();
        runNetworkServices();
        // Clears earlier starts so that the next started activity read below is the mail chooser.
        shadowOf(status).clearNextStartedActivities();

        status.findViewById(R.id.sendLogToMailBtn).performClick();
        AlertDialog confirm = latestAlertDialog();
        assertEquals(status.getString(R.string.status_send_log_msg), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the confirm button run before the file is checked.
        idle();

        File logFile = new File(new File(Environment.getExternalStorageDirectory(), "Logs"), "log.txt");
        assertTrue(logFile.exists());
        String log = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        // (?s) lets .* cross line breaks, so the whole log must begin with a "yyyy-MM-dd HH:mm:ss
        // [INFO] " line while later lines can be anything.
        assertTrue(log, log.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[INFO\\] .*"));
        assertTrue(log, log.contains("[INFO] Device and configuration: complete and valid\n"));
        assertEquals(status.getString(R.string.status_log_generate_success), ShadowToast.getTextOfLatestToast());

        // The share goes through a chooser whose EXTRA_INTENT wraps the actual ACTION_SEND.
        Intent chooser = shadowOf(status).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is prefixed "[device/gate] ", built from the same codes as the board header.
        assertEquals("[" + code("ST1") + "/" + code("STG") + "] " + status.getString(R.string.status_send_log_mail_subject),
                send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(code("ST1")));
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", so the file is shared by content URI
        // and not by file path.
        assertEquals(status.getPackageName() + ".provider", shared.getAuthority());
        // Reading back through the content resolver checks that the provider serves the same text
        // as the file on disk.
        InputStream in = status.getContentResolver().openInputStream(shared);
        try {
            // The \A delimiter makes next() return the whole stream as one token; an empty stream
            // would throw, but the log is already known to be non-empty.
            assertEquals(log, new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    /**
     * Opens the status board as a user does: the scan screen, then the status item of its menu
     * (the permissions the scanner and the board ask for already given).
     */
    private static StatusActivity openStatus() throws Exception {
        // Granted on the application shadow before any activity exists, so checks made during
        // creation already see them.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = openScanScreen().get();
        // Clears any start made while the scan screen opened, so the next started activity is the
        // one the menu item caused.
        shadowOf(main).clearNextStartedActivities();
        // clickMenuItem returns whether the item was handled; false means the menu has no status
        // item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_status));
        Intent toStatus = shadowOf(main).getNextStartedActivity();
        assertNotNull(toStatus);
        assertEquals(StatusActivity.class.getName(), toStatus.getComponent().getClassName());
        // Built from the intent the scan screen sent, so whatever extras it carries reach the
        // board; setup runs create, start and resume.
        return Robolectric.buildActivity(StatusActivity.class, toStatus).setup().get();
    }

    /**
     * Taps the digits of a text on the PIN dialog's keypad.
     */
    private static void type(Dialog pinDialog, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns the character into its index: '7' gives 7 and R.id.numberSeven.
            // Any character that is not a digit makes an index out of range and throws.
            pinDialog.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    /**
     * Taps the white list row, then a button of the dialog it opens (positive: update, negative:
     * new lists), and runs the sync the app asks for.
     *
     * @return its result
     */
    private static Intent synchronizeLists(StatusActivity status, int button) throws Exception {
        status.findViewById(R.id.whiteListField).performClick();
        // The sync always goes through this choice dialog; its message is checked so a wrong
        // dialog fails early.
        AlertDialog choice = latestAlertDialog();
        assertEquals(status.getString(R.string.white_and_black_list_dialog_msg), message(choice));
        choice.getButton(button).performClick();
        // The button's handler posts work; only after idle does the spinner show, before the
        // network call runs.
        idle();
        assertEquals(View.VISIBLE, status.findViewById(R.id.whiteListProgressCircle).getVisibility());
        // Only the list action's result is returned; other services run in the same batch are
        // ignored.
        Intent synced = result(runNetworkServices(), "getBlackAndWhiteListAction");
        assertEquals(NetworkService.ResultCode.SUCCESS.name(), synced.getStringExtra("connectionResult"));
        return synced;
    }

    private static String text(StatusActivity status, int id) {
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    private static int color(StatusActivity status, int id) {
        // Assumes the view's background is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) status.findViewById(id).getBackground()).getColor();
    }

    private static String message(AlertDialog dialog) {
        // AlertDialog shows its message in the platform's android.R.id.message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static List<String> whiteListBarcodes() {
        List<String> barcodes = new ArrayList<String>();
        for (WhiteList entry : app().getWhiteListDao().loadAll()) {
            // the lists of the organizer hold the entries of other tests too
            if (entry.getBarcode().startsWith(code("ST"))) {
                barcodes.add(entry.getBarcode());
            }
        }
        // Sorting makes the list independent of the order the DAO loads rows in.
        Collections.sort(barcodes);
        return barcodes;
    }
}
