/*
 * Resizes a ReactionHeaderView between its collapsed and expanded sizes as vertical nested scrolls
 * pass through the CoordinatorLayout, and keeps the child's reactions list shifted down by the
 * header's extra height. layoutDependsOn captures the header and the list from the first header it
 * sees, and onDependentViewChanged then updates the list's translation whenever the header
 * changes. Each gesture starts in onStartNestedScroll, which resets the per-gesture state shared
 * by the RecyclerView and caption handlers that onNestedPreScroll dispatches to.
 * onStopNestedScroll settles the header, except after onNestedPreFling has already started a
 * collapse.
 */
package com.lormetia.frontback.reactions.views.behaviors;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.reactions.views.ReactionHeaderView;

@Keep
public class ReactionScrollBehavior extends CoordinatorLayout.Behavior<View> {
   private final Rect hitRect = new Rect();
   /**
    * Set from the first ReactionHeaderView dependency and cleared when it is removed; every scroll
    * and fling handler skips its header work while this is null.
    */
   private ReactionHeaderView headerView;
   private View recyclerView;
   /**
    * Distance applied to the header during the current gesture, clamped so it does not go below
    * zero; its sign and value decide how onStopNestedScroll settles the header.
    */
   private int overScrollDistance = 0;
   /**
    * Direction counter changed only by updatePulledDownCounter: positive after downward pulls (dy
    * < 0), negative after upward pushes.
    */
   private int pulledDownCounter = 0;
   /**
    * Set when a fling collapse starts, so onStopNestedScroll does not also settle a
    * RecyclerView-driven header.
    */
   private boolean hasFlinged;

   public ReactionScrollBehavior(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
   }

