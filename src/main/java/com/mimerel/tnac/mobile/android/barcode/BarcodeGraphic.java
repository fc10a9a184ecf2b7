package com.mimerel.tnac.mobile.android.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.camera.GraphicOverlay;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;

/**
 * Graphic instance for rendering the barcode bounding box within an associated graphic
 * overlay view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

  private int mId;

  private static final int[] COLOR_CHOICES = {
          R.color.barcodeRectangleStrokeColor1,
          R.color.barcodeRectangleStrokeColor2,
          R.color.barcodeRectangleStrokeColor3
  };
  /**
   * Shared by every instance, so each new graphic takes the next color in turn.
   */
  private static int mCurrentColorIndex;

  private Paint mRectPaint;
  private Paint mTextPaint;
  /**
   * Volatile so draw sees the barcode stored by updateItem, which uses postInvalidate and so may
   * be called off the UI thread.
   */
  private volatile Barcode mBarcode;

  private static void setCurrentColorIndex(final int currentColorIndex) {
    mCurrentColorIndex = currentColorIndex;
  }

  private static int getCurrentColorIndex() {
    return mCurrentColorIndex;
  }

  BarcodeGraphic(GraphicOverlay overlay, final Context ctx) {
    super(overlay);

    // The index moves on before the color is picked: starting from 0, the first graphic gets color
    // 1, then 2, then 0.
    setCurrentColorIndex((getCurrentColorIndex() + 1) % COLOR_CHOICES.length);
    final int selectedColor = COLOR_CHOICES[getCurrentColorIndex()];

    mRectPaint = new Paint();
    mRectPaint.setColor(ApiCompatHelper.getColor(ctx, selectedColor));
    mRectPaint.setStyle(Paint.Style.STROKE);
    mRectPaint.setStrokeWidth(4.0f);

    mTextPaint = new Paint();
    mTextPaint.setColor(ApiCompatHelper.getColor(ctx, selectedColor));
    mTextPaint.setTextSize(36.0f);
  }

  public int getId() {
    return mId;
  }

  public void setId(int id) {
    this.mId = id;
  }

  public Barcode getBarcode() {
    return mBarcode;
  }

  /**
   * Updates the barcode instance from the detection of the most recent frame and
   * triggers a redraw of the overlay.
   */
  void updateItem(Barcode barcode) {
    mBarcode = barcode;
    postInvalidate();
  }

  /**
   * Draws the bounding box of the barcode on the supplied canvas.
   */
  @Override
  public void draw(Canvas canvas) {
    // Read the field once so the null check and the drawing use the same barcode.
    Barcode barcode = mBarcode;
    if (barcode == null) {
      // Nothing is drawn until updateItem has supplied a barcode.
      return;
    }

    // Draws the bounding box around the barcode.
    RectF rect = new RectF(barcode.getBoundingBox());
    rect.left = translateX(rect.left);
    rect.top = translateY(rect.top);
    rect.right = translateX(rect.right);
    rect.bottom = translateY(rect.bottom);
    canvas.drawRect(rect, mRectPaint);
  }
}
