package com.mimerel.tnac.mobile.android.animations;

/**
 * One point of an AnimatorPath: where the path goes and how it gets there from the previous point.
 * PathEvaluator reads the fields directly (it also draws a straight line for an mOperation of 1,
 * which no path here uses).
 */
public class PathPoint {

  /** mOperation of a point the path jumps to. */
  public static final int MOVE = 0;
  /** mOperation of a point reached by a cubic Bezier curve through the two control points. */
  public static final int CURVE = 2;

  public float mX, mY;
  public float mControl0X, mControl0Y;
  public float mControl1X, mControl1Y;
  public int mOperation;

  private PathPoint(int operation, float x, float y) {
    mOperation = operation;
    mX = x;
    mY = y;
  }

  private PathPoint(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
    this(CURVE, x, y);
    mControl0X = c0X;
    mControl0Y = c0Y;
    mControl1X = c1X;
    mControl1Y = c1Y;
  }

  /**
   * @return a point the path jumps to
   */
  public static PathPoint moveTo(float x, float y) {
    return new PathPoint(MOVE, x, y);
  }

  /**
   * @return a point reached by a cubic Bezier curve with control points (c0X, c0Y) and (c1X, c1Y)
   */
  public static PathPoint curveTo(float c0X, float c0Y, float c1X, float c1Y, float x, float y) {
    return new PathPoint(c0X, c0Y, c1X, c1Y, x, y);
  }
}
