package com.lormetia.frontback.groups.behaviors;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * CoordinatorLayout creates behaviors named in layout XML by reflection, so this class and its
 * two-argument constructor must keep their names and signature.
 */
@Keep
public class FABBehavior extends FloatingActionButton.Behavior {


  /**
   * Created on the first call and then reused, so layout passes after the first allocate no new
   * Rect.
   */
  private Rect mTmpRect;


  /**
   * CoordinatorLayout looks for exactly this (Context, AttributeSet) constructor when the behavior
   * is declared in XML.
   */
  public FABBehavior(final Context context, final AttributeSet attrs) {

  }


  @Override
  public boolean onDependentViewChanged(final CoordinatorLayout parent, final FloatingActionButton child,
                                        final View dependency) {
    if (this.mTmpRect == null) {
      this.mTmpRect = new Rect();
    }
    final Rect rect = this.mTmpRect;
    // Fills rect with the dependency's bounds in the parent's coordinates. On API 11 and above
    // this includes translation, scale and rotation.
    CoordinateMapper.toGroupRect(parent, dependency, rect);

    // Compares the dependency's mapped bottom with half of its own height. For example, a
    // 200px-tall dependency whose bottom is at or above y=100 takes the first branch.
    if (rect.bottom <= dependency.getHeight() / 2) {
      child.hide();
    } else {
      child.show();
    }
    // Returning true tells CoordinatorLayout that the child may have changed on every dependency
    // change.
    return true;
  }


  @Override
  public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                                     final View directTargetChild, final View target,
                                     final int nestedScrollAxes) {
    // Only a purely vertical nested scroll is followed. An axes value with both vertical and
    // horizontal bits set fails the equality check.
    return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
  }


  @Override
  public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final FloatingActionButton child,
                             final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed,
                             final int dyUnconsumed) {
    super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
  }

  /**
   * Maps a descendant's rect into an ancestor's coordinates, applying each level's position, its
   * scroll offset and the view's transform matrix.
   */
  private static class DescendantRectMapper {

    // Pooled matrices to reduce memory allocations
    private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    // Pooled RectF values to reduce memory allocations
    private static final ThreadLocal<RectF> rectCache = new ThreadLocal<>();
    // Reusable cache for the identity matrix
    private static final Matrix identityMatrix = new Matrix();

    /**
     * Provides a transformation for a view's rectangle to a parent's coordinate system.
     * This is mostly a replacement for ViewGroup#offsetDescendantRectToMyCoords, with added
     * support for matrix transformations that's available from API level 11.
     *
     * @param target     The view's rectangle that's to be transformed
     * @param descendant The view to which the rectangle is relative
     */
    public static void mapRectToGroup(final ViewGroup group, final View descendant, final Rect target) {
      // Get a cached Matrix object to reduce allocations
      Matrix m = matrixCache.get();
      // Each thread keeps one Matrix. On reuse it is reset to identity so an earlier mapping does
      // not carry over.
      if (m == null) {
        m = new Matrix();
        matrixCache.set(m);
      } else {
        m.set(identityMatrix); // reset
      }

      // Transform the matrix based on the view hierarchy
      accumulateMatrix(group, descendant, m);

      // Get a cached RectF object to reduce allocations
      RectF rect = rectCache.get();
      if (rect == null) {
        rect = new RectF();
      }
      // Copy the target rectangle and transform it accordingly
      rect.set(target);
      // After mapRect the RectF is the axis-aligned bounding box of the transformed rect, so a
      // rotated view maps to a larger box. Adding 0.5 and truncating rounds non-negative values to
      // the nearest integer: 10.4 becomes 10 and 10.5 becomes 11. A negative value rounds toward
      // zero: -10.6 + 0.5 = -10.1, which becomes -10.
      m.mapRect(rect);

      // Put the contents of the transformed rectangle into the target rectangle
      target.set((int) (rect.left + 0.5f), (int) (rect.top + 0.5f),
          (int) (rect.right + 0.5f), (int) (rect.bottom + 0.5f));
    }

    /**
     * Accumulates a chain of matrices between a descendant and an ancestor, in the reverse order.
     *
     * @param ancestor   The ancestor to which the descendant is related
     * @param descendant The descendant to which the ancestor is related
     * @param m          An output matrix to keep accumulated matrices
     */
    static void accumulateMatrix(final ViewParent ancestor, final View descendant, final Matrix m) {
      // Retrieve the parent's matrix or transformations to reverse-transform
      final ViewParent parent = descendant.getParent();
      // Recursion stops at the ancestor or at a parent that is not a View, such as the window
      // root. The ancestor's own position and scroll are therefore never applied.
      if (parent instanceof View && parent != ancestor) {
        final View vp = (View) parent;

        // The outer chain is built first. Because the later steps are pre-multiplied, a point is
        // transformed by the descendant's own matrix first, then offset by left/top, then by the
        // parent's negated scroll, and so on outward.
        accumulateMatrix(ancestor, vp, m);
        m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
      }
      // View translations and transformations
      m.preTranslate(descendant.getLeft(), descendant.getTop());
      // getMatrix covers only the view's transform properties, not its left/top, which is why the
      // position is translated separately above.
      final Matrix matrix = descendant.getMatrix();
      if (!matrix.isIdentity()) {
        m.preConcat(descendant.getMatrix());
      }
    }
  }

  private static class CoordinateMapper {

    private static OffsetStrategy strategy;

    static {
      // View transform matrices exist from API 11. Older versions use the framework offset, which
      // applies only positions and scroll.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        strategy = new ModernOffsetStrategy();
      } else {
        strategy = new LegacyOffsetStrategy();
      }
    }

    static void offsetRect(final ViewGroup group, final View target, final Rect rect) {
      strategy.offsetRect(group, target, rect);
    }

    /**
     * Starts from the target's local bounds. For example, a 100x40 view at left 20, top 300 in an
     * untransformed parent becomes (20, 300, 120, 340).
     */
    static void toGroupRect(final ViewGroup group, final View target, final Rect rect) {
      rect.set(0, 0, target.getWidth(), target.getHeight());
      offsetRect(group, target, rect);
    }

    private interface OffsetStrategy {

      void offsetRect(ViewGroup group, View target, Rect rect);
    }

    private static class LegacyOffsetStrategy implements OffsetStrategy {

      @Override
      public void offsetRect(final ViewGroup group, final View view,
                             final Rect rect) {
        group.offsetDescendantRectToMyCoords(view, rect);
      }
    }

    private static class ModernOffsetStrategy implements OffsetStrategy {

      @Override
      public void offsetRect(final ViewGroup group, final View view,
                             final Rect rect) {
        DescendantRectMapper.mapRectToGroup(group, view, rect);
      }
    }
  }
}
