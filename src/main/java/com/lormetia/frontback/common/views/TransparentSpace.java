/*
 * A Space that tells registered listeners its new width and height each time its size changes,
 * after the superclass has handled the change.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.support.v4.widget.Space;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class TransparentSpace extends Space {

    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Listeners are held strongly for the whole life of the view.
     */
    private final List<SizeListener> sizeListeners = new ArrayList<>();

    public TransparentSpace(Context context) {
        super(context);
    }

    public TransparentSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransparentSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Listeners run in registration order, and a listener added twice is called twice.
        for (int i = 0; i < sizeListeners.size(); i++) {
            sizeListeners.get(i).onSizeChanged(w, h);
        }
    }

    public void addSizeListener(SizeListener listener) {
        sizeListeners.add(listener);
    }
}
