/*
 * Shows a status screen that checks and colours, row by row, the device configuration, network
 * connectivity, server reachability, access control configuration, pending offline checks and the
 * white and black list contents. onCreate loads the first configuration row, fills the header and
 * wires a single click listener; onStart registers broadcast receivers and may run checkAllStatus,
 * which does the local checks at once and asks NetworkService for the server checks. The receivers
 * turn the service results into bar colours, dialogs, spinners and an application-wide status
 * code. The screen shares flags with AccessControlApplication (list sync running, offline sync
 * running, status code), and these flags stop the same sync from starting twice.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.Logs;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfo;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfoDao;
import com.mimerel.tnac.mobile.android.fragments.CameraFragment;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.io.File;
import java.io.FileWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * The status screen
 */
public class StatusActivity extends AbstractActivity {
    /**
     * Reads GET_CONFIG results sent as the local "getConfigurationAction" broadcast. It is built
     * once in onCreate, registered in onStart and unregistered in onStop.
     */
    private BroadcastReceiver accessControlCheckResultFromServiceReceiver;
    /**
     * Created again and registered with the system on every onStart by initNetworkStateReceiver,
     * so onStop must unregister it each time or a second start would leave two live receivers.
     */
    private BroadcastReceiver checkNetworkStateReceiver;
    /** Use for check connection result receiver (from network service) */
    private BroadcastReceiver checkMimerelConnectableResultFromServiceReceiver;

    /**
     * Source of the configuration table; only the first row is ever used by this screen.
     */
    private ConfigurationDao configurationDao;
    /**
     * Wraps the first configuration row and is reloaded from the DAO in several places
     * (initOrReloadComponentLayout, the network field click). It stays null when the table is
     * empty, but most methods below read it directly, so the screen expects at least one
     * configuration row.
     */
    private ConfigurationWrapper currentConfiguration;

    /**
     * Application object that owns the DAOs, the analytics tracker, the log tables and the shared
     * flags for list and offline syncs.
     */
    private AccessControlApplication mApp;

    /**
     * Set to true only when the access control row is tapped, and sent as an extra with the
     * GET_CONFIG request. The result receiver applies a new configuration only when the broadcast
     * carries this flag.
     */
    private boolean isTapOnAccessControl;

    /**
     * Analytics tracker taken from the application. Every screen view, list update, PIN failure
     * and configuration update below is sent through it.
     */
    private Tracker mStatusScreenTracker;

    /**
     * Cached unsynced offline checks (IsSyncFail false, ascending id). Most loaders cap the list
     * at LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE, but refreshOfflineChecks reloads it without a limit,
     * so its size depends on which method loaded it last.
     */
    private List<OfflineBarcodeInfo> offlineBarcodeInfos;
    private OfflineBarcodeInfoDao offlineBarcodeInfoDao;

    /**
     * Registered with the system (not LocalBroadcastManager) for "updateOfflineChecksAction", so
     * it must be removed with the activity's own unregisterReceiver, as onStop does.
     */
    private BroadcastReceiver updateOfflineChecksReceiver;
    /**
     * Registered through LocalBroadcastManager for "updateWhiteAndBlackListUIAction" and removed
     * the same way in onStop.
     */
    private BroadcastReceiver updateBlackAndWhiteListUIReceiver;

    /**
     * Extra action added to the network receiver's filter. A broadcast with this action sent
     * through Context.sendBroadcast reruns checkAllStatus just like a real connectivity change.
     */
    public static final String INJECT_CONNECTIVITY_ACTION = "injectConnectivityAction";

    /**
     * Placeholder shown instead of a list timestamp when none is stored or the stored one cannot
     * be parsed.
     */
    private static final String EMPTY_DATE_SYMBOL = "...";

    /**
     * Token searched for in the configuration's semicolon-separated interface elements. Only an
     * exact token match shows the dashboard button: "A;NB_OK_CHECKED" shows it, "NB_OK_CHECKED_X"
     * does not.
     */
    private static final String NB_OF_OK_CHECKED_ROLE = "NB_OK_CHECKED";

    /** Filename for log export. */
    private static final String LOG_FILE_NAME = "log.txt";

    /** Folder on external storage for log export. */
    private static final String LOGS_FOLDER = "Logs";

