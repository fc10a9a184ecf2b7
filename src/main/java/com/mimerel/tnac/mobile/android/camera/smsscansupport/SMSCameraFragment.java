package com.mimerel.tnac.mobile.android.camera.smsscansupport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner for tickets shown on a phone screen (SMS tickets), which a laser scanner cannot
 * read. The scan tab's SMS button puts it in the scan view in place of the configured scanner, and
 * a second tap puts that scanner back. It decodes with ZXing, so it needs no play-services
 * detector, and sends each code like the other scanners, as BarcodeTrackerFactory.ACTION_SEND_BARCODE
 * with scan type Camera. After a code, the next one is read once the configured camera scan delay
 * has passed.
 */
public class SMSCameraFragment extends Fragment implements ZXingScannerView.ResultHandler {

    /** Request code of the camera permission, the one the other camera fragments use. */
    private static final int CAMERA_PERMISSION_REQUEST = 2;
    /** QR code in the play-services Barcode numbering that the barcode receivers expect. */
    private static final int QR_CODE_FORMAT = 256;

    private ZXingScannerView mScannerView;
    private final Handler mHandler = new Handler();
    private final Runnable mResumePreview = new Runnable() {
        @Override
        public void run() {
            mScannerView.resumeCameraPreview(SMSCameraFragment.this);
        }
    };
    private int mScanDelayMillis = 1000;
    /** The permission is asked once per fragment, so a refusal does not bring the dialog back on every resume. */
    private boolean mPermissionRequested;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScannerView = new ZXingScannerView(getActivity());
        if (getActivity() != null) {
            List<Configuration> configurations = AccessControlApplication.getDaoSession(getActivity()).getConfigurationDao().loadAll();
            if (!configurations.isEmpty() && configurations.get(0).getCameraScanDelay() != null) {
                mScanDelayMillis = configurations.get(0).getCameraScanDelay() * 1000;
            }
        }
        return mScannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Snackbar.make(mScannerView, R.string.camera_error, Snackbar.LENGTH_LONG).show();
            return;
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Once the user has answered, the activity resumes and this method runs again.
            if (!mPermissionRequested) {
                mPermissionRequested = true;
                Logger.info(SMSCameraFragment.class, "Camera permission is not granted. Requesting permission");
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }
            return;
        }
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Snackbar.make(mScannerView, R.string.no_camera_permission, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mResumePreview);
        mScannerView.stopCamera();
    }

    /**
     * Sends the decoded code to the scan screen, then waits for the scan delay before reading the
     * next one.
     */
    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
        intent.putExtra(BarcodeTrackerFactory.BARCODE, rawResult.getText());
        intent.putExtra(BarcodeTrackerFactory.BARCODE_FORMAT, rawResult.getBarcodeFormat() == BarcodeFormat.QR_CODE ? QR_CODE_FORMAT : -1);
        intent.putExtra("scanType", AccessControlApplication.SCAN_TYPE.Camera.toString());
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
        mHandler.postDelayed(mResumePreview, mScanDelayMillis);
    }
}
