/*
 * Sizes every image request to the view's own width and height. setFrescoRequestBuilder applies a
 * builder at once when the view already has a non-zero size. Otherwise it stores the builder, and
 * the pre-draw listener that every constructor registers applies it on the first pre-draw with a
 * non-zero size. Both paths call setResize with the current width and height before loading into
 * this view.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * This class always request a bitmap based on its boundaries.
 * It also apply the Request Builder when size is not null
 */
public class ResizedSimpleDraweeView extends SimpleDraweeView implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Holds the builder that waits for a size. A second call before layout replaces it, so only
     * the latest request is applied.
     */
    private ImageRequest.Builder pendingRequestBuilder;

    public ResizedSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        registerPreDrawListener();
    }

    public ResizedSimpleDraweeView(Context context) {
        super(context);
        registerPreDrawListener();
    }

    public ResizedSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPreDrawListener();
    }

    public ResizedSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerPreDrawListener();
    }

    public ResizedSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerPreDrawListener();
    }

    private void registerPreDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    /**
     * Apply the request builder that request image based on width and height of the SimpleDraweeView
     */
    public void setFrescoRequestBuilder(ImageRequest.Builder requestBuilder) {

        // A zero width or height means the view has not been laid out with a real size yet.
        if (getWidth() == 0 || getHeight() == 0) {
            pendingRequestBuilder = requestBuilder;
        } else {
            requestBuilder.setResize(getWidth(), getHeight());
            requestBuilder.applyController(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        if (getWidth() != 0 && getHeight() != 0 && pendingRequestBuilder != null) {
            // The listener removes itself once a deferred request has been applied, so pre-draw
            // checks stop after that.
            getViewTreeObserver().removeOnPreDrawListener(this);
            pendingRequestBuilder.setResize(getWidth(), getHeight());
            pendingRequestBuilder.into(this);
            pendingRequestBuilder = null;
        }
        // Returning true lets the current draw go ahead.
        return true;
    }

}
