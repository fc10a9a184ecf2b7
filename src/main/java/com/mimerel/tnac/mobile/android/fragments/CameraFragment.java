package com.mimerel.tnac.mobile.android.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.AbstractActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.barcode.BarcodeGraphic;
import com.mimerel.tnac.mobile.android.barcode.BarcodeTrackerFactory;
import com.mimerel.tnac.mobile.android.camera.CameraSource;
import com.mimerel.tnac.mobile.android.camera.CameraSourcePreview;
import com.mimerel.tnac.mobile.android.camera.GraphicOverlay;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.io.IOException;
import java.util.List;

public class CameraFragment extends Fragment
{
    private View rootView = null;
    
    /**
     * getActivity() is still null while the fragment is being constructed; the usable value is
     * assigned in onCreateView.
     */
    private FragmentActivity mActivity = getActivity();
    
    private CameraSource mCameraSource;
    
    private CameraSourcePreview mPreview;
    
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    
    private AccessControlApplication app;
    
    private Tracker tracker;
    
    private ConfigurationDao configurationDao;
    
    private ConfigurationWrapper currentConfiguration;
    
    // Broadcast receiver for getting the scan result
    private BroadcastReceiver barcodeResultReceiver;

    // Broadcast receiver for getting the battery changes
    private BroadcastReceiver turnOnSavingModeReceiver;
    
    private boolean isCameraDisabled;

    /**
     * Inflates the camera layout.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        rootView = view;
        mActivity = getActivity();
        return view;
    }

    /**
     * onActivityCreated() is called when Activity's onCreate() method has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Without an activity, app, tracker, the camera source and both receivers stay null;
        // onStart and onStop skip null receivers.
        if (mActivity == null)
        {
            return;
        }

        app = (AccessControlApplication) mActivity.getApplication();

        // Obtain the shared Tracker instance and configuration dao.
        tracker = app.getDefaultTracker();

        // Obtain configuration dao.
        configurationDao = app.getConfigurationDao();

        // Get current configuration.
        List<Configuration> configurations = configurationDao.loadAll();
        // Only the first stored configuration is used; with none, currentConfiguration stays null
        // and the scan delay falls back to its default.
        if (!configurations.isEmpty())
        {
            currentConfiguration = new ConfigurationWrapper(configurations.get(0));
        }

        initCamera();
    }

    /**
     * Initialize camera.
     */
    private void initCamera()
    {
        if (mActivity == null)
        {
            return;
        }

        boolean hasCameraFeature = mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // Without a camera the method returns before the receivers exist, so onStart registers
        // nothing and startCamera returns early on the null mPreview.
        if (!hasCameraFeature)
        {
            isCameraDisabled = true;
            return;
        }
        isCameraDisabled = false;

        mPreview = (CameraSourcePreview) rootView.findViewById(R.id.preview);
        mGraphicOverlay = (GraphicOverlay<BarcodeGraphic>) getBarcodeGraphicOverlayView();

        // Create the camera source with auto focus and without flash.
        try
        {
            // A failure here is only reported; the receivers below are still created and
            // mCameraSource may stay unset.
            createCameraSource(true, false);
        }
        catch (Exception e)
        {
            Snackbar.make(mGraphicOverlay, R.string.camera_error, Snackbar.LENGTH_LONG).show();
            Logger.error(getClass(),
                         "Camera can not be started, " + "please check the system camera again");
            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Camera can not be started, "
                    + "please check the system camera again");
        }

