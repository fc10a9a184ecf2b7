/*
 * Drives a hardware laser barcode scanner through broadcast intents while the fragment is resumed.
 * On resume it opens the scanner and retries every five seconds until a success callback marks it
 * open. On pause it closes the scanner and stops the retries. Scanner callbacks reach a receiver
 * registered on the host activity: decoded bytes become a string that is relayed by local
 * broadcast to the barcode tracker, request results update the shared status and handle, and
 * failures are logged and shown to the user. When the stored configuration selects the built-in
 * camera, the laser is closed instead and no receiver or retry loop is set up.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

public class LaserScannerFragment extends Fragment {

    /**
     * Sequence numbers sent with each request; the callback carries the same number back in
     * EXTRA_INT_DATA3, so the receiver can tell which request succeeded or failed.
     */
    public static final int SEQ_BARCODE_OPEN = 100;
    public static final int SEQ_BARCODE_CLOSE = 200;
    public static final int SEQ_TRIGGER_ON = 300;

    /**
     * Values held in mCurrentStatus; it stays null until a callback or a lifecycle method sets it.
     */
    private static final String STATUS_OPEN = "STATUS_OPEN";
    private static final String STATUS_CLOSE = "STATUS_CLOSE";
    private static final String STATUS_TRIGGER_ON = "STATUS_TRIGGER_ON";

    /**
     * Retry period in milliseconds for the open loop: 5 * 1000 = 5000, so one open request every
     * five seconds until the scanner reports open.
     */
    public static final int OPEN_LASER_SCANNER_PERIOD = 5 * 1000;

    //region VARIABLE
    private Context mContext = getContext();
    /**
     * Field initializers run before the fragment is attached, so onCreate assigns both fields
     * again.
     */
    private FragmentActivity mActivity = getActivity();

    /**
     * Handle taken from the latest success callback; it is 0 until then and is passed back with
     * every open or close request.
     */
    private int mBarcodeHandle;
    /**
     * Written by the receiver and the lifecycle methods, and read by the retry task on the
     * executor thread.
     */
    private String mCurrentStatus;

    private ConfigurationDao configurationDao;
    private AccessControlApplication app;
    private ConfigurationWrapper currentConfiguration;

    /**
     * Lets register and unregister be called repeatedly: onActivityCreated and onResume both
     * register, and Android throws when an unregistered receiver is unregistered.
     */
    private boolean isRegisterReceiver;

    /**
     * A new executor is created on each onResume; onPause shuts it down.
     */
    private ScheduledExecutorService openLaserScheduledExecutorService;

    private View rootView;

    /**
     * Rebuilt by initRequestLaserScannerReceiver on each registration.
     */
    private BroadcastReceiver requestLaserScannerReceiver;
    //endregion

    //region

    /////////////////////// INITIALIZE START  ///////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_laser_scanner, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no activity, app and currentConfiguration stay null, so later camera checks fall
        // through to laser handling.
        if (mActivity == null) return;

        app = (AccessControlApplication) mActivity.getApplication();
        configurationDao = app.getConfigurationDao();

        List<Configuration> configurationList = configurationDao.loadAll();
        // Only the first stored configuration row is used; an empty table leaves
        // currentConfiguration null, which every later check treats as laser mode.
        currentConfiguration = configurationList.isEmpty() ? null : new ConfigurationWrapper(configurationList.get(0));

        // Camera mode closes the laser and records it as closed without registering the receiver,
        // so no scanner callbacks are handled.
        if (currentConfiguration != null && currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA.toString())) {
            app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE", mBarcodeHandle, SEQ_BARCODE_CLOSE);
            mCurrentStatus = STATUS_CLOSE;
            return;
        }


        // Registering before the open request ensures the success callback that sets STATUS_OPEN
        // is received.
        registerRequestLaserScannerReceiver();

        // Skips the open request when the status is already open; a null status counts as not
        // open.
        if (StringUtils.isEmpty(mCurrentStatus) || !mCurrentStatus.equals(STATUS_OPEN)) {
            app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN", mBarcodeHandle, SEQ_BARCODE_OPEN);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (currentConfiguration != null && currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA.toString())) {
            app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE", mBarcodeHandle, SEQ_BARCODE_CLOSE);
            mCurrentStatus = STATUS_CLOSE;
            return;
        }

        registerRequestLaserScannerReceiver();

        // Single-thread pool, so ticks of the retry task never overlap.
        openLaserScheduledExecutorService = Executors.newScheduledThreadPool(1);
        // Runs at 0 ms and then every 5000 ms: the first tick sends an open request, and a later
        // tick that finds STATUS_OPEN (set by the success callback) shuts the executor down;
        // otherwise it sends another open.
        openLaserScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(mCurrentStatus) && mCurrentStatus.equals(STATUS_OPEN)) {
                    // shutdownNow from inside the task cancels the periodic schedule, so no
                    // further ticks run.
                    openLaserScheduledExecutorService.shutdownNow();
                } else {
                    app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN", mBarcodeHandle, SEQ_BARCODE_OPEN);
                }
            }
        }, 0, OPEN_LASER_SCANNER_PERIOD, TimeUnit.MILLISECONDS);
    }

    /////////////////////// INITIALIZE END  ///////////////////////

    /////////////////////// ON PAUSE START  ///////////////////////
    @Override
    public void onPause() {
        super.onPause();

        // Camera mode registered nothing and scheduled nothing, so there is nothing to undo.
        if (currentConfiguration != null && currentConfiguration.getScanDevice().equals(ConfigurationWrapper.ScanDevice.BUILTIN_CAMERA.toString())) {
            return;
        }

        unregisterRequestLaserScannerReceiver();

        // Status is set to closed right away instead of waiting for the callback, so the next
        // onResume loop sends an open request again.
        if (StringUtils.isEmpty(mCurrentStatus) || !mCurrentStatus.equals(STATUS_CLOSE)) {
            app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE", mBarcodeHandle, SEQ_BARCODE_CLOSE);
            mCurrentStatus = STATUS_CLOSE;
        }

        // Stops the retry loop so no open request goes out while paused.
        openLaserScheduledExecutorService.shutdownNow();

    }

    /////////////////////// ON PAUSE END  ///////////////////////

    /////////////////////// REGISTER/UN-REGISTER RECEIVER START  ///////////////////////

    /**
     * Register broadcast receiver
     */
    private void registerRequestLaserScannerReceiver() {
        if (isRegisterReceiver) {
            return;
        }

        // Each registration installs a new receiver instance that captures the current mActivity.
        this.initRequestLaserScannerReceiver();

        IntentFilter filters = new IntentFilter();
        filters.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
        filters.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
        filters.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");

        if (mActivity != null) {
            mActivity.registerReceiver(requestLaserScannerReceiver, filters);
        }

        isRegisterReceiver = true;
    }

    /**
     * Un-register broadcast receiver
     */
    private void unregisterRequestLaserScannerReceiver() {
        if (!isRegisterReceiver) {
            return;
        }

        if (mActivity != null) {
            mActivity.unregisterReceiver(requestLaserScannerReceiver);
        }

        isRegisterReceiver = false;
    }

    /////////////////////// REGISTER/UN-REGISTER RECEIVER END  ///////////////////////

    private void showToastAlert(String errorMessage) {
        // Uses the context captured in onCreate.
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
    }

    /////////////////////// BROADCAST RECEIVER START  ///////////////////////
    private void initRequestLaserScannerReceiver() {
        // Captured so the parameter request below is broadcast through the activity the receiver
        // was created with.
        final FragmentActivity thisActivity = mActivity;

        requestLaserScannerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // A missing sequence extra gives 0, which matches none of the SEQ constants, so
                // such a success only updates the handle.
                int seq = intent.getIntExtra("EXTRA_INT_DATA3", 0);

                if ("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA".equals(action)) {
                    byte[] barcodeData = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                    String dataTime = "";

                    if (barcodeData != null) {
                        // Decoded first with the platform default charset; when no data arrives,
                        // an empty string is sent on.
                        dataTime = new String(barcodeData);

                        // Fall back to Shift-JIS when the default charset yields replacement characters
                        if (dataTime.contains("\uFFFD")) {
                            try {
                                // If Shift-JIS is unavailable, the catch keeps the default-decoded
                                // text, replacement characters included.
                                dataTime = new String(barcodeData, "Shift-JIS");
                            } catch (UnsupportedEncodingException e) {
                                Logger.error(LaserScannerFragment.class, "Encoding error");
                                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Encoding error");
                            }
                        }
                    }

                    // Without a context no broadcaster exists, and the decoded barcode is dropped.
                    LocalBroadcastManager broadcaster = null;
                    if (mContext != null) {
                        broadcaster = LocalBroadcastManager.getInstance(mContext);
                    }

                    // Send barcode to the barcode tracker
                    Intent sendBarcodeToTrackerIntent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
                    sendBarcodeToTrackerIntent.putExtra("barcode", dataTime);
                    // The scan type marks this barcode as coming from the laser, not the camera.
                    sendBarcodeToTrackerIntent.putExtra("scanType", AccessControlApplication.SCAN_TYPE.Laser.toString());

                    if (broadcaster != null) {
                        broadcaster.sendBroadcast(sendBarcodeToTrackerIntent);
                    }

                } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")) {
                    // Every success callback replaces the handle, whichever request it answers.
                    mBarcodeHandle = intent.getIntExtra("EXTRA_HANDLE", 0);

                    if (seq == SEQ_BARCODE_OPEN) {
                        // This is the value that ends the retry loop on its next tick.
                        mCurrentStatus = STATUS_OPEN;

                        // The parameter request follows each successful open, so the setting is
                        // reapplied every time the scanner reopens: parameter 561 gets "0" when
                        // less-LED is enabled and "10" otherwise.
                        Intent setParameterIntent = new Intent();
                        setParameterIntent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_PARAMETER");

                        // Scanner parameter 561 is set according to the less-LED setting
                        if (currentConfiguration != null && currentConfiguration.getIsLessLed()) {
                            setParameterIntent.putExtra("EXTRA_INT_DATA2", 561);
                            setParameterIntent.putExtra("EXTRA_STR_DATA1", "0");
                            setParameterIntent.putExtra("EXTRA_INT_DATA3", 0);
                            thisActivity.sendBroadcast(setParameterIntent);
                        } else {
                            setParameterIntent.putExtra("EXTRA_INT_DATA2", 561);
                            setParameterIntent.putExtra("EXTRA_STR_DATA1", "10");
                            setParameterIntent.putExtra("EXTRA_INT_DATA3", 0);
                            thisActivity.sendBroadcast(setParameterIntent);
                        }

                    } else if (seq == SEQ_BARCODE_CLOSE) {
                        // Records a completed close; onPause has usually set this already.
                        mCurrentStatus = STATUS_CLOSE;
                    } else if (seq == SEQ_TRIGGER_ON) {
                        mCurrentStatus = STATUS_TRIGGER_ON;
                    }

                } else if (action.equals("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED")) {
                    // The error code arrives in EXTRA_INT_DATA2, and each branch below handles the
                    // outcome named in its log message.
                    int errorCode = intent.getIntExtra("EXTRA_INT_DATA2", 0);

                    // A decode timeout shows a snackbar in the fragment's main view and returns
                    // early, leaving the status unchanged.
                    if (errorCode == -6) {
                        Logger.info(LaserScannerFragment.class, "Failed result : Decode Timeout / seq : " + seq + "\n\t");
                        app.insertInfoLogs("LaserScannerFragment --> Failed result : Decode Timeout / seq : " + seq);
                        Snackbar.make(rootView.findViewById(R.id.laserScannerMainView), getString(R.string.error_time_out_decoding), Snackbar.LENGTH_LONG).show();
                        return;
                    }

                    if (errorCode == -2) {
                        Logger.info(LaserScannerFragment.class, "Failed result : Not Supported / seq : " + seq);

                        app.insertInfoLogs("LaserScannerFragment --> Failed result : Not Supported / seq : " + seq + "\n\t");

                        // Reported to the user only; the status is untouched, so a failed open
                        // keeps being retried.
                        showToastAlert(getString(R.string.error_not_supported));
                    } else if (errorCode == -7) {
                        // On a use timeout the scanner is marked closed and an open request is
                        // sent again at once, reusing the last handle.
                        mCurrentStatus = STATUS_CLOSE;
                        Logger.info(LaserScannerFragment.class, "Failed result : Use Timeout / seq : " + seq);

                        app.insertInfoLogs("LaserScannerFragment --> Failed result : Use Timeout / seq : " + seq + "\n\t");

                        app.requestToOpenOrCloseLaserScanner("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN", mBarcodeHandle, SEQ_BARCODE_OPEN);
                    } else if (errorCode == -8) {
                        // An already-open scanner is treated as open, so the retry loop stops
                        // without this path sending the parameter request.
                        mCurrentStatus = STATUS_OPEN;
                        Logger.info(LaserScannerFragment.class, "Failed result : Already opened / seq : " + seq);

                        app.insertInfoLogs("LaserScannerFragment --> Failed result : Already opened / seq : " + seq + "\n\t");
                    } else if (errorCode == -5) {
                        // Marking the scanner closed on low battery keeps the retry loop sending
                        // open requests every five seconds while the fragment stays resumed.
                        mCurrentStatus = STATUS_CLOSE;
                        Logger.info(LaserScannerFragment.class, "Failed result : Battery low / seq : " + seq);
                        app.insertInfoLogs("LaserScannerFragment --> Failed result : Battery low / seq : " + seq + "\n\t");

                        showToastAlert(getString(R.string.error_battery_low));
                    } else {
                        // Any other code gets a generic log entry and toast, with the status
                        // unchanged.
                        Logger.info(LaserScannerFragment.class, "Failed result : " + errorCode + " / seq : " + seq);
                        app.insertInfoLogs("LaserScannerFragment --> Failed result : " + errorCode + " / seq : " + seq + "\n\t");
                        showToastAlert(getString(R.string.laser_scanner_common_error));
                    }
                }
            }
        };
    }
    //endregion
}
