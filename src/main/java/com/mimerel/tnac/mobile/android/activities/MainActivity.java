package com.mimerel.tnac.mobile.android.activities;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.Logs;
import com.mimerel.tnac.mobile.android.dao.LogsDao;
import com.mimerel.tnac.mobile.android.fragments.ScanAndHelpDeskFragment;
import com.mimerel.tnac.mobile.android.fragments.WelcomeFragment;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Main activity of tnac mobile.
 * <p>If the first stored app configuration exists but is not validated, this activity switches to
 * <code>{@link ConfigurationActivity}</code>. Otherwise it shows either the
 * <code>{@link ScanAndHelpDeskFragment}</code> (when at least one app configuration exists) or the
 * <code>{@link WelcomeFragment}</code>. This activity also checks for Google Play Services
 * availability and removes logs older than three days.
 *
 * <p>Also, this activity is responsible for keeping track of the last scan received from a QR code
 * scanner via the CDC device controller function. This is done to avoid processing multiple scans
 * for the same barcode right after each other as it seems to happen. In order to achieve this, the
 * last scan string and the timestamp of when it was received are kept. The
 * sendKeyboardString is overridden to perform this additional task. If the elapsed time since the
 * last scan of the same barcode is more that a certain "waiting time" then the current
 * <code>stringFromKeyboard</code> is broadcasted, otherwise it is ignored.
 *
 * @see ConfigurationActivity
 * @see WelcomeFragment
 * @see ScanAndHelpDeskFragment
 * @see AccessControlApplication
 */
public class MainActivity extends AbstractActivity {

    //<editor-fold desc="attributes">

    /**
     * The maximum waiting time (in milliseconds) between two scan of the same barcode.
     */
    private static final long TIME_KEYBOARD_SCANNING = 3000L;

    /**
     * Three days in minutes.
     */
    private static final int THREE_DAYS_IN_MINS = 4320;

    /**
     * The activity main view.
     */
    private RelativeLayout activityMainView;

    /**
     * The application context as an {@link AccessControlApplication} instance.
     */
    private AccessControlApplication app;

    /**
     * The Data Access Object for {@link Configuration}s.
     */
    private ConfigurationDao configurationDao;

    /**
     * The current {@link ConfigurationWrapper}.
     */
    private ConfigurationWrapper currentConfiguration;

    /**
     * If this activity is allowed to scan orders.
     */
    private boolean isScanMode = false;

    /**
     * The {@link Date} corresponding to the last received scan coming from a QR code scanner via
     * the CDC device controller function.
     */
    private Date lastKeyboardScanDate = new Date();

    //</editor-fold>

    //<editor-fold desc="Activity Lifecycle">

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen unlock below applies only when InjectHelper reports a test run; normal runs
        // keep the device's lock screen.
        super.onCreate(savedInstanceState);

