// Stand-in for Fresco's DraweeController.
package com.facebook.drawee.interfaces;

/**
 * Fresco's interface also declares onTouchEvent and getAnimatable.
 */
public interface DraweeController {
    DraweeHierarchy getHierarchy();
    void setHierarchy(DraweeHierarchy hierarchy);
    void onAttach();
    void onDetach();
}
