package com.lormetia.frontback.capture.gl;

/**
 * A GL view that draws camera frames and lets others reuse each frame it has drawn.
 */
public interface PreviewHost {

    /**
     * Told on the GL thread after each frame has been drawn, so the frame can be handed on (the
     * filter previews share the camera renderer's GL context).
     */
    interface PreviewListener {
        void notifyFrameListeners();
    }
}
