/*
 * Interpolates between two path points for an animator, choosing the curve from the end point's
 * operation code and returning a new point built with moveTo; any other code jumps straight to the
 * end point.
 */
package com.mimerel.tnac.mobile.android.animations;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator<PathPoint> {
  @Override
  public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
    float x, y;
    // operation 2: cubic Bezier curve
    if (endValue.mOperation == 2) {
      // Cubic Bernstein weights; at t=0.5 they are 0.125, 0.375, 0.375 and 0.125, which sum to 1,
      // so the result stays on the curve.
      float t2 = (1.0f - t) * (1.0f - t) * (1.0f - t);
      float t3 = 3 * (1.0f - t) * (1.0f - t) * t;
      float t4 = 3 * (1.0f - t) * t * t;
      float t5 = t * t * t;
      x = t2 * startValue.mX + t3 * endValue.mControl0X + t4 * endValue.mControl1X + t5 * endValue.mX;
      y = t2 * startValue.mY + t3 * endValue.mControl0Y + t4 * endValue.mControl1Y + t5 * endValue.mY;
    // operation 1: straight line
    } else if (endValue.mOperation == 1) {
      x = startValue.mX + t * (endValue.mX - startValue.mX);
      y = startValue.mY + t * (endValue.mY - startValue.mY);
    } else {
      x = endValue.mX;
      y = endValue.mY;
    }
    return PathPoint.moveTo(x, y);
  }
}
