/*
 * Drives the scan tab: it restores the last stored scan result and device configuration, then
 * listens on the local broadcast manager for ticket results and check-flow change results. The
 * ticket receiver is rebuilt and registered in onStart and unregistered in onStop. OK and FAIL
 * results are stored as the last result, a control history row and a scan-results row. Any other
 * result either raises a blocking warning, when online control is forced, or runs the barcode
 * through the local verification engine. The offline path stores a semicolon-joined record, sets
 * the status image, colour and sound, and broadcasts "offlineDetectedAction". The offline path
 * leaves controlStatus and failReason in fields that changeBottomViewResult reads and then clears,
 * so the two must run in that order.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.ControlHistory;
import com.mimerel.tnac.mobile.android.dao.ControlHistoryDao;
import com.mimerel.tnac.mobile.android.dao.LastScanResult;
import com.mimerel.tnac.mobile.android.dao.LastScanResultDao;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfo;
import com.mimerel.tnac.mobile.android.dao.OfflineBarcodeInfoDao;
import com.mimerel.tnac.mobile.android.dao.ScanResults;
import com.mimerel.tnac.mobile.android.dao.ScanResultsDao;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.NetworkService;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.engine.VerificationResult;
import com.mimerel.tnac.process.engine.ExternalEngineProcessingBean;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ScanTabFragment extends AbstractTabFragment{
    /**
     * Action of the local broadcast sent by the SMS-support button: the canonical class name plus
     * ".smsScanAction". The boolean extra under ENABLE_CAMERA says whether to turn the SMS camera
     * on or off.
     */
    public static final String ACTION_ENABLE_SMS_SCAN = ScanTabFragment.class.getCanonicalName() + ".smsScanAction";
    /**
     * Separator for the configuration's interface-element list. The same character joins the
     * fields of the offline barcode record.
     */
    public static final String LIST_SEPARATE = ";";
    /**
     * Flag value meaning reduced price. It is compared against the int extra in insertScanResults
     * and written into the offline record.
     */
    public static final int REDUCED_PRICE = 1;
    public static final String ENABLE_CAMERA = "enableCamera";

    private ImageButton ticketNumberInputFabBtnOnScanTab, smsScanSupportBtn;
    private RelativeLayout bottomResultView;
    /**
     * These three are read again in onCreate. Later code checks mActivity and mContext for null
     * before it uses them.
     */
    private FragmentManager mFragManager = getFragmentManager();
    private FragmentActivity mActivity = getActivity();
    private Context mContext = getContext();
    private AccessControlApplication app;
    private BroadcastReceiver ticketResultReceiver, checkFlowResultReceiver;
    private TextView scanStatus, scanReason;
    /**
     * Set by the offline verification path and read by changeBottomViewResult, which resets both
     * to null. While null, the intent extras are shown instead.
     */
    private String controlStatus = null, failReason = null;
    private SwitchCompat scanDirection;
    /**
     * scanDirectionChanged stays true from the moment the switch sends a check-flow request until
     * the result broadcast arrives. It blocks a second request and stops the switch reset on
     * failure from sending one. enableSMSCamera tracks the SMS button toggle.
     */
    private boolean scanDirectionChanged, enableSMSCamera = false;
    /**
     * Each dialog field is non-null only while its dialog is showing. It is cleared in the dismiss
     * listener, so at most one of each kind is open at a time.
     */
    private AlertDialog forceOnlineWarningDialog, scanOfflineInOUTModeWarningDialog;
    private ProgressDialog checkFlowLoadingProgressDialog;
    private ConfigurationWrapper currentConfiguration;
    private Tracker scanTabTracker;

    private OfflineBarcodeInfoDao offlineBarcodeInfoDao;
    private ConfigurationDao configurationDao;
    /**
     * Holds the first row of the last-scan-result table. Every new scan reuses it, overwrites its
     * fields, then writes it back with insertOrReplace.
     */
    private LastScanResult currentLastScanResult;
    private LastScanResultDao lastScanResultDao;
    /**
     * Loaded once in onActivityCreated and never reloaded. It decides whether the bottom bar
     * starts hidden and whether it slides in after a scan.
     */
    private List<LastScanResult> lastScanResults;
    private static final String ANDROID_RESOURCE = "android.resource://";
    /**
     * Token that must appear in the configuration's interface elements before the scan-direction
     * switch is offered.
     */
    private static final String CHANGE_CHECKFLOW_ROLE = "CHANGE_CHECKFLOW";

    /**
     * Reads the fragment manager, activity and context once the fragment is created. Every later
     * lifecycle callback uses these cached values.
     */
    @Override
    public  void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragManager = getFragmentManager();
        mActivity = getActivity();
        mContext = getContext();
    }

    /**
     * Only inflates the tab layout into rootView. All lookups and binding happen in
     * onActivityCreated, once the activity exists.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_scan, container, false);

        return rootView;
    }

    /**
     * Binds the views, loads the stored last result and configuration, and wires the button
     * listeners. With no activity it returns early, leaving every view field and DAO unset.
     */
    @TargetApi(21)
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mActivity == null) {
            return;
        }

        app = ((AccessControlApplication) mActivity.getApplication());
        scanTabTracker = app.getDefaultTracker();

        showDetailResultBtn = (ImageButton) rootView.findViewById(R.id.showDetailResultFabBtn);
        showDetailResultBtn.setFocusable(false);

        closeDetailResultBtn = (ImageButton) rootView.findViewById(R.id.closeDetailResultBtn);
        resultContainer = (FrameLayout) rootView.findViewById(R.id.resultContainerListView);
        bottomResultView = (RelativeLayout) rootView.findViewById(R.id.scanBottomView);
        scanDirection = (SwitchCompat) rootView.findViewById(R.id.scanDirectionSwitcher);
        scanStatus = (TextView) rootView.findViewById(R.id.scanStatus);
        scanReason = (TextView) rootView.findViewById(R.id.scanReason);

        ticketNumberInputFabBtnOnScanTab = (ImageButton) rootView.findViewById(R.id.ticketNumberInputFabBtnOnScanTab);
        smsScanSupportBtn = (ImageButton) rootView.findViewById(R.id.smsScanSupportBtn);

        // Only the first row of each table is used. An empty table gives a null current result or
        // configuration, and later code tests for that.
        lastScanResultDao = app.getLastScanResultDao();
        lastScanResults = lastScanResultDao.loadAll();
        currentLastScanResult = lastScanResults.size() == 0 ? null : lastScanResults.get(0);
        configurationDao = app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(configurations.get(0));
        offlineBarcodeInfoDao = app.getOfflineBarcodeInfoDao();

        // Restores the status text, reason text and colour of the previous scan. The colour is the
        // one saved on the application object when that scan was handled.
        if (currentLastScanResult != null) {
            scanStatus.setText(app.getStringFromMap(currentLastScanResult.getControlStatus(), ApplicationHelper.SCAN_RESULT));
            scanReason.setText(app.getStringFromMap(currentLastScanResult.getFailReason(), ApplicationHelper.SCAN_FAIL_REASON));
            bottomResultView.setBackgroundColor(ApiCompatHelper.getColor(mActivity.getApplicationContext(), app.getBottomColorResult()));
        }

        // Heights are only known after layout, so the hiding offset is computed in a one-shot
        // global layout listener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // With no stored result, the detail button and the bottom bar are pushed below the
                // screen. The offset is the bar height plus half the button height: a 120 px bar
                // and a 56 px button give 148 px. changeBottomViewResult animates them back to 0.
                if (lastScanResults.size() == 0) {
                    showDetailResultBtn.setTranslationY(bottomResultView.getHeight() + showDetailResultBtn.getHeight()/2);
                    bottomResultView.setTranslationY(bottomResultView.getHeight() + showDetailResultBtn.getHeight()/2);

                }
                // Removed after the first callback so that later layouts do not hide the bar
                // again.
                ApiCompatHelper.removeOnGlobalLayoutListener(rootView, this);
            }
        });
        bindViews();
    }

    /**
     * Builds the receiver for "getTicketAction" broadcasts. It holds the online, forced-online and
     * offline handling plus their helpers, and registers it when a context is cached.
     */
    private void initTicketReceiver() {
        ticketResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // If the detail result panel is open, it is closed before the new result is
                // handled.
                if (rootView.findViewById(R.id.closeDetailResultBtn).getVisibility() == View.VISIBLE) {
                    onClosePressed(R.id.resultContainerListView);
                }

                // The "ticketResult" extra must be the exact name of a TicketResult constant, or
                // valueOf throws.
                NetworkService.TicketResult ticketResult = NetworkService.TicketResult.valueOf(intent.getStringExtra("ticketResult"));
                // The configuration is reloaded from the database on each result, so a check flow
                // saved by the check-flow receiver takes effect on the next scan. With no
                // configuration row, the broadcast is ignored.
                List<Configuration> configurations = configurationDao.loadAll();
                currentConfiguration = configurations.size() == 0 ? null : new ConfigurationWrapper(configurations.get(0));

                if (currentConfiguration != null) {
                    // Pattern used both to parse the incoming device timestamp string and to
                    // format the engine's control and device dates on the offline path.
                    final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

                    // OK and FAIL are stored as received. Every other TicketResult value falls to
                    // the forced-online or offline branch.
                    if (ticketResult == NetworkService.TicketResult.OK || ticketResult == NetworkService.TicketResult.FAIL) {
                        try {
                            /** Save data to lastScanResultDao for display detail result fragment **/
                            currentLastScanResult = currentLastScanResult == null ? new LastScanResult() : currentLastScanResult;

                            // Every field comes straight from the intent extras. Missing int
                            // extras default to 0, except nbOfParticipants, which defaults to 1.
                            currentLastScanResult.setBarcode(intent.getStringExtra("responseBarcode"));
                            currentLastScanResult.setBlackListReason(intent.getStringExtra("blackListReason"));
                            currentLastScanResult.setCheckFlow(intent.getStringExtra("checkFlow"));
                            currentLastScanResult.setControlDate((Date) intent.getSerializableExtra("controlDate"));
                            currentLastScanResult.setControlStatus(intent.getStringExtra("ticketResult"));
                            currentLastScanResult.setDeviceCode(intent.getStringExtra("deviceCode"));
                            currentLastScanResult.setDeviceTimestamp(intent.getStringExtra("deviceTimeStamp"));
                            currentLastScanResult.setEffectiveControlDate((Date) intent.getSerializableExtra("effectiveControlDate"));
                            currentLastScanResult.setEventCode(intent.getStringExtra("eventCode"));
                            currentLastScanResult.setFailReason(intent.getStringExtra("failReason"));
                            currentLastScanResult.setGateCode(intent.getStringExtra("gateCode"));
                            currentLastScanResult.setHistory(intent.getStringExtra("history"));
                            currentLastScanResult.setIsReducedPrice(intent.getIntExtra("isReducedPrice", 0));
                            currentLastScanResult.setIsSpecimen(intent.getIntExtra("isSpecimen", 0));
                            currentLastScanResult.setOperator(intent.getStringExtra("operator"));
                            currentLastScanResult.setOrganizerCode(intent.getStringExtra("organizerCode"));
                            currentLastScanResult.setProductCode(intent.getStringExtra("productCode"));
                            currentLastScanResult.setResellerCode(intent.getStringExtra("resellerCode"));
                            currentLastScanResult.setSeatName(intent.getStringExtra("seatName"));
                            currentLastScanResult.setSectorCode(intent.getStringExtra("sectorCode"));
                            currentLastScanResult.setStartValidityDate((Date) intent.getSerializableExtra("startValidityDate"));
                            currentLastScanResult.setStartTime((Date) intent.getSerializableExtra("startTime"));
                            currentLastScanResult.setTag(intent.getStringExtra("tag"));
                            currentLastScanResult.setTicketID(intent.getIntExtra("ticketId", 0));
                            currentLastScanResult.setTicketType(intent.getStringExtra("ticketType"));
                            currentLastScanResult.setNbOfParticipants(intent.getIntExtra("nbOfParticipants", 1));
                            // A failure here only logs. The control history and scan-results
                            // inserts below still run.
                            lastScanResultDao.insertOrReplace(currentLastScanResult);

                            /** Handle content of bottom scan result layout **/
                            if (ticketResult == NetworkService.TicketResult.OK) {
                                // The colour resource is kept on the application object so
                                // onActivityCreated can repaint the bar after the view is
                                // recreated.
                                app.setBottomColorResult(R.color.bottomViewOkColor);
                                bottomResultView.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.bottomViewOkColor));
                            } else {
                                app.setBottomColorResult(R.color.bottomViewFailColor);
                                bottomResultView.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.bottomViewFailColor));
                            }

                            // The info log keeps barcode, status and fail reason for each online
                            // scan.
                            String message = "Scan a new code in online mode with detail result: \n\tBarcode: " + intent.getStringExtra("responseBarcode")
                                    + "\n\tStatus: " + intent.getStringExtra("ticketResult")
                                    + "\n\tFail reason: " + intent.getStringExtra("failReason") + "\n\t";
                            app.insertInfoLogs(message);
                        } catch (SQLiteException e) {
                            Logger.error(ScanTabFragment.class, e, "Unable to insert or replace into lastScanResult");
                            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into lastScanResult");
                        }

                        try {
                            /** Store control histories **/
                            ControlHistoryDao historyDao = app.getControlHistoryDao();
                            // The history row mirrors the last result, with some differences. The
                            // device timestamp is parsed to a Date, the effective date is cut to
                            // the day, the 0/1 flags become booleans and the creation time is
                            // stamped now.
                            ControlHistory controlHistory = new ControlHistory();
                            controlHistory.setBarcode(intent.getStringExtra("responseBarcode"));
                            controlHistory.setBlackListReason(intent.getStringExtra("blackListReason"));
                            controlHistory.setCheckFlow(intent.getStringExtra("checkFlow"));
                            controlHistory.setControlDate((Date) intent.getSerializableExtra("controlDate"));
                            controlHistory.setControlStatus(intent.getStringExtra("ticketResult"));
                            controlHistory.setDeviceCode(intent.getStringExtra("deviceCode"));

                            try {
                                // An empty timestamp string stores null. A string that does not
                                // match sdf1 leaves the timestamp unset and is logged.
                                controlHistory.setDeviceTimestamp(!intent.getStringExtra("deviceTimeStamp").equals("") ?
                                        sdf1.parse(intent.getStringExtra("deviceTimeStamp")) : null);
                            } catch (ParseException e) {
                                Logger.error(ScanTabFragment.class, e, "Fail to parse String to Date");
                                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Fail to parse String to Date");
                            }
                            controlHistory.setEffectiveControlDate(app.dateWithoutTime((Date) intent.getSerializableExtra("effectiveControlDate")));
                            controlHistory.setEventCode(intent.getStringExtra("eventCode"));
                            controlHistory.setFailReason(intent.getStringExtra("failReason"));
                            controlHistory.setGateCode(intent.getStringExtra("gateCode"));
                            // Only the value 1 counts as true. Any other int, including the
                            // default 0, stores false.
                            controlHistory.setIsReducedPrice(intent.getIntExtra("isReducedPrice", 0) == 1);
                            controlHistory.setIsSpecimen(intent.getIntExtra("isSpecimen", 0) == 1);
                            controlHistory.setOperator(intent.getStringExtra("operator"));
                            controlHistory.setOrganizerCode(intent.getStringExtra("organizerCode"));
                            controlHistory.setProductCode(intent.getStringExtra("productCode"));
                            controlHistory.setResellerCode(intent.getStringExtra("resellerCode"));
                            controlHistory.setSeatName(intent.getStringExtra("seatName"));
                            controlHistory.setSectorCode(intent.getStringExtra("sectorCode"));
                            controlHistory.setStartValidityDate((Date) intent.getSerializableExtra("startValidityDate"));
                            controlHistory.setTag(intent.getStringExtra("tag"));
                            controlHistory.setTicketId(intent.getIntExtra("ticketId",0));
                            controlHistory.setTicketType(intent.getStringExtra("ticketType"));
                            controlHistory.setDateCreate(new Date());
                            controlHistory.setNbOfParticipants(intent.getIntExtra("nbOfParticipants", 1));
                            historyDao.insertOrReplace(controlHistory);
                        } catch (SQLiteException e) {
                            Logger.error(ScanTabFragment.class, e, "Unable to insert or replace into controlHistory");
                            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into controlHistory");
                        }

                        //Insert this scan to table ScanResults
                        insertScanResults(intent.getStringExtra("ticketResult"), intent.getStringExtra("responseBarcode"),
                                intent.getStringExtra("productCode"), intent.getIntExtra("isReducedPrice", 0));

                        // controlStatus and failReason are null on this path, so the bar shows the
                        // intent's status and reason.
                        changeBottomViewResult(intent);
                    } else {
                        // In forced-online mode nothing is stored or verified. The operator only
                        // gets a blocking warning.
                        if (currentConfiguration.isForceOnlineControl()) {
                            if (forceOnlineWarningDialog != null) {
                                // While the warning is already showing, further failed results are
                                // dropped without another dialog.
                                return;
                            }

                            if (mActivity == null) {
                                return;
                            }

                            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                            // Not cancelable by back or outside touch. Only the positive button
                            // dismisses it, and the dismiss listener then clears the field.
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);

                            dialog.setTitle(getString(R.string.service_not_available_title));
                            dialog.setMessage(getString(R.string.service_not_available_msg));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    forceOnlineWarningDialog = null;
                                }
                            });

                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                            forceOnlineWarningDialog = dialog;
                        } else {
                             // In IN mode the barcode is verified offline at once. In any other
                             // check flow the operator must first accept offline scanning in a
                             // dialog.
                             if (currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.IN) {
                                 handleOfflineBarcode(context, intent, sdf1);
                                 changeBottomViewResult(intent);
                             } else {
                                 showScanOfflineInOUTModeDialog(context, intent, sdf1);
                             }
                        }
                    }
                }
            }

            // Asks whether to verify offline while the device is not in IN mode. Yes runs the same
            // offline handling as IN mode. No dismisses and drops the scan. While a dialog is
            // open, new results are ignored.
            private void showScanOfflineInOUTModeDialog(final Context context, final Intent intent, final SimpleDateFormat simpleDateTimeFormat) {
                if (scanOfflineInOUTModeWarningDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle(getString(R.string.scan_offline_in_out_mode_title));
                dialog.setMessage(getString(R.string.scan_offline_in_out_mode_msg));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        scanOfflineInOUTModeWarningDialog = null;
                    }
                });

                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // If user agree with scan in offline mode
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                    // The positive button does not dismiss the dialog itself. Dismissing it is
                    // left to the dialog's default button handling.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleOfflineBarcode(context, intent, simpleDateTimeFormat);
                        changeBottomViewResult(intent);
                    }
                });

                dialog.show();
                scanOfflineInOUTModeWarningDialog = dialog;
                InjectHelper.injectAlertDialog(scanOfflineInOUTModeWarningDialog);
            }

            // Fills the bottom bar text, preferring the status and reason left by the offline path
            // over the intent extras. It clears both fields afterwards so the next online result
            // uses its own extras.
            private void changeBottomViewResult(Intent intent) {
                scanStatus.setText(app.getStringFromMap(controlStatus == null ?
                        intent.getStringExtra("ticketResult") : controlStatus, ApplicationHelper.SCAN_RESULT));
                scanReason.setText(app.getStringFromMap(failReason == null ? intent.getStringExtra("failReason") : failReason,
                        ApplicationHelper.SCAN_FAIL_REASON));

                // Because lastScanResults is never reloaded, the slide-in animation runs after
                // every scan whenever the table was empty when the view was created.
                if (lastScanResults.size() == 0) {
                    showDetailResultBtn.animate().translationY(0).setDuration(400);
                    bottomResultView.animate().translationY(0).setDuration(400);
                }

                controlStatus = null;
                failReason = null;
            }

            // Verifies the barcode with the local engine and caches the result as a semicolon
            // record in OfflineBarcodeInfo. It then updates the last result, sets the status
            // image, bar colour and sound, and records the scan in ScanResults. It sets
            // controlStatus and failReason for changeBottomViewResult.
            private void handleOfflineBarcode(Context context, Intent intent, SimpleDateFormat simpleDateTimeFormat) {
                // Everything starts as null so the outer catch can tell whether the engine
                // produced a status before the failure.
                String barcode = null, startValidityDate = null, controlDate = null, controlDay = null,
                        checkFlow = null, tag = null, productCode = null, eventCode = null, sectorCode = null, gateCode = null,
                        deviceCode = null, deviceTimestamp = null, resellerCode = null, operator = null, entered = null, ticketId = null,
                        isReducedPrice = null, isSpecimen = null, institutionCode = null, nbOfParticipants = null;

                try {
                    // Verify the barcode locally with the offline engine
                    app.setScanTime(new Date());
                    // The engine is built from the current configuration and the local blacklist,
                    // whitelist, event, product, access-right, calendar, validity-period and
                    // reseller-mapping DAOs. Scan time is recorded just before this, so the
                    // validation time in the offline record covers engine setup and verification.
                    ExternalEngineProcessingBean externalEngineProcessingBean = ApplicationHelper.getExternalEngineProcessingBean(
                            currentConfiguration,
                            app.getControlHistoryDao(),
                            app.getBlackListDao(),
                            app.getWhiteListDao(),
                            app.getLocalEventDao(),
                            app.getLocalProductDao(),
                            app.getLocalAccessRightDao(),
                            app.getLocalCalendarDao(),
                            app.getLocalValidityPeriodDao(),
                            app.getLocalResellerEventMappingDao(),
                            app.getLocalResellerProductMappingDao());
                    // Checks the barcode from the intent with the device built from configuration
                    // and the current time as a Timestamp.
                    VerificationResult result = externalEngineProcessingBean.handleBarcode(
                            intent.getStringExtra("responseBarcode"),
                            getDevice(),
                            true,
                            new Timestamp(new Date().getTime()),
                            false,
                            false);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    // Nulls become empty strings, or "0", "-" or "1" for start date, operator and
                    // participants, so that no field of the record reads "null".
                    barcode = result.getBarcode() == null ? "" : result.getBarcode();
                    String ticketType = result.getTicketType() == null ? "" : result.getTicketType().toString();
                    controlStatus = result.getControlStatus() == null ? "" : result.getControlStatus().toString();
                    failReason = result.getFailReason() == null ? "" : result.getFailReason().toString();
                    // Start validity is kept as a day only, and "0" marks a missing date.
                    startValidityDate = result.getStartValidityDate() == null ? "0" : new SimpleDateFormat("yyyy-MM-dd").format(result.getStartValidityDate());
                    controlDate = result.getControlDate() == null ? "" : simpleDateTimeFormat.format(result.getControlDate());
                    controlDay = result.getControlDate() == null ? "" : simpleDateFormat.format(result.getControlDate());
                    checkFlow = result.getCheckFlow() == null ? "" : result.getCheckFlow().toString();
                    tag = result.getTag() == null ? "" : result.getTag();
                    productCode = result.getProductCode() == null ? "" : result.getProductCode();
                    eventCode = result.getEventCode() == null ? "" : result.getEventCode();
                    sectorCode = result.getSectorCode() == null ? "" : result.getSectorCode();
                    gateCode = result.getGateCode() == null ? "" : result.getGateCode();
                    deviceCode = result.getDeviceCode() == null ? "" : result.getDeviceCode();
                    deviceTimestamp = result.getDeviceTimestamp() == null ? "" : simpleDateTimeFormat.format(result.getDeviceTimestamp());
                    resellerCode = result.getResellerCode() == null ? "" : result.getResellerCode();
                    operator =  result.getOperator() == null ? "-" : result.getOperator();
                    entered = String.valueOf(result.getEntered());
                    ticketId = String.valueOf(result.getTicketID());
                    // Booleans become "1" or "0". Later they are parsed back with Integer.parseInt
                    // for the last result, the sound and the scan-results row.
                    isReducedPrice = result.getIsReducedPrice() ? String.valueOf(ScanTabFragment.REDUCED_PRICE) : String.valueOf(0);
                    isSpecimen = result.getIsSpecimen() ? String.valueOf(1) : String.valueOf(0);
                    institutionCode = result.getPk().getInstitCode() == null ? "" : result.getPk().getInstitCode();
                    String organizerCode = result.getOrganizerCode() == null ? "" : result.getOrganizerCode();
                    String seatName = result.getSeatName() == null ? "" : result.getSeatName();
                    nbOfParticipants = result.getNbOfParticipants() == null ? "1" : String.valueOf(result.getNbOfParticipants());

                    // The status image is chosen before the record is stored, using the
                    // participant count string already set to "1" when missing.
                    handleOfflineStatusImage(nbOfParticipants, result);

                    // Store current barcode scan result to database cache: OfflineBarcodeInfo
                    createOfflineBarcodeInfoString(barcode, ticketType, controlStatus, failReason, startValidityDate, controlDate, controlDay, checkFlow, tag, productCode,
                            eventCode, sectorCode, gateCode, deviceCode, intent.getStringExtra("deviceTimeStamp"), resellerCode, operator, entered, ticketId,
                            isReducedPrice, isSpecimen, institutionCode, nbOfParticipants);

                    try {
                        /** Save data to lastScanResultDao for display detail result fragment **/
                        currentLastScanResult = currentLastScanResult == null ? new LastScanResult() : currentLastScanResult;
                        // Engine values take priority. The intent extras are only read when a
                        // local value is still null.
                        currentLastScanResult.setBarcode(barcode == null ? intent.getStringExtra("responseBarcode") : barcode);
                        currentLastScanResult.setBlackListReason(result.getBlackListReason() == null ? "" : result.getBlackListReason());
                        currentLastScanResult.setCheckFlow(result.getCheckFlow() == null ? "" : result.getCheckFlow().toString());

                        // controlDate was formatted with milliseconds. This shorter pattern parses
                        // the leading part and leaves the trailing millisecond text unparsed, so
                        // the stored date keeps only whole seconds.
                        currentLastScanResult.setControlDate(result.getControlDate() == null ? null :
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(controlDate));
                        currentLastScanResult.setControlStatus(controlStatus != null ? controlStatus : intent.getStringExtra("ticketResult"));
                        currentLastScanResult.setDeviceCode(result.getDeviceCode() == null ? "" : result.getDeviceCode());
                        currentLastScanResult.setDeviceTimestamp(result.getDeviceTimestamp() == null ? "" : deviceTimestamp);
                        currentLastScanResult.setEffectiveControlDate((Date) intent.getSerializableExtra("effectiveControlDate"));
                        currentLastScanResult.setEventCode(result.getEventCode() == null ? "" : result.getEventCode());
                        currentLastScanResult.setFailReason(failReason != null ? failReason : intent.getStringExtra("failReason"));
                        currentLastScanResult.setGateCode(result.getGateCode() == null ? "" : result.getGateCode());
                        // The offline path has no history text, so the field is set to empty.
                        currentLastScanResult.setHistory("");
                        currentLastScanResult.setIsReducedPrice(isReducedPrice == null ? intent.getIntExtra("isReducedPrice", 0) : Integer.parseInt(isReducedPrice));
                        currentLastScanResult.setIsSpecimen(isSpecimen == null ? intent.getIntExtra("isSpecimen", 0) : Integer.parseInt(isSpecimen));
                        currentLastScanResult.setOperator(operator == null ? "" : operator);
                        currentLastScanResult.setOrganizerCode(organizerCode == null ? "" : organizerCode);
                        currentLastScanResult.setProductCode(result.getProductCode() == null ? "" : result.getProductCode());
                        currentLastScanResult.setResellerCode(result.getResellerCode() == null ? "" : result.getResellerCode());
                        currentLastScanResult.setSeatName(seatName == null ? "" : seatName);
                        currentLastScanResult.setSectorCode(result.getSectorCode() == null ? "" : result.getSectorCode());
                        currentLastScanResult.setStartValidityDate(result.getStartValidityDate() == null ? null : result.getStartValidityDate());
                        currentLastScanResult.setStartTime(result.getStartTime() == null ? null : new Date(result.getStartTime().getTime()));
                        currentLastScanResult.setTag(tag == null ? "" : tag);
                        currentLastScanResult.setTicketID(ticketId == null ? intent.getIntExtra("ticketId", 0) : Integer.parseInt(ticketId));
                        currentLastScanResult.setTicketType(ticketType == null ? intent.getStringExtra("ticketType") : ticketType);
                        // nbOfParticipants is always a numeric string here, because the engine
                        // value or "1" was assigned above.
                        currentLastScanResult.setNbOfParticipants(Integer.valueOf(nbOfParticipants));

                        lastScanResultDao.insertOrReplace(currentLastScanResult);

                        /** Show log for debugging **/
                        String message = "Scan a new code in offline mode with detail result: \n\tBarcode: " +
                                (barcode == null ? intent.getStringExtra("responseBarcode") : barcode)
                                + "\n\tStatus: " + (controlStatus == null ? intent.getStringExtra("ticketResult") : controlStatus)
                                + "\n\tFail reason: " + (failReason == null ? intent.getStringExtra("failReason") : failReason) + "\n\t";
                        // Same debug log format as the online path, marked as offline.
                        app.insertInfoLogs(message);
                    } catch (SQLiteException e) {
                        Logger.error(ScanTabFragment.class, e, "Unable to insert or replace into lastScanResult");
                        app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into lastScanResult");
                    } catch (ParseException e) {
                        Logger.error(ScanTabFragment.class, e, "Parse date false");
                        app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Parse date false");
                    }
                } catch (SQLiteException e) {
                    Logger.error(ScanTabFragment.class, e, "Unable to update offline barcode list");
                    app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to update offline barcode list");
                    // When the exception came before the engine status was read, everything after
                    // is skipped: broadcast, colour, sound and scan-results row. When the status
                    // is set, processing continues despite the storage failure.
                    if (controlStatus == null) {
                        return;
                    }
                }

                // Sent through the activity as a regular broadcast, not through the local
                // broadcast manager that delivers "getTicketAction".
                Intent broadcastBarcodesOfflineIntent = new Intent("offlineDetectedAction");
                broadcastBarcodesOfflineIntent.setAction("offlineDetectedAction");

                if (mActivity != null) {
                    mActivity.sendBroadcast(broadcastBarcodesOfflineIntent);
                }

                // Update graphic user interface
                if (NetworkService.TicketResult.valueOf(controlStatus) == NetworkService.TicketResult.OK) {
                    // The colour follows the engine status: OK gives the OK colour, and every
                    // other value gives the fail colour. The status string must name a
                    // TicketResult constant for valueOf to succeed.
                    app.setBottomColorResult(R.color.bottomViewOkColor);
                    bottomResultView.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.bottomViewOkColor));
                } else {
                    app.setBottomColorResult(R.color.bottomViewFailColor);
                    bottomResultView.setBackgroundColor(ApiCompatHelper.getColor(context, R.color.bottomViewFailColor));
                }

                // Update Audio
                playAudioInOfflineMode(controlStatus, isReducedPrice, isSpecimen);

                // Update local database after control barcodes
                insertScanResults(controlStatus, barcode, productCode, Integer.parseInt(isReducedPrice));
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(ticketResultReceiver, new IntentFilter("getTicketAction"));
        }
    }

    /**
     * Picks the status image for the result screen. Specimen always wins. Then a single
     * participant gets the counter-product, KO or OK image, with IN/OUT or reduced variants. More
     * than one participant gets the group images. A count of 0 or below sets no image.
     */
    private void handleOfflineStatusImage(String nbOfParticipants, VerificationResult result) {
        // Set image ticket status on control result fragment

        if (result.getIsSpecimen()) {
            // Example: a FAIL result for a specimen ticket still shows the specimen image, because
            // this test comes first.
            app.setStatusImageResource(R.drawable.specimen);
        } else if (result.getControlStatus().toString().equals(NetworkService.TicketResult.FAIL.toString()) && Integer.valueOf(nbOfParticipants) == 1) {
            // With one participant, a COUNTER_PRODUCT fail reason takes priority over the
            // check-flow distinction.
            if (result.getFailReason().toString().equals(NetworkService.FailReason.COUNTER_PRODUCT.toString())) {
                app.setStatusImageResource(R.drawable.counter_product);
            } else {
                if (result.getCheckFlow().toString().equals(ConfigurationWrapper.CheckFlow.OUT.toString())) {
                    app.setStatusImageResource(R.drawable.scan_ko_in_out_mode);
                } else {
                    app.setStatusImageResource(R.drawable.scan_ko);
                }
            }
        } else if (result.getControlStatus().toString().equals(NetworkService.TicketResult.OK.toString()) && Integer.valueOf(nbOfParticipants) == 1) {
            // With one participant, reduced price takes priority over the OUT variant of the OK
            // image.
            if (result.getIsReducedPrice()) {
                app.setStatusImageResource(R.drawable.reduced_price);
            } else {
                if (result.getCheckFlow().toString().equals(ConfigurationWrapper.CheckFlow.OUT.toString())) {
                    app.setStatusImageResource(R.drawable.scan_ok_in_out_mode);
                } else {
                    app.setStatusImageResource(R.drawable.scan_ok);
                }
            }
        } else if (result.getControlStatus().toString().equals(NetworkService.TicketResult.FAIL.toString()) && Integer.valueOf(nbOfParticipants) > 1) {
            // Example: a FAIL result with nbOfParticipants "3" reaches this branch and shows the
            // group KO image, whatever the fail reason.
            app.setStatusImageResource(R.drawable.scan_ko_in_group_mode);
        } else if (result.getControlStatus().toString().equals(NetworkService.TicketResult.OK.toString()) && Integer.valueOf(nbOfParticipants) > 1) {
            if (result.getIsReducedPrice()) {
                app.setStatusImageResource(R.drawable.reduced_price_in_group_mode);
            } else {
                app.setStatusImageResource(R.drawable.scan_ok_in_group_mode);
            }
        }
    }

    /**
     * Builds the Device handed to the offline engine from the stored configuration. The check flow
     * is set to IN, not taken from the configuration. The configured device type string must be an
     * exact DeviceType name.
     */
    @NonNull
    private Device getDevice() {
        Device.PK pk = new Device.PK();
        pk.setDeviceCode(currentConfiguration.getDeviceName());
        pk.setInstitutionCode(currentConfiguration.getInstitutionCode());

        Device device = new Device();
        device.setPk(pk);
        device.setCheckflow(CheckFlow.IN);
        device.setFkGateCode(currentConfiguration.getGateName());
        device.setOperator(currentConfiguration.getOperatorCode());
        device.setFkOrganizerCode(currentConfiguration.getOrganizationCode());
        device.setDeviceType(DeviceType.valueOf(currentConfiguration.getDeviceType()));
        device.setIsOtipassEnabled(currentConfiguration.getOtiPassEnabled());

        return device;
    }

    /**
     * Chooses and plays the offline result sound as an android.resource URI: the package name, a
     * slash, then the raw resource id. isSpecimen and isReducedPrice must be numeric strings.
     * Nothing plays without an activity.
     */
    private void playAudioInOfflineMode(String controlStatus, String isReducedPrice, String isSpecimen) {
        if (mActivity == null) {
            return;
        }

        Uri soundUri = null;

        // A specimen gets the "bad" sound regardless of status.
        if (Integer.parseInt(isSpecimen) != 0) {
            soundUri = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.bad);
        } else {
            //get status from scan result
            if (NetworkService.TicketResult.valueOf(controlStatus) == NetworkService.TicketResult.FAIL) {
                // FAIL plays the KO sound. OK plays the OK sound unless the ticket is reduced
                // price, which switches to "bad". Any other status also plays "bad".
                soundUri = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.ko_default);
            } else if (NetworkService.TicketResult.valueOf(controlStatus) == NetworkService.TicketResult.OK) {
                soundUri = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.ok_default);

                if (Integer.parseInt(isReducedPrice) != 0) {
                    soundUri = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.bad);
                }
            } else {
                soundUri = Uri.parse(ANDROID_RESOURCE + mActivity.getPackageName() + "/" + R.raw.bad);
            }
        }

        app.playSound(soundUri);
    }

    /**
     * Joins the offline verification result into one semicolon-separated record of 26 fields and
     * stores it as a new OfflineBarcodeInfo entry that is not marked as a failed sync. Field order
     * is positional and must stay in step with whatever reads these records.
     */
    private void createOfflineBarcodeInfoString(String barcode, String ticketType, String controlStatus, String failReason, String startValidityDate,
            String controlDate, String controlDay, String checkFlow, String tag, String productCode, String eventCode, String sectorCode, String gateCode,
            String deviceCode, String deviceTimestamp, String resellerCode, String operator, String entered, String ticketId, String isReducedPrice,
            String isSpecimen, String institutionCode, String nbOfParticipants) {
        OfflineBarcodeInfo offlineBarcodeInfo = new OfflineBarcodeInfo();
        StringBuilder barcodeInfo = new StringBuilder();

        // The tenth field is always the constant "True".
        String res = "True";
        // The two timing fields are milliseconds from the scan time and from the application's
        // total scan time until now. A scan time 180 ms ago gives a validation time of "180".
        barcodeInfo.append(barcode + ";" +
                ticketType + ";" +
                controlStatus + ";" +
                failReason + ";" +
                startValidityDate + ";" +
                controlDate + ";" +
                controlDay  + ";" +
                checkFlow + ";" +
                tag + ";" +
                res + ";" +
                productCode + ";" +
                eventCode + ";" +
                sectorCode + ";" +
                gateCode + ";" +
                deviceCode + ";" +
                deviceTimestamp + ";" +
                resellerCode + ";" +
                operator + ";" +
                entered + ";" +
                ticketId + ";" +
                isReducedPrice + ";" +
                isSpecimen + ";" +
                institutionCode + ";" +
                String.valueOf((new Date()).getTime() - app.getScanTime().getTime()) + ";" + // Validation time
                String.valueOf((new Date()).getTime() - app.getTotalScanTime().getTime()) + ";" + // Total processing time
                nbOfParticipants);

        offlineBarcodeInfo.setBarcodeInfo(barcodeInfo.toString());
        offlineBarcodeInfo.setIsSyncFail(false);
        offlineBarcodeInfoDao.insertOrReplace(offlineBarcodeInfo);
    }

    /**
     * Adds one ScanResults row, but only while the configuration's check flow is IN. With no
     * configuration, or in OUT mode, nothing is written. ticketResult must not be null.
     */
    private void insertScanResults(String ticketResult, String barcode, String productCode, int isReducedPrice) {
        if (currentConfiguration == null) {
            return;
        }

        if (currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.IN) {
            ScanResultsDao scanResultsDao = app.getScanResultsDao();
            ScanResults scanResult = new ScanResults();

            scanResult.setBarcode(barcode);
            // Example: "OK" with isReducedPrice 1 is stored as "REDUCED". "FAIL" with 1, or "OK"
            // with 0, is stored as given.
            if (isReducedPrice == ScanTabFragment.REDUCED_PRICE && ticketResult.equals(NetworkService.TicketResult.OK.toString())) {
                scanResult.setStatus(NetworkService.TicketResult.REDUCED.toString());
            } else {
                scanResult.setStatus(ticketResult);
            }
            scanResult.setProductCode(productCode);
            scanResult.setScanDate(new Date());
            // scanDate keeps the full time, while dateCreated is cut to the day by
            // dateWithoutTime.
            scanResult.setDateCreated(app.dateWithoutTime(new Date()));
            try {
                scanResultsDao.insert(scanResult);
            } catch (SQLiteException e) {
                Logger.error(ScanTabFragment.class, e, "Unable to insert scan result");
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert scan result");
            }
        }
    }

    /**
     * Builds the receiver for "changeCheckFlowAction" results from NetworkService. On success it
     * saves the new check flow. On failure it warns and turns the switch back. In both cases it
     * ends the pending request state and closes the progress dialog.
     */
    private void initCheckFlowChangeReceiver() {
        checkFlowResultReceiver = new BroadcastReceiver() {
            // Holds the failure dialog while it shows, so repeated failures open only one.
            AlertDialog changeCheckFlowFailDialog;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkService.CheckFlowResult.valueOf(intent.getStringExtra("changeFlowResult")) == NetworkService.CheckFlowResult.SUCCESS) {
                    // If change workflow in service succeeded result, save new checkflow in this device to configuration database
                    try {
                        // The first configuration row is reloaded, given the flow named in
                        // "changeFlowValue", and written back. From then on the ticket receiver
                        // and insertScanResults see the new flow.
                        List<Configuration> configurations = configurationDao.loadAll();
                        currentConfiguration = new ConfigurationWrapper(configurations.get(0));
                        currentConfiguration.setCheckFlow(ConfigurationWrapper.CheckFlow.valueOf(intent.getStringExtra("changeFlowValue")));
                        configurationDao.update(currentConfiguration);
                        scanTabTracker.send(new HitBuilders.EventBuilder().setCategory("Scan").setAction("Workflow change").setLabel("Success").build());
                    } catch (SQLiteException e) {
                        Logger.error(ScanTabFragment.class, e, "Unable to update checkflow in configuration");
                        app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to update checkflow in configuration");
                    }
                } else {
                    // If change workflow in service failed result, show a warning dialog and restore the switcher status
                    showChangeCheckFlowFailDialog();
                    // Turning the switch back fires its change listener. scanDirectionChanged is
                    // still true at that point, so no new request is sent. It is reset only after
                    // this step.
                    scanDirection.setChecked(currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.IN);
                    scanTabTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Scan")
                            .setAction("Workflow change")
                            .setLabel("Error").build());
                }

                scanDirectionChanged = false;

                // The progress dialog opened by the switch is closed whatever the outcome.
                if (checkFlowLoadingProgressDialog != null && checkFlowLoadingProgressDialog.isShowing()) {
                    checkFlowLoadingProgressDialog.dismiss();
                }
            }

            // Shows a non-cancelable warning that the check-flow change failed. Its field is
            // cleared on dismiss.
            private void showChangeCheckFlowFailDialog() {
                if (changeCheckFlowFailDialog != null) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                dialog.setTitle(getString(R.string.change_checkflow_failed_title));
                dialog.setMessage(getString(R.string.change_checkflow_failed_msg));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        changeCheckFlowFailDialog = null;
                    }
                });

                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                changeCheckFlowFailDialog = dialog;
            }
        };

        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(checkFlowResultReceiver, new IntentFilter("changeCheckFlowAction"));
        }
    }

    /**
     * New receiver instances are created and registered on every start, and onStop unregisters the
     * ones from the latest start.
     */
    @Override
    public void onStart() {
        super.onStart();
        initTicketReceiver();
        initCheckFlowChangeReceiver();
    }

    /**
     * Unregisters both local receivers, so results broadcast while the fragment is stopped are not
     * handled here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(ticketResultReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(checkFlowResultReceiver);
        }
    }

    /**
     * Wires the tab's buttons. It shows the SMS toggle only when the configuration enables SMS
     * support. It shows the scan-direction switch only when the CHANGE_CHECKFLOW token is in the
     * interface elements, and otherwise a read-only label of the current flow.
     */
    private void bindViews() {
        /**
         * Create a onClickListener for all views button in this fragment
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One listener handles the detail button, the manual ticket input button and the
                // close button, dispatching on view id.
                switch (v.getId()) {
                    case R.id.showDetailResultFabBtn:
                        onFabPressed();
                        break;

                    case R.id.ticketNumberInputFabBtnOnScanTab:
                        app.handleTicketNumberManually(mContext);
                        break;

                    case R.id.closeDetailResultBtn:
                        onClosePressed(R.id.resultContainerListView);
                        break;

                    default:
                        break;
                }
            }
        };

        showDetailResultBtn.setOnClickListener(onClickListener);
        closeDetailResultBtn.setOnClickListener(onClickListener);
        ticketNumberInputFabBtnOnScanTab.setOnClickListener(onClickListener);

        if (currentConfiguration != null && currentConfiguration.getEnableSMSSupport()) {
            smsScanSupportBtn.setVisibility(View.VISIBLE);
            smsScanSupportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent scanSMSSActionIntent = new Intent(ACTION_ENABLE_SMS_SCAN);
                    // Each press flips enableSMSCamera and broadcasts the new state. While the
                    // camera is on, the button shows a close icon and the manual input button is
                    // hidden.
                    if (!enableSMSCamera) {
                        scanSMSSActionIntent.putExtra(ENABLE_CAMERA, true);
                        enableSMSCamera = true;
                        smsScanSupportBtn.setImageResource(R.drawable.ic_action_close);
                        ticketNumberInputFabBtnOnScanTab.setVisibility(View.GONE);

                        if (mContext != null) {
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(scanSMSSActionIntent);
                        }
                    } else {
                        scanSMSSActionIntent.putExtra(ENABLE_CAMERA, false);
                        enableSMSCamera = false;
                        smsScanSupportBtn.setImageResource(R.drawable.ic_sms_support);
                        ticketNumberInputFabBtnOnScanTab.setVisibility(View.VISIBLE);

                        if (mContext != null) {
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(scanSMSSActionIntent);
                        }
                    }
                }
            });
        } else {
            smsScanSupportBtn.setVisibility(View.GONE);
        }

        // Check para if CHANGE_CHECKFLOW_ROLE in current configuration exists
        if (currentConfiguration != null && Arrays.asList(currentConfiguration.getInterfaceElements().split(LIST_SEPARATE)).contains(CHANGE_CHECKFLOW_ROLE)) {
            // If exits CHANGE_CHECKFLOW permission
            scanDirection.setChecked(currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.IN);
            // Checked means IN. A user toggle opens a progress dialog and starts NetworkService
            // with CHANGE_CHECK_FLOW. Toggles are ignored until the result receiver clears
            // scanDirectionChanged.
            scanDirection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!scanDirectionChanged) {
                        checkFlowLoadingProgressDialog = ProgressDialog.show(mContext, getString(R.string.scan_direction), getString(R.string.loading_scan_direction_msg), true);
                        scanDirectionChanged = true;
                        // Send request to server to change workflow
                        Intent intent = new Intent(mContext, NetworkService.class)
                                .putExtra("username", currentConfiguration.getVirtualOperatorName())
                                .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                                .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                                .putExtra("deviceCode", currentConfiguration.getDeviceName())
                                .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                                .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                                .putExtra("deviceTimeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                                .putExtra("offlineQueueSize", -1) // change checkflow does not care about barcode size
                                .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.CHANGE_CHECK_FLOW));
                        // offlineQueueSize is sent as -1 for this request. Without an activity no
                        // request starts, but scanDirectionChanged stays true and the progress
                        // dialog stays open until a result broadcast arrives.
                        if (mActivity != null) {
                            mActivity.startService(intent);
                        }
                    }

                }
            });
        }else{
            // If not exits CHANGE_CHECKFLOW permission, hide scan direction switcher
            scanDirection.setVisibility(View.GONE);

            // Without the permission, the label shows IN when the configured flow is IN and OUT
            // for any other value. With no configuration, it keeps its layout text.
            TextView scanDirectionText = (TextView) rootView.findViewById(R.id.scanDirectionText);
            scanDirectionText.setVisibility(View.VISIBLE);

            if (currentConfiguration != null ) {
                ConfigurationWrapper.CheckFlow currentCheckflow =  currentConfiguration.getCheckFlow() == ConfigurationWrapper.CheckFlow.IN
                        ? ConfigurationWrapper.CheckFlow.IN
                        : ConfigurationWrapper.CheckFlow.OUT;
                scanDirectionText.setText(currentCheckflow.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Puts a new ScanLastResultFragment into the result container, replacing any earlier one, when
     * a fragment manager was obtained in onCreate.
     */
    @Override
    protected void initDetailResultFragment() {
        if (mFragManager != null) {
            mFragManager.beginTransaction().replace(R.id.resultContainerListView, new ScanLastResultFragment()).commit();
        }
    }
}
