/*
 * Tests whether a touch, given in the container's local coordinates, lands inside a target view by
 * moving both into screen coordinates; a null target is never hit.
 */
package com.lormetia.frontback.common.views;

import android.view.MotionEvent;
import android.view.View;

public class TouchUtils {

  public static boolean isTouchInside(View container, View targetView, MotionEvent event) {
    boolean isInside = false;
    if (targetView != null) {
      int x = (int) event.getX();
      int y = (int) event.getY();

      int[] screenPos = new int[2];
      targetView.getLocationOnScreen(screenPos);

      int[] containerPos = new int[2];
      container.getLocationOnScreen(containerPos);

      int containerX = x + containerPos[0];
      int containerY = y + containerPos[1];

      // Edges are half-open: a 30 px wide target at screen x 40 accepts x from 40 to 69.
      if (!(containerX < screenPos[0] || containerX >= screenPos[0] + targetView.getWidth()
              || containerY < screenPos[1] || containerY >= screenPos[1] + targetView.getHeight())) {
        isInside = true;
      }
    }
    return isInside;
  }
}
