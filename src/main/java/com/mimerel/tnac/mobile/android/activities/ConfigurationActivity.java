/*
 * Edits and stores the device's single configuration row. The first row of the configuration DAO
 * is loaded into form widgets. Values can be filled from a camera barcode, an NFC broadcast or
 * keyboard input, all parsed as JSON. On Check and apply, local settings are stored at once and a
 * GET_CONFIG request goes to NetworkService; getConfigurationReceiver handles the reply, merges
 * the identity fields and server data into currentConfiguration, clears dependent tables and
 * stores the row. Operator removal follows the same request-and-broadcast pattern with its own
 * receiver. A progressingDialog opened before each request is dismissed by the matching receiver.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.ControlHistoryDao;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * toLowerCase() is called without a Locale on URLs from the form and the scanned data, which the
 * DefaultLocale lint suppression covers.
 */
@SuppressLint("DefaultLocale")
public class ConfigurationActivity extends AbstractActivity {

    public static final String EMPTY_T_EVENT_RESPONSE = "<event-config></event-config>";

    /**
     * Sentinel operator code: changeOperator shows the "no operator" label and hides the logout
     * button when the stored code equals this, and shows the code with the button for any other
     * value.
     */
    public static final String NO_OPERATOR_ASSIGNED = "-";

    /**
     * Intent extra sent to StatusActivity; it is true only when navigation follows a SUCCESS reply
     * to Check and apply, and false for back-button navigation.
     */
    public static final String IS_GETTING_NEW_CONFIG = "IS_GETTING_NEW_CONFIG";

    /**
     * Spinner positions must match the entry order of the string arrays bound in the
     * create*ChoiceList methods. Each spinner has its own list, so values repeat across groups;
     * scanner index 2 only exists when the laser-capable array is bound.
     */
    public static final int SPINNER_INDEX_BUILTIN_CAMERA = 0;

    public static final int SPINNER_INDEX_LANDSCAPE = 1;

    public static final int SPINNER_INDEX_REVERSE_CHIP = 0;

    public static final int SPINNER_INDEX_ZEBRA_SCANNER = 1;

    public static final int SPINNER_INDEX_MASTERCARD_CHIP = 1;

    public static final int SPINNER_INDEX_LASER_SCANNER = 2;

    public static final int SPINNER_INDEX_PORTRAIT = 0;

    public static final int SPINNER_INDEX_TAG_ONLY = 2;

    /**
     * Formatted with a length of 4 and used as the pin code validation pattern in initUIElements,
     * saveConfiguration and goBackToStatusActivity.
     */
    private static final String CHECK_NUMBER_WITH_SPECIFIC_LENGTH_PATTERN = "";

    private AccessControlApplication app;

    private ConfigurationDao configurationDao;

    /**
     * Set to true only by laserScannerReceiver. It selects which scanner array is shown and
     * whether LASER_SCANNER maps to index 2. onDestroy also reads it to decide whether that
     * receiver still needs unregistering.
     */
    private boolean hasLaserScanner = false;

    /**
     * Wrapper around the first stored configuration row, or null when the table was empty at
     * creation. Every handler reads and replaces it, and most writers reload it from the DAO
     * first.
     */
    private ConfigurationWrapper currentConfiguration;

    /**
     * Created once in onCreate, but registered in onStart and unregistered in onStop, so replies
     * are only handled while the activity is started.
     */
    private BroadcastReceiver getConfigurationReceiver;

    private BroadcastReceiver updateDeviceOperatorReceiver;

    private BroadcastReceiver laserScannerReceiver;

    /**
     * Shared by the GET_CONFIG and operator-removal flows; getConfigurationReceiver acts only
     * while this dialog is showing.
     */
    private ProgressDialog progressingDialog;

    /**
     * Read from the launching intent; when true, back press and the back button do not route to
     * the status screen.
     */
    private boolean isFromWelcomeScreen = false;

    /**
     * Device name of the stored row captured just before a save. The success branch compares it
     * with the new name to decide whether scan results and watch entries are wiped.
     */
    private String oldDeviceName;

    private RelativeLayout configMainView;

    private RelativeLayout footerContainer;

    private TextView operator;

    private ImageButton operatorLogOut;

    private EditText deviceName;

    private EditText organizationCode;

    private EditText institutionCode;

    private EditText pinCode;

    private EditText cameraScanDelay;

    private SwitchCompat keyboardListener;

    private SwitchCompat kioskMode;

    private SwitchCompat lessLedSwitcher;

    private SwitchCompat enableSMSScanSwitcher;

    private SwitchCompat doubleScanWarningSwitcher;

    private EditText virtualOperatorUsername;

    private EditText virtualOperatorPass;

    private EditText serverCompleteURL;

    private Spinner scanDeviceName;

    private Spinner orientation;

    private Spinner nfcBehavior;

    private BroadcastReceiver nfcResultReceiver;

    /**
     * Becomes true on the first Check and apply tap and is not reset here. It travels in the
     * service request, and the reply must echo it for getConfigurationReceiver to react.
     */
    private boolean isTapOnCheckAndApply = false;

    private Tracker configScreenTracker;

    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the DAO load must come before initUIElements, which fills widgets
        // from currentConfiguration. setContentView must come before any findViewById.
        super.onCreate(savedInstanceState);

        this.app = (AccessControlApplication) this.getApplication();

        this.configScreenTracker = app.getDefaultTracker();
        configScreenTracker.setScreenName("Configuration screen");
        configScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        this.configurationDao = this.app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        // Only the first row counts. An empty table leaves null, which hides the back button,
        // hides the footer and seeds default spinner choices.
        this.currentConfiguration = (configurations.size() == 0) ? null : new ConfigurationWrapper(configurations.get(0));

