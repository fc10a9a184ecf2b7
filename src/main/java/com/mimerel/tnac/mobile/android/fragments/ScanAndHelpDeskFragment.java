/*
 * Runs the main scanning screen. It picks a scanner fragment from the stored configuration,
 * receives scanned codes through local broadcasts and sends each one to NetworkService as an
 * intent. Each answer is shown as a status icon, sound, vibration and group counter. A code is
 * first tested as an operator or gate assignment code, then checked for a scan already in flight
 * or a double scan; in help-desk mode it requests scan history instead of a ticket check. Answers
 * arrive on receivers registered in onStart and unregistered in onStop, while two scheduled
 * executors poll server liveness and configuration. The fragment shares state with
 * AccessControlApplication (status code, status image, scan timestamps, sync flags) and rereads
 * the first Configuration row whenever it needs current settings.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.AbstractActivity;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.activities.StatusActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.camera.smsscansupport.SMSCameraFragment;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.ControlHistory;
import com.mimerel.tnac.mobile.android.dao.ControlHistoryDao;
import com.mimerel.tnac.mobile.android.dao.LastScanResult;
import com.mimerel.tnac.mobile.android.dao.LastScanResultDao;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfo;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfoDao;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.pagers.SlidingTabLayout;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts either a two-tab pager (scan and help desk) or a single scan-only view, chosen from the
 * configuration's interface elements. The scanner fragment itself sits in R.id.scanView.
 */
public class ScanAndHelpDeskFragment extends Fragment {

    /**
     * Accepts only colon, slash, dot, ASCII letters and digits, asterisk, at sign, hash and
     * hyphen. The star quantifier also accepts the empty string, which is why the help-desk tab
     * tests for "" separately. Example: "AB-12#" matches, while "AB 12" does not because of the
     * space.
     */
    public static final String BARCODE_PATTERN = "^[:/.A-Za-z0-9\\*@#-]*$";
    /**
     * Days of control history kept when no Configuration row exists; otherwise
     * getPeriodToKeepScanHistory sets the cutoff in onActivityCreated.
     */
    public static final int PERIOD_TO_KEEP_SCAN_CONFIG_DEFAULT = 14;
    /**
     * Upper bound for the participant counter text: any count of 255 or more is shown as "255+".
     */
    public static final int MAX_DISPLAY_NB_OF_PARTICIPANTS = 255;
    /**
     * Counts up to this value get a leading zero, so 7 is shown as "07"; counts from 10 to 254 are
     * printed unchanged.
     */
    public static final int MAX_SINGLE_LETTER_NUMBER = 9;
    /**
     * Token looked up in the ';'-separated interface elements of the configuration; its presence
     * turns on the help-desk tab.
     */
    private static final String HELPDESK_ROLE = "HELPDESK";
    /**
     * Prefix for raw sound URIs, completed with the package name, a slash and a raw resource id.
     */
    private static final String ANDROID_RESOURCE = "android.resource://";
    /**
     * Operator assignment code: a leading O, one or more word characters captured as the operator
     * code, then one or more trailing hashes. "O1234##" yields "1234", while "O1234" with no hash
     * does not match.
     */
    private static final Pattern OPERATOR_BARCODE_PATTERN = Pattern.compile("^O(\\w+)(#+)$");
    /**
     * Gate assignment code with the same shape and a leading G. "G7#" captures "7", and
     * handleGateBarcode puts the G back to send "G7".
     */
    private static final Pattern GATE_BARCODE_PATTERN = Pattern.compile("^G(\\w+)(#+)$");
    /**
     * Pager positions. They must match ViewPagerAdapter.getItem and the order of the tabs_label
     * string array.
     */
    private static final int TAB_INDEX_SCAN = 0;
    private static final int TAB_INDEX_HELP_DESK = 1;

    /**
     * Alpha that a status icon and group counter fade back to after being shown at full opacity;
     * also the alpha used when a previous result is restored.
     */
    private static final float STATUS_DIM_ALPHA = 0.2f;
    /**
     * 60000 ms: how long isCurrentScanWorking keeps rejecting new codes while isCheckingBarcode is
     * still true.
     */
    private static final long TIMEOUT_SCANNING = 60 * 1000;
    /**
     * Registered on the activity in onActivityCreated and unregistered only in onDestroy. The
     * other receivers live from onStart to onStop.
     */
    private BroadcastReceiver batteryChangeReceiver;
    /**
     * Most receivers below go through LocalBroadcastManager. checkNetworkStateReceiver,
     * updateOfflineChecksReceiver and offlineDetectedReceiver use Context.registerReceiver
     * instead, and onStop must unregister each one through the same channel it was registered
     * with.
     */
    private BroadcastReceiver barcodeResultReceiver;
    private BroadcastReceiver getConfigurationReceiver;
    private BroadcastReceiver ticketResultReceiver;
    private BroadcastReceiver sendBarcodeHistoryResultReceiver;
    private BroadcastReceiver checkStatusReceiver;
    private BroadcastReceiver checkNetworkStateReceiver;
    private BroadcastReceiver updateDeviceGateReceiver;
    private BroadcastReceiver updateDeviceOperatorReceiver;
    private BroadcastReceiver connectionStatusReceiver;
    private BroadcastReceiver nfcResultReceiver;
    private BroadcastReceiver offlineDetectedReceiver;
    private BroadcastReceiver laserScannerCheckReceiver;
    private BroadcastReceiver updateOfflineChecksReceiver;
    private BroadcastReceiver smsScanEnableReceiver;
    private FragmentManager mFragManager;
    private FragmentActivity mActivity;
    private View rootView;
    /**
     * First LastScanResult row, or null when the table is empty. It is reread from the DAO on a
     * tab switch and when an offline result is detected.
     */
    private LastScanResult currentLastScanResult;
    /**
     * Kept so that onPrepareOptionsMenu can restore the battery warning item after it clears and
     * re-inflates the menu.
     */
    private boolean isBatteryLow = false;
    /**
     * Busy flag for the scan in flight. It is set before a code is sent and cleared when a result,
     * an invalid-format alert or a not-alive answer ends the scan. isCurrentScanWorking honours it
     * only for TIMEOUT_SCANNING after the last send timestamp.
     */
    private boolean isCheckingBarcode = false;
    /**
     * Shared by operator assignment, gate assignment and the help-desk lookup.
     * handleOperatorBarcode and handleGateBarcode treat a dialog that is already showing as
     * another request still running.
     */
    private ProgressDialog loadingProgressDialog;
    private LastScanResultDao lastScanResultDao;
    private ConfigurationDao configurationDao;
    /**
     * Wrapper around the first Configuration row, or null when no row exists. Most reload paths
     * replace it with a new wrapper rather than changing it in place.
     */
    private ConfigurationWrapper currentConfiguration;
    private Context mContext;
    /**
     * Set in onPrepareOptionsMenu. Receivers check it for null because broadcasts can arrive
     * before the menu is built.
     */
    private Menu mainMenu;
    /**
     * Non-null while the dialog is showing; the dismiss listener of each dialog resets its field,
     * which keeps repeated broadcasts from stacking copies of the same alert.
     */
    private AlertDialog checkAliveFailedAlertDialog;
    private AlertDialog invalidBarcodeDialog;
    /**
     * Replaced by a new executor whenever the polling period changes, so the previous executor has
     * to be shut down first.
     */
    private ScheduledExecutorService checkStatusScheduledExecutor;
    private ScheduledExecutorService getConfigScheduledExecutor;
    /**
     * Main-thread handler used only to delay the first start of the config executor, so that
     * onStop can cancel a start still pending with removeCallbacksAndMessages.
     */
    private final Handler getConfigHandler = new Handler(Looper.getMainLooper());
    /**
     * Code sent by the last callHandleBarcodeService call, after ApplicationHelper.extractBarcode
     * has run on it. isDoubleScan compares new codes against this value.
     */
    private String lastScannedBarcode = "";
    /**
     * Code of the last scan-tab ticket check, copied from lastScannedBarcode when a
     * getTicketAction result arrives. The help-desk tab resubmits it for a history lookup when
     * that tab is opened.
     */
    private String lastScannedBarcodeInScanTab = "";
    /**
     * failReason of the last scan-tab ticket result. A COUNTER_PRODUCT value turns off the
     * double-scan warning for the next code.
     */
    private String lastFailReason = "";
    /**
     * Scanner kind string recorded by initScanView. A scanType extra on a barcode or NFC broadcast
     * overrides it, and the new value is kept for later scans.
     */
    private String scanType;
    private AccessControlApplication app;
    /**
     * True once a check-alive answer has failed. checkStatusReceiver uses it to reschedule polling
     * only when the state flips between online and offline.
     */
    private boolean isOfflineNow = false;
    private RelativeLayout laserScannerIntroContainer;
    private Tracker scanHelpDeskTracker;
    private OfflineBarcodeInfoDao offlineBarcodeInfoDao;
    /**
     * Pending offline checks: at most LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE rows not flagged
     * IsSyncFail, oldest id first. callNetworkService reads this field, so it is reloaded before
     * every SAVE_OFFLINE_CHECKS call.
     */
    private List<OfflineBarcodeInfo> offlineBarcodeInfos;
    private AlertDialog offlineModeWithOutWorkFlowWarningDialog;
    /**
     * Help-desk counterparts of the app-wide status image and last-result fields; an image value
     * of 0 means the tab has no result to show. They let onPageSelected redraw the help-desk
     * result after the user switches tabs.
     */
    private int helpDeskStatusImageResource = 0;
    private int helpDeskNbOfParticipants = 0;
    private String helpDeskCheckFlow;
    private String helpDeskControlStatus;
    private int helpDeskIsReducedPrice;
    private int helpDeskIsSpecimen;
    private String helpDeskFailReason;
    /**
     * True when the last history answer held exactly one item. In that case the help-desk tab
     * shows the never-scanned icon and no participant counter.
     */
    private boolean isBarcodeNeverScanned = false;
    /**
     * Tells callHandleBarcodeService whether a code is checked as a ticket (SCAN) or looked up in
     * history (HELPDESK). Only the page listener changes it.
     */
    ScreenMode screenMode;

    /**
     * Starts in SCAN mode. A single-tab layout attaches no page listener, so in that layout the
     * mode stays SCAN.
     */
    public ScanAndHelpDeskFragment() {
        this.screenMode = ScreenMode.SCAN;
    }