   @Override
   public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
      if (dependency instanceof ReactionHeaderView) {
         // Only the first header is captured: it is collapsed once, and the list is looked up
         // inside the child; a missing reactions_rv leaves recyclerView null and disables the
         // translation below.
         if (ReactionScrollBehavior.this.headerView == null) {
            headerView = (ReactionHeaderView) dependency;
            headerView.collapse(false);
            recyclerView = child.findViewById(R.id.reactions_rv);
         }
         return true;
      }
      return false;
   }

   @Override
   public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
      // Clearing both references lets the next header dependency be captured again in
      // layoutDependsOn.
      headerView = null;
      recyclerView = null;
      super.onDependentViewRemoved(parent, child, dependency);
   }

   @Override
   public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
      if (recyclerView != null) {
         // The list moves down by the header's extra height over its collapsed size, e.g. height
         // 300 with collapsed size 100 shifts it 200 px.
         recyclerView.setTranslationY(headerView.getHeight() - headerView.getCollapsedSize());
      }

      return super.onDependentViewChanged(parent, child, dependency);
   }

   @Override
   public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                      View directTargetChild, View target, int nestedScrollAxes) {
      // State is reset for every gesture, even one refused by the axis check below.
      hasFlinged = false;
      overScrollDistance = 0;
      pulledDownCounter = 0;

      return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
   }

   @Override
   public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                 int dx, int dy, int[] consumed) {
      super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

      // Horizontal-dominant steps leave consumed untouched and the header unchanged.
      if (Math.abs(dx) <= Math.abs(dy)) {
         if (target instanceof RecyclerView) {
            onRecyclerViewScrolled(target, dy, consumed);
         } else {
            onCaptionScrolled(target, dy, consumed);
         }
      }
   }

   private void onCaptionScrolled(View target, int dy, int[] consumed) {
      // The caption moves the header when it is reversing an earlier overscroll (dy < 0 with
      // distance left) or pushing up once it cannot scroll further down.
      if (headerView != null && ((overScrollDistance > 0 && dy < 0) || (dy > 0 && !target.canScrollVertically(1)))) {
         updatePulledDownCounter(dy);

         // After a direction change the counter lags: from +2, upward steps take it to +1, then 0,
         // then -1, so only the third step moves the header; the two before are swallowed by the
         // else branch.
         if (dy < 0 && pulledDownCounter > 0 || dy > 0 && pulledDownCounter < 0) {
            overScrollDistance += dy;

            // Clamps at zero: with overScrollDistance 10 and dy -15 it becomes -5, so consumed is
            // -15 - (-5) = -10 and only the remaining 10 px are taken.
            if (overScrollDistance < 0) {
               consumed[1] = dy - overScrollDistance;
               overScrollDistance = 0;
            } else {
               consumed[1] = dy;
            }

            // Positive consumed shrinks the header: height 300 with consumed 20 gives 280, then
            // clamped to [collapsed, expanded].
            int newHeight = headerView.getHeight() - consumed[1];


            if (newHeight <= headerView.getCollapsedSize()) {
               newHeight = headerView.getCollapsedSize();
            } else if (newHeight >= headerView.getExpandedSize()) {
               newHeight = headerView.getExpandedSize();
            }

            headerView.setHeight(newHeight);
         } else {
            // The step is swallowed without resizing so the content does not scroll while the
            // direction counter catches up.
            consumed[1] = dy;
         }

      }
   }

   private void onRecyclerViewScrolled(View target, int dy, int[] consumed) {
      // The list moves the header when reversing an earlier pull-down, when pulling down at its
      // top, or whenever the header is not fully collapsed.
      if (headerView != null && ((overScrollDistance > 0 && dy > 0) || (dy < 0 && !target.canScrollVertically(-1)) || !headerView.isCollapsed())) {
         updatePulledDownCounter(dy);
         if (dy < 0 && pulledDownCounter > 0 || dy > 0 && pulledDownCounter < 0) {
            // Opposite sign to the caption: pulling down (dy < 0) grows the distance.
            overScrollDistance -= dy;

            int newHeight;

            if (headerView.isCollapsed()) {
               // With overScrollDistance 10 and dy 15 the distance becomes -5, so consumed is -5 +
               // 15 = 10 and the rest of the scroll reaches the list.
               if (overScrollDistance < 0) {
                  consumed[1] = overScrollDistance + dy;
                  overScrollDistance = 0;
               } else {
                  consumed[1] = dy;
               }
            } else {
               // While the header is partly open the whole step goes to the header, so the list
               // itself does not scroll.
               consumed[1] = dy;
            }

            // Pulling down by 20 (consumed -20) grows the header by 20, within the
            // collapsed/expanded range.
            newHeight = headerView.getHeight() - consumed[1];

            if (newHeight <= headerView.getCollapsedSize()) {
               newHeight = headerView.getCollapsedSize();
            } else if (newHeight >= headerView.getExpandedSize()) {
               newHeight = headerView.getExpandedSize();
            }
            headerView.setHeight(newHeight);
         } else {
            consumed[1] = dy;
         }

      }
   }

   /**
    * Tracks the recent scroll direction, clamped to [-2, 2], so that a brief change
    * of direction does not move the header right away.
    */
   private void updatePulledDownCounter(int dy) {
      int move = dy < 0 ? 1 : -1;
      pulledDownCounter += move;

      if (pulledDownCounter > 2) {
         pulledDownCounter = 2;
      } else if (pulledDownCounter < -2) {
         pulledDownCounter = -2;
      }
   }

   @Override
   public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
      if (headerView != null) {
         // List gestures settle by the sign of the distance, or collapse if nothing moved; a fling
         // already handled the collapse.
         if (target instanceof RecyclerView) {
            if (!hasFlinged) {
               if (overScrollDistance != 0) {
                  headerView.toggle(overScrollDistance > 0);
               } else {
                  headerView.collapse(true);
               }
            }
         } else {
            // Caption gestures toggle with false if the header moved, and expand otherwise.
            if (overScrollDistance != 0) {
               headerView.toggle(false);
            } else {
               headerView.expand();
            }
         }
      }

      super.onStopNestedScroll(coordinatorLayout, child, target);
   }

   @Override
   public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target,
                                   float velocityX, float velocityY) {

      boolean result;
      if (headerView != null && target instanceof RecyclerView) {
         // An upward-moving fling (velocityY > 0) with an open header is taken over: the collapse
         // is animated with the fling velocity and true is returned so the list does not fling.
         if (velocityY > 0 && !headerView.isCollapsed()) {
            headerView.animateCollapse(true, velocityY);
            result = true;
            hasFlinged = true;
         } else {
            result = super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
         }
      } else {
         result = super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
      }

      return result;
   }
}
