package com.mimerel.tnac.mobile.android.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.mimerel.tnac.mobile.android.camera.GraphicOverlay;

/**
 * Follows one detected barcode: its graphic is shown on the overlay while the barcode is in view
 * and moves with it.
 */
class BarcodeGraphicTracker extends Tracker<Barcode> {
  private final GraphicOverlay<BarcodeGraphic> mOverlay;
  private final BarcodeGraphic mGraphic;

  BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
    mOverlay = overlay;
    mGraphic = graphic;
  }

  /**
   * Start tracking the detected item instance within the item overlay.
   */
  @Override
  public void onNewItem(int id, Barcode item) {
    mGraphic.setId(id);
  }

  /**
   * Update the position/characteristics of the item within the overlay.
   */
  @Override
  public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
    mOverlay.add(mGraphic);
    mGraphic.updateItem(item);
  }

  /**
   * The barcode was not detected in the last frame: hide its graphic until it is seen again.
   */
  @Override
  public void onMissing(Detector.Detections<Barcode> detectionResults) {
    mOverlay.remove(mGraphic);
  }

  /**
   * The barcode is gone for good.
   */
  @Override
  public void onDone() {
    mOverlay.remove(mGraphic);
  }
}
