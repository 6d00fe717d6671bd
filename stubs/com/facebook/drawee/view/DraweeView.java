// Stand-in for Fresco's DraweeView: an ImageView showing a hierarchy; its controller loads while the view is attached.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class DraweeView<DH extends DraweeHierarchy> extends ImageView {
    private DH hierarchy;
    private DraweeController controller;
    private boolean attached;
    private float aspectRatio;

    public DraweeView(Context context) { super(context); }
    public DraweeView(Context context, AttributeSet attrs) { super(context, attrs); }
    public DraweeView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public DraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) { super(context, attrs, defStyle, defStyleRes); }

    public void setHierarchy(DH hierarchy) {
        this.hierarchy = hierarchy;
        if (hierarchy instanceof com.facebook.drawee.generic.GenericDraweeHierarchy) {
            ((com.facebook.drawee.generic.GenericDraweeHierarchy) hierarchy).attachTo(this);
        }
        if (controller != null) controller.setHierarchy(hierarchy);
    }

    public DH getHierarchy() {
        if (hierarchy == null) throw new NullPointerException("hierarchy not set");
        return hierarchy;
    }

    public void setController(DraweeController newController) {
        if (controller == newController) return;
        if (controller != null && attached) controller.onDetach();
        controller = newController;
        if (controller != null) {
            controller.setHierarchy(hierarchy);
            if (attached) controller.onAttach();
        } else if (hierarchy instanceof com.facebook.drawee.interfaces.SettableDraweeHierarchy) {
            ((com.facebook.drawee.interfaces.SettableDraweeHierarchy) hierarchy).reset();
        }
    }

    public DraweeController getController() { return controller; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // No setter for aspectRatio exists in this stub, so it stays 0 and this branch never runs.
        // In Fresco, setAspectRatio sets it and the height follows the width.
        if (aspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredWidth() / aspectRatio));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The controller attaches here as soon as the view is in a window. Fresco's holder also
        // waits until the drawable is visible, and detaches it again when it is hidden.
        attached = true;
        if (controller != null) controller.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        if (controller != null) controller.onDetach();
        super.onDetachedFromWindow();
    }
}