    /**
     * Set-up order matters: the layout must be inflated before any findViewById, and both DAOs and
     * currentConfiguration must be loaded before the layout is filled and the access control date
     * is shown. The receivers are only created here; onStart registers them.
     */
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApp = (AccessControlApplication) getApplication();
        mStatusScreenTracker = mApp.getDefaultTracker(); // Hold reference to
                                                         // current tracker
        mStatusScreenTracker.setScreenName("Status screen");
        // Records one screen view each time the activity is created, not each time it comes back
        // to the foreground.
        mStatusScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_status);

        // On API 21 and above this tints the recents-list entry with the primary dark colour; the
        // null label and icon keep the defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, ApiCompatHelper.getColor(this, R.color.colorPrimaryDark));
            setTaskDescription(taskDescription);
        }

        configurationDao = mApp.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();

        if (!configurations.isEmpty()) {
            // With an empty table currentConfiguration keeps its previous value, which is null on
            // a fresh instance.
            currentConfiguration = new ConfigurationWrapper(configurations.get(0));
        }

        offlineBarcodeInfoDao = mApp.getOfflineBarcodeInfoDao();
        // Loads at most one upload batch of unsynced offline checks, oldest id first, so the cache
        // matches what syncOfflineBarcodeToServer would send.
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder().where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false)).limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
               .orderAsc(OfflineBarcodeInfoDao.Properties.Id).list();

        // Reloads the configuration itself and sets the header text, the version line, the
        // dashboard button and the list spinners.
        initOrReloadComponentLayout();
        // Reads currentConfiguration with no null check, so it relies on the configuration row
        // loaded above.
        updateAccessControlDate();
        initOnclickEvent();

        // Resolve unsupported translucent bar on pre-KitKat devices
        if (Build.VERSION.SDK_INT < 19) {
            ApiCompatHelper.resolveUnsupportedTranslution(this, R.id.statusMainView);
        }

        // Creates the two service-result receivers now, so onStart has objects to register with
        // LocalBroadcastManager.
        initAccessControlCheckReceiver();

        initCheckMimerelConnectableReceiver();

        // Calling activity asks this activity to synchronize white and black list
        boolean isGettingNewConfig = getIntent().getBooleanExtra("IS_GETTING_NEW_CONFIG", false);

        // The calling activity asked for fresh lists. The app-wide in-progress flag is cleared
        // first, because synchronizeWhiteAndBlackList refuses to start while that flag is set.
        // Passing true then deletes the local lists and fetches them again in full.
        if (isGettingNewConfig) {
            mApp.setIsGettingBlackAndWhiteList(false);
            synchronizeWhiteAndBlackList(true, false);
        }
    }

    @Override
    protected void onStart() {
        // Both service-result receivers listen only on LocalBroadcastManager, so they get only
        // broadcasts sent inside this app.
        super.onStart();
        // Register access control check result receiver and check result
        // receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(accessControlCheckResultFromServiceReceiver, new IntentFilter("getConfigurationAction"));
        LocalBroadcastManager.getInstance(this).registerReceiver(checkMimerelConnectableResultFromServiceReceiver, new IntentFilter("checkIsAliveAction"));

        // When the device is offline, or a connectivity value has been injected through
        // InjectHelper, all rows are checked at once. Otherwise checkAllStatus runs only when the
        // connectivity receiver registered below fires or the user taps refresh.
        if (!ApplicationHelper.isOnline(this) || InjectHelper.isNetworkOnline() != null) {
            checkAllStatus();
        }

        // The three receivers are built anew on each start; onStop removes every one of them so
        // start and stop stay balanced.
        initNetworkStateReceiver();
        initUpdateOfflineChecksReceiver();
        initUpdateBlackAndWhiteListUIReceiver();
    }

    @Override
    protected void onResume() {
        // Asks for external storage write access on every resume while it is not granted; the log
        // export writes to external storage. If the request throws, a snackbar tells the user and
        // the error goes to both the logger and the log table.
        super.onResume();
        //Request external storage permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // External storage permission NOT granted --> Requested for permission
            try {
                requestWriteExternalStoragePermission();
            } catch (Exception exception) {
                RelativeLayout rootView = (RelativeLayout) findViewById(R.id.statusMainView);
                if (rootView != null) {
                    Snackbar.make(rootView, R.string.no_external_storage_permission, Snackbar.LENGTH_LONG).show();
                }
                Logger.error(CameraFragment.class, exception, "Can not gain external storage permission");
                mApp.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), exception, "Can not gain external storage permission");
            }
        }
    }

    @Override
    protected void onStop() {
        // Removes all five receivers registered in onStart, each through the same manager that
        // registered it: local ones through LocalBroadcastManager, system ones through the
        // activity.
        super.onStop();
        // Unregister the access control check result receiver and check result
        // receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkMimerelConnectableResultFromServiceReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accessControlCheckResultFromServiceReceiver);
        unregisterReceiver(updateOfflineChecksReceiver);
        unregisterReceiver(checkNetworkStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateBlackAndWhiteListUIReceiver);
    }

    @Override
    protected void onDestroy() {
        // No extra clean-up; the receivers were already removed in onStop.
        super.onDestroy();
    }

    /**
     * Request for write external storage permission if not granted
     */
    private void requestWriteExternalStoragePermission() {
        // Write external storage permission NOT granted --> Request for permission
        final String[] EXTERNAL_STORAGE_PERMISSIONS =
                {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The info is written both to the logger and to the app's log table, which the log export
        // later includes.
        Logger.info(CameraFragment.class, "Write external storage permission is not granted. Requesting permission");
        mApp.insertInfoLogs("StatusActivity --> Write external storage permission is not granted. Requesting permission\n\t");


        // Request for External Storage permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example, if the request has been denied previously.
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.statusMainView);
            if (rootView != null) {
                // The snackbar stays until the user taps OK, and only that tap sends the
                // permission request. If the root view is not found, nothing is requested on this
                // pass.
                Snackbar.make(rootView, R.string.permission_external_storage_rationale,
                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(StatusActivity.this,
                                        EXTERNAL_STORAGE_PERMISSIONS, ApplicationHelper.RC_EXTERNAL_STORAGE);
                            }
                        }).show();
            }
        } else {
            // Storage permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, EXTERNAL_STORAGE_PERMISSIONS,
                    ApplicationHelper.RC_EXTERNAL_STORAGE);
        }
    }

    /**
     * Initialize or reload component layout
     */
    private void initOrReloadComponentLayout() {
        // Rebuilds the header from the database each time it is called, so it shows changes saved
        // by a configuration reload.
        TextView deviceNameAndGate = (TextView) findViewById(R.id.deviceNameAndGate);
        TextView versionAndBuild = (TextView) findViewById(R.id.versionAndBuild);
        ImageButton toDashboard = (ImageButton) findViewById(R.id.toDashBoardBtn);

        // get current configuration
        List<Configuration> configurations = configurationDao.loadAll();
        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(configurations.get(0));

        if (currentConfiguration != null) {
            // The gate is added after a comma only when it is not empty: device "D1" with gate
            // "G2" shows "D1, G2", and with an empty gate just "D1".
            deviceNameAndGate.setText(currentConfiguration.getDeviceName() + (currentConfiguration.getGateName().equals("") ? "" : ", " + currentConfiguration.getGateName()));

            // read version name and number
            try {
                // The version line is built as the capitalised version label, versionName, ", ",
                // the build label and versionCode. A missing package is only logged and leaves the
                // text unchanged.
                versionAndBuild.setText(StringUtils.capitalize(getString(R.string.status_version_text)) + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + ", "
                        + getString(R.string.status_build_number_text) + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error(getClass(), e, "Can not find package name");
                mApp.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Can not find package name");
            }

            // The dashboard button is shown only when the configuration's interface elements grant
            // that role; otherwise it is removed from the layout.
            if (!Arrays.asList(currentConfiguration.getInterfaceElements().split(";")).contains(NB_OF_OK_CHECKED_ROLE)) {
                // not allow access to dashboard screen
                toDashboard.setVisibility(View.GONE);
            } else {
                // allow access to dashboard screen
                toDashboard.setVisibility(View.VISIBLE);
            }
        }

        // A list sync started earlier (the flag lives on the application) is still running, so the
        // arrows are swapped for spinners to reflect it when the screen is rebuilt.
        if (mApp.getIsGettingBlackAndWhiteList()) {
            ImageView toWhiteListConfigIcon = (ImageView) findViewById(R.id.toWhiteListConfigIcon);
            ImageView toBlackListConfigIcon = (ImageView) findViewById(R.id.toBlackListConfigIcon);
            ProgressBar whiteListProgress = (ProgressBar) findViewById(R.id.whiteListProgressCircle);
            ProgressBar blackListProgress = (ProgressBar) findViewById(R.id.blackListProgressCircle);

            if (toWhiteListConfigIcon != null) {
                toWhiteListConfigIcon.setVisibility(View.GONE);
            }

            if (toBlackListConfigIcon != null) {
                toBlackListConfigIcon.setVisibility(View.GONE);
            }

            if (whiteListProgress != null) {
                whiteListProgress.setVisibility(View.VISIBLE);
            }

            if (blackListProgress != null) {
                blackListProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Init network state receiver
     */
    private void initNetworkStateReceiver() {
        // Every connectivity change or injected event reruns the full set of status checks.
        checkNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkAllStatus();
            }
        };

        // Register network connection state change receiver
        IntentFilter networkStateFilter = new IntentFilter();

        networkStateFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // For injecting connectivity status manually
        networkStateFilter.addAction(INJECT_CONNECTIVITY_ACTION);
        // Registered with the system rather than locally, because the connectivity action is a
        // system broadcast.
        registerReceiver(checkNetworkStateReceiver, networkStateFilter);
    }

    /**
     * init upload offline checks receiver
     */
    private void initUpdateOfflineChecksReceiver() {
        // Runs after the offline checks have been updated: refreshes the row, then reloads one
        // batch. When none are left it hides the offline spinner and refreshes again for the final
        // green state.
        updateOfflineChecksReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Refreshes with the full unsynced list, so the row shows the true count before
                // the capped reload below replaces the cache.
                refreshOfflineChecks();
                offlineBarcodeInfoDao = mApp.getOfflineBarcodeInfoDao();
                offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder().where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false)).limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                       .orderAsc(OfflineBarcodeInfoDao.Properties.Id).list();
                if (offlineBarcodeInfos.isEmpty()) {
                    // The second refreshOfflineChecks call then hides the arrow and clears the
                    // background again, so unless rows were added in between, the lasting effect
                    // of updateVisualFeedBack is the hidden spinner.
                    updateVisualFeedBack(context);
                    refreshOfflineChecks();
                }
            }

            private void updateVisualFeedBack(Context context) {
                RelativeLayout offlineCheckField = (RelativeLayout) findViewById(R.id.offlineCheckField);
                ImageView toOfflineCheckIcon = (ImageView) findViewById(R.id.toOfflineCheckConfigIcon);
                ProgressBar offlineCheckProgress = (ProgressBar) findViewById(R.id.offlineCheckProgressCircle);

                if (offlineCheckField != null) {
                    offlineCheckField.setBackground(ApiCompatHelper.getDrawable(context, R.drawable.pincode_number_selector));
                }
                if (toOfflineCheckIcon != null) {
                    toOfflineCheckIcon.setVisibility(View.VISIBLE);
                }
                if (offlineCheckProgress != null) {
                    offlineCheckProgress.setVisibility(View.GONE);
                }
            }
        };

        registerReceiver(updateOfflineChecksReceiver, new IntentFilter("updateOfflineChecksAction"));
    }

    private void initCheckMimerelConnectableReceiver() {
        // Handles CHECK_ALIVE results. valueOf throws if the "connectionResult" extra is missing
        // or is not a ResultCode name.
        checkMimerelConnectableResultFromServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));
                View connectStatusBar = findViewById(R.id.connectMimerelStatusBehavior);
                TextView connectConfigMsg = (TextView) findViewById(R.id.connectMimerelConfigMsg);
                View accessControlStatusBar = findViewById(R.id.accessControlStatusBehavior);

                ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
                ProgressBar progressCircle = (ProgressBar) findViewById(R.id.progressCircle);

                // Reaching the server turns both the server and access control bars green.
                if (resultCode == NetworkService.ResultCode.SUCCESS) {
                    // connect to Mimerel server success
                    if (connectStatusBar != null) {
                        connectStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusOK));
                    }
                    if (connectConfigMsg != null) {
                        connectConfigMsg.setText(getString(R.string.connect_mimerel_configuration_ok_msg));
                    }
                    if (accessControlStatusBar != null) {
                        accessControlStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusOK));
                    }

                    // Online status with or without pending offline checks. The uploaded batch is
                    // then started while the connection is known to work.
                    changeStatusCode(ApplicationHelper.StatusCode.ONLINE_NO_SYNC, ApplicationHelper.StatusCode.ONLINE_WITH_SYNC);
                    mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Status").setAction("List update").setLabel("Success").build());
                    syncOfflineBarcodeToServer();
                    mApp.insertInfoLogs("Server status: Connected with Mimerel server");
                } else {
                    // connect to Mimerel server NOT success
                    connectStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusKO));
                    connectConfigMsg.setText(getString(R.string.connect_mimerel_configuration_ko_msg));
                    accessControlStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusKO));

                    // WARNING maps to a configuration problem, CONNECTION_WARNING and ERROR to an
                    // offline status; any other code leaves the application status unchanged.
                    if (resultCode == NetworkService.ResultCode.WARNING) {
                        mApp.setStatusCode(ApplicationHelper.StatusCode.CONFIG_PROBLEM);
                    } else if (resultCode == NetworkService.ResultCode.CONNECTION_WARNING) {
                        changeStatusCode(ApplicationHelper.StatusCode.OFFLINE_NO_SYNC, ApplicationHelper.StatusCode.OFFLINE_WITH_SYNC);
                    } else if (resultCode == NetworkService.ResultCode.ERROR) {
                        changeStatusCode(ApplicationHelper.StatusCode.OFFLINE_NO_SYNC, ApplicationHelper.StatusCode.OFFLINE_WITH_SYNC);
                    }

                    mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Status").setAction("List update").setLabel("Error").build());
                    mApp.insertInfoLogs("Server status: Mimerel server not reachable");
                }

                // Ends the busy state that checkAllStatus started: the refresh button returns and
                // the spinner goes away.
                if (refreshBtn != null) {
                    refreshBtn.setVisibility(View.VISIBLE);
                }

                if (progressCircle != null) {
                    progressCircle.setVisibility(View.GONE);
                }

            }
        };
    }

    /**
     * Change global application status code
     *
     * @param statusCodeNoSync
     *            status code when no pending check to sync
     * @param statusCodeWithSync
     *            status code when has pending check to sync
     */
    private void changeStatusCode(ApplicationHelper.StatusCode statusCodeNoSync, ApplicationHelper.StatusCode statusCodeWithSync) {
        // Reloads one batch of unsynced checks. The no-sync code is set first and replaced by the
        // with-sync code when any are pending: with 3 pending rows and the ONLINE pair, the final
        // code is ONLINE_WITH_SYNC.
        offlineBarcodeInfoDao = mApp.getOfflineBarcodeInfoDao();
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder().where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false)).limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE).orderAsc(OfflineBarcodeInfoDao.Properties.Id).list();

        mApp.setStatusCode(statusCodeNoSync);

        if (!offlineBarcodeInfos.isEmpty()) {
            mApp.setStatusCode(statusCodeWithSync);
        }
    }

    /**
     * Init access control receiver
     */
    private void initAccessControlCheckReceiver() {
        // Handles GET_CONFIG results. The network, list and offline rows are refreshed on every
        // broadcast; the configuration is applied and the dialogs shown only when the broadcast
        // carries the isTapOnAccessControl flag.
        accessControlCheckResultFromServiceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                View connectStatusBar = findViewById(R.id.connectMimerelStatusBehavior);
                TextView connectConfigMsg = (TextView) findViewById(R.id.connectMimerelConfigMsg);
                View accessControlStatusBar = findViewById(R.id.accessControlStatusBehavior);

                ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
                ProgressBar progressCircle = (ProgressBar) findViewById(R.id.progressCircle);

                ImageView toAccessControlConfigIcon = (ImageView) findViewById(R.id.toAccessControlConfigIcon);
                ProgressBar accessControlProgressCircle = (ProgressBar) findViewById(R.id.accessControlProgressCircle);

                checkNetworkConfig();
                checkWhiteListStatus();
                checkBlackListStatus();
                refreshOfflineChecks();

                // Broadcasts without the tap flag skip straight to restoring the icons and
                // spinners below.
                if (intent.getBooleanExtra("isTapOnAccessControl", false)) {

                    if (resultCode == NetworkService.ResultCode.SUCCESS) {
                        // Successful check

                        String gateName = currentConfiguration.getGateName();
                        try {
                            // The gate name is read before the reload and passed along with the
                            // DAO and the current wrapper. A SQLite failure is logged and the
                            // screen still updates below.
                            mApp.reloadConfiguration(intent, gateName, configurationDao, currentConfiguration);
                        } catch (SQLiteException e) {
                            Logger.error(StatusActivity.class,e,"Unable to insert or replace into configuration");
                            mApp.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
                        }

                        // If the list is empty --> update information ui with
                        // white&black list timestamp and number of elements
                        if (currentConfiguration.getEmptyList()) {
                            // The configuration reports empty lists, so both list rows are redrawn
                            // from the database again.
                            checkWhiteListStatus();
                            checkBlackListStatus();
                        }

                        // Must run before updateAccessControlDate: it reloads currentConfiguration
                        // from the database, and only then does the new access control date get
                        // shown.
                        initOrReloadComponentLayout();

                        connectStatusBar.setBackgroundColor( ApiCompatHelper.getColor(context,R.color.statusOK) );
                        connectConfigMsg.setText(getString(R.string.connect_mimerel_configuration_ok_msg));
                        accessControlStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusOK));

                        updateAccessControlDate();

                        mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Update from status list").setLabel("Success").build());

                        // Dialogs are suppressed when the request came from a network recovery
                        // instead of a user tap.
                        if (!intent.getBooleanExtra("isNetworkRecover", false)) {
                            // only show if not in network recover case
                            showDialogWithOnlyOkButton(getString(R.string.configuration_save_success_msg), getString(R.string.configuration_save_success_title));
                        }
                    } else {
                        // Network error or config configuration error

                        // Check if is network service problem(check network
                        // connectivity )
                        String title, msg;
                        // CONNECTION_WARNING means the server could not be reached; every other
                        // non-success code is reported as the phone having no network.
                        if (resultCode == NetworkService.ResultCode.CONNECTION_WARNING) {
                            // can not reach network service
                            title = getString(R.string.server_not_reach_title);
                            msg = getString(R.string.server_not_reach_msg);

                            mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Update from status list").setLabel("Network problem (not reachable)").build());
                        } else {
                            // network error: phone is disconnected
                            title = getString(R.string.network_error_title);
                            msg = getString(R.string.network_error_msg);

                            mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Update from status list").setLabel("Network problem (no network)").build());
                        }

                        if (!intent.getBooleanExtra("isNetworkRecover", false)) {
                            showDialogWithOnlyOkButton(msg, title);
                        }

                        connectStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusKO));
                        connectConfigMsg.setText(getString(R.string.connect_mimerel_configuration_ko_msg));
                        accessControlStatusBar.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.statusKO));

                    }
                }

                // Ends the busy state in every case, including broadcasts without the tap flag, so
                // the access control row can be tapped again.
                if (refreshBtn != null) {
                    refreshBtn.setVisibility(View.VISIBLE);
                }
                if (progressCircle != null) {
                    progressCircle.setVisibility(View.GONE);
                }
                if (toAccessControlConfigIcon != null) {
                    toAccessControlConfigIcon.setVisibility(View.VISIBLE);
                }
                if (accessControlProgressCircle != null) {
                    accessControlProgressCircle.setVisibility(View.GONE);
                }
            }
        };
    }

    private void initUpdateBlackAndWhiteListUIReceiver() {
        // Handles list-sync results. Only broadcasts flagged as coming from a tap on this screen
        // show toasts or dialogs and restore the list spinners; others just redraw both list rows.
        updateBlackAndWhiteListUIReceiver = new BroadcastReceiver() {

            // The error dialog now showing, or null; it keeps failures that arrive close together
            // to one dialog.
            private AlertDialog blackWhiteListErrorDialog;

            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                if (intent.getBooleanExtra("isTapOnBlackAndWhiteListItemOnStatusScreen", false)) {
                    //Tap get new/update list items
                    if (resultCode == NetworkService.ResultCode.SUCCESS) {
                        // Both checks run and redraw their rows before the results are combined.
                        // Either list having items or a timestamp counts as success.
                        boolean isBlackListOK = checkBlackListStatus();
                        boolean isWhiteListOK = checkWhiteListStatus();

                        if (!isBlackListOK && !isWhiteListOK) {
                            // both empty (no enteries in config or no new items in lists)
                            Toast.makeText(context, R.string.black_and_white_list_empty_return_msg, Toast.LENGTH_LONG).show();
                        } else {
                            // success (at least 1 item or timestamp)
                            Toast.makeText(context, R.string.black_and_white_list_apply_success_msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // can not get any black and white list items
                        if (blackWhiteListErrorDialog != null) {
                            // An error dialog is already open, so this broadcast is dropped.
                            // Returning here also skips restoring the list icons below.
                            return;
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(StatusActivity.this).create();
                        alertDialog.setTitle(getString(R.string.black_and_white_list_apply_error_title));
                        alertDialog.setMessage(getString(R.string.black_and_white_list_apply_error_msg));
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Clearing the reference on dismiss lets the next failure open a
                                // new dialog.
                                blackWhiteListErrorDialog = null;
                            }
                        });
                        alertDialog.show();
                        blackWhiteListErrorDialog = alertDialog;
                    }

                    ImageView toWhiteListConfigIcon = (ImageView) findViewById(R.id.toWhiteListConfigIcon);
                    ImageView toBlackListConfigIcon = (ImageView) findViewById(R.id.toBlackListConfigIcon);
                    ProgressBar whiteListProgress = (ProgressBar) findViewById(R.id.whiteListProgressCircle);
                    ProgressBar blackListProgress = (ProgressBar) findViewById(R.id.blackListProgressCircle);

                    if (toWhiteListConfigIcon != null) {
                        toWhiteListConfigIcon.setVisibility(View.VISIBLE);
                    }
                    if (toBlackListConfigIcon != null) {
                        toBlackListConfigIcon.setVisibility(View.VISIBLE);
                    }
                    if (whiteListProgress != null) {
                        whiteListProgress.setVisibility(View.GONE);
                    }
                    if (blackListProgress != null) {
                        blackListProgress.setVisibility(View.GONE);
                    }
                } else {
                    checkBlackListStatus();
                    checkWhiteListStatus();
                }
            }
        };

        // Registered locally, and removed locally in onStop.
        LocalBroadcastManager.getInstance(StatusActivity.this).registerReceiver(updateBlackAndWhiteListUIReceiver, new IntentFilter("updateWhiteAndBlackListUIAction"));
    }

    /**
     * Init onclick listener for all views
     */
    private void initOnclickEvent() {
        // One listener serves every clickable view and dispatches on the view id. The views
        // captured as final are used later inside the list dialogs.
        ImageButton backBtn = (ImageButton) findViewById(R.id.backFromStatusBtn);
        ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        ImageButton toDashboard = (ImageButton) findViewById(R.id.toDashBoardBtn);
        ImageButton sendLogToMail = (ImageButton) findViewById(R.id.sendLogToMailBtn);

        final RelativeLayout toConfigField = (RelativeLayout) findViewById(R.id.configField);
        RelativeLayout toNetworkField = (RelativeLayout) findViewById(R.id.networkField);
        RelativeLayout toConnectMimerelField = (RelativeLayout) findViewById(R.id.connectMimerelField);
        RelativeLayout toAccessControlField = (RelativeLayout) findViewById(R.id.accessControlField);
        RelativeLayout toOfflineCheckField = (RelativeLayout) findViewById(R.id.offlineCheckField);
        final RelativeLayout toWhiteListField = (RelativeLayout) findViewById(R.id.whiteListField);
        final RelativeLayout toBlackListField = (RelativeLayout) findViewById(R.id.blackListField);

        final ProgressBar whiteListProgressCircle = (ProgressBar) findViewById(R.id.whiteListProgressCircle);
        final ProgressBar blackListProgressCircle = (ProgressBar) findViewById(R.id.blackListProgressCircle);

        final ImageView toWhiteListConfigIcon = (ImageView) findViewById(R.id.toWhiteListConfigIcon);
        final ImageView toBlackListConfigIcon = (ImageView) findViewById(R.id.toBlackListConfigIcon);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.backFromStatusBtn:
                        goBackToMainActivity();
                        break;
                    case R.id.refreshBtn:
                        // Same full check as on start; the refresh button is hidden until the
                        // server check reports back.
                        checkAllStatus();
                        break;
                    // Opening the configuration screen needs the PIN stored in the current
                    // configuration.
                    case R.id.configField:
                        // Ask for the pin code before accessing configuration
                        final Dialog dialog = new Dialog(StatusActivity.this, R.style.CustomDialog);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_pincode);

                        // Array order defines the digit: the button at index i appends i, so
                        // tapping numberThree and then numberSeven gives "37".
                        int[] keyboardNumbers = new int[]{R.id.numberZero, R.id.numberOne, R.id.numberTwo, R.id.numberThree, R.id.numberFour, R.id.numberFive, R.id.numberSix, R.id.numberSeven, R.id.numberEight, R.id.numberNine};

                        final EditText pinCodeInput = (EditText) dialog.findViewById(R.id.pinCodeInput);
                        ImageButton cancelInput = (ImageButton) dialog.findViewById(R.id.clearPinCode);
                        TextView okButton = (TextView) dialog.findViewById(R.id.okBtn);
                        TextView cancelButton = (TextView) dialog.findViewById(R.id.cancelBtn);

                        for (int i = 0; i < keyboardNumbers.length; i++) {
                            TextView keyboardNumber = (TextView) dialog.findViewById(keyboardNumbers[i]);
                            keyboardNumber.setBackgroundResource(R.drawable.pincode_number_selector);
                            final int pinCodeNumber = i;

                            keyboardNumber.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    pinCodeInput.setText(pinCodeInput.getText() + String.valueOf(pinCodeNumber));
                                }
                            });
                        }

                        // Deletes the last digit and keeps the cursor at the end; an empty input
                        // is left alone.
                        cancelInput.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String pinCode = pinCodeInput.getText().toString();

                                if (pinCode.length() > 0) {
                                    pinCodeInput.setText(pinCode.substring(0, pinCode.length() - 1));
                                    pinCodeInput.setSelection(pinCodeInput.getText().length());
                                }

                            }
                        });

                        okButton.setBackgroundResource(R.drawable.pincode_number_selector);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Context currentContext = getApplicationContext();

                                // If pin code don't matches --> display error
                                // message
                                if (currentConfiguration.getPinCode().equals(pinCodeInput.getText().toString())) {
                                    dialog.dismiss();
                                    changeToNewActivity(new Intent(currentContext, ConfigurationActivity.class));
                                } else {
                                    TextView titleAndErrorMsg = (TextView) dialog.findViewById(R.id.titleAndErrorMsg);
                                    titleAndErrorMsg.setText(getResources().getString(R.string.wrong_passcode));
                                    titleAndErrorMsg.setTextColor(ApiCompatHelper.getColor(currentContext, R.color.errorLabelColor));
                                    pinCodeInput.setText("");
                                    mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("PIN access").setLabel("Wrong").build());

                                }
                            }
                        });
                        cancelButton.setBackgroundResource(R.drawable.pincode_number_selector);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                        break;
                    case R.id.networkField:
                        // Reloads the configuration so that the kiosk flag is current. Wi-Fi
                        // settings open only when the device is offline and not in kiosk mode; in
                        // every other case the tap does nothing.
                        List<Configuration> configurations = configurationDao.loadAll();
                        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(configurations.get(0));

                        // If network is not ok --> jump to access to WiFi
                        // configuration (if isn't kiosk mode)
                        if (currentConfiguration != null) {
                            if (!currentConfiguration.getIsKioskMode() && !ApplicationHelper.isOnline(getApplicationContext())) {
                                mStatusScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Status").setAction("Network problem").setLabel("Display wireless settings").build());
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }
                        break;
                    case R.id.accessControlField:
                        ImageView toAccessControlConfigIcon = (ImageView) findViewById(R.id.toAccessControlConfigIcon);
                        ProgressBar accessControlProgressCircle = (ProgressBar) findViewById(R.id.accessControlProgressCircle);

                        // The spinner's visibility works as the in-progress guard: a new
                        // GET_CONFIG request is sent only when no earlier one is waiting, and the
                        // result receiver hides the spinner again.
                        if (accessControlProgressCircle != null && accessControlProgressCircle.getVisibility() == View.GONE) {
                            isTapOnAccessControl = true;
                            // call network service to check access control
                            // condition
                            checkAccessControl();

                            toAccessControlConfigIcon.setVisibility(View.GONE);
                            accessControlProgressCircle.setVisibility(View.VISIBLE);
                        }

                        break;
                    case R.id.offlineCheckField:

                        offlineBarcodeInfoDao = mApp.getOfflineBarcodeInfoDao();
                        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder().where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false)).limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE).orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                               .list();

                        // An upload needs pending rows and no upload already running; when offline
                        // the user gets an explanation instead.
                        if (!offlineBarcodeInfos.isEmpty() && !mApp.getIsSynchronizingOfflineCode()) {
                            boolean isOnline = ApplicationHelper.isOnline(getApplicationContext());

                            if (!isOnline) {
                                showDialogWithOnlyOkButton(getString(R.string.offline_check_not_allow_msg), getString(R.string.offline_check_not_allow_title));
                            } else {
                                // synchronize offline checks to the server
                                syncOfflineBarcodeToServer();
                            }
                        }

                        break;
                    case R.id.whiteListField:
                        // With no list spinner showing the user picks an update or a full reload.
                        // While a sync runs (spinner shown and app flag set), the user is offered
                        // a cancel instead.
                        if (whiteListProgressCircle.getVisibility() == View.GONE) {
                            showBWListDialog();
                        }

                        if (mApp.getIsGettingBlackAndWhiteList() && whiteListProgressCircle.getVisibility() == View.VISIBLE) {
                            showCancelBWListDialog();
                        }

                        break;
                    case R.id.blackListField:
                        // Same rules as the white list row; both rows share one pair of dialogs.
                        if (blackListProgressCircle.getVisibility() == View.GONE) {
                            showBWListDialog();
                        }

                        if (mApp.getIsGettingBlackAndWhiteList() && blackListProgressCircle.getVisibility() == View.VISIBLE) {
                            showCancelBWListDialog();
                        }
                        break;
                    case R.id.sendLogToMailBtn:
                        // Asks for confirmation before writing the log file and opening the share
                        // chooser.
                        AlertDialog confirmDialog = new AlertDialog.Builder(StatusActivity.this).create();
                        confirmDialog.setTitle(getString(R.string.status_send_log_title));
                        confirmDialog.setMessage(getString(R.string.status_send_log_msg));
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.setCancelable(false);

                        confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                createLogFileThenSendMail();
                                dialog.dismiss();
                            }
                        });
                        confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        confirmDialog.show();
                        break;

                    case R.id.toDashBoardBtn:
                        Intent dashboardIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                        // The dashboard is reachable here only when its button is visible, which
                        // depends on the role token.
                        changeToNewActivity(dashboardIntent);
                        break;

                }

            }

            // Positive button: incremental update using the stored timestamps. Negative button:
            // delete the local lists and fetch them again in full.
            private void showBWListDialog() {
                AlertDialog alertDialog = new AlertDialog.Builder(StatusActivity.this).create();
                alertDialog.setTitle(getString(R.string.white_and_black_list_dialog_title));
                alertDialog.setMessage(getString(R.string.white_and_black_list_dialog_msg));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.white_and_black_list_dialog_update_button_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                synchronizeWhiteAndBlackList(false, false);
                                dialog.dismiss();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.white_and_black_list_dialog_get_new_lists_button_text),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                synchronizeWhiteAndBlackList(true, false);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }

            // Canceling restores the arrows and clears the app-wide flag before calling
            // synchronizeWhiteAndBlackList; with the flag still set, that call would only show the
            // duplicate-sync warning and return.
            private void showCancelBWListDialog() {
                AlertDialog alertDialog = new AlertDialog.Builder(StatusActivity.this).create();
                alertDialog.setTitle(getString(R.string.white_and_black_list_dialog_cancel_title));
                alertDialog.setMessage(getString(R.string.white_and_black_list_dialog_cancel_msg));
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.white_and_black_list_dialog_cancel_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                toWhiteListConfigIcon.setVisibility(View.VISIBLE);
                                whiteListProgressCircle.setVisibility(View.GONE);
                                toBlackListConfigIcon.setVisibility(View.VISIBLE);
                                blackListProgressCircle.setVisibility(View.GONE);
                                mApp.setIsGettingBlackAndWhiteList(false);
                                // Passing true for isGettingNewList also deletes the local lists
                                // and timestamps, and isCanceling keeps the spinners hidden.
                                synchronizeWhiteAndBlackList(true, true);
                                dialog.dismiss();
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        };

        // Views missing from the layout are skipped. The server row also gets the listener, but no
        // case matches its id, so tapping it does nothing.
        if (backBtn != null) {
            backBtn.setOnClickListener(onClickListener);
        }
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(onClickListener);
        }
        if (toDashboard != null) {
            toDashboard.setOnClickListener(onClickListener);
        }

        if (sendLogToMail != null) {
            sendLogToMail.setOnClickListener(onClickListener);
        }

        if (toConfigField != null) {
            toConfigField.setOnClickListener(onClickListener);
        }
        if (toNetworkField != null) {
            toNetworkField.setOnClickListener(onClickListener);
        }
        if (toConnectMimerelField != null) {
            toConnectMimerelField.setOnClickListener(onClickListener);
        }
        if (toAccessControlField != null) {
            toAccessControlField.setOnClickListener(onClickListener);
        }
        if (toOfflineCheckField != null) {
            toOfflineCheckField.setOnClickListener(onClickListener);
        }
        if (toWhiteListField != null) {
            toWhiteListField.setOnClickListener(onClickListener);
        }
        if (toBlackListField != null) {
            toBlackListField.setOnClickListener(onClickListener);
        }

    }

    /**
     * Create the log file and open intent for choosing applications to send
     * mail
     */
    private void createLogFileThenSendMail() {
        // Writes every stored log row to Logs/log.txt under external storage, replacing any
        // earlier file, then offers the file and a configuration summary through a share chooser.
        // Any exception, including a missing configuration, ends in a failure toast.
        try {
            File logFolder = new File(Environment.getExternalStorageDirectory(), LOGS_FOLDER);
            Intent sendIntent;
            String myString;

            if (!logFolder.exists()) {
                logFolder.mkdirs();
            }

            List<Logs> allLogs = mApp.getLogsDao().loadAll();
            StringBuilder logTextBuilder = new StringBuilder();

            for (int i = 0; i < allLogs.size(); i++) {
                Logs log = allLogs.get(i);
                // Each line reads "yyyy-MM-dd HH:mm:ss [TYPE] message", using the device's default
                // locale for formatting.
                logTextBuilder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(log.getDateTime())).append(" [").append(log.getType()).append("] ").append(log.getMessage()).
                        append("\n");
            }

            File logFile = new File(logFolder, LOG_FILE_NAME);
            FileWriter fileWriter = new FileWriter(logFile);

            try {
                fileWriter.append(logTextBuilder.toString());
                fileWriter.flush();
            } finally {
                // Closing in finally releases the file even when the write fails; the outer catch
                // then reports the error.
                fileWriter.close();
            }

            // The mail body lists the main configuration fields, each as "label: value" followed
            // by a blank line and a tab.
            myString = getString(R.string.status_send_log_mail_title_content) + "\n\n\t";
            myString += getString(R.string.device_name) + ": " + currentConfiguration.getDeviceName() + "\n\n\t";
            myString += getString(R.string.gate_code_label) + ": " + currentConfiguration.getGateName() + "\n\n\t";
            myString += getString(R.string.organization) + ": " + currentConfiguration.getOrganizationCode() + "\n\n\t";
            myString += getString(R.string.institution_code) + ": " + currentConfiguration.getInstitutionCode() + "\n\n\t";
            myString += getString(R.string.server_complete_url) + ": " + currentConfiguration.getServerCompleteURL() + "\n\n\t";
            myString += getString(R.string.virtual_operator_username) + ": " + currentConfiguration.getVirtualOperatorName() + "\n\n\t";

            // The authority must match a FileProvider declared for this package with the
            // ".provider" suffix, or getUriForFile throws and the failure toast is shown.
            Uri uri = FileProvider.getUriForFile(mApp.getApplicationContext(), mApp.getApplicationContext().getPackageName() + ".provider", logFile);

            sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[" + currentConfiguration.getDeviceName() + "/" + currentConfiguration.getGateName() + "] "
                    + getString(R.string.status_send_log_mail_subject));
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, myString);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(sendIntent, getString(R.string.status_choose_app_to_send_mail)));
            Toast.makeText(mApp.getApplicationContext(), getString(R.string.status_log_generate_success), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.error(getClass(), e, "Can not write file");
            mApp.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Can not write file");
            Toast.makeText(mApp.getApplicationContext(), getString(R.string.status_log_generate_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * call to get white and black list service with in combination with lastTimestamp in local db(that is updated by any service at that moment)
     */
    private void callGetWhiteAndBlackListService(boolean isGettingNewList, boolean isCanceling) {
        // Reads the configuration again instead of using currentConfiguration, so it sees
        // timestamps written by any sync since the screen loaded. Without a configuration row
        // nothing is sent and the in-progress flag stays unset.
        List<Configuration> configurations = mApp.getConfigurationDao().loadAll();
        ConfigurationWrapper currentConfig = configurations.size() == 0 ? null : new ConfigurationWrapper(configurations.get(0));

        // delete local list and timestamp and then call the service to reload black and white list
        if (currentConfig != null) {
            // A full reload wipes both list tables and both timestamps and saves the row first, so
            // the rows and the stored timestamps agree before the request starts.
            if (isGettingNewList) {
                mApp.getWhiteListDao().deleteAll();
                mApp.getBlackListDao().deleteAll();
                currentConfig.setBlackListTimestamp(null);
                currentConfig.setWhiteListTimestamp(null);
                mApp.getConfigurationDao().insertOrReplace(currentConfig);
            }

            // Missing timestamps become empty strings. A full reload always sends empty
            // timestamps, while an update sends the stored ones so only changes are requested.
            String currentWhiteListTimestamp = currentConfig.getWhiteListTimestamp() != null? currentConfig.getWhiteListTimestamp() : "";
            String currentBlackListTimestamp = currentConfig.getBlackListTimestamp() != null? currentConfig.getBlackListTimestamp() : "";

            // Sets the flag that blocks a second sync, and records when this one started.
            mApp.setIsGettingBlackAndWhiteList(true);
            mApp.setLastGettingBlackWhiteListTimestamp(new Date());
            mApp.callGetBlackWhiteListService(currentConfig, isGettingNewList, true, isCanceling, isGettingNewList ? "" : currentBlackListTimestamp, isGettingNewList ? "" : currentWhiteListTimestamp);
        }
    }

    private void synchronizeWhiteAndBlackList(boolean isGettingNewList, boolean isCanceling) {
        // Only one list sync may run at a time; a second request gets a warning dialog instead.
        if (mApp.getIsGettingBlackAndWhiteList()) {
            showDialogWithOnlyOkButton(getString(R.string.black_and_white_list_duplicated_sync_warning_msg), getString(R.string.black_and_white_list_duplicated_sync_warning_title));
            return;
        }

        final ImageView toWhiteListConfigIcon = (ImageView) findViewById(R.id.toWhiteListConfigIcon);
        final ImageView toBlackListConfigIcon = (ImageView) findViewById(R.id.toBlackListConfigIcon);
        final ProgressBar whiteListProgressCircle = (ProgressBar) findViewById(R.id.whiteListProgressCircle);
        final ProgressBar blackListProgressCircle = (ProgressBar) findViewById(R.id.blackListProgressCircle);

        // When canceling, the caller has already put the arrows back, so the spinners are not
        // shown again.
        if (!isCanceling) {
            toWhiteListConfigIcon.setVisibility(View.GONE);
            toBlackListConfigIcon.setVisibility(View.GONE);
            whiteListProgressCircle.setVisibility(View.VISIBLE);
            blackListProgressCircle.setVisibility(View.VISIBLE);
        }
        callGetWhiteAndBlackListService(isGettingNewList, isCanceling);
    }

    /**
     * Modal dialog that can be closed only with its OK button.
     */
    private void showDialogWithOnlyOkButton(String alertMessage, String alertTitle) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(alertTitle);
        alertDialog.setMessage(alertMessage);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Update current configuration access control date
     */
    private void updateAccessControlDate() {
        // With no stored date the row keeps whatever text it already has; otherwise the date is
        // formatted by the application.
        if (currentConfiguration.getAccessControlDate() != null) {
            TextView accessControlConfigMsg = (TextView) findViewById(R.id.accessControlConfigMsg);

            if (accessControlConfigMsg != null) {
                accessControlConfigMsg.setText(getString(R.string.access_control_configuration_msg, mApp.formatDateTime(currentConfiguration.getAccessControlDate())));
            }
        }
    }

    /**
     * Check all status(configuration, network, connect Mimerel, access control
     * and offline check)
     */
    private void checkAllStatus() {
        // The local checks finish at once, but the server check is asynchronous, so the refresh
        // button stays hidden (INVISIBLE keeps its space) until a service-result receiver puts it
        // back.
        ImageButton refreshBtn = (ImageButton) findViewById(R.id.refreshBtn);
        ProgressBar progressCircle = (ProgressBar) findViewById(R.id.progressCircle);

        // hide refresh button and show progress bar instead
        if (refreshBtn != null) {
            refreshBtn.setVisibility(View.INVISIBLE);
        }
        if (progressCircle != null) {
            progressCircle.setVisibility(View.VISIBLE);
        }

        // configuration must be loaded at the time this screen is displayed
        // so if the case, they should be presented in status panel
        checkDeviceConfig();
        checkNetworkConfig();
        checkMimerelConnectable();
        checkWhiteListStatus();
        checkBlackListStatus();
        refreshOfflineChecks();
    }


    /**
     * Check if device configuration is valid or not.
     */
    private void checkDeviceConfig() {
        View statusDeviceBar = findViewById(R.id.deviceConfigStatusBehavior);
        TextView deviceConfigMsg = (TextView) findViewById(R.id.statusDeviceConfigMsg);

        // The status comes only from the validated flag stored with the configuration; nothing is
        // checked again here.
        if (currentConfiguration.getIsValidated()) {
            // if configuration is correct -> set green bar
            if (statusDeviceBar != null) {
                statusDeviceBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusOK));
            }

            deviceConfigMsg.setText(getString(R.string.device_configuration_ok_msg));
            mApp.insertInfoLogs("Device and configuration: complete and valid");
        } else {
            // if configuration is not valid -> set red bar
            statusDeviceBar.setBackgroundColor( ApiCompatHelper.getColor(this,R.color.statusKO) );
            if (deviceConfigMsg != null) {
                deviceConfigMsg.setText(getString(R.string.device_configuration_ko_msg));
            }
            mApp.insertInfoLogs("Device and configuration: Incomplete and/or invalid");
        }
    }

    /**
     * Check network config
     */
    private void checkNetworkConfig() {
        RelativeLayout toNetworkConfigField = (RelativeLayout) findViewById(R.id.networkField);
        View networkStatusBar = findViewById(R.id.networkStatusBehavior);
        TextView networkConfigMsg = (TextView) findViewById(R.id.networkConfigMsg);
        ImageView toNetworkConfigIcon = (ImageView) findViewById(R.id.toNetworkConfigIcon);

        // check network status (connected to Wifi or not)
        if (ApplicationHelper.isOnline(this)) {
            networkStatusBar.setBackgroundColor( ApiCompatHelper.getColor(this,R.color.statusOK) );
            if (networkConfigMsg != null) {
                networkConfigMsg.setText(getString(R.string.network_configuration_ok_msg));
            }

            toNetworkConfigIcon.setVisibility(View.GONE);
            toNetworkConfigField.setBackground(null);
            mApp.insertInfoLogs("Network status: connected to Wifi");
        } else {
            // if not connected to Wifi -> set red bar
            if (networkStatusBar != null) {
                networkStatusBar.setBackgroundColor( ApiCompatHelper.getColor(this,R.color.statusKO) );
            }

            networkConfigMsg.setText(getString(R.string.network_configuration_ko_msg));

            if (toNetworkConfigIcon != null) {
                toNetworkConfigIcon.setVisibility(View.VISIBLE);
            }
            if (toNetworkConfigField != null) {
                toNetworkConfigField.setBackground(ApiCompatHelper.getDrawable(this, R.drawable.pincode_number_selector));
            }
            mApp.insertInfoLogs("Network status: Unable to connected to Wifi");
        }
    }

    /**
     * Check if can connect to Mimerel server
     */
    private void checkMimerelConnectable() {

        // The arrow is hidden while the server check runs; this method does not show it again.
        ImageView toConfigIcon = (ImageView) findViewById(R.id.toConnectMimerelConfigIcon);

        if (toConfigIcon != null) {
            toConfigIcon.setVisibility(View.GONE);
        }

        // call network service
        Intent networkServiceIntent =
                new Intent(getBaseContext(), NetworkService.class)
                        .putExtra("username", currentConfiguration.getVirtualOperatorName())
                        .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                        .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                        .putExtra("deviceCode", currentConfiguration.getDeviceName())
                        .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                        .putExtra("deviceTimeStamp",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .putExtra("offlineQueueSize", -1)
                        .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                        .putExtra("timeout", currentConfiguration.getTimeOutIsAlive())
                        .putExtra("serviceMethod",
                                String.valueOf(NetworkService.ServiceMethod.CHECK_ALIVE));
        // The request carries the operator credentials, device codes, a timestamp without
        // milliseconds, -1 as the offline queue size and the keep-alive timeout. Its result is
        // read by the receiver registered for "checkIsAliveAction".
        getBaseContext().startService(networkServiceIntent);
    }

    /**
     * Ask the network service for the access control configuration
     */
    private void checkAccessControl() {

        // call network service
        Intent networkServiceIntent = new
                Intent(getBaseContext(), NetworkService.class)
                .putExtra("username", currentConfiguration.getVirtualOperatorName())
                .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                .putExtra("deviceCode", currentConfiguration.getDeviceName())
                .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                .putExtra("isTapOnAccessControl", isTapOnAccessControl)
                .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.GET_CONFIG));
        // GET_CONFIG request carrying the tap flag. Unlike the keep-alive request it sends no
        // timestamp, queue size or timeout.
        getBaseContext().startService(networkServiceIntent);
    }

    /**
     * Import white list from config and display number of elements and timestamp
     *
     * @return true if white list actual items or timestamp values are present, otherwise is false
     */
    private boolean checkWhiteListStatus() {
        // Reads the first configuration row without checking for one, so a row must exist. The
        // count and timestamp decide the state: neither present means never imported (grey,
        // returns false); anything present turns the bar green and returns true.
        long whiteListSize = mApp.getWhiteListDao().count();
        TextView whiteListConfigSecondMsg = (TextView) findViewById(R.id.whiteListConfigSecondMsg);
        TextView whiteListConfigFirstMsg = (TextView) findViewById(R.id.whiteListConfigFirstMsg);
        View whiteListStatusBar = findViewById(R.id.whiteListStatusBehavior);

        List<Configuration> configurations = mApp.getConfigurationDao().loadAll();
        String whiteListTimestamp = configurations.get(0).getWhiteListTimestamp();

        // Empty db/never import --> get config from server
        if (whiteListSize == 0 && whiteListTimestamp == null) {
            if (whiteListConfigSecondMsg != null) {
                whiteListConfigSecondMsg.setText(getString(R.string.white_list_status_configuration_second_msg, 0));
            }
            whiteListConfigFirstMsg.setText(getString(R.string.white_list_status_configuration_first_msg, EMPTY_DATE_SYMBOL));
            whiteListStatusBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusNotYetComputed));
            mApp.insertInfoLogs("White list status: No white list items received");
            return false;
        } else {
            // metadata exist
            whiteListConfigSecondMsg.setText(getString(R.string.white_list_status_configuration_second_msg, whiteListSize));

            if (whiteListTimestamp != null) {
                // display timestamp
                whiteListConfigFirstMsg.setText(getString(R.string.white_list_status_configuration_first_msg, convertDateStringToDifferentFormat("yyyy-MM-dd HH:mm:ss.SSS", "dd/MM/yyyy HH:mm:ss.SSS",
                        whiteListTimestamp)));
            } else if (whiteListConfigFirstMsg != null) {
                whiteListConfigFirstMsg.setText(getString(R.string.white_list_status_configuration_first_msg, EMPTY_DATE_SYMBOL));
            }

            if (whiteListStatusBar != null) {
                whiteListStatusBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusOK));
            }
            mApp.insertInfoLogs("White list status: " + whiteListSize + " white list items received");
            return true;
        }
    }

    /**
     * Parses with the old pattern and formats with the new one, both in the default locale. A
     * parse failure is logged as a warning and yields the placeholder, so the status row never
     * shows a raw or broken value.
     */
    private String convertDateStringToDifferentFormat(String oldFormat, String newFormat, String dateString) {
        SimpleDateFormat oldSimpleDateFormat = new SimpleDateFormat(oldFormat, Locale.getDefault());
        SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat(newFormat, Locale.getDefault());
        Date date = null;

        try {
            date = oldSimpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            Logger.warn(getClass(), e, "Can not parse date");
        }
        // Unparsable date --> show the empty date symbol
        if (date == null) {
            return EMPTY_DATE_SYMBOL;
        }
        return newSimpleDateFormat.format(date);
    }

    /**
     * Import black list from config and display number of elements and timestamp
     *
     * @return true if black list actual items or timestamp values are present, otherwise is false
     */
    private boolean checkBlackListStatus() {
        // Mirrors checkWhiteListStatus for the black list: same three states, same timestamp
        // reformatting, same need for a configuration row.
        long blackListSize = mApp.getBlackListDao().count();
        TextView blackListConfigSecondMsg = (TextView) findViewById(R.id.blackListConfigSecondMsg);
        TextView blackListConfigFirstMsg = (TextView) findViewById(R.id.blackListConfigFirstMsg);
        View blackListStatusBar = findViewById(R.id.blackListStatusBehavior);

        List<Configuration> configurations = mApp.getConfigurationDao().loadAll();
        String blackListTimestamp = configurations.get(0).getBlackListTimestamp();

        // Never import/empty db --> get config from server
        if (blackListSize == 0 && blackListTimestamp == null) {
            blackListConfigSecondMsg.setText(getString(R.string.black_list_status_configuration_second_msg, 0));
            blackListConfigFirstMsg.setText(getString(R.string.black_list_status_configuration_first_msg, EMPTY_DATE_SYMBOL));

            if (blackListStatusBar != null) {
                blackListStatusBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusNotYetComputed));
            }
            mApp.insertInfoLogs("Black list status: No black list items received");
            return false;
        } else {
            if (blackListConfigSecondMsg != null) {
                blackListConfigSecondMsg.setText(getString(R.string.black_list_status_configuration_second_msg, blackListSize));
            }

            if (blackListTimestamp != null) {
                // display timestamp
                blackListConfigFirstMsg.setText(getString(R.string.black_list_status_configuration_first_msg, convertDateStringToDifferentFormat("yyyy-MM-dd HH:mm:ss.SSS", "dd/MM/yyyy HH:mm:ss.SSS",
                        blackListTimestamp)));
            } else if (blackListConfigFirstMsg != null) {
                blackListConfigFirstMsg.setText(getString(R.string.black_list_status_configuration_first_msg, EMPTY_DATE_SYMBOL));
            }
            blackListStatusBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusOK));
            mApp.insertInfoLogs("Black list status: " + blackListSize + " black list items received");
            return true;
        }
    }

    /**
     * refresh offline checks items to synchronize
     */
    private void refreshOfflineChecks() {
        // Counts all unsynced offline checks with no batch limit, so the row shows the whole
        // backlog rather than one upload batch.
        RelativeLayout offlineCheckField = (RelativeLayout) findViewById(R.id.offlineCheckField);
        View offlineCheckStatusBar = findViewById(R.id.offlineCheckStatusBehavior);
        TextView offlineCheckConfigMsg = (TextView) findViewById(R.id.offlineCheckConfigMsg);
        ImageView toOfflineCheckConfigIcon = (ImageView) findViewById(R.id.toOfflineCheckConfigIcon);
        ProgressBar offlineCheckProgressCircle = (ProgressBar) findViewById(R.id.offlineCheckProgressCircle);

        offlineBarcodeInfoDao = mApp.getOfflineBarcodeInfoDao();
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder().where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false)).orderAsc(OfflineBarcodeInfoDao.Properties.Id).list();

        // Nothing pending: green bar, no arrow and no tap background, since there is nothing to
        // upload.
        if (offlineBarcodeInfos.isEmpty()) {
            offlineCheckStatusBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusOK));
            offlineCheckConfigMsg.setText(getString(R.string.offline_checks_configuration_ok_msg));

            toOfflineCheckConfigIcon.setVisibility(View.GONE);
            offlineCheckField.setBackground(null);
            mApp.insertInfoLogs("Offline checks status: No offline checks to synchronize");
        } else {

            if (offlineCheckStatusBar != null) {
                offlineCheckStatusBar.setBackgroundColor(ApiCompatHelper.getColor(this, R.color.statusKO));
            }
            if (offlineCheckConfigMsg != null) {
                // The pending count goes into the message, for example 25 queued checks shows 25
                // even though one upload sends at most one batch.
                offlineCheckConfigMsg.setText(getString(R.string.offline_checks_configuration_ko_msg, offlineBarcodeInfos.size()));
            }
            if (toOfflineCheckConfigIcon != null) {
                toOfflineCheckConfigIcon.setVisibility(View.VISIBLE);
            }

            if (offlineCheckProgressCircle != null) {
                offlineCheckProgressCircle.setVisibility(View.GONE);
            }

            if (offlineCheckField != null) {
                offlineCheckField.setBackground(ApiCompatHelper.getDrawable(this, R.drawable.pincode_number_selector));
            }
            mApp.insertInfoLogs("Offline checks status: " + offlineBarcodeInfos.size() + " offline checks to synchronize");

            // While an upload runs, the spinner replaces the arrow and the tap background is
            // removed, which matches the click handler's refusal to start a second upload.
            if (mApp.getIsSynchronizingOfflineCode()) {
                if (offlineCheckProgressCircle != null) {
                    offlineCheckProgressCircle.setVisibility(View.VISIBLE);
                }
                if (toOfflineCheckConfigIcon != null) {
                    toOfflineCheckConfigIcon.setVisibility(View.GONE);
                }
                if (offlineCheckField != null) {
                    offlineCheckField.setBackground(null);
                }
            }
        }
    }

    /**
     * synchronize offline check items to Mimerel server
     */
    private void syncOfflineBarcodeToServer() {

        // Loads the oldest unsynced checks, capped at one batch, and uploads them only when no
        // other upload is running.
        offlineBarcodeInfoDao = mApp.getOfflineBarcodeInfoDao();
        // Don't synchronize another batch until the current one complete (limited to 10 items)
        offlineBarcodeInfos =
                offlineBarcodeInfoDao.queryBuilder()
                        .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                        .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                        .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                        .list();

        if (!offlineBarcodeInfos.isEmpty() && !mApp.getIsSynchronizingOfflineCode()) {
            StringBuilder barcodeToSync = new StringBuilder();
            // Batch entries are joined with newlines and no trailing separator: rows "A", "B" and
            // "C" become "A\nB\nC".
            for (int i = 0; i < offlineBarcodeInfos.size(); i++) {
                if (i == 0) {
                    barcodeToSync.append(offlineBarcodeInfos.get(i).getBarcodeInfo());
                } else {
                    barcodeToSync.append("\n").append(offlineBarcodeInfos.get(i).getBarcodeInfo());
                }
            }

            // If every entry is empty nothing is sent and the flag stays clear, but the row is
            // still refreshed below.
            if (!barcodeToSync.toString().equals("")) {

                // The batch is stored on the application and the upload flag set before the
                // service starts, so a second caller (the offline row or the server result
                // receiver) skips the upload in the meantime.
                mApp.setListAvailableOfflineBarcodeInfos(offlineBarcodeInfos);
                mApp.setIsSynchronizingOfflineCode(true);

                startService(new Intent(getBaseContext(), NetworkService.class)
                        .putExtra("username", currentConfiguration.getVirtualOperatorName())
                        .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                        .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                        .putExtra("deviceCode", currentConfiguration.getDeviceName())
                        .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                        .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                        .putExtra("deviceTimeStamp",
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
                                        .format(new Date()))
                        .putExtra("offlineQueueSize", -1)
                        .putExtra("offlineInfos", barcodeToSync.toString())
                        .putExtra("serviceMethod",
                                String.valueOf(NetworkService.ServiceMethod.SAVE_OFFLINE_CHECKS)));
            }
            // With the flag now set, the refresh shows the upload spinner in place of the arrow.
            refreshOfflineChecks();
        }
    }

    /**
     * Transfer to main activity
     */
    private void goBackToMainActivity() {
        // Returns to the main screen through the base activity's changeToNewActivity instead of
        // just finishing this one.
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        changeToNewActivity(mainIntent);
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same route as the on-screen back button.
        goBackToMainActivity();
    }
}
