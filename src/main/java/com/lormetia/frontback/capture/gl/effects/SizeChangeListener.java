package com.lormetia.frontback.capture.gl.effects;

/**
 * A filter group that lays out its passes from the output size. MultiPassFilterHost pushes the
 * size before every render.
 */
public interface SizeChangeListener {
    void onSizeChanged(int width, int height);
}
