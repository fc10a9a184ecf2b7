/*
 * Creates a tracker for each newly detected barcode and, at most once per delay window, broadcasts
 * the barcode's display value and format locally as a camera scan. Every call returns a fresh
 * tracker drawing on the shared overlay, so tracking goes on even when the broadcast is
 * suppressed.
 */
package com.mimerel.tnac.mobile.android.barcode;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.camera.GraphicOverlay;
import com.mimerel.tnac.mobile.android.helpers.Logger;

import java.util.Date;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
  public static final String ACTION_SEND_BARCODE = BarcodeTrackerFactory.class.getCanonicalName() + ".sendBarcodeAction";
  public static final String BARCODE = "barcode";
  public static final String BARCODE_FORMAT = "barcodeFormat";

  private final GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
  /**
   * Millisecond time of the last accepted scan; starting at 0 lets the first barcode through.
   */
  private long savedTime = 0;
  private final int mDelay;
  private final Context mCtx;

  public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, final Context ctx, final int delay) {
    mGraphicOverlay = graphicOverlay;
    mCtx = ctx;
    mDelay = delay;
  }

  @Override
  public Tracker<Barcode> create(Barcode barcode) {
    // Ignore barcodes detected within the delay since the last accepted scan
    if ((new Date().getTime() - savedTime) < mDelay) {
      Logger.debug(BarcodeTrackerFactory.class, "Delay camera scan is: " + mDelay);
      return new BarcodeGraphicTracker(mGraphicOverlay, new BarcodeGraphic(mGraphicOverlay, mCtx));
    }
    // Stored before the null check, so a null barcode still starts a new delay window; with a
    // delay of 2000, a second barcode 1500 ms later is not broadcast.
    savedTime = (new Date()).getTime();
    if (barcode == null) {
      Logger.debug(BarcodeTrackerFactory.class, "Barcode data is null");
    } else {
      String result = barcode.displayValue;
      Logger.debug(BarcodeTrackerFactory.class, "Barcode data: " + result);

      LocalBroadcastManager mgr = LocalBroadcastManager.getInstance(mCtx);
      Intent intent = new Intent(ACTION_SEND_BARCODE);
      // Receivers registered for ACTION_SEND_BARCODE read the value and format under these keys,
      // together with a scanType extra set to the camera type.
      intent.putExtra(BARCODE, barcode.displayValue);
      intent.putExtra(BARCODE_FORMAT, barcode.format);
      intent.putExtra("scanType", AccessControlApplication.SCAN_TYPE.Camera.toString());
      mgr.sendBroadcast(intent);
    }

    return new BarcodeGraphicTracker(mGraphicOverlay, new BarcodeGraphic(mGraphicOverlay, mCtx));
  }
}
