// Stand-in for Fresco's GenericDraweeHierarchy: placeholder / actual image / progress / failure / retry images, shown in the ImageView it is attached to.
package com.facebook.drawee.generic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.SettableDraweeHierarchy;

public class GenericDraweeHierarchy implements SettableDraweeHierarchy {
    private ImageView view;
    private Drawable placeholder, failure, retry, progressBar, image;
    private ScalingUtils.ScaleType placeholderScale = ScalingUtils.ScaleType.CENTER_INSIDE;
    private ScalingUtils.ScaleType failureScale = ScalingUtils.ScaleType.CENTER_INSIDE;
    private ScalingUtils.ScaleType actualScale = ScalingUtils.ScaleType.CENTER_CROP;
    private RoundingParams roundingParams;
    private boolean failed;
    private float progress;

    public GenericDraweeHierarchy() {}

    /** Called by the drawee view that shows this hierarchy. */
    public void attachTo(ImageView view) {
        this.view = view;
        refresh();
    }

    private void refresh() {
        if (view == null) return;
        Drawable d;
        ScalingUtils.ScaleType scale;
        // Any failure shows the retry image once one is set; in Fresco, the retry image appears
        // only when the controller asks for a retry.
        if (image != null) { d = image; scale = actualScale; }
        else if (failed && retry != null) { d = retry; scale = placeholderScale; }
        else if (failed && failure != null) { d = failure; scale = failureScale; }
        else { d = placeholder; scale = placeholderScale; }
        if (scale != null) view.setScaleType(scale.toImageViewScaleType());
        view.setImageDrawable(d);
        // The progress bar only has its level set and is never drawn in the view, while Fresco
        // layers it into the hierarchy.
        if (progressBar != null) progressBar.setLevel(Math.round(progress * 10000));
        view.invalidate();
    }

    private Drawable round(Drawable d) {
        if (roundingParams == null || !(d instanceof BitmapDrawable) || view == null) return d;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        RoundedBitmapDrawable r = RoundedBitmapDrawableFactory.create(view.getResources(), b);
        if (roundingParams.getRoundAsCircle()) r.setCircular(true);
        else r.setCornerRadius(roundingParams.getCornersRadius());
        return r;
    }

    @Override public void reset() { image = null; failed = false; progress = 0; refresh(); }
    /**
     * The immediate flag is ignored, so the image never fades in as it does in Fresco when
     * immediate is false.
     */
    @Override public void setImage(Drawable drawable, float progress, boolean immediate) {
        image = round(drawable);
        failed = false;
        this.progress = progress;
        refresh();
    }
    @Override public void setFailure(Throwable throwable) { image = null; failed = true; refresh(); }

    public void setPlaceholderImage(Drawable d) { placeholder = d; refresh(); }
    public void setPlaceholderImage(Drawable d, ScalingUtils.ScaleType scale) { placeholder = d; placeholderScale = scale; refresh(); }
    public void setFailureImage(Drawable d) { failure = d; refresh(); }
    public void setFailureImage(Drawable d, ScalingUtils.ScaleType scale) { failure = d; failureScale = scale; refresh(); }
    public void setRetryImage(Drawable d) { retry = d; refresh(); }
    public void setProgressBarImage(Drawable d) { progressBar = d; refresh(); }
    public void setOverlayImage(Drawable d) { if (view != null) view.setForeground(d); }
    public void setActualImageScaleType(ScalingUtils.ScaleType scale) { actualScale = scale; refresh(); }
    public void setRoundingParams(RoundingParams params) { roundingParams = params; if (image != null) image = round(image); refresh(); }
}
