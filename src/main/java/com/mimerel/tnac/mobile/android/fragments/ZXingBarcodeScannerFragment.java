/*
 * Runs a camera barcode scanner and forwards each decoded code to the rest of the app as a local
 * broadcast. onCreateView wraps the inflated layout inside a ZXingScannerView, onActivityCreated
 * fetches the application, its analytics tracker and the snackbar anchor view, and onResume either
 * asks for camera permission or starts the camera with this fragment as the result handler. Each
 * result goes through handleResult, which broadcasts the text and a format code and then resumes
 * the preview. The permission answer arrives in onRequestPermissionsResult under request code 2,
 * which logs and tracks it and, after a denial with no rationale to show, offers the app settings
 * screen.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.Result;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ZXingBarcodeScannerFragment extends Fragment implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    private View rootView;
    private RelativeLayout mainViewZXing;
    private Tracker tracker;


    /**
     * Compared against the string form of the ZXing barcode format in handleResult.
     */
    public static final String QR_CODE = "QR_CODE";

    /**
     * These initializers run at construction, before the fragment is attached, so onCreate assigns
     * both again.
     */
    private FragmentActivity mActivity = getActivity();
    private Context mContext = getContext();

    private AccessControlApplication app;


    /**
     * Captures the activity and context before onCreateView, which hands mActivity to the
     * ZXingScannerView constructor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mContext = getContext();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without an activity, app, tracker and mainViewZXing stay unset.
        if (mActivity == null) {
            return;
        }
        app = (AccessControlApplication) mActivity.getApplication();
        tracker = app.getDefaultTracker();
        // rootView comes from onCreateView, which runs before this callback.
        mainViewZXing = (RelativeLayout) rootView.findViewById(R.id.mainViewZXing);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scannerView = new ZXingScannerView(mActivity);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_zxing_scanner, container, false);

        // Set preview layout height and width
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The inflated layout becomes a child of the scanner view, and the scanner view is what
        // the fragment displays.
        scannerView.addView(rootView);
        return scannerView;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The permission check is skipped when mContext is null, so that case goes straight to
        // starting the camera.
        if (mContext != null && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            try {
                requestCameraPermission();
            } catch (Exception e) {
                String message = "Can not gain camera permission";
                // mainViewZXing was set in onActivityCreated, which precedes onResume.
                Snackbar.make(mainViewZXing, R.string.no_camera_permission, Snackbar.LENGTH_LONG).show();
                Logger.error(CameraFragment.class, e, message);
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, message);
            }

        } else {
            // The handler is registered before startCamera so results from the new session reach
            // handleResult.
            scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            scannerView.startCamera();          // Start camera on resume
        }

    }

    /**
     * Stopping and then starting lets the camera preview pick up the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // restart the camera with the new configuration.
        scannerView.stopCamera();
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera whenever the fragment leaves the foreground; onResume starts it
        // again.
        scannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(Result rawResult) {

        // Broadcast message to receiver.
        LocalBroadcastManager broadcaster;
        Intent intent;

        // Without a context the intent is still built but never sent.
        broadcaster = null;
        if (mContext != null) {
            broadcaster = LocalBroadcastManager.getInstance(mContext);
        }

        intent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
        intent.putExtra("barcode", rawResult.getText());

        // There are only two options - QR code or some other barcode type.
        int barcodeFormat = -1;
        // A QR scan sends 256 under "barcodeFormat"; every other format keeps -1.
        switch (rawResult.getBarcodeFormat().toString()) {
            case QR_CODE:
                barcodeFormat = 256; // QR code format value expected by the receiver
                break;
            default:
                break;
        }
        intent.putExtra("barcodeFormat", barcodeFormat);

        if (broadcaster != null) {
            broadcaster.sendBroadcast(intent);
        }

        // Re-arms the preview with this handler so the next code is also delivered here.
        scannerView.resumeCameraPreview(this);
    }


    /**
     * Asks for the CAMERA permission under request code 2, which onRequestPermissionsResult checks
     * for. When a rationale is due, the request is sent only after the user taps OK on an
     * indefinite snackbar; otherwise it is sent at once.
     */
    private void requestCameraPermission() {
        Logger.info(CameraFragment.class, "Camera permission is not granted. Requesting permission");
        app.insertInfoLogs("ZXingBarcodeScannerFragment --> Camera permission is not granted. Requesting " +
                "permission\n\t");

        if (mActivity == null) {
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                Manifest.permission.CAMERA)) {
            Snackbar.make(mainViewZXing, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(mActivity,
                                    new String[]{Manifest.permission.CAMERA},
                                    2);
                        }
                    })
                    .show();
        } else {
            if (mActivity != null)
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA},
                    2);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers to the request code 2 used by requestCameraPermission are handled here.
        if (requestCode != 2) {
            return;
        }

        // An empty result array, which can happen when the request is interrupted, is treated as a
        // denial. On a grant this method only logs and records the event; it does not start the
        // camera itself.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.debug(CameraFragment.class, "Camera permission granted - initialize the camera source");
            app.insertInfoLogs("ZXingBarcodeScannerFragment --> Camera permission granted - initialize the " +
                    "camera source\n\t");

            // Camera Permission was granted, log this to our Google Analytics
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Configuration")
                    .setAction("Camera")
                    .setLabel("Permission granted")
                    .build());
            return;
        }

        Logger.info(CameraFragment.class, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        app.insertInfoLogs("ZXingBarcodeScannerFragment --> Permission not granted: results len = " + grantResults
                .length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)") + "\n\t");

        // Camera Permission was rejected, log this to our Google Analytics
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Configuration")
                .setAction("Camera")
                .setLabel("Permission denied")
                .build());

        if (mActivity == null) {
            return;
        }
        // When no rationale is to be shown after a denial, the snackbar's OK opens this package's
        // application details screen in system settings.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                Manifest.permission.CAMERA)) {
            // Permission rejected, enable the go to app settings button
            Snackbar.make(mainViewZXing, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", mActivity.getPackageName(), null));
                            startActivityForResult(intent, 2);
                        }
                    })
                    .show();
        }

    }
}