        if (InjectHelper.isTesting()) {
            // stop locking screen
            KeyguardManager km = (KeyguardManager) getSystemService(
                    Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("TAG");
            keyguardLock.disableKeyguard();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        app = (AccessControlApplication) getApplication();
        configurationDao = app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        // Only the first stored configuration is used; an empty table leaves currentConfiguration
        // null.
        currentConfiguration = configurations.isEmpty() ?
                null : new ConfigurationWrapper(configurations.get(0));

        // Any stored orientation other than the PORTRAIT string gives landscape; a null
        // orientation leaves the default.
        if (currentConfiguration != null && currentConfiguration.getOrientation() != null) {
            setRequestedOrientation(currentConfiguration.getOrientation()
                    .equals(ConfigurationWrapper.Orientation.PORTRAIT.toString()) ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        boolean isAtLeastOneConfiguration = configurations.size() > 0;
        // Both checks are true together here, since a non-empty list always yields a wrapper. A
        // null validation flag counts as not validated.
        if (isAtLeastOneConfiguration && currentConfiguration != null &&
                (currentConfiguration.getIsValidated() == null
                        || !currentConfiguration.getIsValidated())) {
            changeToNewActivity(new Intent(getApplicationContext(), ConfigurationActivity.class));
            // Returning skips the layout, fragments, NFC and log cleanup, so none of them run for
            // an unvalidated configuration.
            return;
        }
        else {
            // Scan mode means at least one configuration exists and, given the early return above,
            // the first one is validated.
            isScanMode = isAtLeastOneConfiguration;
        }

        // The real Play Services check runs only when InjectHelper gives no value.
        if (InjectHelper.isGooglePlayServicesAvailable() == null) {
            int googlePlayServicesAvailable = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getApplicationContext());
            if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
                // Request code 9001 must match the one tested in onActivityResult, which restarts
                // the activity after the dialog.
                googleApiAvailability.getErrorDialog(MainActivity.this,
                        googlePlayServicesAvailable, 9001).show();
            }
        }

        // Set this activity view
        setContentView(R.layout.activity_main);
        activityMainView = (RelativeLayout) findViewById(R.id.activityMainView);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.activityMainView,
                        isScanMode ? new ScanAndHelpDeskFragment() : new WelcomeFragment()).commit();

        if (isScanMode) {
            // start NFC
            enableNFC(true, activityMainView);
        }
        // NFC is enabled only in scan mode, so the welcome screen never reacts to tags.
        enableBackButtonToExitApp(true);

        // clear logs older than three days
        final LogsDao logsDao = app.getLogsDao();
        try {
            Calendar now = Calendar.getInstance();
            // 4320 * 60 * 1000 = 259,200,000 ms, which still fits in an int, so the product does
            // not overflow.
            Date threeDaysAgo = new Date(now.getTimeInMillis() -
                    THREE_DAYS_IN_MINS * 60 * 1000);
            List<Logs> logsToDelete = logsDao.queryBuilder()
                    .where(LogsDao.Properties.DateTime.le(threeDaysAgo)).list();
            if (!logsToDelete.isEmpty()) {
                // deleteInTx removes all matched rows in one transaction; an empty match skips the
                // call.
                logsDao.deleteInTx(logsToDelete);
            }
        }
        catch (OutOfMemoryError e) {
            // If loading the old logs runs out of memory, every log row is deleted instead of only
            // the old ones.
            Logger.warn(this.getClass(), e, "too much log!");
            logsDao.deleteAll();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            this.restart();
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //</editor-fold>

    //<editor-fold desc="Broadcasts">

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
        // Every broadcast from this activity is also handed to InjectHelper after the normal send.
        InjectHelper.receiveBroadcast(intent);
    }

    //</editor-fold>

    //<editor-fold desc="Keyboard Input">

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All key presses go through handleKeyboardInput, whose result decides whether the key is
        // consumed.
        return handleKeyboardInput(keyCode, event);
    }

    /**
     * This methods overrides the <code>{@link #sendKeyboardString}</code> method in AbstractActivity and
     * prevent the cheking of an incoming scanned order if it has the same given order id as the
     * previously checked order id during a TIME_KEYBOARD_SCANNING limit (in milliseconds). This is
     * particularly useful because the QR code scanner in conjunction with the device controller
     * seems to read the same scan twice when a QR code is matched.
     *
     * @return always true.
     */
    @Override
    protected boolean sendKeyboardString(){
        // check if no current order was checked or if that was not the same as the previous one
        // within a 3 seconds time window
        if (new Date().getTime() > (lastKeyboardScanDate.getTime() + TIME_KEYBOARD_SCANNING)
            || !previousStringFromKeyboard.equals(stringFromKeyboard)) {

            // broadcast the received barcode data
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                    .getInstance(getApplicationContext());
            // A barcode is sent if more than 3000 ms passed since the last sent scan or the text
            // differs. Example: the same code at 0 ms and 1500 ms sends once; again at 3500 ms it
            // sends.
            Intent intent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
            intent.putExtra(ScanConfigurationActivity.BarcodeString, stringFromKeyboard);
            intent.putExtra("scanType", AccessControlApplication.SCAN_TYPE.Keyboard.toString());
            localBroadcastManager.sendBroadcast(intent);
            // The window starts at the last sent scan, or at activity creation before any scan.
            lastKeyboardScanDate = new Date();
            previousStringFromKeyboard = stringFromKeyboard;
        }
        // The buffer is cleared whether the scan was sent or dropped, so the next scan starts
        // empty.
        stringFromKeyboard = "";
        return true;
    }

    //</editor-fold>
}
