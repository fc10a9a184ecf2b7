/*
 * Holds the process-wide state of the access-control app: a lazily opened greenDAO session, the
 * first stored configuration row, status flags and timestamps, and helpers for logs, sounds,
 * dialogs and notifications. onCreate starts a 30-second dashboard timer and registers receivers,
 * then asks NetworkService for the black and white lists using extras copied from the
 * configuration. Replies come back as local broadcasts. The offline-checks receiver deletes
 * uploaded barcodes and sends the next batch, the list receiver schedules the next list fetch 120
 * seconds later, and the dashboard receiver stores counts and raises watch-entry notifications.
 * Flags such as isGettingBlackAndWhiteList and isSynchronizingOfflineCode, with their timestamps,
 * stop a new request from starting while one is marked in progress.
 */
package com.mimerel.tnac.mobile.android.application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.DashboardActivity;
import com.mimerel.tnac.mobile.android.activities.ModifyWatchEntriesActivity;
import com.mimerel.tnac.mobile.android.activities.WatchEntriesActivity;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.broadcastreceiver.OnScreenOffReceiver;
import com.mimerel.tnac.mobile.android.dao.BlackListDao;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.ControlHistoryDao;
import com.mimerel.tnac.mobile.android.dao.DaoMaster;
import com.mimerel.tnac.mobile.android.dao.DaoSession;
import com.mimerel.tnac.mobile.android.dao.LastScanResultDao;
import com.mimerel.tnac.mobile.android.dao.LocalAccessRightDao;
import com.mimerel.tnac.mobile.android.dao.LocalCalendarDao;
import com.mimerel.tnac.mobile.android.dao.LocalEventDao;
import com.mimerel.tnac.mobile.android.dao.LocalProductDao;
import com.mimerel.tnac.mobile.android.dao.LocalResellerEventMappingDao;
import com.mimerel.tnac.mobile.android.dao.LocalResellerProductMappingDao;
import com.mimerel.tnac.mobile.android.dao.LocalValidityPeriodDao;
import com.mimerel.tnac.mobile.android.dao.Logs;
import com.mimerel.tnac.mobile.android.dao.LogsDao;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfo;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfoDao;
import com.mimerel.tnac.mobile.android.dao.ScanResultsDao;
import com.mimerel.tnac.mobile.android.dao.WatchEntries;
import com.mimerel.tnac.mobile.android.dao.WatchEntriesDao;
import com.mimerel.tnac.mobile.android.dao.WhiteListDao;
import com.mimerel.tnac.mobile.android.fragments.ScanAndHelpDeskFragment;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.KioskService;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class AccessControlApplication extends MultiDexApplication  {

    /**
     * A fixed pool of 20 threads shared across the app; here it runs the AsyncTasks that post
     * watch-entry notifications, so they run on a pool thread rather than on the thread that
     * delivered the dashboard broadcast.
     */
    public static final ExecutorService BACKGROUND_EXECUTOR = Executors.newFixedThreadPool(20);

    /**
     * Stored as text through toString() in the type column of Logs rows written by insertErrorLogs
     * and insertInfoLogs.
     */
    public enum LOG_TYPE { INFO, WARN, ERROR }
	public enum SCAN_TYPE { Camera, Laser, NFC, Keyboard }

	//Constants
	private static final String DB_NAME                     = "tnac-db";
	/**
	 * Pattern used by formatDate and, through it, by formatDateTime; it gives a zero-padded day
	 * and month followed by the four-digit year.
	 */
	private static final String DATE_FORMAT                 = "dd/MM/yyyy";
	public  static final String TIME_FORMAT                 = "HH:mm:ss";
	public  static final String TIME_FORMAT_IN_HOUR_AND_MIN = "HH:mm";
	public  static final String SCAN_TYPE_RESULT            = "scanType";
	/**
	 * Read by getIsSynchronizingOfflineCode: once more than this many milliseconds have passed
	 * since the last offline-sync reply, the in-progress flag is cleared on read.
	 */
	public  static final int TIME_OUT_SYNCHRONIZING         = 60000;          // 60 seconds
    /**
     * Period of the fixed-rate dashboard task created in
     * registerGetDashboardScheduledExecutorService; its first run starts with no delay.
     */
    public static final int DELAY_BETWEEN_TWO_AUTO_GET_DASHBOARD_CALL = 30000; // 30 seconds
    /**
     * Delay the list receiver waits after every list reply, successful or not, before it calls
     * registerGetWhiteAndBlackList again.
     */
    public static final int DELAY_BETWEEN_TWO_AUTOMATIC_GET_WHITE_AND_BLACK_LIST = 120000; // 120 seconds

	//Dates Constants
	public static final String SERVICE_DATE_FORMAT                             = "yyyy-MM-dd";
	public static final String SERVICE_DATE_TIME_FORMAT                        = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Used to stamp deviceTimeStamp in sendOfflineCodesService with millisecond precision, in the
	 * device's default time zone.
	 */
	public static final String SERVICE_DATE_TIME_FORMAT_IN_MILLISECONDS        = "yyyy-MM-dd HH:mm:ss.SSS";
	public static final String SERVICE_DATE_TIME_FORMAT_IN_MILLISECONDS_2      = "dd/MM/yyyy HH:mm:ss.SSS";

	//DataBase Entities
    private ConfigurationWrapper currentConfiguration;
	/**
	 * Cached by the no-argument getDaoSession(); clearDaoSession sets it to null so the next DAO
	 * getter opens a new session.
	 */
	private DaoSession daoSession;
	/**
	 * Reassigned from getOfflineBarcodeInfoDao() before each use, so it always points into the
	 * current session.
	 */
	private OfflineBarcodeInfoDao offlineBarcodeInfoDao;
	/**
	 * Tail element of the batch left after the previous WARNING reply. If the next WARNING leaves
	 * the same element at the tail, it is marked as a failed sync and dropped, and later batches
	 * leave it out because they only query rows whose IsSyncFail is false.
	 */
	private OfflineBarcodeInfo lastOfflineBarcodeInfoFromList;
	/**
	 * The batch that is in flight; sendNextOfflineBarcodes stores the query result here, and the
	 * offline-checks receiver removes items from it as the server reports them uploaded. It stays
	 * null until the setter is first called.
	 */
	private List<OfflineBarcodeInfo> listAvailableOfflineBarcodeInfos;

	//Variables
    private ApplicationHelper.StatusCode statusCode;
    /**
     * Same list object that sendNextOfflineBarcodes passes to setListAvailableOfflineBarcodeInfos,
     * so removals made through the getter also change this list.
     */
    private List<OfflineBarcodeInfo> offlineBarcodeInfos;
    /**
     * Replaced on each list reply after its pending callbacks are removed, so only one delayed
     * refetch is queued at a time.
     */
    private Handler getBlackAndWhiteListHandler;

    private int bottomColorResult;
    private int statusImageResource = 0;

    private Date lastScannedBarcodeTimestamp             = new Date();
    /**
     * Starts as the same Date object as lastScannedBarcodeTimestamp; the setters swap references
     * rather than change the shared Date, so the two drift apart after the first set.
     */
    private Date lastScannedBarcodeFinishedTimestamp     = lastScannedBarcodeTimestamp;
    /**
     * Set at construction, so the 60-second sync timeout in getIsSynchronizingOfflineCode cannot
     * expire earlier than 60 seconds after the application object is created.
     */
    private Date lastSynchronizingOfflineBarcodeTimestamp = new Date();
    private Date lastGettingBlackWhiteListTimestamp      = lastSynchronizingOfflineBarcodeTimestamp;
    private Date scanTime      = new Date();
    private Date totalScanTime = new Date();

	/**
	 * Lets getLastScanResultDao wipe the last-scan table only on its first call in this process.
	 */
	private boolean isLastScanDataAlreadyRefreshed = false;
	private boolean isSynchronizingOfflineCode  = false;
	private boolean isGettingBlackAndWhiteList  = false;
	private boolean isLaserScannerOnDevice      = false;
	private boolean isScreenOff                 = false;
	/**
	 * Set from outside through setIsConfigReloaded; the connectivity receiver asks for the
	 * configuration again only while it is true.
	 */
	private boolean isConfigReloaded            = false;
    /**
     * Set to true by the list receiver after the first list reply; the connectivity receiver
     * starts a list fetch only while it is true.
     */
    private boolean isBWListReloaded            = false;
    private boolean isHardKeyboardVisible       = false;

	// Broadcast Receivers
    private BroadcastReceiver saveOfflineChecksReceiver;
    private BroadcastReceiver getBlackAndWhiteListReceiver;
	private BroadcastReceiver checkNetworkStateReceiver;
    private BroadcastReceiver getDashboardReciver;

    // Screen Off Receiver
	private OnScreenOffReceiver onScreenOffReceiver;

	//WakeLock
	private PowerManager.WakeLock wakeLock;

	//Services
    private ScheduledExecutorService getDashboardScheduledExecutorService;

	//Analytics
	private Tracker tracker;

	/**
	 * Registration order matters: each receiver is in place before the first list request goes out
	 * at the end of setup.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

        startKioskService();
        registerKioskModeScreenOffReceiver();

        // Its first run can start at once on the executor thread, before currentConfiguration is
        // loaded below; while the field is null each tick skips the call.
        registerGetDashboardScheduledExecutorService();

        // Only the first row is used; with an empty table currentConfiguration stays null, so
        // dashboard ticks and the first list fetch do nothing.
        List<Configuration> configList = getConfigurationDao().loadAll();

        this.currentConfiguration = configList.size() == 0 ? null : new ConfigurationWrapper(configList.get(0));

        initSaveOfflineChecksReceiver();
        initGetBlackAndWhiteListReceiver();
        initNetworkStateReceiver();
        initGetDashboardReceiver();

        // Starts the first automatic list fetch; each later one is queued by the list receiver 120
        // seconds after a reply.
        registerGetWhiteAndBlackList();

        // Fix Android lower than lollipop
        if (Build.VERSION.SDK_INT <= 20) {
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException | NoSuchAlgorithmException | KeyManagementException e) {
                Logger.error(AccessControlApplication.class, e, e.getMessage());
            }
        }
	}

    /**
     * Every broadcast sent through this application object, such as the one from
     * requestToOpenOrCloseLaserScanner, is also passed to InjectHelper.receiveBroadcast after
     * normal delivery. Broadcasts sent through LocalBroadcastManager do not go through here.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);

        InjectHelper.receiveBroadcast(intent);
    }

    /**
     * Uses a single-thread scheduled pool, so dashboard ticks never overlap; each tick reads
     * whatever configuration the receivers last assigned.
     */
    private void registerGetDashboardScheduledExecutorService(){
        getDashboardScheduledExecutorService = Executors.newScheduledThreadPool(1);
        getDashboardScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if(currentConfiguration != null){
                    callGetDashboardService(currentConfiguration);
                }
            }
        }, 0, DELAY_BETWEEN_TWO_AUTO_GET_DASHBOARD_CALL, TimeUnit.MILLISECONDS);
    }

    /**
     * Copies six credential and address fields from the given configuration into the
     * NetworkService intent and names GET_DASHBOARD as the method. The caller must pass a non-null
     * configuration.
     */
    public void callGetDashboardService(ConfigurationWrapper configuration){
        final Intent startNetworkService = new Intent(getApplicationContext(), NetworkService.class)
                .putExtra("username", configuration.getVirtualOperatorName())
                .putExtra("password", configuration.getVirtualOperatorPassword())
                .putExtra("orgCode", configuration.getOrganizationCode())
                .putExtra("deviceCode", configuration.getDeviceName())
                .putExtra("institutionCode", configuration.getInstitutionCode())
                .putExtra("serverCompleteURL", configuration.getServerCompleteURL())
                .putExtra("serviceMethod", NetworkService.ServiceMethod.GET_DASHBOARD.toString());

        startService(startNetworkService);
    }

    /**
     * Skips the request when a fetch is already marked in progress or any of the seven required
     * configuration fields is null. In that case no reply arrives and no refetch is queued, so the
     * 120-second chain stops until some other caller gets a list reply.
     */
    private void registerGetWhiteAndBlackList() {
        if (getIsGettingBlackAndWhiteList()) {
            return;
        }

        if(currentConfiguration == null || currentConfiguration.getDeviceName() == null ||
                currentConfiguration.getOrganizationCode() == null || currentConfiguration.getInstitutionCode() == null ||
                currentConfiguration.getServerCompleteURL() == null || currentConfiguration.getVirtualOperatorName() == null ||
                currentConfiguration.getVirtualOperatorPassword() == null) {
            return;
        }

        // The flag is raised before the service starts and cleared by the list receiver, so a
        // second call made in the meantime returns early.
        setIsGettingBlackAndWhiteList(true);
        setLastGettingBlackWhiteListTimestamp(new Date());

        // Stored list timestamps that are null are sent as empty strings, so the service always
        // gets non-null extras; isGettingNew and forceCancel are false and the tap flag is true.
        callGetBlackWhiteListService(currentConfiguration,false, true, false,
                currentConfiguration.getBlackListTimestamp() == null ? "" : currentConfiguration.getBlackListTimestamp(),
                currentConfiguration.getWhiteListTimestamp() == null ? "" : currentConfiguration.getWhiteListTimestamp());
    }

    /**
     * Public form of the list request; unlike registerGetWhiteAndBlackList it checks no flag and
     * sets none, so callers handle the in-progress state themselves.
     */
    public void callGetBlackWhiteListService(ConfigurationWrapper configuration, boolean isGettingNew, boolean isTapOnBlackAndWhiteListItemOnStatusScreen, boolean forceCancel, String lastBLTimestampString, String lastWLTimestampString){
        final Intent startNetworkService = new Intent(getApplicationContext(), NetworkService.class)
                .putExtra("username", configuration.getVirtualOperatorName())
                .putExtra("password", configuration.getVirtualOperatorPassword())
                .putExtra("orgCode", configuration.getOrganizationCode())
                .putExtra("deviceCode", configuration.getDeviceName())
                .putExtra("institutionCode", configuration.getInstitutionCode())
                .putExtra("serverCompleteURL", configuration.getServerCompleteURL())
                .putExtra("lastBLTimestampString", lastBLTimestampString)
                .putExtra("lastWLTimestampString", lastWLTimestampString)
                .putExtra("isTapOnBlackAndWhiteListItemOnStatusScreen", isTapOnBlackAndWhiteListItemOnStatusScreen)
                .putExtra("isGettingNew", isGettingNew)
                .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.GET_BLACK_AND_WHITE_LIST))
                .putExtra("forceCancel", forceCancel);

        startService(startNetworkService);
    }

    private void startKioskService() {
        startService(new Intent(this, KioskService.class));
    }

    /**
     * Synchronized so two threads asking at the same time share one Tracker, built once from the
     * app_tracker XML resource.
     */
    synchronized public Tracker getDefaultTracker() {
		if (tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker(R.xml.app_tracker);
		}

		return tracker;
	}

    /**
     * Each call opens the database through a new greenDAO DevOpenHelper and returns a new session;
     * DevOpenHelper drops and recreates all tables when the schema version goes up. Instance code
     * goes through the cached getDaoSession() instead.
     */
    public static DaoSession getDaoSession(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        return (new DaoMaster(db)).newSession();
    }

    /**
     * After this, the next DAO getter opens a new session, and entities cached by the old session
     * are no longer used through this class.
     */
    public void clearDaoSession() {
        this.daoSession = null;
    }

	public ConfigurationDao getConfigurationDao() {
		return (getDaoSession().getConfigurationDao());
	}

	/**
	 * The first call in a process deletes every row so results from an earlier run do not show;
	 * later calls return the DAO untouched.
	 */
	public LastScanResultDao getLastScanResultDao() {
		LastScanResultDao dao = getDaoSession().getLastScanResultDao();
        if(!this.isLastScanDataAlreadyRefreshed){
			dao.deleteAll();
            this.isLastScanDataAlreadyRefreshed = true;
		}
		return dao;
	}

	public BlackListDao getBlackListDao() {
		return (getDaoSession().getBlackListDao());
	}

	public WhiteListDao getWhiteListDao() {
		return (getDaoSession().getWhiteListDao());
	}

	public OfflineBarcodeInfoDao getOfflineBarcodeInfoDao(){
        return (getDaoSession().getOfflineBarcodeInfoDao());
    }

	public ControlHistoryDao getControlHistoryDao(){
		return (getDaoSession().getControlHistoryDao());
	}

	public ScanResultsDao getScanResultsDao() {
		return (getDaoSession().getScanResultsDao());
	}

    public LogsDao getLogsDao() {
        return (getDaoSession().getLogsDao());
    }

    public WatchEntriesDao getWatchEntiesDao () { return (getDaoSession().getWatchEntriesDao()); }

    public LocalEventDao getLocalEventDao() { return (getDaoSession().getLocalEventDao()); }

    public LocalProductDao getLocalProductDao() { return (getDaoSession().getLocalProductDao()); }

    public LocalAccessRightDao getLocalAccessRightDao() { return (getDaoSession().getLocalAccessRightDao()); }

    public LocalCalendarDao getLocalCalendarDao() { return (getDaoSession().getLocalCalendarDao()); }

    public LocalValidityPeriodDao getLocalValidityPeriodDao() { return (getDaoSession().getLocalValidityPeriodDao()); }

    public LocalResellerEventMappingDao getLocalResellerEventMappingDao() { return (getDaoSession().getLocalResellerEventMappingDao()); }

    public LocalResellerProductMappingDao getLocalResellerProductMappingDao() { return (getDaoSession().getLocalResellerProductMappingDao()); }

    /**
     * Lazily opens and caches the session using the application context, so every DAO getter here
     * shares one session until clearDaoSession.
     */
    private DaoSession getDaoSession(){
        if (this.daoSession == null){
            this.daoSession = getDaoSession(getApplicationContext());
        }
        return this.daoSession;
    }

    //--initialization track scan time
    public Date getScanTime() { return scanTime;}

    public void setScanTime(Date scanTime) { this.scanTime = scanTime;}

    public Date getTotalScanTime() { return totalScanTime;}

    public void setTotalScanTime(Date totalScanTime) { this.totalScanTime = totalScanTime;}

    /**
     * A new SimpleDateFormat is made on each call, because SimpleDateFormat isn't thread-safe; a
     * time of 9:05 in the afternoon gives 21:05.
     */
    @NonNull
    public String formatTime(Date date) {
        return new SimpleDateFormat(TIME_FORMAT_IN_HOUR_AND_MIN).format(date);
    }

    @NonNull
    public String formatDate(Date date){
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    @NonNull
    public String formatDateTime(Date date) {
        return formatDate(date) + " " + new SimpleDateFormat(TIME_FORMAT).format(date);
    }

    public void setIsConfigReloaded(boolean isConfigReloaded){
        this.isConfigReloaded = isConfigReloaded;
    }

    public boolean isConfigReloaded(){
        return this.isConfigReloaded;
    }

    public void setIsBWListReloaded(boolean isBWListReloaded){
        this.isBWListReloaded = isBWListReloaded;
    }

    public boolean isBWListReloaded(){
        return this.isBWListReloaded;
    }

    public void setIsScreenOff(boolean isScreenOff){
        this.isScreenOff = isScreenOff;
    }

    public boolean isScreenOff(){
        return this.isScreenOff;
    }

    public void setIsHardKeyboardVisible(boolean isHardKeyboardVisible){this.isHardKeyboardVisible = isHardKeyboardVisible;}

    public boolean isHardKeyboardVisible(){return this.isHardKeyboardVisible;}

    public void setIsLaserScannerOnDevice(boolean isLaserScannerOnDevice){
        this.isLaserScannerOnDevice = isLaserScannerOnDevice;
    }

    public boolean getIsLaserScannerOnDevice(){
        return this.isLaserScannerOnDevice;
    }

    public void setIsSynchronizingOfflineCode(boolean isSynchronizingOfflineCode){
        this.isSynchronizingOfflineCode = isSynchronizingOfflineCode;
    }

    /**
     * Reading the flag can clear it: if it is true and the last sync reply was 61,000 ms ago, more
     * than 60,000, it is set to false and false is returned. At exactly 60,000 ms it stays true.
     */
    public boolean getIsSynchronizingOfflineCode(){
        long timeSinceLastSynchronizingInMilliSeconds = new Date().getTime() - getLastSynchronizingOfflineBarcodeTimestamp().getTime();
        if(timeSinceLastSynchronizingInMilliSeconds > TIME_OUT_SYNCHRONIZING) {
            setIsSynchronizingOfflineCode(false);
        }
		return this.isSynchronizingOfflineCode;
	}

    public void setIsGettingBlackAndWhiteList(boolean isGettingBlackAndWhiteList) {
        this.isGettingBlackAndWhiteList = isGettingBlackAndWhiteList;
    }

    public boolean getIsGettingBlackAndWhiteList(){
        return this.isGettingBlackAndWhiteList;
    }

	public void setStatusCode(ApplicationHelper.StatusCode statusCode) {
		this.statusCode = statusCode;
	}

	public ApplicationHelper.StatusCode getStatusCode(){
		return this.statusCode;
	}

    public void setLastScannedBarcodeTimestamp(Date lastScannedBarcodeTimestamp){
        this.lastScannedBarcodeTimestamp = lastScannedBarcodeTimestamp;
    }

    public Date getLastScannedBarcodeTimestamp(){
        return this.lastScannedBarcodeTimestamp;
    }

    public void setLastScannedBarcodeFinishedTimestamp(Date lastScannedBarcodeFinishedTimestamp) {
        this.lastScannedBarcodeFinishedTimestamp = lastScannedBarcodeFinishedTimestamp;
    }

    public Date getLastScannedBarcodeFinishedTimestamp() {
        return lastScannedBarcodeFinishedTimestamp;
    }

    public void setLastSynchronizingOfflineBarcodeTimestamp(Date lastSynchronizingOfflineBarcodeTimestamp){
        this.lastSynchronizingOfflineBarcodeTimestamp = lastSynchronizingOfflineBarcodeTimestamp;
    }

    public Date getLastSynchronizingOfflineBarcodeTimestamp(){
        return this.lastSynchronizingOfflineBarcodeTimestamp;
    }

	public void setLastGettingBlackWhiteListTimestamp(Date lastGettingBlackWhiteListTimestamp) {
        this.lastGettingBlackWhiteListTimestamp = lastGettingBlackWhiteListTimestamp;
    }

    public Date getLastGettingBlackWhiteListTimestamp() {
        return lastGettingBlackWhiteListTimestamp;
    }

	public int getBatteryLevel() {
		// Registering a null receiver returns the sticky battery-changed intent without
		// subscribing to future updates.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

		// Integer arithmetic truncates the percentage: level 45 on scale 100 gives 45, and level 1
		// on scale 3 gives 33.
		return ((level*100)/scale);
	}

	/**
	 * Looks up a string resource id by key and loads it; a missing key gives an empty string
	 * rather than an exception.
	 */
	public String getStringFromMap(String key, Map<String, Integer> statusCodeAndResourceID){
		Integer value = statusCodeAndResourceID.get(key);
		return value == null ? "" : getString(value);
	}

	public void setListAvailableOfflineBarcodeInfos(List<OfflineBarcodeInfo> listAvailableOfflineBarcodeInfos) {
		this.listAvailableOfflineBarcodeInfos = listAvailableOfflineBarcodeInfos;
	}

	public List<OfflineBarcodeInfo> getListAvailableOfflineBarcodeInfos() {
		return listAvailableOfflineBarcodeInfos;
	}

	/**
	 * Shows a dialog for typing a ticket code. OK with an empty field does nothing and keeps the
	 * dialog open. Any other text is sent as a local ACTION_SEND_BARCODE broadcast with a barcode
	 * extra, then the dialog closes. Only Cancel clears the hard-keyboard flag.
	 */
	public void handleTicketNumberManually(final Context ctx){
		final Dialog dialog = new Dialog(ctx, R.style.CustomDialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_input_ticket);
		// Asks for the soft keyboard to be visible as soon as the dialog window appears.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		Button okButton = (Button) dialog.findViewById(R.id.ticketCodeInputOkBtn);
		Button cancelButton = (Button)dialog.findViewById(R.id.ticketCodeInputCancelBtn);
		final EditText ticketCodeInput = (EditText) dialog.findViewById(R.id.ticketCodeInput);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String ticketCode = ticketCodeInput.getText().toString();
				if (!ticketCode.equals("")) {
					LocalBroadcastManager bm = LocalBroadcastManager.getInstance(ctx);
					Intent intent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
					intent.putExtra("barcode", ticketCode);
					bm.sendBroadcast(intent);
					dialog.dismiss();
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setIsHardKeyboardVisible(false);
			}
		});

		dialog.show();
	}

	/**
	 * One receiver gets both screen-off and screen-on events; it stays registered for the life of
	 * the process.
	 */
	private void registerKioskModeScreenOffReceiver() {
		final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		onScreenOffReceiver = new OnScreenOffReceiver();
		registerReceiver(onScreenOffReceiver, filter);
	}

	/**
	 * Created once and cached but never acquired here; callers acquire and release it.
	 * FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired.
	 */
	@SuppressLint("InvalidWakeLockTag")
	public PowerManager.WakeLock getWakeLock(){
		if(wakeLock == null){
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wakeup");
		}
		return wakeLock;
	}

	public void setStatusImageResource(int statusImageResource){
		this.statusImageResource = statusImageResource;
	}

	public int getStatusImageResource(){
		return statusImageResource;
	}

	public void setBottomColorResult(int bottomColorResult){
		this.bottomColorResult = bottomColorResult;
	}

	public int getBottomColorResult(){
		return bottomColorResult;
	}

    /**
     * Uses a new MediaPlayer for each sound and prepares it synchronously. The player is released
     * when playback completes, or at once if setup fails. Failures are logged and also stored as
     * an ERROR row in the logs table.
     */
    public void playSound(Uri soundUri){
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(getApplicationContext(), soundUri);
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            mp.start();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            if (mp != null) {
                mp.release();
            }
            Logger.error(ScanAndHelpDeskFragment.class, e.getMessage());
            insertErrorLogs(LOG_TYPE.ERROR.toString(), e, "Can not play audio sound");
        }
    }

    public void vibrate(){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        v.vibrate(500);
    }

    /**
     * Copies eight fields from the config reply intent into the wrapper and saves it. A changed
     * gate name clears the control history; oldGateName must not be null. When the empty-list flag
     * is set, history and both lists are cleared and the list timestamps set to null. That makes
     * the next automatic fetch send empty timestamps, and it is saved a second time so the nulls
     * persist.
     */
    public void reloadConfiguration(Intent intent, String oldGateName, ConfigurationDao configurationDao, ConfigurationWrapper configuration){
        configuration.setBarcodeFormat(intent.getStringExtra("barcodeFormat"));
        configuration.setDeviceConfig(intent.getStringExtra("deviceConfig"));
        configuration.setMimerelConfig(intent.getStringExtra("mimerelConfig"));
        configuration.setTEncrypt(intent.getStringExtra("tEncrypt"));
        configuration.setTEvent(intent.getStringExtra("tEvent"));
        configuration.setTInfra(intent.getStringExtra("tInfra"));
        configuration.setTnacReg(intent.getStringExtra("tnacReg"));
        configuration.setAccessControlDate((Date)intent.getSerializableExtra("accessControlDate"));

        configurationDao.insertOrReplace(configuration);

        String newGateName = configuration.getGateName();
        final ControlHistoryDao controlHistoryDao = getControlHistoryDao();

        if(!oldGateName.equals(newGateName)){
            controlHistoryDao.deleteAll();
        }

        if(configuration.getEmptyList()){
            // Delete Control_History, Black_list and White_list
            controlHistoryDao.deleteAll();
            getBlackListDao().deleteAll();
            getWhiteListDao().deleteAll();
            // Set black list and white list timestamps to null
            configuration.setBlackListTimestamp(null);
            configuration.setWhiteListTimestamp(null);

            configurationDao.insertOrReplace(configuration);
        }
    }

    /**
     * Uses the default time zone: a date at 14:35:12.250 becomes 00:00:00.000 on the same calendar
     * day.
     */
    public Date dateWithoutTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Runs on every connectivity change, whether going online or offline. It reloads the
     * configuration and asks for it again when isConfigReloaded is set and no test is running. It
     * then restarts the list fetch if isBWListReloaded is set. A fetch marked in progress blocks
     * this only while online, so when offline a new fetch is started anyway. The seven-field check
     * of registerGetWhiteAndBlackList isn't applied here.
     */
    private void initNetworkStateReceiver() {
        this.checkNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<Configuration> configList = getConfigurationDao().loadAll();

                currentConfiguration = configList.size() == 0 ? null : new ConfigurationWrapper(configList.get(0));

                if (currentConfiguration != null && isConfigReloaded() && !InjectHelper.isTesting()) {
                    callGetConfigService(currentConfiguration);
                }

                if(getIsGettingBlackAndWhiteList() && ApplicationHelper.isOnline(context)){
                    return;
                }

                if (currentConfiguration != null && isBWListReloaded() && !InjectHelper.isTesting()) {
                    setIsGettingBlackAndWhiteList(true);
                    setLastGettingBlackWhiteListTimestamp(new Date());

                    callGetBlackWhiteListService(currentConfiguration,false, true, false,
                            currentConfiguration.getBlackListTimestamp() == null ? "" : currentConfiguration.getBlackListTimestamp(),
                            currentConfiguration.getWhiteListTimestamp() == null ? "" : currentConfiguration.getWhiteListTimestamp());
                }
            }
        };
        registerReceiver(this.checkNetworkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    // Initialize Receiver to save offline checks to the Server
    private void initSaveOfflineChecksReceiver() {
        // Handles each reply to a SAVE_OFFLINE_CHECKS request. connectionResult must hold a
        // ResultCode name, or valueOf throws. The reply time is stored first, so the 60-second
        // sync timeout counts from the latest reply. With an empty batch it returns before sending
        // any UI broadcast.
        this.saveOfflineChecksReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setLastSynchronizingOfflineBarcodeTimestamp(new Date());
                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));
                Intent dataTransferredIntent = new Intent("updateOfflineChecksAction");

                if(getListAvailableOfflineBarcodeInfos().isEmpty()){
                    return;
                }

                // SUCCESS deletes the whole batch in one transaction, sends
                // updateOfflineChecksAction as a normal (not local) broadcast, then asks for the
                // next batch.
                if (resultCode == NetworkService.ResultCode.SUCCESS) {
                    offlineBarcodeInfoDao = getOfflineBarcodeInfoDao();
                    offlineBarcodeInfoDao.deleteInTx(getListAvailableOfflineBarcodeInfos());
                    dataTransferredIntent.putExtra("connectionResult", String.valueOf(resultCode));
                    dataTransferredIntent.putExtra("exceptionMsg", intent.getStringExtra("exceptionMsg"));
                    context.sendBroadcast(dataTransferredIntent);
                    sendNextOfflineBarcodes();
                } else if (resultCode == NetworkService.ResultCode.WARNING){
                    offlineBarcodeInfoDao = getOfflineBarcodeInfoDao();
                    int numberOfBarcodesSuccess = intent.getIntExtra("nbOfBarcodesSuccess", 0);
                    int size = getListAvailableOfflineBarcodeInfos().size();

                    while (size > 0 && numberOfBarcodesSuccess != 0) {
                        offlineBarcodeInfoDao.delete(getListAvailableOfflineBarcodeInfos().get(size - 1));
                        getListAvailableOfflineBarcodeInfos().remove(size - 1);
                        numberOfBarcodesSuccess--;
                        size--;
                    }

                    // With 3 left, index 2 is compared with the tail saved after the previous
                    // WARNING. If it is the same element it is marked IsSyncFail, saved and
                    // removed, leaving 2; this keeps one failing barcode from being resent over
                    // and over.
                    if (!getListAvailableOfflineBarcodeInfos().isEmpty()) {
                        OfflineBarcodeInfo lastOfflineBarcodeInfo = getListAvailableOfflineBarcodeInfos().get(getListAvailableOfflineBarcodeInfos().size() - 1);

                        if (lastOfflineBarcodeInfo.equals(lastOfflineBarcodeInfoFromList)) {
                            lastOfflineBarcodeInfo.setIsSyncFail(true);
                            offlineBarcodeInfoDao.update(lastOfflineBarcodeInfo);
                            getListAvailableOfflineBarcodeInfos().remove(getListAvailableOfflineBarcodeInfos().size() - 1);
                        }
                    }

                    // Remembers the new tail so the next WARNING can tell whether the same element
                    // failed again.
                    if(getListAvailableOfflineBarcodeInfos().size() > 0) {
                        lastOfflineBarcodeInfoFromList = getListAvailableOfflineBarcodeInfos().get(getListAvailableOfflineBarcodeInfos().size() - 1);
                    }

                    // When nothing is left, the result goes to the UI and the next batch is
                    // requested; otherwise the remaining barcodes are joined with newlines and
                    // sent again.
                    if(getListAvailableOfflineBarcodeInfos().isEmpty()) {
                        dataTransferredIntent.putExtra("connectionResult", String.valueOf(resultCode));
                        dataTransferredIntent.putExtra("exceptionMsg", intent.getStringExtra("exceptionMsg"));
                        context.sendBroadcast(dataTransferredIntent);
                        sendNextOfflineBarcodes();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < getListAvailableOfflineBarcodeInfos().size(); i++) {
                            if (i == 0) {
                                sb.append(getListAvailableOfflineBarcodeInfos().get(i).getBarcodeInfo());
                            } else {
                                sb.append("\n").append(getListAvailableOfflineBarcodeInfos().get(i).getBarcodeInfo());
                            }
                        }

                        if (!sb.toString().equals("")) {
                            setIsSynchronizingOfflineCode(true);
                            String offlineInfos = sb.toString();
                            sendOfflineCodesService(offlineInfos);
                        }
                    }
                } else if(resultCode == NetworkService.ResultCode.CONNECTION_WARNING) {
                    dataTransferredIntent.putExtra("connectionResult", String.valueOf(resultCode));
                    dataTransferredIntent.putExtra("exceptionMsg", intent.getStringExtra("exceptionMsg"));
                    context.sendBroadcast(dataTransferredIntent);
                    setIsSynchronizingOfflineCode(false);
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(saveOfflineChecksReceiver, new IntentFilter("saveOfflineChecksAction"));
    }

    /**
     * Picks up to LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE rows not marked as failed, oldest id first,
     * joins their barcode text with newlines and sends them. When no rows are left the sync flag
     * is cleared and the old batch list is kept. A single row with empty text sends nothing and
     * leaves the flag as it was.
     */
    private void sendNextOfflineBarcodes(){
        offlineBarcodeInfoDao = getOfflineBarcodeInfoDao();
        offlineBarcodeInfos = offlineBarcodeInfoDao.queryBuilder()
                .where(OfflineBarcodeInfoDao.Properties.IsSyncFail.eq(false))
                .limit(ApplicationHelper.LIMIT_ITEM_PER_SEND_OFFLINE_BARCODE)
                .orderAsc(OfflineBarcodeInfoDao.Properties.Id)
                .list();
        if (!offlineBarcodeInfos.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0 ; i < offlineBarcodeInfos.size() ; i++) {
                if (i == 0) {
                    sb.append(offlineBarcodeInfos.get(i).getBarcodeInfo());
                } else {
                    sb.append("\n").append(offlineBarcodeInfos.get(i).getBarcodeInfo());
                }
            }

            if (!sb.toString().equals("")){
                setListAvailableOfflineBarcodeInfos(offlineBarcodeInfos);
                setIsSynchronizingOfflineCode(true);
                String offlineInfos = sb.toString();
                sendOfflineCodesService(offlineInfos);
            }
        } else {
            setIsSynchronizingOfflineCode(false);
        }
    }

    /**
     * Reloads the configuration from the database and replaces currentConfiguration each time;
     * with no stored row nothing is sent and the sync flag keeps whatever value the caller set.
     */
    private void sendOfflineCodesService(String offlineInfos){
        List<Configuration> configList = getConfigurationDao().loadAll();

        currentConfiguration = configList.size() == 0 ? null : new ConfigurationWrapper(configList.get(0));

        if (currentConfiguration != null) {

            final Intent startNetworkService = new Intent(this.getBaseContext(), NetworkService.class)
                    .putExtra("username", currentConfiguration.getVirtualOperatorName())
                    .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                    .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                    .putExtra("deviceCode", currentConfiguration.getDeviceName())
                    .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                    .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                    .putExtra("deviceTimeStamp", new SimpleDateFormat(SERVICE_DATE_TIME_FORMAT_IN_MILLISECONDS).format(new Date()))
                    .putExtra("offlineQueueSize", -1)
                    .putExtra("offlineInfos", offlineInfos)
                    .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.SAVE_OFFLINE_CHECKS));

            startService(startNetworkService);
        }
    }

    // Initialize Broadcast Receiver to get white and black list from the server
    private void initGetBlackAndWhiteListReceiver() {
        // Handles every list reply. It stamps the reply time, marks the lists as loaded so
        // connectivity changes may refetch, and clears the in-progress flag before telling the UI.
        // It then queues registerGetWhiteAndBlackList 120 seconds later on this thread's looper,
        // removing any earlier queued refetch first.
        this.getBlackAndWhiteListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                setLastGettingBlackWhiteListTimestamp(new Date());
                setIsBWListReloaded(true);

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                setIsGettingBlackAndWhiteList(false);

                sendBlackAndWhiteListUpdateUIIntent(resultCode, intent.getBooleanExtra("isTapOnBlackAndWhiteListItemOnStatusScreen", false));

                if (getBlackAndWhiteListHandler != null) {
                    getBlackAndWhiteListHandler.removeCallbacksAndMessages(null);
                }

                getBlackAndWhiteListHandler = new Handler();
                getBlackAndWhiteListHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registerGetWhiteAndBlackList();
                    }
                }, DELAY_BETWEEN_TWO_AUTOMATIC_GET_WHITE_AND_BLACK_LIST);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(getBlackAndWhiteListReceiver, new IntentFilter("getBlackAndWhiteListAction"));
    }

    /**
     * Passes the list result and the tap flag to the UI as the local
     * updateWhiteAndBlackListUIAction broadcast.
     */
    public void sendBlackAndWhiteListUpdateUIIntent(NetworkService.ResultCode resultCode, boolean isTapOnBlackAndWhiteListItemOnStatusScreen) {
        Intent intent = new Intent("updateWhiteAndBlackListUIAction");
        intent.putExtra("connectionResult", resultCode.toString());
        intent.putExtra("isTapOnBlackAndWhiteListItemOnStatusScreen", isTapOnBlackAndWhiteListItemOnStatusScreen);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Builds the message as errorMsg, a newline and tab, the throwable's toString, then one "at
     * <frame>" line per stack frame, each ending in a newline and tab, and stores it with the
     * current time.
     */
    public void insertErrorLogs(String logType, Throwable error, String errorMsg) {
        StringBuilder stringBuilder = new StringBuilder(errorMsg + "\n\t" + error.toString() + "\n\t");
        for(int i = 0; i < error.getStackTrace().length; i++){
            stringBuilder.append("at ").append(error.getStackTrace()[i].toString()).append("\n\t");
        }
        Logs logs = new Logs();
        logs.setType(logType);
        logs.setDateTime(new Date());
        logs.setMessage(stringBuilder.toString());
        getLogsDao().insert(logs);
    }

    public void insertInfoLogs(String infoMsg) {
        Logs logs = new Logs();
        logs.setType(LOG_TYPE.INFO.toString());
        logs.setDateTime(new Date());
        logs.setMessage(infoMsg);
        getLogsDao().insert(logs);
    }

    /**
     * Same credential extras as the other requests, plus isTapOnAccessControl and isNetworkRecover
     * set to true; the connectivity receiver uses it after the network changes.
     */
    public void callGetConfigService(ConfigurationWrapper configuration){
        final Intent startNetworkService = new Intent(getApplicationContext(), NetworkService.class)
                .putExtra("username", configuration.getVirtualOperatorName())
                .putExtra("password", configuration.getVirtualOperatorPassword())
                .putExtra("orgCode", configuration.getOrganizationCode())
                .putExtra("deviceCode", configuration.getDeviceName())
                .putExtra("institutionCode", configuration.getInstitutionCode())
                .putExtra("serverCompleteURL", configuration.getServerCompleteURL())
                .putExtra("isTapOnAccessControl", true)
                .putExtra("isNetworkRecover", true)
                .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.GET_CONFIG));

        startService(startNetworkService);
    }

    /**
     * Sends a broadcast with the given action and two int extras through the overridden
     * sendBroadcast, so InjectHelper also receives it.
     */
    public void requestToOpenOrCloseLaserScanner(String strEvent, int request, int cmd) {
        Intent i = new Intent();
        i.setAction(strEvent);
        i.putExtra("EXTRA_HANDLE", request);
        i.putExtra("EXTRA_INT_DATA3", cmd);
        sendBroadcast(i);
    }

    /**
     * Handles dashboard replies. On any result other than SUCCESS it forwards the code to the
     * watch-entries UI and leaves the stored dashboard lists unchanged. On SUCCESS it stores the
     * device, gate and product lists on DashboardActivity, with the average taken from the first
     * gate bundle or 0 if there is none. Watch-entry capacities are updated before the UI
     * broadcast.
     */
    private void initGetDashboardReceiver() {
        this.getDashboardReciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                Intent watchEntriesUIIntent = new Intent("updateWatchEntriesUIAction");

                if(resultCode != NetworkService.ResultCode.SUCCESS){
                    watchEntriesUIIntent.putExtra("connectionResult", resultCode.toString());
                    localBroadcastManager.sendBroadcast(watchEntriesUIIntent);
                    return;
                }

                DashboardActivity.setByDeviceList(intent.<Bundle>getParcelableArrayListExtra("byDeviceList"));
                DashboardActivity.setByGateList(intent.<Bundle>getParcelableArrayListExtra("byGateList"));
                DashboardActivity.setAverageScanByOtherDevice(!intent.<Bundle>getParcelableArrayListExtra("byGateList").isEmpty() ? intent.<Bundle>getParcelableArrayListExtra("byGateList").get(0).getInt("average") : 0);
                DashboardActivity.setByProductList(intent.<Bundle>getParcelableArrayListExtra("byProductList"));

                List<WatchEntries> watchEntries = getWatchEntiesDao().loadAll();

                if (!watchEntries.isEmpty()) {
                    updateCapacityForWatchEntries(watchEntries);
                }

                watchEntriesUIIntent.putExtra("connectionResult", resultCode.toString());
                localBroadcastManager.sendBroadcast(watchEntriesUIIntent);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(getDashboardReciver, new IntentFilter("getDashboardAction"));
    }


    /**
     * The current time in milliseconds, cut to an int, is both the PendingIntent request code and
     * the notification id. Each alert therefore gets its own notification, unless two are built in
     * the same millisecond. The content intent opens WatchEntriesActivity in a cleared task and
     * works once because of FLAG_ONE_SHOT.
     */
    private void createWatchEntriesNotification(final WatchEntries watchEntries) {

        int requestCode = (int) System.currentTimeMillis();

        // Create an Intent for the activity you want to start
        Intent resultIntent = new Intent(getApplicationContext(), WatchEntriesActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        // The detail string is split on ", " so each product, gate or device gets its own inbox
        // line, followed by a line with the maximum capacity.
        List<String> alertOnDetailItems = Arrays.asList(createAlertOnDetailString(watchEntries).split(", "));

        for (int i = 0; i < alertOnDetailItems.size(); i++) {
            inboxStyle.addLine(alertOnDetailItems.get(i));
        }

        inboxStyle.addLine(getString(R.string.watch_entries_max_capacity_notification) + watchEntries.getMax());

        // With an alert level of 80, the title starts with 80% and then the reach text and the
        // entry name; the collapsed text shows the details and the lower-cased maximum capacity.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                        .setContentTitle(watchEntries.getAlertLevel() + "%" + getString(R.string.watch_entries_reach_on_notification) + watchEntries.getName())
                        .setContentText(createAlertOnDetailString(watchEntries) + ", " + getString(R.string.watch_entries_max_capacity_notification).toLowerCase() + watchEntries.getMax())
                        .setSmallIcon(R.drawable.ic_watch_entries)
                        .setContentIntent(resultPendingIntent)
                        .setStyle(inboxStyle)
                        .setColor(ApiCompatHelper.getColor(getApplicationContext(), R.color.configurationPrimaryColor))
                        .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotifyMgr.notify(requestCode, mBuilder.build());
    }

    /**
     * Totals today's checks for each entry by its alert type; an unknown type gives 0. A
     * notification is raised only when the percentage crosses the alert level upward. With max 200
     * and level 80, a stored capacity of 150 (75%) and a new total of 162 (81%) notify; a later
     * total of 170 does not.
     */
    private void updateCapacityForWatchEntries(List<WatchEntries> watchEntries){

        for (int i = 0; i < watchEntries.size(); i++) {

            final WatchEntries currentWatchEntry = watchEntries.get(i);
            long totalChecksToday = 0;

            if (currentWatchEntry.getAlertOn().equals(ModifyWatchEntriesActivity.AlertOn.PRODUCTS.toString())) {
                totalChecksToday = countProductTotalCheckToday(currentWatchEntry);
            } else if (currentWatchEntry.getAlertOn().equals(ModifyWatchEntriesActivity.AlertOn.GATES.toString())) {
                totalChecksToday = countGateTotalCheckToday(currentWatchEntry);
            } else if (currentWatchEntry.getAlertOn().equals(ModifyWatchEntriesActivity.AlertOn.DEVICES.toString())) {
                totalChecksToday = countDeviceTotalCheckToday(currentWatchEntry);
            }

            if (currentWatchEntry.getIsTurnOn()) {
                float previousPercentageCapacity = (float) currentWatchEntry.getCapacity() / (float) currentWatchEntry.getMax() * 100;

                float currentPercentageCapacity = (float) totalChecksToday / (float) currentWatchEntry.getMax() * 100;
                if (previousPercentageCapacity < (float) currentWatchEntry.getAlertLevel() && currentPercentageCapacity >= (float) currentWatchEntry.getAlertLevel()) {
                    new AsyncTask<Void, String, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            if (!isCancelled()) {
                                createWatchEntriesNotification(currentWatchEntry);
                            }
                            return null;
                        }
                    }.executeOnExecutor(BACKGROUND_EXECUTOR);
                }
            }

            // Capacity is saved for every entry, switched on or not, so an entry turned on later
            // compares against a current value rather than an old one.
            currentWatchEntry.setCapacity(totalChecksToday);
            getWatchEntiesDao().update(currentWatchEntry);
        }
    }

    /**
     * Each ";"-separated detail item is split on "-" and the part at index 1 is the counter id, so
     * "A-12" matches bundles whose counterID is "12". Items without a "-" throw. An id listed
     * twice is counted twice, and totals from every matching bundle are added.
     */
    private long countProductTotalCheckToday(WatchEntries watchEntry) {

        List<String> alertOnDetailItems =  Arrays.asList(watchEntry.getAlertOnDetail().split(";"));
        long totalChecksTodayCounter = 0;

        for (int j = 0; j < alertOnDetailItems.size(); j++) {
            String productCounterId = Arrays.asList(alertOnDetailItems.get(j).split("-")).get(1);
            List<Bundle> byProductList = DashboardActivity.getByProductList();

            for (int k = 0; k < byProductList.size(); k++) {
                if (productCounterId.equals(byProductList.get(k).getString("counterID"))) {
                    totalChecksTodayCounter = totalChecksTodayCounter + byProductList.get(k).getInt("totalChecksToday", 0);
                }
            }
        }
        return totalChecksTodayCounter;
    }

    /**
     * Gate detail items are used whole as counter ids against the gate list that the dashboard
     * receiver stored just before; repeated ids are counted once per listing.
     */
    private long countGateTotalCheckToday(WatchEntries watchEntry) {

        List<String> alertOnDetailItems =  Arrays.asList(watchEntry.getAlertOnDetail().split(";"));
        long totalChecksTodayCounter = 0;

        for (int j = 0; j < alertOnDetailItems.size(); j++) {
            String gateCounterId = alertOnDetailItems.get(j);
            List<Bundle> byGateList = DashboardActivity.getByGateList();

            for (int k = 0; k < byGateList.size(); k++) {
                if (gateCounterId.equals(byGateList.get(k).getString("counterID"))) {
                    totalChecksTodayCounter = totalChecksTodayCounter + byGateList.get(k).getInt("totalChecksToday", 0);
                }
            }
        }
        return totalChecksTodayCounter;
    }

    /**
     * Same matching as for gates but against the device list; a detail string with no match gives
     * 0.
     */
    private long countDeviceTotalCheckToday(WatchEntries watchEntry) {

        List<String> alertOnDetailItems =  Arrays.asList(watchEntry.getAlertOnDetail().split(";"));
        long totalChecksTodayCounter = 0;

        for (int j = 0; j < alertOnDetailItems.size(); j++) {
            String deviceCounterId = alertOnDetailItems.get(j);
            List<Bundle> byDeviceList = DashboardActivity.getByDeviceList();

            for (int k = 0; k < byDeviceList.size(); k++) {
                if (deviceCounterId.equals(byDeviceList.get(k).getString("counterID"))) {
                    totalChecksTodayCounter = totalChecksTodayCounter + byDeviceList.get(k).getInt("totalChecksToday", 0);
                }
            }
        }
        return totalChecksTodayCounter;
    }

    /**
     * Returns an empty string while no configuration is loaded. Product items of the form "x-y"
     * become "x - name", with the name looked up from y and x through getProductNameByCode, and
     * items are joined with ", ". For gates or devices "G1;G2" gives "G1, G2". A name that
     * contains ", " later splits into extra notification lines.
     */
    @NonNull
    public String createAlertOnDetailString(WatchEntries watchEntry) {

        if (currentConfiguration == null) { return ""; }

        StringBuilder alertOnDetailsStringBuilder = new StringBuilder();
        List<String> alertOnDetailItems = Arrays.asList(watchEntry.getAlertOnDetail().split(";"));

        for (int j = 0; j < alertOnDetailItems.size(); j++) {
            if (watchEntry.getAlertOn().equals(ModifyWatchEntriesActivity.AlertOn.PRODUCTS.toString())) {
                // The split limit of 2 keeps any further dashes inside the second part, whereas
                // countProductTotalCheckToday splits on every dash.
                List<String> productTitleItems = Arrays.asList(alertOnDetailItems.get(j).split("-", 2));
                if (j != 0) {
                    alertOnDetailsStringBuilder.append(", ").append(productTitleItems.get(0)).append(" - ").append(currentConfiguration.getProductNameByCode(productTitleItems.get(1), productTitleItems.get(0), getLocalProductDao()));
                } else {
                    alertOnDetailsStringBuilder.append(productTitleItems.get(0)).append(" - ").append(currentConfiguration.getProductNameByCode(productTitleItems.get(1), productTitleItems.get(0).toString(), getLocalProductDao()));
                }
            } else {
                if (j != 0) {
                    alertOnDetailsStringBuilder.append(", ").append(alertOnDetailItems.get(j));
                } else {
                    alertOnDetailsStringBuilder.append(alertOnDetailItems.get(j));
                }
            }
        }

        return alertOnDetailsStringBuilder.toString();
    }
}