        // to set color on title bar of device with API >=21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The task description takes only the colour (null label and icon), so the recents
            // title bar uses the primary dark colour on API 21 and up.
            this.setTaskDescription(new ActivityManager.TaskDescription(null, null, ApiCompatHelper.getColor(this, R.color.colorPrimaryDark)));
        }
        this.setContentView(R.layout.activity_configuration);

        // initUIElements assigns configMainView, which enableNFC, the snackbars and the KitKat
        // workaround below all use, so it must run first.
        this.initUIElements();
        this.initEventHandlers();
        // Only builds the receiver object; registration waits for onStart.
        this.initGetConfigurationReceiver();
        this.enableNFC(true, this.configMainView);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ApiCompatHelper.resolveUnsupportedTranslution(this.configMainView);
        }

        // Runs last because the scanner reply may rebuild the scanner spinner, which
        // initUIElements must already have created.
        this.initLaserScanReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so configuration replies that arrive while the
        // activity is stopped are dropped.
        LocalBroadcastManager.getInstance(this).registerReceiver(getConfigurationReceiver,
                new IntentFilter("getConfigurationAction"));
        // Both init methods create a new receiver object and register it, so each start registers
        // fresh instances that the next onStop removes.
        this.initRemoveOperatorReceiver();
        this.initNfcResultReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(getConfigurationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.updateDeviceOperatorReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.nfcResultReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // laserScannerReceiver unregisters itself once a scanner replies and sets hasLaserScanner.
        // Unregistering it again would throw IllegalArgumentException, so it is only removed here
        // when no reply came.
        if (!hasLaserScanner)
            unregisterReceiver(this.laserScannerReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen view is sent again because returning from the scan activity counts as a new
        // visit.
        configScreenTracker.setScreenName("Configuration screen");
        configScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        switch (requestCode) {
            //Camera scan for barcode
            case ApplicationHelper.RC_HANDLE_BARCODE_CAPTURE:

                // Only result code 0 carries a scan. Any other code shows the error snackbar and
                // sends an "Error" event.
                switch (resultCode) {
                    case 0:
                        if (data != null) {
                            String configData = data.getStringExtra("barcode");
                            int barcodeFormat = data.getIntExtra("barcodeFormat", 0);

                            // Only barcode format 256 is accepted. Any other format, or the
                            // default 0 when the extra is absent, shows the wrong-format snackbar
                            // without touching the fields.
                            if (barcodeFormat != 256) {
                                Snackbar.make(this.configMainView, R.string.barcode_wrong, Snackbar.LENGTH_LONG).show();
                                this.configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Camera code").setLabel("Wrong format").build());
                            } else {
                                populateConfigData(configData);
                                Logger.debug(ConfigurationActivity.class, "Read config data");
                                app.insertInfoLogs("ConfigurationActivity --> onActivityResult --> Read config data\n\t");

                                this.configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Camera code").setLabel("Applied").build());
                            }

                        } else {
                            Snackbar.make(this.configMainView, R.string.barcode_failure, Snackbar.LENGTH_LONG).show();
                            Logger.debug(ConfigurationActivity.class, "No barcode captured, intent data is null");
                            app.insertInfoLogs("ConfigurationActivity --> onActivityResult --> No barcode captured, intent data is null\n\t");
                        }
                        break;

                    default:
                        Snackbar.make(this.configMainView, R.string.barcode_error, Snackbar.LENGTH_LONG).show();
                        this.configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Camera code").setLabel("Error").build());
                        break;
                }
                break;

            // Other request codes go to AbstractActivity, which may handle its own requests.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Fills the form from a JSON string that comes from the camera barcode, the NFC broadcast or
     * keyboard input. Nothing is stored here; the values take effect only after Check and apply. A
     * field is skipped when its value reads as the text "null", which also covers JSON null, since
     * getString turns it into that text.
     */
    private void populateConfigData(String configData) {
        try {
            String cleanedString = configData.replaceAll("", "");
            // Malformed JSON, or a missing key in any getString call, throws JSONException. The
            // fields filled before the failing key keep their new text while the wrong-format
            // snackbar shows.
            JSONObject jsonObj = new JSONObject(cleanedString);

            if (!jsonObj.getString("").equals("null")) {
                this.deviceName.setText(jsonObj.getString(""));
            }

            if (!jsonObj.getString("").equals("null")) {
                this.organizationCode.setText(jsonObj.getString(""));
            }

            if (!jsonObj.getString("").equals("null")) {
                this.institutionCode.setText(jsonObj.getString(""));
            }

            if (!jsonObj.getString("").equals("null")) {
                // Lower-cased here so the field matches what saveConfiguration sends and what the
                // success branch stores.
                this.serverCompleteURL.setText(jsonObj.getString("").toLowerCase());
            }

            if (!jsonObj.getString("").equals("null")) {
                this.virtualOperatorUsername.setText(jsonObj.getString(""));
            }

            if (!jsonObj.getString("").equals("null")) {
                this.virtualOperatorPass.setText(jsonObj.getString(""));
            }

            Snackbar.make(this.configMainView, R.string.barcode_success, Snackbar.LENGTH_SHORT).show();
            this.configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("JSON content").setLabel("Valid").build());

        } catch (final JSONException e) {
            Snackbar.make(this.configMainView, R.string.barcode_wrong, Snackbar.LENGTH_LONG).show();
            this.configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("JSON content").setLabel("Wrong format").build());

            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, getString(R.string.barcode_wrong));
        }
    }

    @Override
    public void onBackPressed() {
        // The base behaviour runs first. Unless the screen came from the welcome screen, the
        // status-screen flow follows; it shows an error dialog instead of navigating when no
        // configuration exists.
        super.onBackPressed();

        if (!this.isFromWelcomeScreen) {
            this.goBackToStatusActivity(false);
        }
    }

    private void initGetConfigurationReceiver() {
        this.getConfigurationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Replies are handled only while the progress dialog shows and when the broadcast
                // echoes isTapOnCheckAndApply as true; any other GET_CONFIG broadcast is ignored
                // here.
                if (progressingDialog != null && progressingDialog.isShowing() && intent.getBooleanExtra("isTapOnCheckAndApply", false)) {
                    progressingDialog.dismiss();

                    String dialogMessageTitle = null;
                    String dialogMessage = null;

                    // The extra must hold the exact name of a ResultCode constant; Enum.valueOf
                    // throws on null or an unknown name.
                    final NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                    if (resultCode == NetworkService.ResultCode.SUCCESS) {
                        dialogMessageTitle = getString(R.string.configuration_save_success_title);
                        dialogMessage = getString(R.string.configuration_save_success_msg);

                        // The previous URL is kept before it is overwritten so history can be
                        // cleared only when the server really changed.
                        final String oldServerCompleteUrl = currentConfiguration.getServerCompleteURL();

                        // Identity fields come from the form text, not from the service reply, so
                        // the stored row matches exactly what was sent for checking.
                        currentConfiguration.setServerCompleteURL(serverCompleteURL.getText().toString().toLowerCase());
                        currentConfiguration.setVirtualOperatorName(virtualOperatorUsername.getText().toString());
                        currentConfiguration.setVirtualOperatorPassword(virtualOperatorPass.getText().toString());
                        currentConfiguration.setDeviceName(deviceName.getText().toString());
                        currentConfiguration.setOrganizationCode(organizationCode.getText().toString());
                        currentConfiguration.setInstitutionCode(institutionCode.getText().toString());
                        // The remaining fields are copied from the service reply extras;
                        // accessControlDate must be a serialized Date.
                        currentConfiguration.setBarcodeFormat(intent.getStringExtra("barcodeFormat"));
                        currentConfiguration.setDeviceConfig(intent.getStringExtra("deviceConfig"));
                        currentConfiguration.setMimerelConfig(intent.getStringExtra("mimerelConfig"));
                        currentConfiguration.setTEncrypt(intent.getStringExtra("tEncrypt"));
                        currentConfiguration.setTEvent(intent.getStringExtra("tEvent"));
                        currentConfiguration.setTInfra(intent.getStringExtra("tInfra"));
                        currentConfiguration.setTnacReg(intent.getStringExtra("tnacReg"));
                        currentConfiguration.setAccessControlDate((Date) intent.getSerializableExtra("accessControlDate"));
                        // Marking the row validated is what lets goBackToStatusActivity navigate
                        // to StatusActivity later.
                        currentConfiguration.setIsValidated(true);

                        ControlHistoryDao controlHistoryDao = app.getControlHistoryDao();
                        // The comparison ignores case. An old URL "Abc" and a new "abc" keep the
                        // history, while any other textual change deletes every control history
                        // row.
                        if (!serverCompleteURL.getText().toString().equalsIgnoreCase(oldServerCompleteUrl)) {
                            controlHistoryDao.deleteAll();
                        }

                        // When the wrapper's empty-list flag is set, both the black and white list
                        // tables are emptied and their timestamps reset to null together, so no
                        // timestamp outlives the rows it described.
                        if (currentConfiguration.getEmptyList()) {
                            app.getBlackListDao().deleteAll();
                            app.getWhiteListDao().deleteAll();

                            currentConfiguration.setBlackListTimestamp(null);
                            currentConfiguration.setWhiteListTimestamp(null);
                        }

                        // A database failure is only logged; the success dialog and the navigation
                        // after OK still go ahead.
                        try {
                            configurationDao.insertOrReplace(currentConfiguration);
                        } catch (final SQLiteException e) {
                            Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into configuration");
                            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
                        }

                        //scan history and watch entries are cleared when the device name changes
                        if (oldDeviceName != null) {
                            // oldDeviceName is null when the stored row had no name (for example
                            // the first save), so nothing is wiped in that case; otherwise any
                            // difference, even of case, wipes both tables.
                            if (!oldDeviceName.equals(currentConfiguration.getDeviceName())) {
                                app.getScanResultsDao().deleteAll();
                                app.getWatchEntiesDao().deleteAll();
                            }
                        }

                        // Refreshes the operator label from the operator code held in
                        // currentConfiguration.
                        changeOperator();
                        configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Check and apply").setLabel("Success").build());

                    } else if (resultCode == NetworkService.ResultCode.WARNING) {
                        // The server rejected the configuration. The row is written back as is,
                        // unless all six identity fields are null; then it is also marked not
                        // validated so the status screen stays blocked.
                        dialogMessageTitle = getString(R.string.configuration_wrong_configuration_title);
                        dialogMessage = getString(R.string.configuration_wrong_configuration_msg);

                        try {
                            // This six-field all-null test also appears in initUIElements and in
                            // the CONNECTION_WARNING branch; it identifies a row that has never
                            // received identity values.
                            if (currentConfiguration != null
                                    && currentConfiguration.getDeviceName() == null
                                    && currentConfiguration.getOrganizationCode() == null
                                    && currentConfiguration.getInstitutionCode() == null
                                    && currentConfiguration.getServerCompleteURL() == null
                                    && currentConfiguration.getVirtualOperatorName() == null
                                    && currentConfiguration.getVirtualOperatorPassword() == null) {
                                currentConfiguration.setIsValidated(false);
                            }
                            configurationDao.insertOrReplace(currentConfiguration);
                            configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Check and apply").setLabel("Error").build());
                        } catch (final SQLiteException e) {
                            Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into configuration");
                            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
                        }

                    } else if (resultCode == NetworkService.ResultCode.CONNECTION_WARNING) {
                        // The server-unreachable text is the default for this code.
                        dialogMessageTitle = getString(R.string.server_not_reach_title);
                        dialogMessage = getString(R.string.server_not_reach_msg);

                        // The unreachable text is kept only for the exact 430 message or an empty
                        // message. Any other message, including a null extra, switches to the
                        // wrong-configuration text. For example, a null message gives
                        // wrong-configuration, and "" gives unreachable.
                        if (!"HTTP request failed, HTTP status: 430".equals(intent.getStringExtra("exceptionMsg")) && !"".equals(intent.getStringExtra("exceptionMsg")) ) {
                            dialogMessageTitle = getString(R.string.configuration_wrong_configuration_title);
                            dialogMessage = getString(R.string.configuration_wrong_configuration_msg);

                            try {
                                if (currentConfiguration != null
                                        && currentConfiguration.getDeviceName() == null
                                        && currentConfiguration.getOrganizationCode() == null
                                        && currentConfiguration.getInstitutionCode() == null
                                        && currentConfiguration.getServerCompleteURL() == null
                                        && currentConfiguration.getVirtualOperatorName() == null
                                        && currentConfiguration.getVirtualOperatorPassword() == null) {
                                    currentConfiguration.setIsValidated(false);
                                }
                                configurationDao.insertOrReplace(currentConfiguration);
                                configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Check and apply").setLabel("Error").build());
                            } catch (final SQLiteException e) {
                                Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into configuration");
                                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
                            }
                        }

                        // Sent in both sub-cases, so the wrong-configuration sub-case reports two
                        // events: "Error" and this one.
                        configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Check and apply").setLabel("Network problem (not reachable)").build());

                    } else {
                        // Any other result code falls through to the no-network message, with no
                        // database change.
                        dialogMessageTitle = getString(R.string.network_error_title);
                        dialogMessage = getString(R.string.network_error_msg);

                        configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Check and apply").setLabel("Network problem (no network)").build());
                    }

                    //show dialog
                    final AlertDialog dialog = new AlertDialog.Builder(ConfigurationActivity.this).create();
                    dialog.setTitle(dialogMessageTitle);
                    dialog.setMessage(dialogMessage);
                    // The dialog cannot be cancelled, so the OK button is the only way out;
                    // navigation hangs on that button.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface clickedDialog, final int which) {
                            clickedDialog.dismiss();

                            // Only a SUCCESS reply leaves this screen, with isGettingNewConfig
                            // true; failures keep the user on the form.
                            if (resultCode == NetworkService.ResultCode.SUCCESS) {
                                goBackToStatusActivity(true);
                            }
                        }
                    });

                    dialog.show();
                }
            }
        };
    }

    private void changeOperator() {
        // Compares the stored operator code with the "-" sentinel.
        if (!currentConfiguration.getOperatorCode().equals(ConfigurationActivity.NO_OPERATOR_ASSIGNED)) {
            this.operator.setText(getString(R.string.operator) + ": " + currentConfiguration.getOperatorCode());
            this.operatorLogOut.setVisibility(View.VISIBLE);
        } else {
            this.operator.setText(getString(R.string.no_operator_assigned));
            this.operatorLogOut.setVisibility(View.INVISIBLE);
        }
    }

    private void initUIElements() {

        // The same extra is read again in initEventHandlers.
        this.isFromWelcomeScreen = this.getIntent().getBooleanExtra("FROM_WELCOME_SCREEN", false);

        final ImageButton backButton = (ImageButton) this.findViewById(R.id.backBtn);
        // With no back target (welcome-screen launch or empty table), the back button is removed
        // and the back key is set to exit the app.
        if (this.isFromWelcomeScreen || this.currentConfiguration == null) {
            backButton.setVisibility(View.GONE);
            this.enableBackButtonToExitApp(true);
        }
        // A stored row whose six identity fields are all null is treated like no configuration for
        // back navigation.
        if (this.currentConfiguration != null
                && currentConfiguration.getDeviceName() == null
                && currentConfiguration.getOrganizationCode() == null
                && currentConfiguration.getInstitutionCode() == null
                && currentConfiguration.getServerCompleteURL() == null
                && currentConfiguration.getVirtualOperatorName() == null
                && currentConfiguration.getVirtualOperatorPassword() == null) {
            backButton.setVisibility(View.GONE);
            this.enableBackButtonToExitApp(true);
        }

        this.operator = (TextView) this.findViewById(R.id.operator);
        this.configMainView = (RelativeLayout) this.findViewById(R.id.configMainView);
        this.footerContainer = (RelativeLayout) this.findViewById(R.id.footer);

        this.deviceName = (EditText) this.findViewById(R.id.deviceName);
        this.organizationCode = (EditText) this.findViewById(R.id.organizationCode);
        this.institutionCode = (EditText) this.findViewById(R.id.institutionCode);
        this.serverCompleteURL = (EditText) this.findViewById(R.id.serverCompleteUrl);
        this.virtualOperatorUsername = (EditText) this.findViewById(R.id.virtualOperatorUsername);
        this.virtualOperatorPass = (EditText) this.findViewById(R.id.virtualOperatorPassword);
        this.pinCode = (EditText) this.findViewById(R.id.pinCode);
        this.cameraScanDelay = (EditText) findViewById(R.id.cameraScanDelay);
        this.operatorLogOut = (ImageButton) this.findViewById(R.id.operatorLogOutBtn);
        this.kioskMode = (SwitchCompat) this.findViewById(R.id.kioskModeSwitcher);
        this.keyboardListener = (SwitchCompat) this.findViewById(R.id.keyboardListenerSwitcher);
        this.doubleScanWarningSwitcher = (SwitchCompat) this.findViewById(R.id.doubleScanWarningSwitcher);
        this.lessLedSwitcher = (SwitchCompat) this.findViewById(R.id.lessLedSwitcher);
        this.enableSMSScanSwitcher = (SwitchCompat) this.findViewById(R.id.enableSMSScanSwitcher);

        //validate fields when their text changes
        this.addTextFieldListeners(this.deviceName, R.id.deviceNameContainer, "", "");
        this.addTextFieldListeners(this.organizationCode, R.id.organizationCodeContainer, "", "");
        this.addTextFieldListeners(this.institutionCode, R.id.institutionCodeContainer, "", "");
        // The URL field is checked against the platform's WEB_URL pattern, the same one
        // saveConfiguration applies.
        this.addTextFieldListeners(this.serverCompleteURL, R.id.serverCompleteUrlContainer, Patterns.WEB_URL.toString(), getString(R.string.url_wrong_format_error_msg));
        this.addTextFieldListeners(this.virtualOperatorUsername, R.id.virtualOperatorUsernameContainer, "", "");
        this.addTextFieldListeners(this.virtualOperatorPass, R.id.virtualOperatorPasswordContainer, "", "");
        // The pin code uses length 4 both in the formatted pattern and in the error message
        // argument.
        this.addTextFieldListeners(this.pinCode, R.id.pinCodeContainer, String.format(ConfigurationActivity.CHECK_NUMBER_WITH_SPECIFIC_LENGTH_PATTERN, 4), getString(R.string.length_error_msg, 4));
        this.addTextFieldListeners(this.cameraScanDelay, R.id.cameraScanDelayContainer, "", "");

        //populate view data
        if (this.currentConfiguration != null) {
            if (this.currentConfiguration.getDeviceName() != null) {
                this.deviceName.setText(this.currentConfiguration.getDeviceName());
            }
            if (this.currentConfiguration.getOrganizationCode() != null) {
                this.organizationCode.setText(this.currentConfiguration.getOrganizationCode());
            }
            if (this.currentConfiguration.getInstitutionCode() != null) {
                this.institutionCode.setText(this.currentConfiguration.getInstitutionCode());
            }
            if (this.currentConfiguration.getServerCompleteURL() != null) {
                this.serverCompleteURL.setText(this.currentConfiguration.getServerCompleteURL());
            }
            if (this.currentConfiguration.getVirtualOperatorName() != null) {
                this.virtualOperatorUsername.setText(this.currentConfiguration.getVirtualOperatorName());
            }
            if (this.currentConfiguration.getVirtualOperatorPassword() != null) {
                this.virtualOperatorPass.setText(this.currentConfiguration.getVirtualOperatorPassword());
            }
            if (this.currentConfiguration.getPinCode() != null) {
                this.pinCode.setText(this.currentConfiguration.getPinCode());
            }
            if (this.currentConfiguration.getCameraScanDelay() != null) {
                // This only runs for a non-null delay, so the stored value is always the one
                // shown.
                this.cameraScanDelay.setText(String.valueOf(this.currentConfiguration.getCameraScanDelay() != null ? this.currentConfiguration.getCameraScanDelay() : 1));
            }

            kioskMode.setChecked(this.currentConfiguration.getIsKioskMode());
            keyboardListener.setChecked(this.currentConfiguration.getIsListeningFromExternalKeyboard());
            doubleScanWarningSwitcher.setChecked(this.currentConfiguration.getDoubleScanWarning());
            lessLedSwitcher.setChecked(this.currentConfiguration.getIsLessLed());
            enableSMSScanSwitcher.setChecked(this.currentConfiguration.getEnableSMSSupport());

            changeOperator();
            // The stored names are turned back into enums with valueOf, which throws
            // IllegalArgumentException if a stored string matches no constant; the resulting index
            // then selects the spinner entry.
            createScannerChoiceList(getPositionFromScanDeviceKey(ConfigurationWrapper.ScanDevice.valueOf(currentConfiguration.getScanDevice())));
            createOrientationChoiceList(getPositionFromOrientationKey(ConfigurationWrapper.Orientation.valueOf(currentConfiguration.getOrientation())));
            createNfcBehaviorChoiceList(getPositionFromNfcBehaviorKey(ConfigurationWrapper.NfcBehavior.valueOf(currentConfiguration.getNfcBehavior())));

            // The footer shows right away when a row exists; otherwise it stays hidden until a
            // field edit reveals it through addTextFieldListeners.
            this.footerContainer.setVisibility(View.VISIBLE);
        } else {
            this.operator.setText(this.getResources().getString(R.string.no_operator_assigned));
            // At creation hasLaserScanner is still false, so this picks the camera entry;
            // laserScannerReceiver rebuilds the list if a scanner answers later.
            this.createScannerChoiceList(getPositionFromScanDeviceKey(this.hasLaserScanner ? ConfigurationWrapper.ScanDevice.LASER_SCANNER : ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA));
            this.createOrientationChoiceList(getPositionFromOrientationKey(ConfigurationWrapper.Orientation.PORTRAIT));
            this.createNfcBehaviorChoiceList(getPositionFromNfcBehaviorKey(ConfigurationWrapper.NfcBehavior.REVERSE_CHIP));
            this.footerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every text change revalidates this one field with its pattern and message, then reveals the
     * footer. Editing after an empty-table start is therefore what reveals the footer.
     */
    private void addTextFieldListeners(final EditText textField, final int errorLabel, final String regex, final String errorMag) {
        textField.addTextChangedListener(new ApplicationHelper.ValidationTextWatcher() {
            @Override
            public void doValidation() {
                validateText(textField, errorLabel, regex, errorMag);

                footerContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initEventHandlers() {

        final ImageButton backButton = (ImageButton) this.findViewById(R.id.backBtn);

        // Repeats the welcome-screen and empty-table check from initUIElements so the back button
        // stays hidden.
        if (this.getIntent().getBooleanExtra("FROM_WELCOME_SCREEN", false) || this.currentConfiguration == null) {
            backButton.setVisibility(View.GONE);
        }

        final ImageButton scanConfigButton = (ImageButton) this.findViewById(R.id.scanConfigFabBtn);
        final Button checkAndApplyButton = (Button) this.findViewById(R.id.checkAndApplyBtn);
        final SwitchCompat keyboardListenerSwitcher = (SwitchCompat) this.findViewById(R.id.keyboardListenerSwitcher);
        this.operatorLogOut = (ImageButton) this.findViewById(R.id.operatorLogOutBtn);

        // Only the keyboard-listener switch is wired to this listener; the other switches are read
        // when a save runs.
        final OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.keyboardListenerSwitcher:
                        // Toggling the keyboard listener saves at once, with no validation or
                        // network call. The stored row is reloaded (or created when the table is
                        // empty), and the local settings on the form are copied onto it, but not
                        // the identity fields.
                        List<Configuration> configurations = configurationDao.loadAll();
                        currentConfiguration = (configurations.size() == 0) ? null : new ConfigurationWrapper(configurations.get(0));
                        if (currentConfiguration == null) {
                            currentConfiguration = new ConfigurationWrapper();
                        }
                        currentConfiguration.setScanDevice(getScanDeviceKeyFromPosition(scanDeviceName.getSelectedItemPosition()).toString());
                        currentConfiguration.setOrientation(getOrientationKeyFromPosition(orientation.getSelectedItemPosition()).toString());
                        currentConfiguration.setNfcBehavior(getNfcBehaviorKeyFromPosition(nfcBehavior.getSelectedItemPosition()).toString());
                        currentConfiguration.setPinCode(pinCode.getText().toString());
                        // An empty delay field is stored as 1. For example, "" gives 1 and "3"
                        // gives 3.
                        currentConfiguration.setCameraScanDelay(cameraScanDelay.getText().length() == 0 ? 1 : Integer.parseInt(cameraScanDelay.getText().toString()));
                        currentConfiguration.setIsKioskMode(kioskMode.isChecked());
                        currentConfiguration.setDoubleScanWarning(doubleScanWarningSwitcher.isChecked());
                        currentConfiguration.setIsLessLed(lessLedSwitcher.isChecked());
                        currentConfiguration.setEnableSMSSupport(enableSMSScanSwitcher.isChecked());
                        currentConfiguration.setIsListeningFromExternalKeyboard(isChecked);
                        configurationDao.insertOrReplace(currentConfiguration);
                        break;
                    default:
                        break;
                }
            }
        };

        final OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.checkAndApplyBtn:
                        // The flag is set before saveConfiguration so the request carries true,
                        // which getConfigurationReceiver needs in order to react.
                        isTapOnCheckAndApply = true;
                        saveConfiguration();
                        break;

                    case R.id.backBtn:
                        goBackToStatusActivity(false);
                        break;

                    case R.id.scanConfigFabBtn:
                        final Intent scanIntent = new Intent(getApplicationContext(), ScanConfigurationActivity.class);
                        // The result comes back to onActivityResult under the same request code.
                        startActivityForResult(scanIntent, ApplicationHelper.RC_HANDLE_BARCODE_CAPTURE);
                        break;

                    // Removal first asks for confirmation; Cancel only closes the dialog.
                    case R.id.operatorLogOutBtn:
                        final AlertDialog alertDialog = new AlertDialog.Builder(ConfigurationActivity.this).create();
                        alertDialog.setTitle(getString(R.string.warning_remove_operator_title));
                        alertDialog.setMessage(getString(R.string.warning_remove_operator_msg));
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                dialog.dismiss();
                                // The progress dialog is opened before the service starts and is
                                // dismissed by updateDeviceOperatorReceiver in both outcomes.
                                progressingDialog = ProgressDialog.show(ConfigurationActivity.this, getString(R.string.loading_remove_operator_title),
                                        getString(R.string.loading_remove_operator_msg), true);
                                // Credentials and codes come from the stored wrapper, not from the
                                // form, so unsaved edits are not used for removal.
                                final Intent intent = new Intent(getApplicationContext(), NetworkService.class).putExtra("username", currentConfiguration.getVirtualOperatorName())
                                        .putExtra("password", currentConfiguration.getVirtualOperatorPassword())
                                        .putExtra("orgCode", currentConfiguration.getOrganizationCode())
                                        .putExtra("deviceCode", currentConfiguration.getDeviceName())
                                        .putExtra("institutionCode", currentConfiguration.getInstitutionCode())
                                        .putExtra("serverCompleteURL", currentConfiguration.getServerCompleteURL())
                                        .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.UPDATE_DEVICE_OPERATOR))
                                        .putExtra("inspectorLoginCode", "");
                                getApplicationContext().startService(intent);
                                configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Operator remove").build());
                            }
                        });
                        alertDialog.show();
                        break;
                    default:
                        break;
                }
            }
        };

        // Views are null-checked because the layout may lack them; operatorLogOut is used without
        // a check.
        if (backButton != null) {
            backButton.setOnClickListener(clickListener);
        }

        if (scanConfigButton != null) {
            scanConfigButton.setOnClickListener(clickListener);
        }

        if (checkAndApplyButton != null) {
            checkAndApplyButton.setOnClickListener(clickListener);
        }

        this.operatorLogOut.setOnClickListener(clickListener);

        if (keyboardListenerSwitcher != null) {
            keyboardListenerSwitcher.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    private void initRemoveOperatorReceiver() {
        this.updateDeviceOperatorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The result extra must name an UpdateDeviceOperatorResult constant.
                if (NetworkService.UpdateDeviceOperatorResult.valueOf(intent.getStringExtra("updateOperatorResult")) == NetworkService.UpdateDeviceOperatorResult.SUCCESS) {
                    try {
                        final List<Configuration> configs = configurationDao.loadAll();
                        // The row is reloaded and only tInfra from the reply is changed. An empty
                        // table throws on get(0), which the catch logs without changing the label.
                        currentConfiguration = new ConfigurationWrapper(configs.get(0));
                        currentConfiguration.setTInfra(intent.getStringExtra("tInfra"));

                        // update rather than insertOrReplace, because the row was just read from
                        // the table.
                        configurationDao.update(currentConfiguration);

                        // The label is set directly instead of through changeOperator, so the
                        // stored operator code is not consulted here.
                        operator.setText(getString(R.string.no_operator_assigned));
                        operatorLogOut.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        Logger.error(ConfigurationActivity.class, e, "Unable to update operator in configuration");
                        app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to update operator in configuration");
                    }

                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(ConfigurationActivity.this).create();
                    alertDialog.setTitle(getString(R.string.failed_to_remove_operator_title));
                    alertDialog.setMessage(getString(R.string.failed_to_remove_operator_msg));
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }

                // Runs after either branch, so the progress dialog closes on success and on
                // failure alike.
                progressingDialog.dismiss();
            }
        };

        // Registered here rather than in onCreate because onStart calls this method, balancing the
        // unregister in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.updateDeviceOperatorReceiver,
                new IntentFilter("updateDeviceOperatorAction"));
    }

    /**
     * Validates the form, stores the local settings and asks NetworkService to fetch the
     * configuration. Identity fields are stored only later, by the SUCCESS branch of
     * getConfigurationReceiver.
     */
    private void saveConfiguration() {

        //validate all values
        super.isValidToSubmit = true;
        this.validateText(this.deviceName, R.id.deviceNameContainer);
        this.validateText(this.organizationCode, R.id.organizationCodeContainer);
        this.validateText(this.institutionCode, R.id.institutionCodeContainer);
        this.validateText(this.serverCompleteURL, R.id.serverCompleteUrlContainer, Patterns.WEB_URL.toString(), this.getResources().getString(R.string.url_wrong_format_error_msg));
        this.validateText(this.virtualOperatorUsername, R.id.virtualOperatorUsernameContainer);
        this.validateText(this.virtualOperatorPass, R.id.virtualOperatorPasswordContainer);
        this.validateText(this.pinCode, R.id.pinCodeContainer, String.format(ConfigurationActivity.CHECK_NUMBER_WITH_SPECIFIC_LENGTH_PATTERN, 4), getString(R.string.length_error_msg, 4));
        this.validateText(this.cameraScanDelay, R.id.cameraScanDelayContainer);

        try {
            if (super.isValidToSubmit) {
                // The stored row is reloaded so that settings saved elsewhere, such as the
                // keyboard toggle, are the base for this save.
                final List<Configuration> configs = this.configurationDao.loadAll();
                this.currentConfiguration = (configs.size() == 0) ? null : new ConfigurationWrapper(configs.get(0));

                if (this.currentConfiguration == null) {
                    this.currentConfiguration = new ConfigurationWrapper();
                }

                // Captured before any form value is applied, so the receiver can tell whether the
                // device name changed.
                this.oldDeviceName = this.currentConfiguration.getDeviceName();

                // These local settings are saved before the network call and stay saved even if
                // the server later rejects the configuration.
                this.currentConfiguration.setScanDevice(getScanDeviceKeyFromPosition(scanDeviceName.getSelectedItemPosition()).toString());
                this.currentConfiguration.setOrientation(getOrientationKeyFromPosition(orientation.getSelectedItemPosition()).toString());
                this.currentConfiguration.setNfcBehavior(getNfcBehaviorKeyFromPosition(nfcBehavior.getSelectedItemPosition()).toString());
                this.currentConfiguration.setPinCode(this.pinCode.getText().toString());
                this.currentConfiguration.setCameraScanDelay(Integer.parseInt(this.cameraScanDelay.getText().toString()));
                this.currentConfiguration.setIsKioskMode(this.kioskMode.isChecked());
                this.currentConfiguration.setIsListeningFromExternalKeyboard(this.keyboardListener.isChecked());
                this.currentConfiguration.setDoubleScanWarning(doubleScanWarningSwitcher.isChecked());
                this.currentConfiguration.setIsLessLed(lessLedSwitcher.isChecked());
                this.currentConfiguration.setEnableSMSSupport(enableSMSScanSwitcher.isChecked());

                configurationDao.insertOrReplace(currentConfiguration);

                // The receiver acts only while this dialog shows.
                this.progressingDialog = ProgressDialog.show(this, getString(R.string.configuration), getString(R.string.loading_configuration_msg), true);

                // The request is built from the current form text. The URL is lower-cased as in
                // the success branch, so the stored URL and the one sent match.
                this.getBaseContext().startService(
                        new Intent(getBaseContext(), NetworkService.class)
                                .putExtra("username", this.virtualOperatorUsername.getText().toString())
                                .putExtra("password", this.virtualOperatorPass.getText().toString())
                                .putExtra("orgCode", this.organizationCode.getText().toString())
                                .putExtra("deviceCode", this.deviceName.getText().toString())
                                .putExtra("institutionCode", this.institutionCode.getText().toString())
                                .putExtra("serverCompleteURL", this.serverCompleteURL.getText().toString().toLowerCase())
                                .putExtra("isTapOnCheckAndApply", this.isTapOnCheckAndApply)
                                .putExtra("serviceMethod", String.valueOf(NetworkService.ServiceMethod.GET_CONFIG))
                );
            }

        } catch (final SQLiteException e) {
            Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into configuration");
            this.app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
        }
    }

    /**
     * Position 2 is LASER_SCANNER only once a scanner has been detected; before that, and for any
     * unknown position, the result is BUILTIN_CAMERA.
     */
    private ConfigurationWrapper.ScanDevice getScanDeviceKeyFromPosition(final int position) {
        switch (position) {
            case ConfigurationActivity.SPINNER_INDEX_BUILTIN_CAMERA:
                return ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA;
            case ConfigurationActivity.SPINNER_INDEX_ZEBRA_SCANNER:
                return ConfigurationWrapper.ScanDevice.ZEBRA_SCANNER;
            case ConfigurationActivity.SPINNER_INDEX_LASER_SCANNER:
                return this.hasLaserScanner ? ConfigurationWrapper.ScanDevice.LASER_SCANNER : ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA;

            default:
                return ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA;
        }
    }

    /**
     * The inverse of getScanDeviceKeyFromPosition. A stored LASER_SCANNER with no detected scanner
     * selects index 0, so the next save writes BUILTIN_CAMERA.
     */
    private int getPositionFromScanDeviceKey(final ConfigurationWrapper.ScanDevice key) {
        switch (key) {
            case BUILTIN_CAMERA:
                return ConfigurationActivity.SPINNER_INDEX_BUILTIN_CAMERA;
            case ZEBRA_SCANNER:
                return ConfigurationActivity.SPINNER_INDEX_ZEBRA_SCANNER;
            case LASER_SCANNER:
                return this.hasLaserScanner ? ConfigurationActivity.SPINNER_INDEX_LASER_SCANNER : ConfigurationActivity.SPINNER_INDEX_BUILTIN_CAMERA;
            default:
                return ConfigurationActivity.SPINNER_INDEX_BUILTIN_CAMERA;
        }
    }

    /**
     * Any position other than 1 gives PORTRAIT.
     */
    private ConfigurationWrapper.Orientation getOrientationKeyFromPosition(final int position) {
        switch (position) {
            case ConfigurationActivity.SPINNER_INDEX_PORTRAIT:
                return ConfigurationWrapper.Orientation.PORTRAIT;
            case ConfigurationActivity.SPINNER_INDEX_LANDSCAPE:
                return ConfigurationWrapper.Orientation.LANDSCAPE;
            default:
                return ConfigurationWrapper.Orientation.PORTRAIT;
        }
    }

    /**
     * Unmatched keys fall back to the portrait index 0.
     */
    private int getPositionFromOrientationKey(final ConfigurationWrapper.Orientation key) {
        switch (key) {
            case PORTRAIT:
                return ConfigurationActivity.SPINNER_INDEX_PORTRAIT;
            case LANDSCAPE:
                return ConfigurationActivity.SPINNER_INDEX_LANDSCAPE;
            default:
                return ConfigurationActivity.SPINNER_INDEX_PORTRAIT;
        }
    }

    /**
     * Positions 0 to 2 map to the three NFC behaviours; anything else gives REVERSE_CHIP.
     */
    private ConfigurationWrapper.NfcBehavior getNfcBehaviorKeyFromPosition(final int position) {
        switch (position) {
            case ConfigurationActivity.SPINNER_INDEX_REVERSE_CHIP:
                return ConfigurationWrapper.NfcBehavior.REVERSE_CHIP;
            case ConfigurationActivity.SPINNER_INDEX_MASTERCARD_CHIP:
                return ConfigurationWrapper.NfcBehavior.MASTER_CARD_CHIP;
            case ConfigurationActivity.SPINNER_INDEX_TAG_ONLY:
                return ConfigurationWrapper.NfcBehavior.TAG_ONLY;
            default:
                return ConfigurationWrapper.NfcBehavior.REVERSE_CHIP;
        }
    }

    /**
     * The inverse of getNfcBehaviorKeyFromPosition; its indices must match the order of
     * nfc_behavior_array.
     */
    private int getPositionFromNfcBehaviorKey(final ConfigurationWrapper.NfcBehavior key) {
        switch (key) {
            case REVERSE_CHIP:
                return ConfigurationActivity.SPINNER_INDEX_REVERSE_CHIP;
            case MASTER_CARD_CHIP:
                return ConfigurationActivity.SPINNER_INDEX_MASTERCARD_CHIP;
            case TAG_ONLY:
                return ConfigurationActivity.SPINNER_INDEX_TAG_ONLY;
            default:
                return ConfigurationActivity.SPINNER_INDEX_REVERSE_CHIP;
        }
    }

    private void goBackToStatusActivity(final boolean isGettingNewConfig) {

        //show a dialog to user if there's no valide configuration
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface clickedDialog, final int which) {
                clickedDialog.dismiss();
            }
        });

        // With no configuration at all the user stays here behind the error dialog.
        if (this.currentConfiguration == null) {
            dialog.setTitle(getString(R.string.configuration_wrong_configuration_title));
            dialog.setMessage(getString(R.string.configuration_wrong_configuration_msg));
            dialog.show();

        } else if (this.currentConfiguration.getIsValidated() != null && this.currentConfiguration.getIsValidated()) {

            // Only the pin code and camera delay are revalidated. They are stored only if valid,
            // but navigation below happens either way.
            this.isValidToSubmit = true;
            this.validateText(this.pinCode, R.id.pinCodeContainer, String.format(ConfigurationActivity.CHECK_NUMBER_WITH_SPECIFIC_LENGTH_PATTERN, 4), getString(R.string.length_error_msg, 4));
            this.validateText(this.cameraScanDelay, R.id.cameraScanDelayContainer);

            if (super.isValidToSubmit) {
                try {
                    List<Configuration> configs = configurationDao.loadAll();
                    this.currentConfiguration = (configs.size() == 0) ? null : new ConfigurationWrapper(configs.get(0));

                    if (this.currentConfiguration == null) {
                        this.currentConfiguration = new ConfigurationWrapper();
                    }
                    this.currentConfiguration.setPinCode(this.pinCode.getText().toString());
                    this.currentConfiguration.setCameraScanDelay(Integer.parseInt(this.cameraScanDelay.getText().toString()));
                    configurationDao.insertOrReplace(this.currentConfiguration);
                } catch (final SQLiteException e) {
                    Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into configuration");
                    this.app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
                }
            }

            // A second reload picks up the row written just above, so the pin and delay survive
            // while the spinner and switch settings are added.
            try {
                List<Configuration> configs = configurationDao.loadAll();
                this.currentConfiguration = (configs.size() == 0) ? null : new ConfigurationWrapper(configs.get(0));

                if (this.currentConfiguration == null) {
                    this.currentConfiguration = new ConfigurationWrapper();
                }

                this.currentConfiguration.setScanDevice(getScanDeviceKeyFromPosition(scanDeviceName.getSelectedItemPosition()).toString());
                this.currentConfiguration.setOrientation(getOrientationKeyFromPosition(orientation.getSelectedItemPosition()).toString());
                this.currentConfiguration.setNfcBehavior(getNfcBehaviorKeyFromPosition(nfcBehavior.getSelectedItemPosition()).toString());
                this.currentConfiguration.setIsKioskMode(kioskMode.isChecked());
                this.currentConfiguration.setIsListeningFromExternalKeyboard(keyboardListener.isChecked());
                this.currentConfiguration.setDoubleScanWarning(doubleScanWarningSwitcher.isChecked());
                this.currentConfiguration.setIsLessLed(lessLedSwitcher.isChecked());
                this.currentConfiguration.setEnableSMSSupport(enableSMSScanSwitcher.isChecked());
                configurationDao.insertOrReplace(this.currentConfiguration);
            } catch (final SQLiteException e) {
                Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into configuration");
                this.app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to insert or replace into configuration");
            }

            // Navigates to StatusActivity, passing whether this exit follows a fresh configuration
            // fetch.
            this.changeToNewActivity(new Intent(this, StatusActivity.class).putExtra(ConfigurationActivity.IS_GETTING_NEW_CONFIG, isGettingNewConfig));
        }
    }

    /**
     * The adapter source depends on hasLaserScanner, so the given index must exist in the chosen
     * array. Index 2 only exists in the laser-capable list.
     */
    private void createScannerChoiceList(final int spinnerIndex) {
        this.scanDeviceName = (Spinner) this.findViewById(R.id.scanDeviceName);

        final ArrayAdapter<String> scanDeviceTypes = new ArrayAdapter<>(this, R.layout.spinner_row_item, getResources().getStringArray(
                this.hasLaserScanner ? R.array.camera_type_array : R.array.camera_only_array));

        scanDeviceTypes.setDropDownViewResource(R.layout.spinner_row_item);
        this.scanDeviceName.setAdapter(scanDeviceTypes);
        this.scanDeviceName.setSelection(spinnerIndex);
    }

    private void createOrientationChoiceList(final int spinnerIndex) {
        this.orientation = (Spinner) this.findViewById(R.id.orientation);

        final ArrayAdapter<String> orientationTypes = new ArrayAdapter<>(this, R.layout.spinner_row_item, getResources().getStringArray(R.array.orientation_array));

        orientationTypes.setDropDownViewResource(R.layout.spinner_row_item);
        this.orientation.setAdapter(orientationTypes);
        this.orientation.setSelection(spinnerIndex);
    }

    private void createNfcBehaviorChoiceList(final int spinnerIndex) {
        this.nfcBehavior = (Spinner) this.findViewById(R.id.nfcBehavior);

        final ArrayAdapter<String> nfcBehaviorTypes = new ArrayAdapter<>(this, R.layout.spinner_row_item, getResources().getStringArray(R.array.nfc_behavior_array));

        nfcBehaviorTypes.setDropDownViewResource(R.layout.spinner_row_item);
        this.nfcBehavior.setAdapter(nfcBehaviorTypes);
        this.nfcBehavior.setSelection(spinnerIndex);
    }

    /**
     * NFC payloads go through the same JSON parsing as camera and keyboard input.
     */
    private void initNfcResultReceiver() {
        this.nfcResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                populateConfigData(intent.getStringExtra("nfcDataResult"));
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(this.nfcResultReceiver, new IntentFilter("nfcIntentAction"));
    }

    /**
     * Probes for a laser scanner by sending an open request and listening for its callback
     * actions.
     */
    protected void initLaserScanReceiver() {

        this.laserScannerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // The receiver treats the success and failed actions alike, so any reply marks the
                // scanner as present, both here and application-wide.
                hasLaserScanner = true;
                ((AccessControlApplication) getApplication()).setIsLaserScannerOnDevice(true);

                // Rebuilds the scanner spinner with the laser-capable list, keeping the stored
                // choice, or defaulting to the laser entry when no row exists.
                if (currentConfiguration != null) {
                    createScannerChoiceList(getPositionFromScanDeviceKey(ConfigurationWrapper.ScanDevice.valueOf(currentConfiguration.getScanDevice())));
                } else {
                    createScannerChoiceList(getPositionFromScanDeviceKey(ConfigurationWrapper.ScanDevice.LASER_SCANNER));
                }

                configScreenTracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Laser scanner").setLabel("Detected").build());

                // Unregisters after the first reply; onDestroy relies on hasLaserScanner to avoid
                // unregistering it a second time.
                unregisterReceiver(laserScannerReceiver);

                // The scanner opened for the probe is closed again after detection.
                app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE", 0, 200);
            }
        };

        final IntentFilter filter = new IntentFilter();
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");

        // Registered on the context rather than with LocalBroadcastManager, so broadcasts sent
        // outside the app's local manager reach it.
        this.registerReceiver(this.laserScannerReceiver, filter);

        // The open request is sent after registration so an immediate reply is not missed.
        app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN", 0, 100);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses go to the shared keyboard handling of the base class, which builds up
        // stringFromKeyboard.
        return handleKeyboardInput(keyCode, event);
    }

    /**
     * Consumes the text gathered in stringFromKeyboard as configuration JSON, then clears the
     * buffer so the next input starts empty.
     */
    @Override
    protected boolean sendKeyboardString() {
        populateConfigData(stringFromKeyboard);
        stringFromKeyboard = "";
        return true;
    }
}
