/*
 * Provides the shared base for the app's activities. It loads the first stored configuration,
 * applies kiosk-mode and laser-scanner window settings, and turns NFC tag intents and
 * hardware-keyboard keys into strings for screens to use. Tag values go out as local broadcasts
 * carrying the NFC_INTENT_ACTION action, the NFC_DATA_RESULT extra and a "scanType" extra. Typed
 * characters build up in stringFromKeyboard until Enter or Tab calls sendKeyboardString. NFC and
 * battery saving start only after enableNFC or enableBatterySaving creates their inner handlers,
 * which onResume then starts and onPause stops; the class also offers form validation helpers and
 * a guarded exit dialog on Back.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Declared abstract although the shown class has no abstract methods, so only concrete subclasses
 * are launched; they change behaviour by overriding sendKeyboardString and the protected NFC and
 * validation methods.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Action of the local broadcast that carries every NFC read; receivers read the value under
     * NFC_DATA_RESULT and the source under "scanType".
     */
    public static final String NFC_INTENT_ACTION = "nfcIntentAction";
    public static final String NFC_DATA_RESULT = "nfcDataResult";
    /**
     * Static, so it is shared by every activity in the process: once the user answers the
     * NFC-disabled dialog with either button, no later NfcHandler shows it again until the process
     * restarts.
     */
    private static boolean askedForNFC;
    /**
     * Only when this is true can Back open the exit dialog; otherwise onBackPressed does nothing,
     * because it never calls super.
     */
    private boolean enabledBackButtonToExitApp;

    /**
     * Buffer for characters typed on an external keyboard, filled and trimmed by
     * handleKeyboardInput and handed on when Enter or Tab calls sendKeyboardString.
     */
    protected String stringFromKeyboard = "";
    protected String previousStringFromKeyboard = "";

    private AccessControlApplication app;
    private ConfigurationDao configurationDao;
    /**
     * Wraps the first stored Configuration, or is null when none is stored; onCreate,
     * onWindowFocusChanged, onBackPressed and handleKeyboardInput reload it, so onNewIntent uses
     * whichever of these loads ran last.
     */
    private ConfigurationWrapper currentConfiguration;

    private BatterySavingHandler batterySavingHandler;
    /**
     * Built from the handler's canonical class name plus a fixed suffix; the broadcast carries a
     * boolean "isOn" extra telling listeners whether the dimmed mode began or ended.
     */
    public static final String ACTION_ON_BATTERY_SAVING_MODE_CHANGE =
            BatterySavingHandler.class.getCanonicalName() + ".notifyBatterySavingModeChange";

    /**
     * Shared across validateText calls: a caller sets it true before checking a form, the first
     * failing field turns it false and takes focus, and later failures leave focus where it is.
     */
    protected boolean isValidToSubmit;

    public AbstractActivity() {
        this.enabledBackButtonToExitApp = false;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press resets the inactivity timer, so dimming only happens after a full
        // quiet period.
        if (batterySavingHandler != null)
            batterySavingHandler.restartBatterySavingHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the activity come up over a non-secure lock screen, which a kiosk device needs
        // after its screen has gone off.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        app = ((AccessControlApplication) getApplication());

        configurationDao = app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        // Only the first stored row counts as the active configuration; with an empty table the
        // value is null and every later check treats the kiosk and scanner options as off.
        currentConfiguration =
                configurations.size() == 0
                        ? null
                        : new ConfigurationWrapper(configurations.get(0));

        if (currentConfiguration != null && currentConfiguration.getIsKioskMode()){
            // In kiosk mode the screen must not time out, so the window keeps it on for as long as
            // this activity is visible.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Because && binds tighter than ||, a device that reports a built-in laser scanner skips
        // the animation even when no configuration is stored; otherwise the configured scan device
        // must be the laser scanner.
        if (currentConfiguration != null
                && currentConfiguration.getScanDevice() != null
                && currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.LASER_SCANNER.toString())
                || app.getIsLaserScannerOnDevice()) {
            // Passing 0 for both animations turns off the transition, so switching screens between
            // scans shows no animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Foreground dispatch may only be active while the activity is resumed, so it is turned on
        // here and off in onPause.
        if (nfcHandler != null) {
            nfcHandler.start();
        }
        if (batterySavingHandler != null) {
            batterySavingHandler.restartBatterySavingHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcHandler != null) {
            nfcHandler.stop();
        }
        if (batterySavingHandler != null) {
            batterySavingHandler.stopBatterySavingHandler();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from a stopped state clears any sync or list-download flags, so a task left
        // unfinished while the activity was stopped does not block a new run.
        if (app.getIsSynchronizingOfflineCode()){
            app.setIsSynchronizingOfflineCode(false);
        }
        if (app.getIsGettingBlackAndWhiteList()){
            app.setIsGettingBlackAndWhiteList(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reloads the configuration on every focus change; the catch logs instead of crashing when
        // the database is not ready yet.
        try {
            List<Configuration> configurations = configurationDao.loadAll();
            currentConfiguration =
                    configurations.size() == 0
                            ? null
                            : new ConfigurationWrapper(configurations.get(0));

            // In kiosk mode, losing focus usually means the notification shade or another system
            // dialog opened, so this broadcast closes it; the overridden sendBroadcast also hands
            // it to InjectHelper.
            if (!hasFocus && currentConfiguration!=null && currentConfiguration.getIsKioskMode() && !app.isHardKeyboardVisible()){
                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialog);
            }

            // The input method picker opened for a hardware keyboard takes focus; the flag keeps
            // the kiosk broadcast above from closing it, and clearing the flag here means the next
            // loss of focus is handled normally.
            if (!hasFocus && app.isHardKeyboardVisible()) {
                app.setIsHardKeyboardVisible(false);
            }
        } catch (Exception e) {
            Logger.error(AbstractActivity.class, e, "Database was not init");
        }
    }

    @Override
    public void onConfigurationChanged(final android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Attaching a hardware keyboard opens the input method picker so the user can choose how
        // keys are read; detaching it only clears the flag.
        if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO) {
            app.setIsHardKeyboardVisible(true);
            showInputMethodPicker();
        } else if (newConfig.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES) {
            app.setIsHardKeyboardVisible(false);
        }
    }

    private void showInputMethodPicker() {
        // The service is requested from the application context; if it is unavailable, the user
        // sees a toast instead of the picker.
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        } else {
            Toast.makeText(AbstractActivity.this, "Not possible picker", Toast.LENGTH_LONG).show();
            Logger.info(getClass(), "not possible picker");
        }
    }

    public void enableBackButtonToExitApp(boolean isEnableBackButtonToExitApp) {
        this.enabledBackButtonToExitApp = isEnableBackButtonToExitApp;
    }

    /**
     * Creating the handler does not start its timer; it first runs at the next onResume or user
     * interaction.
     */
    public void enableBatterySaving(boolean isEnableBatterySaving) {
        if (isEnableBatterySaving) {
            if (batterySavingHandler == null)
                batterySavingHandler = new BatterySavingHandler();

            // The system screen timeout is turned off here, so the handler's own timer is what
            // dims the screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // Turning battery saving off first cancels any pending dim and restores brightness,
            // then drops the handler so lifecycle callbacks skip it.
            if (batterySavingHandler != null)
                batterySavingHandler.stopBatterySavingHandler();
            batterySavingHandler = null;
        }
    }

    private NfcHandler nfcHandler;

    /**
     * The container view is only used to anchor the Snackbar shown when NFC setup fails; turning
     * NFC off drops the handler, so later onResume and onPause calls skip it.
     */
    public void enableNFC(boolean isEnableNFC, View container) {
        if (isEnableNFC) {
            if (nfcHandler == null)
                nfcHandler = new NfcHandler(container);
        } else {
            nfcHandler = null;
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // NDEF text intents are decoded as text; tech intents choose a way to read the ID from the
        // configured NFC behaviour, falling back to the plain uppercase hex ID when no
        // configuration is stored or the behaviour matches neither named option.
        switch (intent.getAction()) {
            case NfcAdapter.ACTION_NDEF_DISCOVERED:
                onReceiveNDEFDataFromNfcMedia(intent);
                break;
            case NfcAdapter.ACTION_TECH_DISCOVERED:
                if (currentConfiguration != null && ConfigurationWrapper.NfcBehavior.MASTER_CARD_CHIP.toString().equals(currentConfiguration.getNfcBehavior())) {
                    onReceiveTAGDataFromMasterCard(intent);
                } else if (currentConfiguration != null && ConfigurationWrapper.NfcBehavior.REVERSE_CHIP.toString().equals(currentConfiguration.getNfcBehavior())) {
                    onReceiveTAGDataFromNfcMedia(intent);
                } else {
                    onReceiveTAGDataFromOnlyTagNFC(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to every attached fragment so the fragment that asked for a
        // permission gets the answer; a null list means there is nothing to pass it to.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Sends the tag ID as uppercase hex, two digits per byte, in the order the tag reports; for
     * example the bytes 0x04, 0xA1, 0x3C become "04A13C".
     */
    protected void onReceiveTAGDataFromOnlyTagNFC(Intent intent) {
        final Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (myTag != null) {
            byte[] tagId = myTag.getId();
            StringBuilder tagIDHexadecimal = new StringBuilder();

            for (byte aTagId : tagId) {
                tagIDHexadecimal.append(String.format("%02X", aTagId));
            }
            String rs = tagIDHexadecimal.toString();

            // A tag with an empty ID gives an empty string, and nothing is broadcast for it.
            if (!StringUtils.isEmpty(rs)) {
                Intent messageIntent = new Intent(NFC_INTENT_ACTION)
                        .putExtra(NFC_DATA_RESULT, rs).putExtra("scanType", AccessControlApplication.SCAN_TYPE.NFC.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
            }
        }
    }

    protected void onReceiveTAGDataFromMasterCard(Intent intent) {
        // get Tag id
        final Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        // Tags with no tech entries are ignored.
        if (myTag != null && myTag.getTechList().length > 0) {
            String rs = "";
            // Android is only able to read unsecured data of MIFARE Ultralight cards.
            if (StringUtils.isEmpty(rs)
                    && Arrays.asList(myTag.getTechList()).contains("android.nfc.tech.MifareUltralight")) {
                MifareUltralight mfu = MifareUltralight.get(myTag);
                rs = readMifareTag(mfu);
            }

            // Android is only able to read the serial id
            if (Arrays.asList(myTag.getTechList()).contains("android.nfc.tech.IsoDep")) {
                try {
                    byte[] tagId = myTag.getId();
                    StringBuilder tagIDHexadecimal = new StringBuilder();

                    for (int a = 0; a < tagId.length; a++) {
                        tagIDHexadecimal.append(String.format("%02x", tagId[a]));
                    }
                    rs = tagIDHexadecimal.toString();
                } catch (Exception e) {
                    Logger.error(AbstractActivity.class, e, "Can not read the tag ID as decimal.");
                    app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Can not read the tag ID as decimal.");
                }
            }

            // Empty or null results are not sent; a failed Mifare read returns null, so without
            // IsoDep nothing is broadcast.
            if (!StringUtils.isEmpty(rs)) {
                Intent messageIntent = new Intent(NFC_INTENT_ACTION)
                        .putExtra(NFC_DATA_RESULT, rs).putExtra("scanType", AccessControlApplication.SCAN_TYPE.NFC.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
            }
        }
    }


    /**
     * Exports the tag ID of this case as a decimal value.
     */
    protected void onReceiveTAGDataFromNfcMedia(Intent intent) {
        // get Tag id
        final Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if (myTag != null && myTag.getTechList().length > 0) {
            String rs = "";
            // Android is only able to read unsecured data of MIFARE Ultralight cards.
            if (StringUtils.isEmpty(rs)
                    && Arrays.asList(myTag.getTechList()).contains("android.nfc.tech.MifareUltralight")) {
                MifareUltralight mfu = MifareUltralight.get(myTag);
                rs = readMifareTag(mfu);
            }

            // Android is only able to read the serial id
            if (Arrays.asList(myTag.getTechList()).contains("android.nfc.tech.IsoDep")) {
                try {
                    byte[] tagId = myTag.getId();
                    StringBuilder tagIDHexadecimal = new StringBuilder();

                    // The ID bytes are read in reverse order
                    for (int a = tagId.length - 1; a >= 0; a--) {
                        tagIDHexadecimal.append(String.format("%02x", tagId[a]));
                    }
                    String tagIdHex = tagIDHexadecimal.toString();
                    if (!StringUtils.isEmpty(tagIdHex)) {
                        // The hex string must fit a signed long: an ID longer than 8 bytes, or one
                        // of 8 bytes whose last byte is 0x80 or more, throws
                        // NumberFormatException, which the catch logs while rs keeps the Mifare
                        // result.
                        Long tagIdDec = Long.parseLong(tagIdHex.trim(), 16);
                        if (tagIdDec != null) {
                            rs = tagIdDec.toString();
                        }
                    }
                } catch (Exception e) {
                    Logger.error(AbstractActivity.class, e, "Can not read the tag ID as decimal.");
                    app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Can not read the tag ID as decimal.");
                }
            }

            if (!StringUtils.isEmpty(rs)) {
                Intent messageIntent = new Intent(NFC_INTENT_ACTION)
                        .putExtra(NFC_DATA_RESULT, rs).putExtra("scanType", AccessControlApplication.SCAN_TYPE.NFC.toString());
                LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
            }
        }
    }

    /**
     * Each readPages call returns four 4-byte pages, so reading from pages 0, 4, 8 and 12 covers
     * pages 0 to 15, 64 bytes in all, decoded block by block as UTF-8 and joined in order.
     */
    protected String readMifareTag(MifareUltralight mfu) {
        try {
            mfu.connect();
            byte[] p0 = mfu.readPages(0);
            byte[] p1 = mfu.readPages(4);
            byte[] p2 = mfu.readPages(8);
            byte[] p3 = mfu.readPages(12);

            StringBuilder tagRaw = new StringBuilder();
            tagRaw.append(new String(p0, "UTF-8"));
            tagRaw.append(new String(p1, "UTF-8"));
            tagRaw.append(new String(p2, "UTF-8"));
            tagRaw.append(new String(p3, "UTF-8"));

            return tagRaw.toString();
        } catch (final IOException e) {
            Logger.error(AbstractActivity.class, e, "Can not decode data from NFC device");
            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Can not decode data from NFC device");
        } finally {
            // The tag is closed on both success and failure so the connection is released before
            // the next tap.
            if (mfu != null) {
                try {
                    mfu.close();
                } catch (IOException e) {
                    Logger.error(AbstractActivity.class, e, "Error closing NFC tag");
                    app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Error closing NFC tag");
                }
            }
        }
        return null;
    }

    protected void onReceiveNDEFDataFromNfcMedia(Intent intent) {
        Parcelable[] rawMessages =
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

        // Only the first record of the first NDEF message is read; an intent with no messages or
        // an empty message sends no broadcast.
        if (rawMessages == null || rawMessages.length == 0) {
            return;
        }

        NdefRecord[] records = ((NdefMessage) rawMessages[0]).getRecords();
        if (records.length == 0) {
            return;
        }

        NdefRecord myRecord = records[0];
        // Only NFC data without a URI record, holding a single RTD "Text" record, is handled
        if (myRecord.getTnf() == NdefRecord.TNF_WELL_KNOWN
                && Arrays.equals(myRecord.getType(), NdefRecord.RTD_TEXT)) {
            byte[] payload = myRecord.getPayload();
            // Under the NFC Forum Text layout, the low six bits of the status byte give the
            // language code length; if that length leaves no byte for text after the status byte
            // and code, nothing is sent.
            if (payload.length == 0 || (payload[0] & 63) >= payload.length) {
                return;
            }

            // Bit 7 of the status byte selects UTF-16 when set, otherwise UTF-8.
            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
            int languageCodeLength = payload[0] & 63;
            String rs = null;

            try {
                // Text starts after the status byte and the language code; for example, status
                // byte 0x02 with "en" in a 9-byte payload gives UTF-8 text at index 3, 6 bytes
                // long.
                rs = new String(payload, languageCodeLength + 1,
                        payload.length - languageCodeLength - 1, textEncoding);
            } catch (UnsupportedEncodingException e) {
                Logger.error(AbstractActivity.class, e, "Can not decode data from NFC device");
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Can not decode data from NFC device");
            }

            // Unlike the tag-ID paths, this broadcast is sent even when decoding failed, in which
            // case the NFC_DATA_RESULT extra is null.
            Intent messageIntent = new Intent(NFC_INTENT_ACTION)
                    .putExtra(NFC_DATA_RESULT, rs)
                    .putExtra("scanType", AccessControlApplication.SCAN_TYPE.NFC.toString());
            LocalBroadcastManager.getInstance(this).sendBroadcast(messageIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // The configuration is reloaded first so a kiosk-mode change made on another screen takes
        // effect at once.
        List<Configuration> configurations = configurationDao.loadAll();
        currentConfiguration =
                configurations.size() == 0
                        ? null
                        : new ConfigurationWrapper(configurations.get(0));

        // Back asks to exit only when exiting is enabled and the device is not in kiosk mode, or
        // no configuration is stored; otherwise the press is ignored.
        if (enabledBackButtonToExitApp && currentConfiguration !=null && !currentConfiguration.getIsKioskMode()) {
            showDialogToExitApp();
        } else if(enabledBackButtonToExitApp && currentConfiguration==null){
            showDialogToExitApp();
        }
    }

    private void showDialogToExitApp() {
        AlertDialog confirmExitDialog = new AlertDialog.Builder(this).create();
        confirmExitDialog.setTitle(getString(R.string.warning_exit_title));
        confirmExitDialog.setMessage(getString(R.string.warning_exit_msg));
        // The dialog can be closed only by its two buttons; taps outside it and the Back key leave
        // it open.
        confirmExitDialog.setCanceledOnTouchOutside(false);
        confirmExitDialog.setCancelable(false);
        confirmExitDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        confirmExitDialog.setButton(Dialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Before finishing, the reload and sync flags kept by the application are
                        // cleared, so a later launch starts these tasks again, and the background
                        // network service is stopped.
                        app.setIsConfigReloaded(false);
                        app.setIsBWListReloaded(false);
                        if (app.getIsSynchronizingOfflineCode()){
                            app.setIsSynchronizingOfflineCode(false);
                        }
                        AbstractActivity.this.finish();
                        stopService(new Intent(getBaseContext(), NetworkService.class));
                    }
                });
        confirmExitDialog.show();
    }

    /**
     * Finishing and then starting the same intent replaces this screen with a fresh instance that
     * receives the same extras.
     */
    public void restart() {
        finish();
        Intent intentBounce = getIntent();
        startActivity(intentBounce);
    }

    /**
     * Starting before finishing keeps this activity around until the new one is launched.
     */
    public void changeToNewActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
        // Every broadcast sent through this activity, including the kiosk close-dialogs broadcast,
        // is also passed to InjectHelper.
        InjectHelper.receiveBroadcast(intent);
    }

    protected void requestFocusOnTextView(View view) {
        view.requestFocus();
    }

    private void resolveValidationResult(boolean inputResult, final TextView v,
            final TextInputLayout textInputLayout, final String errorMsg) {
        // A valid field has its error text removed; an invalid one shows the message and takes
        // focus only if no earlier field in the same pass has failed.
        if (inputResult) {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        } else {
            textInputLayout.setError(errorMsg);
            if (isValidToSubmit) {
                requestFocusOnTextView(v);
            }
            isValidToSubmit = false;
        }
    }

    protected boolean validateText(TextView v, int textInputLayoutId, String regex,
            String regexErrorMsg) {
        TextInputLayout textInputLayout = (TextInputLayout) findViewById(textInputLayoutId);
        // The emptiness check runs first; the regex runs only on non-empty text and only when a
        // pattern is given, and its result overrides the earlier message in the same layout.
        boolean isNonEmptyText = !v.getText().toString().equals("");
        resolveValidationResult(isNonEmptyText, v, textInputLayout, getString(R.string.empty_field_error_msg));
        if (isNonEmptyText && !regex.equals("")) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(v.getText().toString());
            // matches requires the whole text to fit the pattern; for example "abc" against "\\d+"
            // fails, shows regexErrorMsg, and returns false.
            boolean result = matcher.matches();
            resolveValidationResult(result, v, textInputLayout, regexErrorMsg);
            return result;
        }
        return isNonEmptyText;
    }

    /**
     * Checks only that the field is not empty, by passing an empty pattern.
     */
    protected boolean validateText(TextView v, int textInputLayoutId) {
        return validateText(v, textInputLayoutId, "", "");
    }

    protected boolean handleKeyboardInput(int keyCode, KeyEvent event) {
        configurationDao = app.getConfigurationDao();
        List<Configuration> configurations = configurationDao.loadAll();
        currentConfiguration =
                configurations.isEmpty() ? null : new ConfigurationWrapper(configurations.get(0));

        // Keys are collected when no configuration is stored or external-keyboard listening is on;
        // otherwise every key goes to the default handling.
        if (currentConfiguration == null || currentConfiguration.getIsListeningFromExternalKeyboard()) {
            // Accepted keys are the digits, the letters through comma and period, and the
            // grave-to-at punctuation block; getUnicodeChar applies the current meta state, so
            // Shift yields uppercase or shifted symbols.
            if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) ||
                    (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_PERIOD) ||
                    (keyCode >= KeyEvent.KEYCODE_GRAVE && keyCode <= KeyEvent.KEYCODE_AT)) {
                stringFromKeyboard += (char) event.getUnicodeChar();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DEL && StringUtils.isNotEmpty(stringFromKeyboard)) {
                stringFromKeyboard = stringFromKeyboard.substring(0, stringFromKeyboard.length() - 1);
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB)
                    && StringUtils.isNotEmpty(stringFromKeyboard)) {
                return sendKeyboardString();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Default does nothing and reports the key as handled; screens that consume keyboard input
     * override this.
     */
    protected boolean sendKeyboardString() {
        return true;
    }

    /**
     * Owns the foreground NFC dispatch for the activity that created it; setup happens once in the
     * constructor, and start and stop do nothing when the device has no NFC adapter.
     */
    private class NfcHandler {
        private final View renderedView;
        private final Tracker tracker;

        private NfcAdapter nfcAdapter;
        private PendingIntent pendingIntent;
        private IntentFilter[] intentFilters;
        private String[][] nfcTechLists;

        public NfcHandler(final View renderedView) {
            tracker = ((AccessControlApplication) getApplication()).getDefaultTracker();
            this.renderedView = renderedView;
            initNFC();
        }

        public void start() {
            if (nfcAdapter != null) {
                nfcAdapter.enableForegroundDispatch(AbstractActivity.this, pendingIntent,
                        intentFilters, nfcTechLists);
            }
        }

        public void stop() {
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(AbstractActivity.this);
            }
        }

        private void initNFC() {
            // Devices without the NFC feature leave nfcAdapter null, so start and stop do nothing.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
                return;
            }
            try {
                createNfcAdapter();
            } catch (Exception exception) {
                Snackbar.make(renderedView, R.string.nfc_error, Snackbar.LENGTH_LONG).show();
                Logger.error(AbstractActivity.class, exception, "NFC can not be started, please check the system NFC again");
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), exception, "NFC can not be started, please check the system NFC again");
                tracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("NFC").setLabel("Failed to initialize NFC").build());
            }
        }

        @RequiresPermission(android.Manifest.permission.NFC)
        private void createNfcAdapter() throws IntentFilter.MalformedMimeTypeException {
            Activity activity = AbstractActivity.this;
            nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            if (nfcAdapter != null) {
                // The outer array is a list of alternatives and each inner array a required set,
                // so a tag supporting any one of NfcF, IsoDep or MifareUltralight is sent to this
                // activity.
                nfcTechLists = new String[][] {
                        new String[] { NfcF.class.getName() }, new String[] { IsoDep.class.getName() },
                        new String[] { MifareUltralight.class.getName() }
                };

                // Relaunching the same activity class with SINGLE_TOP delivers tag intents to the
                // running instance's onNewIntent instead of creating a new one.
                pendingIntent = PendingIntent.getActivity(
                        activity, 0, new Intent(AbstractActivity.this, activity.getClass())
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

                IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
                // The wildcard MIME type lets NDEF messages of any data type through the filter.
                ndef.addDataType("*/*");
                intentFilters = new IntentFilter[] { ndef };

                // The prompt appears only when the adapter is off and no earlier dialog has been
                // answered in this process.
                if (!askedForNFC && !nfcAdapter.isEnabled()) {
                    showWirelessSettingsDialog();
                }
            }
        }

        private void showWirelessSettingsDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(AbstractActivity.this);
            builder.setMessage(R.string.nfc_disabled);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The OK button opens the wireless settings screen, where the user can turn
                    // NFC on.
                    AbstractActivity.this.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    askedForNFC = true;
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    askedForNFC = true;
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * BatterySavingHandler represents the battery saving mode handler. After two minutes of
     * inactivity the screen brightness is lowered to 20% and the battery saving dialog is shown.
     */
    private class BatterySavingHandler {
        /**
         * Created on the thread that builds the handler, so posted runnables run on that thread
         * and can build and show the dialog.
         */
        private final Handler handler = new Handler();
        /**
         * True from the moment the screen dims until the dialog is dismissed; while it is true,
         * start returns early and stop leaves brightness alone, so restarts cannot undo the dimmed
         * state.
         */
        private boolean isBatterySavingMode = false;

        public BatterySavingHandler() {
        }

        public void restartBatterySavingHandler() {
            stopBatterySavingHandler();
            startBatterySavingHandler();
        }

        /**
         * Restores full brightness and schedules the dimming runnable after the configured delay;
         * calls while already dimmed do nothing.
         */
        public void startBatterySavingHandler() {
            final Activity activity = AbstractActivity.this;
            if (isBatterySavingMode)
                return;

            changeScreenBrightness(activity, 0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When the delay passes, brightness drops to 20 percent of the system setting,
                    // listeners are told, and a full-screen transparent dialog covers the
                    // activity.
                    isBatterySavingMode = true;
                    changeScreenBrightness(activity, 20);
                    notifyBatterySavingModeChange(activity, true);

                    final Dialog dlgBatterySaving = new Dialog(activity, R.style.CustomBatterySavingDialog);

                    dlgBatterySaving.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dlgBatterySaving.setContentView(R.layout.dialog_battey_saving_mode);
                    dlgBatterySaving.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Dismissing the dialog ends dimmed mode, tells listeners, and starts
                            // the timer again, which also restores brightness.
                            isBatterySavingMode = false;
                            notifyBatterySavingModeChange(activity, false);
                            startBatterySavingHandler();
                        }
                    });
                    RelativeLayout containerLayout =
                            (RelativeLayout) dlgBatterySaving.findViewById(R.id.batterySavingDialog);
                    // A tap anywhere on the dialog's layout dismisses it and brings the screen
                    // back.
                    containerLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlgBatterySaving.dismiss();
                        }
                    });
                    dlgBatterySaving.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dlgBatterySaving.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    dlgBatterySaving.show();
                }
            }, ApplicationHelper.MILLISECONDS_TO_RESUME_BATTERY_SAVING_MODE);
        }

        public void stopBatterySavingHandler() {
            // Cancels every pending runnable, not just the dimming one; brightness is restored
            // only when not dimmed, so the dim ends only through the dialog.
            handler.removeCallbacksAndMessages(null);
            if (!isBatterySavingMode)
                changeScreenBrightness(AbstractActivity.this, 0);
        }

        private void notifyBatterySavingModeChange(Activity activity, boolean isOn) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(
                    new Intent(ACTION_ON_BATTERY_SAVING_MODE_CHANGE).putExtra("isOn", isOn));
        }

        /**
         * @param percent
         *         if it is > 0, set the percent (relative to the original brightness). Otherwise
         *         set the brightness to the original.
         */
        private void changeScreenBrightness(Activity activity, float percent) {
            // The setting (0 to 255) is scaled to the window's 0 to 1, so a setting of 153 gives
            // 0.6 and 20 percent of it gives 0.12. The default of -1 gives a negative
            // screenBrightness, which makes the window follow the system preference.
            float originBrightness = Settings.System.getInt(
                    activity.getApplicationContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, -1) / 255f;

            // The window's attributes are changed on a copy and set back, since changing
            // screenBrightness alone does not apply it.
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

            lp.screenBrightness =
                    percent > 0 ? originBrightness * (percent / 100f) : originBrightness;
            activity.getWindow().setAttributes(lp);
        }
    }
}
