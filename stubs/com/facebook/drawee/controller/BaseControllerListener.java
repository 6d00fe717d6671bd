// Stand-in for Fresco's BaseControllerListener: a ControllerListener that ignores every event.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public class BaseControllerListener<INFO> implements ControllerListener<INFO> {
    @Override public void onSubmit(String id, Object callerContext) {}
    @Override public void onFinalImageSet(String id, INFO imageInfo, Animatable animatable) {}
    @Override public void onIntermediateImageSet(String id, INFO imageInfo) {}
    @Override public void onIntermediateImageFailed(String id, Throwable throwable) {}
    @Override public void onFailure(String id, Throwable throwable) {}
    @Override public void onRelease(String id) {}
}
