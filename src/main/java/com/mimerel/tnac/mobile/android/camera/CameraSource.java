package com.mimerel.tnac.mobile.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;

import java.io.IOException;

/**
 * Feeds the frames of a device camera to a detector while the preview is shown. Built over the
 * play-services vision camera source, which opens the camera, rotates the frames for the display
 * and passes them to the detector on its own thread.
 */
public class CameraSource {

    private final com.google.android.gms.vision.CameraSource mCameraSource;

    private CameraSource(com.google.android.gms.vision.CameraSource cameraSource) {
        mCameraSource = cameraSource;
    }

    /**
     * Builds a camera source for a detector.
     */
    public static class Builder {
        private final com.google.android.gms.vision.CameraSource.Builder mBuilder;

        /**
         * @param context the context of the preview
         * @param detector the detector the frames go to
         */
        public Builder(Context context, Detector<?> detector) {
            mBuilder = new com.google.android.gms.vision.CameraSource.Builder(context, detector);
        }

        /**
         * @param facing the camera to open: 0 for the back camera, 1 for the front camera
         */
        public Builder setFacing(int facing) {
            mBuilder.setFacing(facing);
            return this;
        }

        /**
         * Asks for the preview size closest to the given one among those the camera offers.
         */
        public Builder setRequestedPreviewSize(int width, int height) {
            mBuilder.setRequestedPreviewSize(width, height);
            return this;
        }

        /**
         * Asks for the frame rate closest to the given one among those the camera offers.
         */
        public Builder setRequestedFps(float fps) {
            mBuilder.setRequestedFps(fps);
            return this;
        }

        /**
         * @param mode Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE or FOCUS_MODE_CONTINUOUS_VIDEO,
         *             used when the camera offers it (play-services logs and ignores other modes);
         *             null keeps the camera's default focus
         */
        public Builder setFocusMode(String mode) {
            if (mode != null) {
                mBuilder.setFocusMode(mode);
            }
            return this;
        }

        /**
         * The play-services camera source keeps the flash off and offers no flash control, so only
         * null (no flash) can be asked for.
         *
         * @param mode null
         * @throws IllegalArgumentException for any other mode
         */
        public Builder setFlashMode(String mode) {
            if (mode != null) {
                throw new IllegalArgumentException("Flash mode " + mode + " is not supported");
            }
            return this;
        }

        /**
         * @return the camera source; the camera opens only on start
         */
        public CameraSource build() {
            return new CameraSource(mBuilder.build());
        }
    }

    /**
     * Opens the camera and starts the preview on the surface and the detection.
     *
     * @throws IOException when the camera cannot be found or opened, or the surface cannot be used
     */
    public void start(SurfaceHolder surfaceHolder) throws IOException {
        try {
            mCameraSource.start(surfaceHolder);
        } catch (RuntimeException e) {
            // Camera.open throws RuntimeException when the camera is in use or broken.
            throw new IOException("Could not open the camera", e);
        }
    }

    /**
     * Stops the preview and closes the camera; start may be called again.
     */
    public void stop() {
        mCameraSource.stop();
    }

    /**
     * Stops the camera and releases the detector; the source cannot be started again.
     */
    public void release() {
        mCameraSource.release();
    }

    /**
     * @return the size of the preview frames, or null before the camera is started
     */
    public Size getPreviewSize() {
        return mCameraSource.getPreviewSize();
    }

    /**
     * @return the facing of the camera: 0 back, 1 front
     */
    public int getCameraFacing() {
        return mCameraSource.getCameraFacing();
    }
}