        // Create receiver for getting the scan result.
        barcodeResultReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A cancel request only stops the preview; any other barcode broadcast is reported
                // to the activity as user interaction.
                if (intent.getBooleanExtra("CANCEL_SCANNER", false))
                {
                    stopCamera();
                }
                else
                {
                    mActivity.onUserInteraction();
                }
            }
        };

        // Create receiver for getting turning on saving mode
        turnOnSavingModeReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // A missing "isOn" extra counts as off and restarts the camera. While saving mode
                // is on, the flag also keeps onResume and configuration changes from restarting
                // it.
                isCameraDisabled = intent.getBooleanExtra("isOn", false);
                if (isCameraDisabled)
                {
                    stopCamera();
                }
                else
                {
                    startCamera();
                }
            }
        };
    }

    /**
     * Get BarcodeGraphicOverlay view, used for the init of CameraFragment
     */
    private GraphicOverlay<BarcodeGraphic> getBarcodeGraphicOverlayView()
    {
        return (GraphicOverlay<BarcodeGraphic>) rootView.findViewById(R.id.graphicOverlay);
    }

    /**
     * Handles the requesting of the camera permission.  This includes
     * showing a "Snackbar" message of why the permission is needed then
     * sending the request.
     */
    private void requestCameraPermission()
    {
        Logger.info(getClass(), "Camera permission is not granted. Requesting permission");
        app.insertInfoLogs("CameraFragment --> Camera permission is not granted. Requesting permission\n\t");

        if (mActivity == null)
        {
            return;
        }

        final String[] permissions = new String[]
        {Manifest.permission.CAMERA};

        // Request code 2 must match the check in onRequestPermissionsResult. When no rationale is
        // due the request goes out directly; otherwise the indefinite Snackbar sends the same
        // request on OK.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA))
        {
            ActivityCompat.requestPermissions(mActivity, permissions, 2);
            return;
        }

        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ActivityCompat.requestPermissions(mActivity, permissions, 2);
            }
        };

        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                      Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, listener).show();
    }
    
    /**
     * Creates the camera source.  Note that this uses a higher resolution in comparison
     * to other detection examples to enable the barcode detector to detect small barcodes
     * at long distances.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash)
    {
        Context context = getContext();

        // A barcode detector is created to track barcodes.  An associated multi-processor instance
        // is set to receive the barcode detection results, track the barcodes, and maintain
        // graphics for each barcode on screen.  The factory is used by the multi-processor to
        // create a separate tracker instance for each barcode.
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        // The configured delay is multiplied by 1000, e.g. 3 becomes 3000; without a stored
        // configuration the factory receives 1. A stored configuration must have a non-null scan
        // delay.
        int delayScanTime = 1;
        if (currentConfiguration != null)
        {
            delayScanTime = currentConfiguration.getCameraScanDelay().intValue() * 1000;
        }
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, getContext(), delayScanTime);
        barcodeDetector
                .setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // A detector that is not yet operational is only reported; the camera source below is
        // still built with it.
        if (mActivity != null && !barcodeDetector.isOperational())
        {
            // Note: The first time that an app using the barcode or face API is installed on a
            // device, GMS will download a native libraries to the device in order to do detection.
            // Usually this completes before the app is run for the first time.  But if that
            // download has not yet completed, then the above call will not detect any barcodes
            // and/or faces.
            //
            // isOperational() can be used to check if the required native libraries are currently
            // available.  The detectors will automatically become operational once the library
            // downloads complete on device.
            Logger.info(getClass(), "Detector dependencies are not yet available.");
            app.insertInfoLogs("CameraFragment --> Detector dependencies are not yet available.\n\t");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // A null receiver only reads the current sticky ACTION_DEVICE_STORAGE_LOW broadcast
            // and registers nothing, so a non-null result means storage is low right now.
            boolean hasLowStorage = mActivity.registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage)
            {
                Toast.makeText(getContext(), R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Logger.info(getClass(), getString(R.string.low_storage_error));
                app.insertInfoLogs("CameraFragment --> Barcode detector dependencies cannot be downloaded due to low device storage.\n\t");
            }
        }

        // Back-facing camera, high preview resolution to detect small barcodes at long distances.
        CameraSource.Builder builder = new CameraSource.Builder(getContext(), barcodeDetector)
                .setFacing(0).setRequestedPreviewSize(1600, 1024).setRequestedFps(15.0f);

        // Make sure that auto focus is an available option.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder = builder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null);
        }

        mCameraSource = builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null)
                .build();
    }

    /**
     * Registers the broadcast receivers.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // Register broadcast receiver
        if (mActivity != null && barcodeResultReceiver != null)
        {
            // Registered here and unregistered in onStop, so scan results and saving-mode changes
            // arrive only while the fragment is started.
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(barcodeResultReceiver,
                                                                          new IntentFilter(BarcodeTrackerFactory.ACTION_SEND_BARCODE));
        }
        
        if (mActivity != null && turnOnSavingModeReceiver != null)
        {
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(turnOnSavingModeReceiver,
                                                                          new IntentFilter(AbstractActivity.ACTION_ON_BATTERY_SAVING_MODE_CHANGE));
        }
    }

    /**
     * Call when the application's configuration changes.
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Stopping before starting restarts the preview under the new configuration.
        stopCamera();
        startCamera();
    }

    /**
     * Unregisters the broadcast receivers.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // Destroy receiver.
        if (mActivity != null && barcodeResultReceiver != null)
        {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(barcodeResultReceiver);
        }
        
        if (mActivity != null && turnOnSavingModeReceiver != null)
        {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(turnOnSavingModeReceiver);
        }
    }

    /**
     * Starts the camera.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        startCamera();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Pairs with onResume, so the preview runs only while the fragment is resumed.
        stopCamera();
    }

    /**
     * Releases the camera preview.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        destroyCamera();
    }

    /**
     * Callback for the result from requesting permissions. This method is invoked for every call on {@link #requestPermissions(
     * String[], int)}.
     * <p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 2 is the request code sent by requestCameraPermission; results for any other code are
        // ignored.
        if (requestCode != 2)
        {
            return;
        }

        // This path only logs and tracks; it does not open the preview and relies on startCamera
        // in onResume to do so.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // We have permission to access the camera.
            Logger.debug(getClass(), "Camera permission granted - initialize the camera source");
            app.insertInfoLogs("CameraFragment --> Camera permission granted - initialize the camera source\n\t");

            tracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Camera")
                                 .setLabel("Permission granted").build());
            return;
        }

        Logger.info(getClass(), "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        app.insertInfoLogs("CameraFragment --> Permission not granted: results len = " +
                grantResults.length + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)") +
                "\n\t");
        tracker.send(new HitBuilders.EventBuilder().setCategory("Configuration").setAction("Camera")
                             .setLabel("Permission denied").build());

        // After a denial, a false rationale flag means the system will not show the permission
        // dialog again, so the app's settings page is offered instead.
        if (mActivity != null && !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA))
        {
            View.OnClickListener listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 2);
                    // Cleared before leaving for the settings screen so the next onResume tries
                    // the camera again and re-checks the permission.
                    isCameraDisabled = false;
                }
            };

            Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                          Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, listener).show();

            // Set while the settings prompt is showing, so startCamera, which runs again on every
            // resume, does not keep requesting a permission the system will no longer ask for.
            isCameraDisabled = true;
        }

    }

    /**
     * Start camera.
     *
     * @throws SecurityException
     */
    private void startCamera() throws SecurityException
    {
        // mPreview is null when the device has no camera or no activity was attached; the flag is
        // set by saving mode or a pending settings prompt.
        if (mPreview == null || isCameraDisabled)
        {
            return;
        }

        // With no activity the permission check is skipped and the start is attempted anyway.
        if (mActivity != null && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            try
            {
                // Request the camera permission.
                requestCameraPermission();
            }
            catch (Exception e)
            {
                Snackbar.make(mGraphicOverlay, R.string.no_camera_permission, Snackbar.LENGTH_LONG)
                        .show();
                Logger.error(getClass(), e, "Can not gain camera permission");
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e,
                                    "Can not gain camera permission");
            }
            // Without permission nothing is started now; a later onResume retries once the
            // permission is granted.
            return;
        }

        try
        {
            mPreview.start(mCameraSource, mGraphicOverlay);
        }
        catch (IOException e)
        {
            Logger.error(getClass(), e, "Unable to start camera.");
            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(), e, "Unable to start camera.");
            // A start failure is logged and the preview released; no error is shown to the user.
            destroyCamera();
        }
    }

    /**
     * Stop camera preview.
     */
    private void stopCamera()
    {
        if (mPreview != null)
        {
            mPreview.stop();
        }
    }

    /**
     * Destroy camera preview.
     */
    private void destroyCamera()
    {
        if (mPreview != null)
        {
            mPreview.release();
        }
    }

}
