/*
 * Hosts a barcode scanning fragment and returns the first barcode it receives. onCreate reports a
 * screen view to Google Analytics, then picks the fragment: ZXingBarcodeScannerFragment when the
 * Mobile Vision detector is not operational, and CameraFragment otherwise or under tests. Between
 * onStart and onStop a local receiver listens for ACTION_SEND_BARCODE; a barcode is put into the
 * activity result and the activity closes one second later. The delayed close, the back button and
 * the system back key all leave through goBackToConfigActivity, which broadcasts a cancel flag
 * before finishing.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.fragments.CameraFragment;
import com.mimerel.tnac.mobile.android.fragments.ZXingBarcodeScannerFragment;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;

/**
 * Activity responsible for the native barcode scanner. It should usually be requested from
 * <code>{@link ConfigurationActivity}</code>.
 *
 * @see CameraFragment
 * @see ZXingBarcodeScannerFragment
 * @see ConfigurationActivity
 */
public class ScanConfigurationActivity extends AbstractActivity {

    //<editor-fold desc="attributes">

    public static final String BarcodeString = "barcode";
    /**
     * Extra key for the boolean flag that goBackToConfigActivity broadcasts on ACTION_SEND_BARCODE
     * whenever this activity closes.
     */
    public static final String CANCEL_SCANNER = "CANCEL_SCANNER";
    /**
     * Extra key for the barcode format; a broadcast without it yields format 0 in the result.
     */
    public static final String BarcodeFormat = "barcodeFormat";

    /**
     * The delay (in milliseconds) before closing this activity.
     */
    private static final int MILLISECONDS_TO_DELAY_CLOSING_ACTIVITY = 1000;

    /**
     * The broadcast receiver of scan results.
     */
    private BroadcastReceiver receiveBarcodeResult;

    /**
     * The Screen Tracker to send data to Google Analytics.
     */
    private Tracker scanConfigScreenTracker;

    //</editor-fold>

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get tracker.
        AccessControlApplication app = (AccessControlApplication) getApplication();
        scanConfigScreenTracker = app.getDefaultTracker();

        // Set screen name.
        // This corresponds to the name of the screen
        // as you would like to see it in your Google Analytics reports.
        scanConfigScreenTracker
                .setScreenName("Configuration screen - scan code with camera");

        // Send a screen view.
        scanConfigScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_scan_configuration);

        // The null label and icon leave those at their defaults, so only the task's color in the
        // recents screen changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDesc = new ActivityManager.TaskDescription(null, null,
                    ApiCompatHelper.getColor(this, R.color.colorPrimaryDark));
            this.setTaskDescription(taskDesc);
        }

        // This detector only tests whether Mobile Vision is operational on the device, so it is
        // released right after the fragment is chosen.
        BarcodeDetector detector =
                new BarcodeDetector.Builder(this)
                        .build();
        // Under tests CameraFragment is always used, whatever the detector reports.
        if (!InjectHelper.isTesting()) {
            if (!detector.isOperational()) {
                // use open source library to scan barcode (if not use google mobile vision)
                getSupportFragmentManager().beginTransaction().add(R.id.scanView, new ZXingBarcodeScannerFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.scanView, new CameraFragment()).commit();
            }
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.scanView, new CameraFragment()).commit();
        }
        detector.release();

        receiveBarcodeResult = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Cancel broadcasts from goBackToConfigActivity use this same action but carry no
                // barcode, so they reach the else branch and are only logged.
                String barcode = intent.getStringExtra(BarcodeString);

                if (barcode !=  null) {
                    Intent result = new Intent();
                    result.putExtra(BarcodeString, barcode);
                    result.putExtra(BarcodeFormat, intent.getIntExtra(BarcodeFormat, 0));
                    // The result intent carries both the barcode string and its format for the
                    // caller.
                    ScanConfigurationActivity.this.setResult(RESULT_CANCELED, result);
                    // The close waits MILLISECONDS_TO_DELAY_CLOSING_ACTIVITY (1000 ms) after the
                    // scan. The Handler binds to the thread running onReceive, which is the main
                    // thread for LocalBroadcastManager.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBackToConfigActivity();
                        }
                    }, MILLISECONDS_TO_DELAY_CLOSING_ACTIVITY);
                }
                else {
                    Logger.debug(ScanConfigurationActivity.class, "barcode data is null");
                }
            }
        };

        initOnClickEvent();

        //we have to resolve unsupported tranlsutions on Android < 4.4 as it's one layout used
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            // Needed only below KitKat, because this one layout holds translations that older
            // versions do not support.
            ApiCompatHelper.resolveUnsupportedTranslution(this, R.id.scanConfigMainView);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so barcodes are received only while
        // the activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiveBarcodeResult,
                new IntentFilter(BarcodeTrackerFactory.ACTION_SEND_BARCODE));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiveBarcodeResult);
    }

    private void initOnClickEvent() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        View.OnClickListener goBackEvent = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackToConfigActivity();
            }
        };

        // The layout may lack a back button, so the listener is attached only when one is found.
        if(backBtn != null)
        {
            backBtn.setOnClickListener(goBackEvent);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same exit path, so listeners always get the cancel
        // broadcast.
        goBackToConfigActivity();
    }

    private void goBackToConfigActivity() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        Intent intent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
        // Broadcast before finish() so that listeners on ACTION_SEND_BARCODE learn the scanner is
        // closing, whatever the reason.
        intent.putExtra(CANCEL_SCANNER, true);
        localBroadcastManager.sendBroadcast(intent);
        finish();
    }
}
