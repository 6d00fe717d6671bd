// Stand-in for Fresco's ControllerListener.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

/**
 * Fresco's interface also declares onRelease(String id), which this one lacks.
 */
public interface ControllerListener<INFO> {
    void onSubmit(String id, Object callerContext);
    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);
    void onIntermediateImageSet(String id, INFO imageInfo);
    void onIntermediateImageFailed(String id, Throwable throwable);
    void onFailure(String id, Throwable throwable);
}