    /**
     * Caches the context, activity and fragment manager that the rest of the class uses. With no
     * activity it stops before the analytics tracker is set. It reports a screen view and a Scan
     * tab opening, because Scan is the first tab shown.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
        mFragManager = getFragmentManager();
        setHasOptionsMenu(true);

        if (mActivity == null) {
            return;
        }

        app = (AccessControlApplication) mActivity.getApplication();
        scanHelpDeskTracker = app.getDefaultTracker();
        scanHelpDeskTracker.setScreenName("Scan/HelpDesk Screen");
        scanHelpDeskTracker.send(new HitBuilders.ScreenViewBuilder().build());
        scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Tab")
                .setAction("Open")
                .setLabel("Scan")
                .build());
    }

    /**
     * Only inflates the layout and keeps rootView for later view lookups; all setup waits for
     * onActivityCreated, when the configuration has been loaded.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_scan_and_helpdesk, container, false);

        return rootView;
    }

    /**
     * Loads persisted state first: configuration, last scan result and pending offline checks,
     * because the layout, scanner and previous-result steps below read those fields. It then
     * purges control history older than the retention period and clears the help-desk history list
     * before building the UI.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mActivity == null) {
            return;
        }

        // Tints the recents-screen task colour, available from Lollipop on, with the scan tab's
        // dark colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.setTaskDescription(new ActivityManager.TaskDescription(null, null, ApiCompatHelper.getColor(mContext, R.color.scanColorPrimaryDark)));
        }

        configurationDao = app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        // Only the first row is used; an empty table leaves currentConfiguration null.
        currentConfiguration = configurations.isEmpty() ? null : new ConfigurationWrapper(configurations
                .get(0));

        lastScanResultDao = app.getLastScanResultDao();
        List<LastScanResult> lastScanResults = lastScanResultDao.loadAll();
        currentLastScanResult = lastScanResults.isEmpty() ? null : lastScanResults.get(0);

        offlineBarcodeInfoDao = app.getOfflineBarcodeInfoDao();
        // Same query as in onResume, updateStatusCode and the offline-checks receiver: rows not
        // flagged IsSyncFail, capped at LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE, in ascending id
        // order.
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder()
                .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                .list();

        // Falls back to 14 days when there is no configuration row.
        int periodToKeep = PERIOD_TO_KEEP_SCAN_CONFIG_DEFAULT;
        if (currentConfiguration != null) {
            periodToKeep = currentConfiguration.getPeriodToKeepScanHistory();
        }
        ControlHistoryDao controlHistoryDao = app.getControlHistoryDao();
        List<ControlHistory> controlHistories = null;
        if (controlHistoryDao != null) {
            // The cutoff is now minus periodToKeep days in milliseconds. The long ONE_DAY_IN_MILLIS keeps the product
            // in long arithmetic: 14 days is 1,209,600,000 ms, while 25 days (2,160,000,000 ms)
            // would already overflow an int. Rows created at or before the cutoff are deleted.
            controlHistories = controlHistoryDao.queryBuilder()
                    .where(ControlHistoryDao.Properties.DateCreate.le(new Date(Calendar.getInstance().getTimeInMillis() - (periodToKeep * ApplicationHelper.ONE_DAY_IN_MILLIS))))
                    .list();
        }
        // deleteInTx removes every expired row in one transaction. The step is skipped when
        // nothing matched or when the DAO was null.
        if (controlHistories != null && !controlHistories.isEmpty()) {
            controlHistoryDao.deleteInTx(controlHistories);
        }
        // Clears the history items kept by HelpDeskLastResultFragment before the tabs are built.
        HelpDeskLastResultFragment.clearHistoryItems();

        // Seeds the scan-tab code from the stored last result, so opening the help-desk tab right
        // after start still looks up that code.
        if (currentLastScanResult != null) {
            lastScannedBarcodeInScanTab = currentLastScanResult.getBarcode();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ApiCompatHelper.resolveUnsupportedTranslution(rootView, R.id.scanAndHelpDeskFragment);
        }

        // initScanView sets laserScannerIntroContainer, which tab switching and result rendering
        // use later. loadPreviousLastScanResult runs last so that it draws over the views just
        // built.
        loadScanAndHelpDeskLayout();
        initBatteryChangeReceiver();
        initScanView();
        loadPreviousLastScanResult();

        TextView laserScannerIntroText = (TextView) rootView.findViewById(R.id.laserScannerIntroText);
        // The intro text is hidden on normal-size screens when the activity requests landscape.
        // setStatusIconViewVisibility applies the same test to the result view.
        if (((getResources().getConfiguration().screenLayout
                & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL) &&
                mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            laserScannerIntroText.setVisibility(View.GONE);
        } else {
            laserScannerIntroText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the scanner fragment that matches the configuration into R.id.scanView and records
     * scanType. A BarcodeDetector is built only to ask isOperational; when the detector is not
     * operational, camera mode falls back to ZXingBarcodeScannerFragment. Camera modes turn on
     * battery saving and hide the laser intro. Laser, Zebra and external-keyboard modes keep the
     * screen on and show the intro while no stored result exists. The SMS-scan receiver calls this
     * again to restore the configured scanner.
     */
    private void initScanView() {
        laserScannerIntroContainer = (RelativeLayout) rootView.findViewById(R.id.laserScannerIntroContainer);
        BarcodeDetector barcodeDetector =
                new BarcodeDetector.Builder(mContext).build();

        if (mActivity == null) {
            return;
        }

        if (mFragManager == null) {
            return;
        }

        // Test runs skip both the detector check and the external-keyboard flag, choosing only
        // between CameraFragment and LaserScannerFragment.
        if (InjectHelper.isTesting()) {
            if (currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA.toString())) {
                mFragManager.beginTransaction().replace(R.id.scanView, new CameraFragment()).commit();
                ((MainActivity) mActivity).enableBatterySaving(true);
                laserScannerIntroContainer.setVisibility(View.GONE);
                scanType = AccessControlApplication.SCAN_TYPE.Camera.toString();
            } else {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mFragManager.beginTransaction().replace(R.id.scanView, new LaserScannerFragment()).commit();
                if (currentLastScanResult == null) {
                    laserScannerIntroContainer.setVisibility(View.VISIBLE);
                }
                scanType = AccessControlApplication.SCAN_TYPE.Laser.toString();
            }
        } else {
            // The camera is used only when the device is BUILTIN_CAMERA and not listening to an
            // external keyboard. A camera device with a keyboard falls to the else branch and is
            // handled like a laser scanner.
            if (currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA.toString())
                    && !currentConfiguration.getIsListeningFromExternalKeyboard()) {
                if (barcodeDetector.isOperational()) {
                    mFragManager.beginTransaction().replace(R.id.scanView, new CameraFragment()).commit();
                } else {
                    mFragManager.beginTransaction().replace(R.id.scanView, new ZXingBarcodeScannerFragment()).commit();
                }
                ((MainActivity) mActivity).enableBatterySaving(true);
                laserScannerIntroContainer.setVisibility(View.GONE);
                scanType = AccessControlApplication.SCAN_TYPE.Camera.toString();
            } else {
                // Any non-camera device other than ZEBRA_SCANNER gets LaserScannerFragment.
                boolean isZebraScanner = ConfigurationWrapper.ScanDevice.ZEBRA_SCANNER.toString().equals(currentConfiguration.getScanDevice());
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                mFragManager.beginTransaction().replace(R.id.scanView, isZebraScanner ? new ZebraScannerFragment() : new LaserScannerFragment()).commit();
                if (currentLastScanResult == null) {
                    laserScannerIntroContainer.setVisibility(View.VISIBLE);
                }
                scanType = AccessControlApplication.SCAN_TYPE.Laser.toString();
            }
        }
        // Releases the detector once isOperational has been read.
        barcodeDetector.release();
    }

    /**
     * Starts polling and registers all the per-start receivers, then rereads the configuration. If
     * they have not been reloaded yet, it also asks for the configuration and the black/white
     * lists. Check-alive polling starts at once. The config executor is created only after one
     * GET_CONFIG_SCHEDULER_PERIOD, and its own zero initial delay makes that moment its first
     * request.
     */
    @Override
    public void onStart() {
        super.onStart();

        initCheckStatusScheduledExecutor(ApplicationHelper.CHECK_STATUS_SCHEDULER_PERIOD);
        // Posted on getConfigHandler so that onStop can cancel it if the fragment stops before the
        // delay runs out.
        getConfigHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initGetConfigScheduledExecutor();
            }
        }, ApplicationHelper.GET_CONFIG_SCHEDULER_PERIOD);
        initGetConfigurationReceiver();
        initBarcodeResultReceiver();
        initTicketResultReceiver();
        initSendBarcodeHistoryReceiver();
        initCheckStatusReceiver();
        initNetworkStateReceiver();
        initUpdateGateReceiver();
        initUpdateOperatorReceiver();
        initConnectionStatusReceiver();
        initNfcResultReceiver();
        initLaserScannerCheckReceiver();
        initUpdateOfflineChecksReceiver();
        initOfflineDetectedReceiver();
        initSMSScanEnableReceiver();

        configurationDao = app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        // Reloaded here because onActivityCreated does not run again when the fragment restarts
        // after onStop.
        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(configurations.get(0));

        // getConfigurationReceiver sets app.isConfigReloaded on any answer, so each onStart sends
        // this one-off GET_CONFIG until one answer has come back. Tests skip it.
        if (currentConfiguration != null && !app.isConfigReloaded() && !InjectHelper.isTesting()) {
            callNetworkService(String.valueOf(NetworkService.ServiceMethod.GET_CONFIG), "", "");
        }

        // Guarded by the app-wide getting flag so that two starts do not fetch in parallel. The
        // flag and the request timestamp are set before the call. Stored timestamps that are null
        // are sent as empty strings.
        if (currentConfiguration != null && !app.getIsGettingBlackAndWhiteList() && !app.isBWListReloaded() && !InjectHelper.isTesting()) {
            app.setIsGettingBlackAndWhiteList(true);
            app.setLastGettingBlackWhiteListTimestamp(new Date());
            app.callGetBlackWhiteListService(currentConfiguration, false, true, false,
                    currentConfiguration.getBlackListTimestamp() == null ? "" : currentConfiguration.getBlackListTimestamp(),
                    currentConfiguration.getWhiteListTimestamp() == null ? "" : currentConfiguration.getWhiteListTimestamp());
        }
    }

    /**
     * Reloads pending offline checks before calling callNetworkService, which builds the upload
     * from offlineBarcodeInfos. The upload starts only when rows exist, the device is online and
     * no synchronisation is already running.
     */
    @Override
    public void onResume() {
        super.onResume();

        offlineBarcodeInfoDao = app.getOfflineBarcodeInfoDao();
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder()
                .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                .list();

        if (!offlineBarcodeInfos.isEmpty() && ApplicationHelper.isOnline(mContext) && !app.getIsSynchronizingOfflineCode()) {
            callNetworkService(String.valueOf(NetworkService.ServiceMethod.SAVE_OFFLINE_CHECKS), "", "");
        }

    }

    /**
     * Undoes onStart: stops both pollers, cancels a config-executor start still pending, and
     * unregisters each receiver through the manager it was registered with.
     * getConfigScheduledExecutor is null-checked because it exists only once the delayed start has
     * fired, while onStart itself creates checkStatusScheduledExecutor.
     */
    @Override
    public void onStop() {
        super.onStop();
        checkStatusScheduledExecutor.shutdownNow();
        getConfigHandler.removeCallbacksAndMessages(null);
        if (getConfigScheduledExecutor != null) {
            getConfigScheduledExecutor.shutdownNow();
        }
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(getConfigurationReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(barcodeResultReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(ticketResultReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(sendBarcodeHistoryResultReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(checkStatusReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateDeviceGateReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(updateDeviceOperatorReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(connectionStatusReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(nfcResultReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(laserScannerCheckReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(smsScanEnableReceiver);
            mContext.unregisterReceiver(checkNetworkStateReceiver);
            mContext.unregisterReceiver(updateOfflineChecksReceiver);
            mContext.unregisterReceiver(offlineDetectedReceiver);
        }
    }

    /**
     * Pairs with the activity registration done by initBatteryChangeReceiver during
     * onActivityCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            mActivity.unregisterReceiver(batteryChangeReceiver);
        }
    }

    /**
     * Status opens StatusActivity. Reload scanner sends a close request for the laser scanner,
     * then 1000 ms later sends the matching open request and shows a toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_status:
                if (mActivity != null) {
                    ((AbstractActivity) mActivity).changeToNewActivity(new Intent(mContext, StatusActivity.class));
                }
                return true;
            case R.id.action_reload_scanner:
                app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE", 0, LaserScannerFragment.SEQ_BARCODE_CLOSE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN", 0, LaserScannerFragment.SEQ_BARCODE_OPEN);
                        Toast.makeText(mContext, getString(R.string.request_reload_scanner_msg), Toast.LENGTH_SHORT).show();
                    }
                }, 1000);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared first because the menu is inflated again on every call; inflating without
        // clearing would add a second copy of each item.
        menu.clear();

        if (mActivity == null) {
            return;
        }

        // mainMenu is assigned before updateUIByStatus, which reads it.
        mActivity.getMenuInflater().inflate(R.menu.menu_main, menu);
        mainMenu = menu;

        updateUIByStatus();

        mainMenu.findItem(R.id.action_battery_warning).setVisible(isBatteryLow);

        // Reloaded so that the reload-scanner item follows any configuration change made since the
        // menu was last built; the item is shown only for LASER_SCANNER.
        List<Configuration> configurations = configurationDao.loadAll();
        currentConfiguration = configurations.isEmpty() ? null : new ConfigurationWrapper(configurations
                .get(0));
        if (currentConfiguration != null && currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.LASER_SCANNER.toString())) {
            mainMenu.findItem(R.id.action_reload_scanner).setVisible(true);
        }
    }

    /**
     * Redraws the result stored from an earlier run, dimmed to STATUS_DIM_ALPHA, with no sound or
     * fade-in. It runs only when both a LastScanResult row and a non-zero app status image exist.
     */
    private void loadPreviousLastScanResult() {
        if (currentLastScanResult != null && app.getStatusImageResource() != 0) {
            ImageView imageResult = (ImageView) rootView.findViewById(R.id.scanResultStatus);
            RelativeLayout scanResultView = (RelativeLayout) rootView.findViewById(R.id.scanResultView);
            TextView visitGroupTicketOutTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketOutTextView);
            TextView visitGroupTicketNumberTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketNumberTextView);

            changeGroupTicketTextForPompidou(currentLastScanResult.getNbOfParticipants(),
                    currentLastScanResult.getCheckFlow(), currentLastScanResult.getControlStatus(), currentLastScanResult.getIsReducedPrice(),
                    currentLastScanResult.getIsSpecimen(), currentLastScanResult.getFailReason());

            visitGroupTicketOutTextView.setAlpha(STATUS_DIM_ALPHA);
            visitGroupTicketNumberTextView.setAlpha(STATUS_DIM_ALPHA);
            imageResult.setImageResource(app.getStatusImageResource());
            imageResult.setAlpha(STATUS_DIM_ALPHA);

            setStatusIconViewVisibility(scanResultView);
            marginTopAndBottomOnScanResultView((int) (getResources().getDimension(R.dimen.tab_top_view_height)),
                    (int) (getResources().getDimension(R.dimen.tab_bottom_view_height)), R.id.scanResultContainer);
        }
    }

    /**
     * On a normal-size screen with landscape requested, hides both the intro text and the result
     * view; otherwise shows both. With no activity nothing changes.
     */
    private void setStatusIconViewVisibility(RelativeLayout scanResultView) {
        TextView laserScannerIntroText = (TextView) rootView.findViewById(R.id.laserScannerIntroText);
        if (mActivity != null) {
            if (((getResources().getConfiguration().screenLayout
                    & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) == android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL) &&
                    mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                laserScannerIntroText.setVisibility(View.GONE);
                scanResultView.setVisibility(View.GONE);
            } else {
                laserScannerIntroText.setVisibility(View.VISIBLE);
                scanResultView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the app status code to the status menu icon and reports each non-OK state to the
     * analytics tracker; ONLINE_NO_SYNC only changes the icon. mainMenu must already be set.
     */
    private void updateUIByStatus() {
        MenuItem statusItem = mainMenu.findItem(R.id.action_status);
        if (app.getStatusCode() == ApplicationHelper.StatusCode.ONLINE_NO_SYNC) {
            statusItem.setIcon(R.drawable.ic_action_status_ok);
        } else if (app.getStatusCode() == ApplicationHelper.StatusCode.OFFLINE_NO_SYNC) {
            statusItem.setIcon(R.drawable.ic_action_status_offline);
            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Status")
                    .setAction("Icon update")
                    .setLabel("Offline")
                    .build());
        } else if (app.getStatusCode() == ApplicationHelper.StatusCode.CONFIG_PROBLEM) {
            statusItem.setIcon(R.drawable.ic_action_status_config_error);
            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Status")
                    .setAction("Icon update")
                    .setLabel("Config problem")
                    .build());
        } else if (app.getStatusCode() == ApplicationHelper.StatusCode.ONLINE_WITH_SYNC) {
            statusItem.setIcon(R.drawable.ic_action_status_sync);
            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Status")
                    .setAction("Icon update")
                    .setLabel("Online with sync")
                    .build());
        } else if (app.getStatusCode() == ApplicationHelper.StatusCode.OFFLINE_WITH_SYNC) {
            statusItem.setIcon(R.drawable.ic_action_status_offline_sync_error);
            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Status")
                    .setAction("Icon update")
                    .setLabel("Offline with sync")
                    .build());
        }

    }

    /**
     * Sets up the toolbar titles, then builds either the two-tab pager or the scan-only view,
     * depending on whether the interface elements contain HELPDESK. The title is the device name
     * plus ", gate" when a gate is set: device D1 with gate North gives "D1, North", and an empty
     * gate gives "D1". An operator code of "-" clears the subtitle.
     */
    private void loadScanAndHelpDeskLayout() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

        if (mActivity == null) {
            return;
        }

        ((AppCompatActivity) mActivity).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(currentConfiguration.getDeviceName() + (
                    currentConfiguration.getGateName().equals("") ? "" : ", " + currentConfiguration.getGateName()));
        }

        if (currentConfiguration.getOperatorCode().equals("-")) {
            if (supportActionBar != null) {
                supportActionBar.setSubtitle(null);
            }
        } else {
            if (supportActionBar != null) {
                supportActionBar.setSubtitle(getString(R.string.operator) + ": " + currentConfiguration.getOperatorCode());
            }
        }
        toolbar.setTitleTextAppearance(mContext, R.style.ToolbarTitle);
        toolbar.setSubtitleTextAppearance(mContext, R.style.ToolbarSubtitle);

        // The elements are split on ';' and matched exactly: "SCAN;HELPDESK" enables the tabs,
        // while "SCAN;helpdesk" does not.
        if (Arrays.asList(currentConfiguration.getInterfaceElements().split(";")).contains(HELPDESK_ROLE)) {
            final RelativeLayout scanAndHelpDeskMainView = (RelativeLayout) rootView.findViewById(R.id.scanAndHelpDeskFragment);
            final SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);

            final ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);

            final ImageView imageResult = (ImageView) rootView.findViewById(R.id.scanResultStatus);
            final RelativeLayout scanResultView = (RelativeLayout) rootView.findViewById(R.id.scanResultView);

            CharSequence[] tabsLabels = getResources().getStringArray(R.array.tabs_label);
            tabs.setVisibility(View.VISIBLE);
            // Uses the child fragment manager, so the tab fragments belong to this fragment; the
            // tab count follows the length of the label array.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), tabsLabels, tabsLabels.length, mContext);

            // The listener's fields hold the colours chosen by the switch, so the shared
            // recolouring code after it can apply them.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                int primaryColor;
                int primaryDarkColor;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        // Scan tab: redraws from the app-wide status image and the LastScanResult
                        // row, which the scan path persists.
                        case TAB_INDEX_SCAN:
                            handleChangeTabVisibility(scanResultView, imageResult, app.getStatusImageResource());

                            lastScanResultDao = app.getLastScanResultDao();
                            List<LastScanResult> lastScanResults = lastScanResultDao.loadAll();
                            currentLastScanResult = lastScanResults.isEmpty() ? null : lastScanResults.get(0);
                            if (currentLastScanResult != null) {
                                changeGroupTicketTextForPompidou(currentLastScanResult.getNbOfParticipants(),
                                        currentLastScanResult.getCheckFlow(), currentLastScanResult.getControlStatus(), currentLastScanResult.getIsReducedPrice(),
                                        currentLastScanResult.getIsSpecimen(), currentLastScanResult.getFailReason());
                            }

                            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Tab")
                                    .setAction("Open")
                                    .setLabel("Scan")
                                    .build());

                            primaryColor = R.color.scanColorPrimary;
                            primaryDarkColor = R.color.scanColorPrimaryDark;
                            screenMode = ScreenMode.SCAN;

                            break;
                        // Help-desk tab: redraws from the fragment's cached help-desk fields
                        // instead.
                        case TAB_INDEX_HELP_DESK:
                            handleChangeTabVisibility(scanResultView, imageResult, helpDeskStatusImageResource);

                            if (!isBarcodeNeverScanned) {
                                changeGroupTicketTextForPompidou(helpDeskNbOfParticipants, helpDeskCheckFlow,
                                        helpDeskControlStatus, helpDeskIsReducedPrice, helpDeskIsSpecimen, helpDeskFailReason);
                            } else {
                                // A never-scanned answer has no group counter, so both counter
                                // views are hidden.
                                showHideAndSetNbOfParticipantsTextForPompidou(helpDeskNbOfParticipants, View.GONE, View.GONE);
                            }

                            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Tab")
                                    .setAction("Open")
                                    .setLabel("Helpdesk")
                                    .build());

                            primaryColor = R.color.helpDeskColorPrimary;
                            primaryDarkColor = R.color.helpDeskColorPrimaryDark;
                            screenMode = ScreenMode.HELPDESK;

                            // Opening the help-desk tab looks up the last code checked on the scan
                            // tab. screenMode is already HELPDESK at this point, so
                            // callHandleBarcodeService sends SEND_BARCODE_HISTORY. The extra
                            // empty-string test is needed because BARCODE_PATTERN accepts an empty
                            // string.
                            if (lastScannedBarcodeInScanTab.matches(BARCODE_PATTERN)
                                    && !lastScannedBarcodeInScanTab.equals("")) {
                                callHandleBarcodeService(lastScannedBarcodeInScanTab, scanType);
                                // This blocking dialog is closed by the history receiver, or by
                                // updateStatusCode when the server is not alive.
                                loadingProgressDialog = ProgressDialog.show(mContext,
                                        getString(R.string.checking_barcode_from_scan_tab), getString(R.string.checking_barcode_from_scan_tab_msg), true);
                            }

                            break;
                        // Any other position returns before the recolouring code below.
                        default:
                            return;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mActivity.setTaskDescription(new ActivityManager.TaskDescription(null, null,
                                ApiCompatHelper.getColor(mContext, primaryDarkColor)));
                    }
                    scanAndHelpDeskMainView.setBackgroundColor(ApiCompatHelper.getColor(mContext, primaryColor));
                    toolbar.setBackgroundColor(ApiCompatHelper.getColor(mContext, primaryColor));
                    tabs.setBackgroundColor(ApiCompatHelper.getColor(mContext, primaryColor));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            pager.setAdapter(adapter);

            tabs.setDistributeEvenly(true);

            tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return ApiCompatHelper.getColor(mContext, R.color.tabsIndicatorColor);
                }
            });

            tabs.setViewPager(pager);
        } else {
            // Without HELPDESK the pager gets no adapter, the tabs are hidden and a single
            // ScanTabFragment is added to scanOnlyView; no page listener exists, so screenMode
            // stays SCAN.
            SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabs);

            RelativeLayout slidingTabDisableHelpDeskView = (RelativeLayout) rootView.findViewById(R.id.slidingTabDisableHelpDesk);
            slidingTabDisableHelpDeskView.setVisibility(View.VISIBLE);

            tabs.setVisibility(View.GONE);
            if (mFragManager != null) {
                mFragManager.beginTransaction().add(R.id.scanOnlyView, new ScanTabFragment()).commit();
            }
        }
    }

    /**
     * A status image of 0 means the tab has no result yet, so the result view is hidden. With no
     * result and laser-style input, the result container loses its bottom margin and the intro is
     * shown. In every other case both margins are restored and the intro is hidden.
     */
    private void handleChangeTabVisibility(RelativeLayout scanResultView, ImageView imageResult, int statusImageResource) {
        if (statusImageResource != 0) {
            setStatusIconViewVisibility(scanResultView);
            imageResult.setImageResource(statusImageResource);
        } else {
            scanResultView.setVisibility(View.GONE);
        }

        // The laser intro is shown only for laser/keyboard input when there is no result to display
        if ((currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.LASER_SCANNER.toString()) ||
                (currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA.toString()) &&
                        currentConfiguration.getIsListeningFromExternalKeyboard())) && statusImageResource == 0) {
            marginTopAndBottomOnScanResultView((int) (getResources().getDimension(R.dimen.tab_top_view_height)), 0,
                    R.id.scanResultContainer);
            laserScannerIntroContainer.setVisibility(View.VISIBLE);
        } else {
            marginTopAndBottomOnScanResultView((int) (getResources().getDimension(R.dimen.tab_top_view_height)),
                    (int) (getResources().getDimension(R.dimen.tab_bottom_view_height)), R.id.scanResultContainer);
            laserScannerIntroContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Installs new MATCH_PARENT RelativeLayout params that carry only the top and bottom margins.
     * The new params hold no RelativeLayout rules, so they replace any rules the layout XML set on
     * that view.
     */
    private void marginTopAndBottomOnScanResultView(int marginTop, int marginBottom, int viewId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, marginTop, 0, marginBottom);
        rootView.findViewById(viewId).setLayoutParams(params);
    }

    /**
     * Compares the battery level reported by the app with LOW_BATTERY_LEVEL and toggles the
     * warning menu item. isBatteryLow is stored even when no menu exists yet, so the next
     * onPrepareOptionsMenu can show the item. The low-battery analytics event is sent only when
     * the menu exists.
     */
    private void initBatteryChangeReceiver() {
        batteryChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                intent.getIntExtra("level", 0);

                // The level comes from app.getBatteryLevel(), and a level equal to
                // LOW_BATTERY_LEVEL already counts as low.
                if (app.getBatteryLevel() <= ApplicationHelper.LOW_BATTERY_LEVEL) {
                    isBatteryLow = true;
                    if (mainMenu != null) {
                        mainMenu.findItem(R.id.action_battery_warning).setVisible(true);
                        scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Battery level")
                                .setAction("Notify")
                                .setLabel("Low")
                                .build());
                    }
                } else {
                    isBatteryLow = false;
                    if (mainMenu != null) {
                        mainMenu.findItem(R.id.action_battery_warning).setVisible(false);
                    }
                }
            }
        };

        if (mActivity != null) {
            mActivity.registerReceiver(batteryChangeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * Handles GET_CONFIG answers from both the one-off request and the config executor. Any answer
     * marks the configuration as reloaded. On SUCCESS it takes a snapshot of the current
     * configuration and lets app.reloadConfiguration apply the answer. If
     * checkServerConfigDifference then reports a change, it shows a dialog whose OK button
     * restarts the activity.
     */
    private void initGetConfigurationReceiver() {
        getConfigurationReceiver = new BroadcastReceiver() {
            AlertDialog configReloadDialog;

            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Set before the result is read, so onStart stops sending its one-off GET_CONFIG
                // even after a failed answer.
                app.setIsConfigReloaded(true);

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));
                if (resultCode == NetworkService.ResultCode.SUCCESS) {
                    try {
                        // Copy taken before reloadConfiguration runs, so the comparison has both
                        // the old and the new state.
                        ConfigurationWrapper oldConfiguration = new ConfigurationWrapper(currentConfiguration);

                        String previousGate = oldConfiguration.getGateName();
                        app.reloadConfiguration(intent, previousGate, configurationDao, currentConfiguration);
                        if (currentConfiguration.checkServerConfigDifference(oldConfiguration)) {
                            showConfigReloadDialog();
                            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Configuration")
                                    .setAction("Server update")
                                    .setLabel("Restart")
                                    .build());
                        }
                    } catch (SQLiteException e) {
                        Logger.error(ScanAndHelpDeskFragment.class, e, "ScanAndHelpDeskFragment.initGetConfigurationReceiver() Unable to insert or replace into configuration");
                    }
                }
            }

            // Only one restart dialog can exist at a time, because only the dismiss listener
            // clears the field. The dialog cannot be cancelled, so OK, which restarts the
            // activity, is the only way out.
            private void showConfigReloadDialog() {
                if (configReloadDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.configuration_reload_title));
                alertDialog.setMessage(getString(R.string.configuration_reload_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((AbstractActivity) mActivity).restart();
                            }
                        });
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        configReloadDialog = null;
                    }
                });
                alertDialog.show();
                configReloadDialog = alertDialog;
                InjectHelper.injectAlertDialog(configReloadDialog);
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(getConfigurationReceiver,
                    new IntentFilter("getConfigurationAction"));
        }
    }

    /**
     * Fired after a step of offline-check synchronisation. When no unsynced rows are left, a
     * CHECK_ALIVE request makes checkStatusReceiver recompute the status, which moves the icon off
     * the WITH_SYNC states.
     */
    private void initUpdateOfflineChecksReceiver() {
        updateOfflineChecksReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                offlineBarcodeInfoDao = app.getOfflineBarcodeInfoDao();
                offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder()
                        .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                        .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                        .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                        .list();

                if (offlineBarcodeInfos.isEmpty()) {
                    callNetworkService(String.valueOf(NetworkService.ServiceMethod.CHECK_ALIVE), "", "");
                }
            }
        };

        if (mContext != null) {
            mContext.registerReceiver(updateOfflineChecksReceiver, new IntentFilter("updateOfflineChecksAction"));
        }
    }

    /**
     * Handles CHECK_ALIVE answers: updates the status code and icon, then changes the polling
     * period only when the state flips between online and offline. Each new executor fires a check
     * at once (initial delay 0), so rescheduling on every answer would make each answer trigger
     * another immediate check.
     */
    private void initCheckStatusReceiver() {
        checkStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                updateStatusCode(resultCode);

                if (mainMenu != null) {
                    updateUIByStatus();
                }

                if (resultCode == NetworkService.ResultCode.SUCCESS) {
                    // Back online: polling returns to the normal period, and pending offline
                    // checks are uploaded unless a synchronisation is already running.
                    if (isOfflineNow) {
                        checkStatusScheduledExecutor.shutdownNow();
                        initCheckStatusScheduledExecutor(ApplicationHelper.CHECK_STATUS_SCHEDULER_PERIOD);
                        isOfflineNow = false;

                        offlineBarcodeInfoDao = app.getOfflineBarcodeInfoDao();
                        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder()
                                .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                                .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                                .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                                .list();

                        if (!offlineBarcodeInfos.isEmpty() && !app.getIsSynchronizingOfflineCode()) {
                            callNetworkService(String.valueOf(NetworkService.ServiceMethod.SAVE_OFFLINE_CHECKS), "", "");
                        }
                    }

                } else {
                    // Going offline: polling switches to the configuration's
                    // timeSleepSaveOfflineCheck period.
                    if (!isOfflineNow) {
                        checkStatusScheduledExecutor.shutdownNow();
                        initCheckStatusScheduledExecutor(currentConfiguration.timeSleepSaveOfflineCheck());
                        isOfflineNow = true;
                    }
                }
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(checkStatusReceiver,
                    new IntentFilter("checkIsAliveAction"));
        }
    }

    /**
     * Applies the same status derivation to connection-status answers, without the polling and
     * upload changes made for CHECK_ALIVE answers.
     */
    private void initConnectionStatusReceiver() {
        connectionStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("sendConnectionStatusResult"));

                updateStatusCode(resultCode);
                updateUIByStatus();
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(connectionStatusReceiver,
                    new IntentFilter("sendConnectionStatusAction"));
        }
    }

    /**
     * Rereads the configuration and pending offline checks, then derives the app status. ERROR and
     * any unlisted result mean offline, SUCCESS means online and WARNING means CONFIG_PROBLEM; the
     * online and offline states take their WITH_SYNC form while unsynced checks remain. Example:
     * SUCCESS with 3 pending rows gives ONLINE_WITH_SYNC, and ERROR with none gives
     * OFFLINE_NO_SYNC. Each derived status is also written to the info log.
     */
    private void updateStatusCode(NetworkService.ResultCode resultCode) {
        List<Configuration> configurations = configurationDao.loadAll();
        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(
                configurations.get(0));
        offlineBarcodeInfoDao = app.getOfflineBarcodeInfoDao();
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder()
                .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                .list();

        if (resultCode == NetworkService.ResultCode.ERROR) {
            app.setStatusCode(ApplicationHelper.StatusCode.OFFLINE_NO_SYNC);
            app.insertInfoLogs("New status detected: offline with no synchronization (configuration: OK, network: KO, server: KO)");
            if (!offlineBarcodeInfos.isEmpty()) {
                app.setStatusCode(ApplicationHelper.StatusCode.OFFLINE_WITH_SYNC);
                app.insertInfoLogs("New status detected: offline with synchronization (configuration: OK, network: KO, server: KO)");
            }
        } else if (resultCode == NetworkService.ResultCode.SUCCESS) {
            app.setStatusCode(ApplicationHelper.StatusCode.ONLINE_NO_SYNC);
            app.insertInfoLogs("New status detected: online with no synchronization (configuration: OK, network: OK, server: OK)");
            if (!offlineBarcodeInfos.isEmpty()) {
                app.setStatusCode(ApplicationHelper.StatusCode.ONLINE_WITH_SYNC);
                app.insertInfoLogs("New status detected: online with synchronization (configuration: OK, network: OK, server: OK)");
            }
        } else if (resultCode == NetworkService.ResultCode.WARNING) {
            app.setStatusCode(ApplicationHelper.StatusCode.CONFIG_PROBLEM);
            app.insertInfoLogs("New status detected: configuration problem (configuration: KO, network: OK, server: OK)");
        } else {
            app.setStatusCode(ApplicationHelper.StatusCode.OFFLINE_NO_SYNC);
            app.insertInfoLogs("New status detected: offline with no synchronization (configuration: OK, network: OK, server: KO)");
            if (!offlineBarcodeInfos.isEmpty()) {
                app.setStatusCode(ApplicationHelper.StatusCode.OFFLINE_WITH_SYNC);
                app.insertInfoLogs("New status detected: offline with synchronization (configuration: OK, network: OK, server: KO)");
            }
            // IS_NOT_ALIVE also ends any scan in flight, shows a single alert that cannot be
            // cancelled, and closes the loading dialog so a help-desk lookup does not stay
            // blocked.
            if (resultCode == NetworkService.ResultCode.IS_NOT_ALIVE) {
                isCheckingBarcode = false;

                if (checkAliveFailedAlertDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.server_not_alive_title));
                alertDialog.setMessage(getString(R.string.server_not_alive_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        checkAliveFailedAlertDialog = null;
                    }
                });
                alertDialog.show();
                checkAliveFailedAlertDialog = alertDialog;
                if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                }
            }
        }

        // Any later answer other than IS_NOT_ALIVE closes the server-not-alive alert, and its
        // dismiss listener clears the field.
        if (resultCode != NetworkService.ResultCode.IS_NOT_ALIVE && checkAliveFailedAlertDialog != null && checkAliveFailedAlertDialog.isShowing()) {
            checkAliveFailedAlertDialog.dismiss();
        }
    }

    /**
     * Each connectivity change triggers an immediate CHECK_ALIVE instead of waiting for the next
     * poll.
     */
    private void initNetworkStateReceiver() {
        checkNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callNetworkService(String.valueOf(NetworkService.ServiceMethod.CHECK_ALIVE), "", "");
            }
        };

        if (mContext != null) {
            mContext.registerReceiver(checkNetworkStateReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Entry point for scanned codes. A null code is ignored, and codes that arrive while a scan is
     * in flight are dropped. A repeat within the double-scan window is either sent with a toast
     * (external keyboard) or held for confirmation in a dialog after a KO beep.
     */
    private void initBarcodeResultReceiver() {
        barcodeResultReceiver = new BroadcastReceiver() {

            AlertDialog doubleScanDialog;

            @Override
            public void onReceive(Context context, Intent intent) {
                final String barcode = intent.getStringExtra("barcode");
                // A scanType extra replaces the stored value; without one the previous type is
                // reused.
                scanType = intent.getStringExtra("scanType") != null ?
                        intent.getStringExtra("scanType") : scanType;

                if (barcode == null) {
                    Logger.debug(ScanAndHelpDeskFragment.class, "barcode data is null");
                    return;
                }

                if (isCurrentScanWorking()) {
                    return;
                }

                // With an external keyboard the repeated code is still sent, with only a warning
                // toast.
                if (isDoubleScan(barcode) && currentConfiguration.getIsListeningFromExternalKeyboard()) {
                    Toast.makeText(context, getString(R.string.warning_double_scan_msg_with_keyboard), Toast.LENGTH_LONG).show();
                    callHandleBarcodeService(barcode, scanType);
                } else if (isDoubleScan(barcode)) {
                    if (mActivity != null) {
                        app.playSound(Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.beep_ko));
                    }
                    showDoubleScanDialog(barcode, scanType);
                } else { // Send successfully barcode
                    Logger.debug(ScanAndHelpDeskFragment.class, "barcode sent!!!!!!");
                    callHandleBarcodeService(barcode, scanType);
                }
            }

            // Shows at most one confirmation dialog. The message gives the window in seconds by
            // dividing by 1000, so a getTimeDoubleScanning() of 3000 appears as 3. OK sends the
            // code with the values captured when the dialog was built; Cancel drops the code.
            private void showDoubleScanDialog(final String barcode, final String scanType) {
                if (doubleScanDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.warning_double_scan_title));
                alertDialog.setMessage(getString(R.string.warning_double_scan_msg,
                        currentConfiguration.getTimeDoubleScanning() / 1000));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        doubleScanDialog = null;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callHandleBarcodeService(barcode, scanType);
                            }
                        });

                alertDialog.show();
                doubleScanDialog = alertDialog;
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(barcodeResultReceiver,
                    new IntentFilter(BarcodeTrackerFactory.ACTION_SEND_BARCODE));
        }
    }

    /**
     * Sends one code to NetworkService. Operator and gate codes are handled first. Otherwise the
     * code is extracted, checked with ApplicationHelper.isBarcodePatternValid, and sent either as
     * HANDLE_BARCODE (scan mode, with device, timeout, battery and response-time extras) or as
     * SEND_BARCODE_HISTORY (help-desk mode). An invalid format clears the busy flag and shows a
     * single alert.
     */
    private void callHandleBarcodeService(String fetchedBarCode, String scanType) {
        if (handleOperatorBarcode(fetchedBarCode)) {
            return;
        }

        if (handleGateBarcode(fetchedBarCode)) {
            return;
        }

        // Measured before the start timestamp is overwritten, so it is the previous scan's round
        // trip. A scan started at t and finished at t+800 ms gives 800, which is sent along with
        // this new scan.
        long responseTime = app.getLastScannedBarcodeFinishedTimestamp().getTime() - app.getLastScannedBarcodeTimestamp().getTime();

        // Marks the scan as in flight. Result receivers, the invalid-format branch and an
        // IS_NOT_ALIVE answer clear the flag.
        isCheckingBarcode = true;
        app.setLastScannedBarcodeTimestamp(new Date());

        final String barcode = ApplicationHelper.extractBarcode(fetchedBarCode);
        // Stored before validation, so isDoubleScan also compares against a code that turns out to
        // be invalid.
        lastScannedBarcode = barcode;

        app.insertInfoLogs("Scan a new code with " + scanType + "\n\t");
        if (ApplicationHelper.isBarcodePatternValid(barcode)) {
            app.setTotalScanTime(new Date());
            // The timestamp here has millisecond precision, while callNetworkService uses whole
            // seconds; offlineQueueSize is sent as -1 on both paths.
            Intent intent = new Intent(mActivity, NetworkService.class)
                    .putExtra("username", currentConfiguration.getVirtualOperatorName())
                    .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                    .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                    .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                    .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                    .putExtra("deviceTimeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
                    .putExtra("offlineQueueSize", -1)
                    .putExtra("barcode", barcode);

            // screenMode alone decides which service method is requested and whether the device,
            // timeout, battery and response-time extras are added.
            if (screenMode == ScreenMode.SCAN) {
                intent.putExtra("deviceCode", currentConfiguration.getDeviceName())
                        .putExtra("timeout", currentConfiguration.getTimeOutHandleBarcode())
                        .putExtra("batteryStatus", String.valueOf(app.getBatteryLevel()))
                        .putExtra("responseTime", responseTime)
                        .putExtra("isForceBarcode", false)
                        .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.HANDLE_BARCODE));
            } else {
                intent.putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.SEND_BARCODE_HISTORY));
            }

            if (mActivity != null) {
                mActivity.startService(intent);
            }
        } else {
            isCheckingBarcode = false;
            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Scan")
                    .setAction("Wrong format")
                    .build());

            if (invalidBarcodeDialog != null) {
                return;
            }

            if (mActivity == null) {
                return;
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setTitle(getString(R.string.scan_barcode_wrong_title));
            alertDialog.setMessage(getString(R.string.scan_barcode_wrong_msg));
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    invalidBarcodeDialog = null;
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.show();
            invalidBarcodeDialog = alertDialog;
        }
    }

    /**
     * Scan-tab ticket results: the code just checked becomes the one the help-desk tab will look
     * up, and its failReason feeds the next double-scan check before the result is drawn.
     */
    private void initTicketResultReceiver() {
        ticketResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lastScannedBarcodeInScanTab = lastScannedBarcode;

                lastFailReason = intent.getStringExtra("failReason");
                handleResultReceiveFromScanBarcodeService(intent);
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(ticketResultReceiver,
                    new IntentFilter("getTicketAction"));
        }
    }

    /**
     * Help-desk history answers. CONNECTION_WARNING and ERROR only close the loading dialog and
     * clear the busy flag. Otherwise the history list and the help-desk fields are cached, and the
     * item count picks the display: 0 items shows the no-previous-scans dialog, 1 item the
     * never-scanned icon, and more than 1 the normal result rendering.
     */
    private void initSendBarcodeHistoryReceiver() {
        sendBarcodeHistoryResultReceiver = new BroadcastReceiver() {
            AlertDialog lastScanEmptyDialog;

            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkService.TicketResult ticketResult = NetworkService.TicketResult.valueOf(intent.getStringExtra("ticketResult"));
                RelativeLayout scanResultView = (RelativeLayout) rootView.findViewById(R.id.scanResultView);
                ImageView imageResult = (ImageView) rootView.findViewById(R.id.scanResultStatus);

                List<Configuration> configurations = app.getConfigurationDao().loadAll();
                currentConfiguration = configurations.isEmpty() ? null : new ConfigurationWrapper(configurations
                        .get(0));

                // These two results leave the help-desk fields and the displayed result as they
                // were.
                if (ticketResult.equals(NetworkService.TicketResult.CONNECTION_WARNING) || ticketResult.equals(NetworkService.TicketResult.ERROR)) {
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                        loadingProgressDialog.dismiss();
                    }
                    isCheckingBarcode = false;
                } else {
                    ArrayList historyItems = new ArrayList<>();

                    // When the list extra is missing, historyItems stays empty, no help-desk field
                    // is cached and no result is drawn.
                    if (intent.getParcelableArrayListExtra("historyItemsList") != null) {
                        historyItems = intent.getParcelableArrayListExtra("historyItemsList");

                        helpDeskCheckFlow = intent.getStringExtra("checkFlow");
                        // Missing extras default to 1 participant and to 0 for the reduced-price
                        // and specimen flags.
                        helpDeskNbOfParticipants = intent.getIntExtra("nbOfParticipants", 1);
                        helpDeskControlStatus = intent.getStringExtra("ticketResult");
                        helpDeskIsReducedPrice = intent.getIntExtra("isReducedPrice", 0);
                        helpDeskIsSpecimen = intent.getIntExtra("isSpecimen", 0);
                        helpDeskFailReason = intent.getStringExtra("failReason");

                        // Empty history: hides the result, shows the intro again on laser devices,
                        // and resets the help-desk image so a later tab switch shows no result.
                        if (historyItems.isEmpty()) {
                            helpDeskStatusImageResource = 0;
                            scanResultView.setVisibility(View.GONE);
                            if (currentConfiguration != null &&
                                    currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.LASER_SCANNER.toString())) {
                                laserScannerIntroContainer.setVisibility(View.VISIBLE);
                            }

                            showLastScanEmptyDialog();
                            isCheckingBarcode = false;
                        }

                        // The list is passed to HelpDeskLastResultFragment whether it is empty or
                        // not.
                        HelpDeskLastResultFragment.setHistoryItems(historyItems);
                    }

                    // Reset first, so an earlier one-item answer cannot leave the flag set.
                    isBarcodeNeverScanned = false;
                    if (historyItems.size() == 1) {
                        isBarcodeNeverScanned = true;
                        handleNeverScannedResultReceiveFromService(intent, scanResultView, imageResult);
                    } else if (!historyItems.isEmpty()) {
                        handleResultReceiveFromScanBarcodeService(intent);
                    }
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                        loadingProgressDialog.dismiss();
                    }
                }
            }

            // Single-instance alert: the field blocks a second copy until the dismiss listener
            // clears it.
            private void showLastScanEmptyDialog() {
                if (lastScanEmptyDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.ticket_with_no_previous_scans_title));
                alertDialog.setMessage(getString(R.string.ticket_with_no_previous_scans_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        lastScanEmptyDialog = null;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                lastScanEmptyDialog = alertDialog;
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(sendBarcodeHistoryResultReceiver,
                    new IntentFilter("sendBarcodeHistoryAction"));
        }
    }

    /**
     * Draws the never-scanned state: counters hidden, result container moved to its normal
     * margins, never_scanner icon stored in the app status image for scan-tab results or in
     * helpDeskStatusImageResource otherwise, then the zebra_beep sound and the fade animation.
     */
    private void handleNeverScannedResultReceiveFromService(Intent intent, RelativeLayout scanResultView, ImageView imageResult) {
        isCheckingBarcode = false;
        String action = intent.getAction();
        boolean withGetTicket = false;
        if (action != null) {
            withGetTicket = action.equals("getTicketAction");
        }

        Uri notificationSound = null;
        if (mActivity != null) {
            notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep);
        }
        TextView visitGroupTicketOutTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketOutTextView);
        TextView visitGroupTicketNumberTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketNumberTextView);
        visitGroupTicketOutTextView.setVisibility(View.GONE);
        visitGroupTicketNumberTextView.setVisibility(View.GONE);

        changeStatusIconLayoutPosition();
        imageResult.setImageResource(R.drawable.never_scanner);
        if (withGetTicket) {
            app.setStatusImageResource(R.drawable.never_scanner);
        } else {
            helpDeskStatusImageResource = R.drawable.never_scanner;
        }

        app.playSound(notificationSound);
        animateStatusIcon(scanResultView, imageResult);
    }

    /**
     * Renders a ticket answer. withGetTicket separates scan-tab results (getTicketAction) from
     * help-desk ones and decides whether the chosen icon is stored app-wide or in
     * helpDeskStatusImageResource. Branch order matters: a specimen flag wins over everything,
     * then FAIL or OK with one participant, then FAIL or OK with more than one. Any other
     * combination, including connection warnings, errors and a participant count below 1, takes
     * the offline branch.
     */
    private void handleResultReceiveFromScanBarcodeService(Intent intent) {
        isCheckingBarcode = false;
        app.setLastScannedBarcodeFinishedTimestamp(new Date());

        NetworkService.TicketResult ticketResult = NetworkService.TicketResult.valueOf(intent.getStringExtra("ticketResult"));
        String action = intent.getAction();
        boolean withGetTicket = false;
        if (action != null) {
            withGetTicket = action.equals("getTicketAction");
        }
        ImageView imageResult = (ImageView) rootView.findViewById(R.id.scanResultStatus);
        RelativeLayout scanResultView = (RelativeLayout) rootView.findViewById(R.id.scanResultView);
        int nbOfParticipants = intent.getIntExtra("nbOfParticipants", 1);
        TextView visitGroupTicketOutTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketOutTextView);
        TextView visitGroupTicketNumberTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketNumberTextView);

        // Moves the result into position unless the answer is CONNECTION_WARNING or ERROR on a
        // device whose check flow is not IN.
        if (!(NetworkService.TicketResult.CONNECTION_WARNING.equals(ticketResult) || NetworkService.TicketResult.ERROR.equals(ticketResult))
                || currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.IN) {
            changeStatusIconLayoutPosition();
        }

        Uri notificationSound = null;
        // Specimen: zebra_beep2 sound, specimen icon, counters hidden and vibration, whatever the
        // ticket result.
        if (intent.getIntExtra("isSpecimen", 0) != 0) {
            if (mActivity != null) {
                notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep2);
            }
            imageResult.setImageResource(R.drawable.specimen);
            if (withGetTicket) {
                app.setStatusImageResource(R.drawable.specimen);
            } else {
                helpDeskStatusImageResource = R.drawable.specimen;
            }

            showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Scan")
                    .setAction("Specimen")
                    .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                    .build());

            app.vibrate();
        } else if (ticketResult == NetworkService.TicketResult.FAIL && nbOfParticipants == 1) {
            if (mActivity != null) {
                notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.beep_ko);
            }
            if (NetworkService.FailReason.COUNTER_PRODUCT.toString().equals(intent.getStringExtra("failReason"))) {
                imageResult.setImageResource(R.drawable.counter_product);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.counter_product);
                } else {
                    helpDeskStatusImageResource = R.drawable.counter_product;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Counter product")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else if (ConfigurationWrapper.CheckFlow.OUT.toString().equals(intent.getStringExtra("checkFlow"))) {
                imageResult.setImageResource(R.drawable.scan_ko_in_out_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ko_in_out_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ko_in_out_mode;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ko in out mode")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else { // FAIL and nbOfParticipants == 1
                imageResult.setImageResource(R.drawable.scan_ko);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ko);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ko;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ko")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            }
            app.vibrate();

        } else if (ticketResult == NetworkService.TicketResult.OK && nbOfParticipants == 1) {
            // Single-participant success: zebra_beep by default, switched to zebra_beep2 for
            // reduced price or counter product. Precedence is reduced price, then OUT flow, then
            // counter product, then plain OK.
            if (mActivity != null) {
                notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep);
            }

            if (intent.getIntExtra("isReducedPrice", 0) != 0) {
                if (mActivity != null) {
                    notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep2);
                }
                imageResult.setImageResource(R.drawable.reduced_price);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.reduced_price);
                } else {
                    helpDeskStatusImageResource = R.drawable.reduced_price;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Reduced")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else if (ConfigurationWrapper.CheckFlow.OUT.toString().equals(intent.getStringExtra("checkFlow"))) {
                imageResult.setImageResource(R.drawable.scan_ok_in_out_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ok_in_out_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ok_in_out_mode;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ok in out mode")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else if (NetworkService.FailReason.COUNTER_PRODUCT.toString().equals(intent.getStringExtra("failReason"))) {
                if (mActivity != null) {
                    notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep2);
                }
                imageResult.setImageResource(R.drawable.counter_product);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.counter_product);
                } else {
                    helpDeskStatusImageResource = R.drawable.counter_product;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Counter product")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else if (NetworkService.FailReason.COUNTER_PRODUCT.toString().equals(intent.getStringExtra("failReason"))) {
                if (mActivity != null) {
                    notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep2);
                }
                imageResult.setImageResource(R.drawable.counter_product);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.counter_product);
                } else {
                    helpDeskStatusImageResource = R.drawable.counter_product;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Counter product")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else {
                imageResult.setImageResource(R.drawable.scan_ok);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ok);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ok;
                }

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ok")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            }

        } else if (ticketResult == NetworkService.TicketResult.FAIL && nbOfParticipants > 1) {
            // Group failure: both counters turn statusKO. OUT flow shows the out text and the
            // number, other flows only the number; for example 12 participants in IN flow show
            // "12" alone in the large size.
            if (mActivity != null) {
                notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.beep_ko);
            }

            visitGroupTicketOutTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusKO));
            visitGroupTicketNumberTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusKO));

            if (ConfigurationWrapper.CheckFlow.OUT.toString().equals(intent.getStringExtra("checkFlow"))) {
                imageResult.setImageResource(R.drawable.scan_ko_in_group_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ko_in_group_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ko_in_group_mode;
                }

                convertTextSizeOfTicketGroupNumberForPompidou(intent.getIntExtra("nbOfParticipants", 1), visitGroupTicketNumberTextView);

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.VISIBLE, View.VISIBLE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ko in out mode (group ticket)")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else {
                imageResult.setImageResource(R.drawable.scan_ko_in_group_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ko_in_group_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ko_in_group_mode;
                }

                convertTextSizeOfTicketGroupNumberForPompidou(intent.getIntExtra("nbOfParticipants", 1), visitGroupTicketNumberTextView);

                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.VISIBLE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ko (group ticket)")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            }
            app.vibrate();
        } else if (ticketResult == NetworkService.TicketResult.OK && nbOfParticipants > 1) {
            if (mActivity != null) {
                notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep);
            }

            visitGroupTicketOutTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusOK));
            visitGroupTicketNumberTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusOK));

            if (intent.getIntExtra("isReducedPrice", 0) != 0) {
                if (mActivity != null) {
                    notificationSound = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.zebra_beep2);
                }

                visitGroupTicketOutTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.eventTextReducedColor));
                visitGroupTicketNumberTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.eventTextReducedColor));

                imageResult.setImageResource(R.drawable.reduced_price_in_group_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.reduced_price_in_group_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.reduced_price_in_group_mode;
                }

                convertTextSizeOfTicketGroupNumberForPompidou(intent.getIntExtra("nbOfParticipants", 1), visitGroupTicketNumberTextView);
                // For a reduced-price group, visibility follows checkFlow; a flow that is neither
                // IN nor OUT leaves both counter views as they were.
                if (ConfigurationWrapper.CheckFlow.IN.toString().equals(intent.getStringExtra("checkFlow"))) {
                    showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.VISIBLE);
                } else if (ConfigurationWrapper.CheckFlow.OUT.toString().equals(intent.getStringExtra("checkFlow"))) {
                    showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.VISIBLE, View.VISIBLE);
                }

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Reduced")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else if (ConfigurationWrapper.CheckFlow.OUT.toString().equals(intent.getStringExtra("checkFlow"))) {
                imageResult.setImageResource(R.drawable.scan_ok_in_group_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ok_in_group_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ok_in_group_mode;
                }

                convertTextSizeOfTicketGroupNumberForPompidou(intent.getIntExtra("nbOfParticipants", 1), visitGroupTicketNumberTextView);
                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.VISIBLE, View.VISIBLE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ok in out mode")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            } else { //TicketResult.OK and nbOfParticipants > 1
                imageResult.setImageResource(R.drawable.scan_ok_in_group_mode);
                if (withGetTicket) {
                    app.setStatusImageResource(R.drawable.scan_ok_in_group_mode);
                } else {
                    helpDeskStatusImageResource = R.drawable.scan_ok_in_group_mode;
                }

                convertTextSizeOfTicketGroupNumberForPompidou(intent.getIntExtra("nbOfParticipants", 1), visitGroupTicketNumberTextView);
                showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.VISIBLE);

                scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Scan")
                        .setAction("Ok")
                        .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                        .build());
            }
        } else {
            // Offline branch: reloads the configuration and returns at once in OUT flow, leaving
            // the view untouched. Otherwise it redraws the app-wide status image with the counters
            // hidden.
            List<Configuration> configurations = configurationDao.loadAll();
            currentConfiguration = new ConfigurationWrapper(configurations.get(0));
            if (currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.OUT) {
                return;
            }
            imageResult.setImageResource(app.getStatusImageResource());
            showHideAndSetNbOfParticipantsTextForPompidou(intent.getIntExtra("nbOfParticipants", 1), View.GONE, View.GONE);

            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Scan")
                    .setAction("Offline")
                    .setLabel(withGetTicket ? "Scan" : "Helpdesk")
                    .build());
        }

        // No sound plays when no branch set a URI, for example with no activity or in the offline
        // branch.
        if (notificationSound != null) {
            app.playSound(notificationSound);
        }

        // The fade-in and the loading-dialog dismissal run for every branch that did not return
        // early.
        animateStatusIcon(scanResultView, imageResult);

        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            loadingProgressDialog.dismiss();
        }
    }

    /**
     * Hides the laser intro if it is showing and restores the container's top and bottom margins
     * from the tab_top_view_height and tab_bottom_view_height dimensions.
     */
    private void changeStatusIconLayoutPosition() {
        if (laserScannerIntroContainer.getVisibility() == View.VISIBLE) {
            laserScannerIntroContainer.setVisibility(View.GONE);
        }
        marginTopAndBottomOnScanResultView((int) (getResources().getDimension(R.dimen.tab_top_view_height)),
                (int) (getResources().getDimension(R.dimen.tab_bottom_view_height)), R.id.scanResultContainer);
    }

    /**
     * Fades the icon and counters to full opacity over 400 ms and applies the orientation
     * visibility rule. After getTimeBeforeSkeleton() milliseconds it fades them back to
     * STATUS_DIM_ALPHA over 400 ms; with a value of 3000 the result stays bright for about 3 s
     * after the fade-in starts. The new Handler binds to the calling thread's looper, and the
     * callers here are broadcast receivers running on the main thread.
     */
    private void animateStatusIcon(final RelativeLayout scanResultView, final ImageView imageResult) {
        final TextView visitGroupTicketOutTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketOutTextView);
        final TextView visitGroupTicketNumberTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketNumberTextView);
        imageResult.animate().alpha(1).setDuration(400);
        visitGroupTicketOutTextView.animate().alpha(1).setDuration(400);
        visitGroupTicketNumberTextView.animate().alpha(1).setDuration(400);

        setStatusIconViewVisibility(scanResultView);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageResult.animate().alpha(STATUS_DIM_ALPHA).setDuration(400);
                visitGroupTicketOutTextView.animate().alpha(STATUS_DIM_ALPHA).setDuration(400);
                visitGroupTicketNumberTextView.animate().alpha(STATUS_DIM_ALPHA).setDuration(400);
            }
        }, currentConfiguration.getTimeBeforeSkeleton());
    }

    /**
     * Fired when a scan has been handled offline. It rereads the last result row, redraws it with
     * the app status image and the fade animation, moves the container in OUT flow, and vibrates
     * when the stored control status is FAIL. That status must hold a TicketResult constant name,
     * or valueOf throws.
     */
    private void initOfflineDetectedReceiver() {
        offlineDetectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                final RelativeLayout scanResultView = (RelativeLayout) rootView.findViewById(R.id.scanResultView);
                final ImageView imageResult = (ImageView) rootView.findViewById(R.id.scanResultStatus);

                lastScanResultDao = app.getLastScanResultDao();
                List<LastScanResult> lastScanResults = lastScanResultDao.loadAll();
                currentLastScanResult = lastScanResults.isEmpty() ? null : lastScanResults.get(0);

                if (currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.OUT) {
                    changeStatusIconLayoutPosition();
                }

                if (currentLastScanResult != null) {
                    changeGroupTicketTextForPompidou(currentLastScanResult.getNbOfParticipants(),
                            currentLastScanResult.getCheckFlow(), currentLastScanResult.getControlStatus(), currentLastScanResult.getIsReducedPrice(),
                            currentLastScanResult.getIsSpecimen(), currentLastScanResult.getFailReason());
                }

                imageResult.setImageResource(app.getStatusImageResource());

                animateStatusIcon(scanResultView, imageResult);
                if (currentLastScanResult != null && NetworkService.TicketResult.valueOf(currentLastScanResult.getControlStatus()) == NetworkService.TicketResult.FAIL) {
                    app.vibrate();
                }
            }
        };

        if (mContext != null) {
            mContext.registerReceiver(offlineDetectedReceiver, new IntentFilter("offlineDetectedAction"));
        }
    }

    private void showOfflineModeWithOutWorkFlowWarningDialog() {
        lastScannedBarcodeInScanTab = "";
        if (offlineModeWithOutWorkFlowWarningDialog != null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(getString(R.string.offline_mode_with_out_workflow_warning_title));
        alertDialog.setMessage(getString(R.string.offline_mode_with_out_workflow_warning_msg));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                offlineModeWithOutWorkFlowWarningDialog = null;
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
        offlineModeWithOutWorkFlowWarningDialog = alertDialog;
        InjectHelper.injectAlertDialog(offlineModeWithOutWorkFlowWarningDialog);
    }

    /**
     * Returns true when the code is an operator assignment and a request has been sent: a progress
     * dialog is shown and UPDATE_DEVICE_OPERATOR goes out with the captured code as
     * inspectorLoginCode. A non-matching code, or a loading dialog already showing, returns false,
     * and callHandleBarcodeService then tries the code as a gate or ticket code. The busy flag is
     * set before either check.
     */
    private boolean handleOperatorBarcode(String fetchedBarCode) {
        isCheckingBarcode = true;
        Matcher operatorMatcher = OPERATOR_BARCODE_PATTERN.matcher(fetchedBarCode);

        if (!operatorMatcher.find()) {
            return false;
        }

        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            return false;
        }

        loadingProgressDialog = ProgressDialog.show(mContext,
                getString(R.string.assign_new_operator), getString(R.string.loading_assign_new_operator_msg), true);

        // Group 1 drops the O and the trailing hashes: "OAB12#" gives "AB12".
        final String operatorCode = operatorMatcher.group(1);
        callNetworkService(String.valueOf(NetworkService.ServiceMethod.UPDATE_DEVICE_OPERATOR),
                "inspectorLoginCode", operatorCode);

        return true;
    }

    /**
     * Same flow for gate codes, sending UPDATE_DEVICE_GATE. While the black/white lists are still
     * loading (outside tests) it shows a plain alert and returns true, so the code is used up
     * without any gate change.
     */
    private boolean handleGateBarcode(String fetchedBarCode) {
        isCheckingBarcode = true;
        Matcher gateMatcher = GATE_BARCODE_PATTERN.matcher(fetchedBarCode);

        if (!gateMatcher.find()) {
            return false;
        }

        if (loadingProgressDialog != null && (loadingProgressDialog.isShowing())) {
            return false;
        }

        if (app.getIsGettingBlackAndWhiteList() && !InjectHelper.isTesting()) {
            if (mActivity != null) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.white_and_black_list_dialog_title));
                alertDialog.setMessage(getString(R.string.white_and_black_list_still_sync_dialog_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
            return true;
        }

        loadingProgressDialog = ProgressDialog.show(mContext,
                getString(R.string.assign_new_gate), getString(R.string.loading_assign_new_gate_msg), true);

        final String gateCode = "G" + gateMatcher.group(1);
        callNetworkService(String.valueOf(NetworkService.ServiceMethod.UPDATE_DEVICE_GATE),
                "gateLoginCode", gateCode);

        return true;
    }

    /**
     * True only while a scan is flagged busy and less than TIMEOUT_SCANNING has passed since the
     * last send. A scan sent at t=0 blocks codes until t=60 s; after that a code goes through even
     * if no answer came.
     */
    private boolean isCurrentScanWorking() {
        if (isCheckingBarcode && new Date().getTime() < (app.getLastScannedBarcodeTimestamp().getTime() + TIMEOUT_SCANNING)) {
            return true;
        }

        return false;
    }

    /**
     * A repeat is reported only when the last answer was not COUNTER_PRODUCT, the warning is on,
     * the window is positive, the code equals lastScannedBarcode and the time since the last send
     * is within the window. With a 3000 ms window, the same code 2.5 s after the last send is a
     * double scan and at 3.5 s it is not; exactly 3000 ms still counts.
     */
    private boolean isDoubleScan(final String barcode) {
        if (NetworkService.FailReason.COUNTER_PRODUCT.toString().equals(lastFailReason)) {
            Logger.debug(ScanAndHelpDeskFragment.class, "Counter product no need double scan warning");
            return false;
        }

        if (!currentConfiguration.getDoubleScanWarning()) {
            return false;
        }

        return currentConfiguration.getTimeDoubleScanning() > 0 && lastScannedBarcode.equals(barcode) &&
                new Date().getTime() <= (app.getLastScannedBarcodeTimestamp().getTime() + currentConfiguration.getTimeDoubleScanning());
    }

    /**
     * Handles UPDATE_DEVICE_OPERATOR answers. On success it stores the tInfra extra in the
     * configuration row, rewrites the toolbar title and operator subtitle, and shows a dialog
     * whose OK button restarts the activity. A failure shows a single fail alert. Both paths end
     * by clearing the busy flag and closing the progress dialog opened by handleOperatorBarcode.
     */
    private void initUpdateOperatorReceiver() {
        updateDeviceOperatorReceiver = new BroadcastReceiver() {
            AlertDialog operatorAssignFailDialog;
            AlertDialog operatorAssignSuccessDialog;

            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkService.UpdateDeviceOperatorResult resultCode = NetworkService.UpdateDeviceOperatorResult.valueOf(
                        intent.getStringExtra("updateOperatorResult"));
                if (resultCode == NetworkService.UpdateDeviceOperatorResult.SUCCESS) {
                    try {
                        List<Configuration> configurations = configurationDao.loadAll();
                        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(
                                configurations.get(0));
                        if (currentConfiguration != null) {
                            currentConfiguration.setTInfra(intent.getStringExtra("tInfra"));
                            configurationDao.update(currentConfiguration);

                            String title = currentConfiguration.getDeviceName() + (
                                    currentConfiguration.getGateName().equals("") ? "" : ", " + currentConfiguration.getGateName());
                            String subTitle = getString(R.string.operator) + ": " + currentConfiguration.getOperatorCode();

                            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

                            if (mActivity == null) {
                                return;
                            }

                            ((AppCompatActivity) mActivity).setSupportActionBar(toolbar);
                            ActionBar supportActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
                            if (supportActionBar != null) {
                                supportActionBar.setSubtitle(subTitle);
                                supportActionBar.setTitle(title);
                            }

                            showOperatorAssignSuccessDialog();

                            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Configuration")
                                    .setAction("Operator change")
                                    .setLabel("Success")
                                    .build());
                        }
                    } catch (Exception e) {
                        Logger.error(ScanAndHelpDeskFragment.class, e, "Unable to update operator in configuration");
                    }
                } else {
                    showOperatorAssignFailDialog();
                    scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Configuration")
                            .setAction("Operator change")
                            .setLabel("Error")
                            .build());
                }

                isCheckingBarcode = false;
                loadingProgressDialog.dismiss();
            }

            private void showOperatorAssignFailDialog() {
                if (operatorAssignFailDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.assign_new_operator_fail_title));
                alertDialog.setMessage(getString(R.string.assign_new_operator_failed_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        operatorAssignFailDialog = null;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                operatorAssignFailDialog = alertDialog;
            }

            private void showOperatorAssignSuccessDialog() {
                if (operatorAssignSuccessDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.assign_new_operator_success_title));
                alertDialog.setMessage(getString(R.string.restart_when_assign_operator_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        operatorAssignSuccessDialog = null;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ((AbstractActivity) mActivity).restart();
                            }
                        });
                alertDialog.show();
                operatorAssignSuccessDialog = alertDialog;
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(updateDeviceOperatorReceiver,
                    new IntentFilter("updateDeviceOperatorAction"));
        }
    }

    /**
     * Handles UPDATE_DEVICE_GATE answers. On success it stores tInfra, tEvent and tEncrypt and
     * deletes the whole control history. When getEmptyList is set, it also empties both lists and
     * their timestamps before saving the row. It then updates the title and starts a list fetch
     * unless one is already running. Both outcomes clear the busy flag and close the progress
     * dialog from handleGateBarcode.
     */
    private void initUpdateGateReceiver() {
        updateDeviceGateReceiver = new BroadcastReceiver() {
            AlertDialog gateAssignFailDialog;
            AlertDialog gateAssignSuccessDialog;

            @Override
            public void onReceive(Context ctx, Intent intent) {
                NetworkService.UpdateDeviceGateResult resultCode = NetworkService.UpdateDeviceGateResult.valueOf(
                        intent.getStringExtra("updateGateResult"));
                if (resultCode == NetworkService.UpdateDeviceGateResult.SUCCESS) {
                    try {
                        List<Configuration> configurations = configurationDao.loadAll();
                        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(
                                configurations.get(0));
                        if (currentConfiguration != null) {
                            currentConfiguration.setTInfra(intent.getStringExtra("tInfra"));
                            currentConfiguration.setTEvent(intent.getStringExtra("tEvent"));
                            currentConfiguration.setTEncrypt(intent.getStringExtra("tEncrypt"));

                            ControlHistoryDao controlHistoryDao = app.getControlHistoryDao();
                            // Runs on every successful gate change, before the configuration row
                            // is saved.
                            controlHistoryDao.deleteAll();

                            if (currentConfiguration.getEmptyList()) {
                                app.getBlackListDao().deleteAll();
                                app.getWhiteListDao().deleteAll();
                                currentConfiguration.setBlackListTimestamp(null);
                                currentConfiguration.setWhiteListTimestamp(null);
                            }

                            configurationDao.update(currentConfiguration);

                            String title = currentConfiguration.getDeviceName() + (
                                    currentConfiguration.getGateName().equals("") ? "" : ", " + currentConfiguration.getGateName());

                            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);

                            if (mActivity == null) {
                                return;
                            }

                            ((AppCompatActivity) mActivity).setSupportActionBar(toolbar);
                            ActionBar supportActionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
                            if (supportActionBar != null) {
                                supportActionBar.setTitle(title);
                            }

                            showGateAssignSuccessDialog();

                            // Same guard as in onStart, but here empty strings are passed instead
                            // of the stored timestamps.
                            if (currentConfiguration != null && !app.getIsGettingBlackAndWhiteList()) {
                                app.setIsGettingBlackAndWhiteList(true);
                                app.setLastGettingBlackWhiteListTimestamp(new Date());
                                app.callGetBlackWhiteListService(currentConfiguration, true, true, false, "", "");
                            }

                            scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                                    .setCategory("Configuration")
                                    .setAction("Gate change")
                                    .setLabel("Success")
                                    .build());
                        }
                    } catch (Exception e) {
                        Logger.error(ScanAndHelpDeskFragment.class, e, "Unable to update gateName in configuration");
                    }
                } else {
                    showGateAssignFailDialog();

                    scanHelpDeskTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Configuration")
                            .setAction("Gate change")
                            .setLabel("Error")
                            .build());
                }

                isCheckingBarcode = false;
                loadingProgressDialog.dismiss();
            }

            private void showGateAssignSuccessDialog() {
                if (gateAssignSuccessDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.assign_new_gate_success_title));
                alertDialog.setMessage(getString(R.string.assign_new_gate_success_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gateAssignSuccessDialog = null;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                gateAssignSuccessDialog = alertDialog;
                InjectHelper.injectAlertDialog(gateAssignSuccessDialog);
            }

            private void showGateAssignFailDialog() {
                if (gateAssignFailDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(getString(R.string.assign_new_gate_fail_title));
                alertDialog.setMessage(getString(R.string.assign_new_gate_failed_msg));
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        gateAssignFailDialog = null;
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
                gateAssignFailDialog = alertDialog;
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(updateDeviceGateReceiver,
                    new IntentFilter("updateDeviceGateAction"));
        }
    }

    /**
     * Creates the config poller: one GET_CONFIG request at once, then one every
     * GET_CONFIG_SCHEDULER_PERIOD ms. Unlike the check-status task, this task assigns
     * currentConfiguration and starts the service on the executor thread.
     */
    private void initGetConfigScheduledExecutor() {
        getConfigScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        getConfigScheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                List<Configuration> configurations = configurationDao.loadAll();
                currentConfiguration = configurations.size() == 0 ? null
                        : new ConfigurationWrapper(configurations.get(0));

                callNetworkService(String.valueOf(NetworkService.ServiceMethod.GET_CONFIG), "", "");
            }
        }, 0, ApplicationHelper.GET_CONFIG_SCHEDULER_PERIOD, TimeUnit.MILLISECONDS);
    }

    /**
     * Creates a new check-alive poller with the given period and a zero initial delay. Callers
     * shut down the previous executor first, as onStop and checkStatusReceiver do.
     */
    private void initCheckStatusScheduledExecutor(long periodBeforeExecution) {
        checkStatusScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        // scheduleAtFixedRate stops running a task for good once it throws, with no error shown.
        // The configuration is loaded on the executor thread, but the field is assigned and the
        // service started on the UI thread. A missing configuration skips that round's check.
        checkStatusScheduledExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                final List<Configuration> configurations = configurationDao.loadAll();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        currentConfiguration = configurations.size() == 0 ? null
                                : new ConfigurationWrapper(configurations.get(0));

                        if (currentConfiguration != null) {
                            callNetworkService(String.valueOf(NetworkService.ServiceMethod.CHECK_ALIVE), "", "");
                        }
                    }
                });
            }
        }, 0, periodBeforeExecution, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets the scan tab switch the scan view to SMSCameraFragment; an enableCamera extra that is
     * false or missing rebuilds the configured scanner through initScanView.
     */
    private void initSMSScanEnableReceiver() {
        smsScanEnableReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent.getBooleanExtra("enableCamera", false)) {
                    if (mFragManager != null) {
                        mFragManager.beginTransaction().replace(R.id.scanView, new SMSCameraFragment()).commit();
                    }

                    laserScannerIntroContainer.setVisibility(View.GONE);
                } else {
                    initScanView();
                }
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext)
                    .registerReceiver(smsScanEnableReceiver, new IntentFilter(ScanTabFragment.ACTION_ENABLE_SMS_SCAN));
        }
    }

    /**
     * Builds the common NetworkService intent from the current configuration and starts the
     * service. CHECK_ALIVE adds the is-alive timeout. SAVE_OFFLINE_CHECKS joins the cached rows'
     * barcodeInfo with newline characters (rows a, b and c become a, newline, b, newline, c) and
     * marks the app as synchronising only when the joined text is not empty. The name/info pair is
     * added only when info is not empty.
     */
    private void callNetworkService(String serviceMethod, String name, String info) {
        Intent intent = new Intent(mActivity, NetworkService.class)
                .putExtra("username", currentConfiguration.getVirtualOperatorName())
                .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                .putExtra("deviceCode", currentConfiguration.getDeviceName())
                .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                .putExtra("deviceTimeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .putExtra("offlineQueueSize", -1)
                .putExtra("serviceMethod", serviceMethod);

        if (serviceMethod.equals(String.valueOf(NetworkService.ServiceMethod.CHECK_ALIVE))) {
            intent.putExtra("timeout", currentConfiguration.getTimeOutIsAlive());
        }
        if (serviceMethod.equals(String.valueOf(NetworkService.ServiceMethod.SAVE_OFFLINE_CHECKS))) {
            String allOfflineInfos = "";
            for (int i = 0; i < offlineBarcodeInfos.size(); i++) {
                if (i == 0) {
                    allOfflineInfos += offlineBarcodeInfos.get(i).getBarcodeInfo();
                } else {
                    allOfflineInfos += ("\n" + offlineBarcodeInfos.get(i).getBarcodeInfo());
                }
            }
            if (!allOfflineInfos.equals("")) {
                // Hands the app the same rows whose text is sent in this request.
                app.setListAvailableOfflineBarcodeInfos(offlineBarcodeInfos);
                app.setIsSynchronizingOfflineCode(true);
                intent.putExtra("offlineInfos", allOfflineInfos);
            }
        }

        if (!info.equals("")) {
            intent.putExtra(name, info);
        }

        mActivity.startService(intent);
    }

    /**
     * NFC payloads go straight to callHandleBarcodeService, without the in-flight and double-scan
     * checks that the barcode receiver applies.
     */
    private void initNfcResultReceiver() {
        nfcResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scanType = intent.getStringExtra("scanType") != null ?
                        intent.getStringExtra("scanType") : scanType;
                callHandleBarcodeService(intent.getStringExtra("nfcDataResult"), scanType);
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(nfcResultReceiver,
                    new IntentFilter("nfcIntentAction"));
        }
    }

    /**
     * On a laserScannerCheck broadcast, switches the scan view to CameraFragment with battery
     * saving on and hides the laser intro.
     */
    private void initLaserScannerCheckReceiver() {
        laserScannerCheckReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mFragManager != null) {
                    mFragManager.beginTransaction().replace(R.id.scanView, new CameraFragment()).commit();
                }
                if (mActivity != null) {
                    ((MainActivity) mActivity).enableBatterySaving(true);
                }
                laserScannerIntroContainer.setVisibility(View.GONE);
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(laserScannerCheckReceiver,
                    new IntentFilter("laserScannerCheck"));
        }
    }


    /**
     * Formats the counter: 255 or more gives "255+", 9 or less gets a leading zero (5 gives "05"),
     * and 10 to 254 are printed unchanged.
     */
    private String convertNbOfParticipantsToStringForPompidou(int nbOfParticipants) {
        String numberDisplay;
        if (nbOfParticipants >= MAX_DISPLAY_NB_OF_PARTICIPANTS) {
            numberDisplay = String.valueOf(MAX_DISPLAY_NB_OF_PARTICIPANTS) + "+";
        } else if (nbOfParticipants <= MAX_SINGLE_LETTER_NUMBER) {
            numberDisplay = "0" + String.valueOf(nbOfParticipants);
        } else {
            numberDisplay = String.valueOf(nbOfParticipants);
        }
        return numberDisplay;
    }

    /**
     * Counts up to 99 use the large text size; 100 and above, which includes the "255+" text, use
     * the medium size.
     */
    private void convertTextSizeOfTicketGroupNumberForPompidou(int nbOfParticipants, TextView visitGroupTicketNumberTextView) {
        if (nbOfParticipants <= 99) {
            visitGroupTicketNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.status_large_text_size));
        } else {
            visitGroupTicketNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.status_medium_text_size));
        }
    }

    /**
     * OK colours both counter views statusOK, replaced by the reduced colour when isReducedPrice
     * is non-zero. FAIL colours them statusKO. Any other status leaves the colours unchanged.
     */
    private void changeGroupTicketStatusTextColorForPompidou(String controlStatus, int isReducedPrice,
                                                             TextView visitGroupTicketOutTextView, TextView visitGroupTicketNumberTextView) {
        if (controlStatus.equals(NetworkService.TicketResult.OK.toString())) {
            visitGroupTicketOutTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusOK));
            visitGroupTicketNumberTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusOK));
            if (isReducedPrice != 0) {
                visitGroupTicketOutTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.eventTextReducedColor));
                visitGroupTicketNumberTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.eventTextReducedColor));
            }
        } else if (controlStatus.equals(NetworkService.TicketResult.FAIL.toString())) {
            visitGroupTicketOutTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusKO));
            visitGroupTicketNumberTextView.setTextColor(ApiCompatHelper.getColor(mContext, R.color.statusKO));
        }
    }

    /**
     * Restores the counter views from stored result fields. A group of more than one participant
     * shows the number, plus the out text in OUT flow; specimen and counter-product results hide
     * both views again. One participant or fewer hides both. For groups failReason must not be
     * null, because equals is called on it.
     */
    private void changeGroupTicketTextForPompidou(int nbOfParticipants, String checkFlow, String controlStatus,
                                                  int isReducedPrice, int isSpecimen, String failReason) {
        final TextView visitGroupTicketOutTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketOutTextView);
        final TextView visitGroupTicketNumberTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketNumberTextView);

        if (nbOfParticipants > 1) {
            if (checkFlow != null) {
                if (checkFlow.equals(ConfigurationWrapper.CheckFlow.OUT.toString())) {
                    visitGroupTicketOutTextView.setVisibility(View.VISIBLE);
                    convertTextSizeOfTicketGroupNumberForPompidou(nbOfParticipants, visitGroupTicketNumberTextView);
                } else {
                    visitGroupTicketOutTextView.setVisibility(View.GONE);
                    convertTextSizeOfTicketGroupNumberForPompidou(nbOfParticipants, visitGroupTicketNumberTextView);
                }
            }
            if (controlStatus != null) {
                changeGroupTicketStatusTextColorForPompidou(controlStatus, isReducedPrice,
                        visitGroupTicketOutTextView, visitGroupTicketNumberTextView);
            }
            visitGroupTicketNumberTextView.setVisibility(View.VISIBLE);
            visitGroupTicketNumberTextView.setText(convertNbOfParticipantsToStringForPompidou(nbOfParticipants));
            if (isSpecimen == 1 || failReason.equals(NetworkService.FailReason.COUNTER_PRODUCT.toString())) {
                visitGroupTicketOutTextView.setVisibility(View.GONE);
                visitGroupTicketNumberTextView.setVisibility(View.GONE);
            }
        } else {
            visitGroupTicketOutTextView.setVisibility(View.GONE);
            visitGroupTicketNumberTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both counter visibilities and the formatted number text in one call; the text is set
     * even when the number view is hidden.
     */
    private void showHideAndSetNbOfParticipantsTextForPompidou(int nbOfParticipants, int visibilityOut, int visibilityNumber) {
        final TextView visitGroupTicketOutTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketOutTextView);
        final TextView visitGroupTicketNumberTextView = (TextView) rootView.findViewById(R.id.visitGroupTicketNumberTextView);

        visitGroupTicketOutTextView.setVisibility(visibilityOut);
        visitGroupTicketNumberTextView.setVisibility(visibilityNumber);
        visitGroupTicketNumberTextView.setText(convertNbOfParticipantsToStringForPompidou(nbOfParticipants));
    }

    private enum ScreenMode {
        SCAN, HELPDESK
    }

    /**
     * Supplies the tab fragments: position 0 gives ScanTabFragment, 1 gives HelpDeskTabFragment,
     * and any other position gives a ScanTabFragment. The page count is the value passed in, which
     * loadScanAndHelpDeskLayout takes from the label array. Titles are read by index, so the array
     * needs at least numOfTabs entries.
     */
    private static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        CharSequence titles[];
        int numOfTabs;
        Context ctx;

        public ViewPagerAdapter(FragmentManager fragmentManager, CharSequence titles[], int numOfTabs, Context ctx) {
            super(fragmentManager);

            this.titles = titles;
            this.numOfTabs = numOfTabs;
            this.ctx = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_INDEX_SCAN:
                    return new ScanTabFragment();
                case TAB_INDEX_HELP_DESK:
                    return new HelpDeskTabFragment();
            }

            return new ScanTabFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return numOfTabs;
        }


    }
}
