package com.mimerel.tnac.mobile.android.animations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A path for ObjectAnimator.ofObject with a PathEvaluator: the points are the animated values, in
 * the order they were added.
 */
public class AnimatorPath {

  private final List<PathPoint> mPoints = new ArrayList<PathPoint>();

  /**
   * Adds a point the path jumps to.
   */
  public void moveTo(float x, float y) {
    mPoints.add(PathPoint.moveTo(x, y));
  }

  /**
   * Adds a cubic Bezier curve from the last point to (x, y), with control points (c0X, c0Y) and
   * (c1X, c1Y).
   */
  public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
    mPoints.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
  }

  /**
   * @return the points of the path, in order
   */
  public Collection<PathPoint> getPoints() {
    return mPoints;
  }
}
