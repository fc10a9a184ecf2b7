/*
 * Receives barcodes from Zebra's DataWedge scanning app and re-sends them inside the app as local
 * broadcasts tagged as laser scans. A fresh receiver is built and registered for
 * ZEBRA_RECEIVER_ACTION on every resume and unregistered on the matching pause, so it listens only
 * while the fragment is in the foreground. The receiver takes the string under ZEBRA_INTENT_KEY,
 * strips newlines and republishes it under BarcodeTrackerFactory.ACTION_SEND_BARCODE with the same
 * "barcode" extra the camera scanner fragment uses.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.helpers.Logger;

public class ZebraScannerFragment extends Fragment {
    public static final String ZEBRA_RECEIVER_ACTION = "com.mimerel.accesscontrol";
    public static final String ZEBRA_INTENT_KEY = "com.symbol.datawedge.data_string";

    private Context mContext;
    private FragmentActivity mActivity;
    private BroadcastReceiver mZebraScannerReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context captured here is what the receiver later uses to reach
        // LocalBroadcastManager.
        mActivity = getActivity();
        mContext = getContext();
        // Inflate the layout to use as dialog or embedded fragment
        return inflater.inflate(R.layout.fragment_laser_scanner, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register to receive broadcasts via Zebra's DataWedge scanning application

        initZebraScannerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mActivity != null) {
            // Unregisters the receiver created by the most recent onResume, keeping registration
            // and unregistration paired.
            mActivity.unregisterReceiver(mZebraScannerReceiver);
        }
    }

    /**
     * Init Zebra's DataWedge Broadcast receiver which we will
     * use for broadcasting the barcodes
     */
    void initZebraScannerReceiver() {
        mZebraScannerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Get barcode
                String barcode = intent.getStringExtra(ZebraScannerFragment.ZEBRA_INTENT_KEY);

                Logger.info(ZebraScannerFragment.class, barcode);

                // Remove '\n' some scanning apps leave on, this can mess up the barcode
                if (barcode != null) {
                    // For example "12345\n" becomes "12345"; a missing extra stays null and is
                    // forwarded as a null "barcode".
                    barcode = barcode.replace("\n", "");
                }

                LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(mContext);
                Intent barcodeIntent = new Intent(BarcodeTrackerFactory.ACTION_SEND_BARCODE);
                barcodeIntent.putExtra("barcode", barcode);
                // The scan type lets receivers tell laser scans from camera scans, which send no
                // "scanType" extra.
                barcodeIntent.putExtra("scanType", AccessControlApplication.SCAN_TYPE.Laser.toString());

                broadcaster.sendBroadcast(barcodeIntent);
            }
        };

        if(mActivity != null) {
            mActivity.registerReceiver(mZebraScannerReceiver, new IntentFilter(ZEBRA_RECEIVER_ACTION));
        }
    }
}
