// Stand-in for Fresco's GenericDraweeView: a DraweeView that builds a GenericDraweeHierarchy for itself.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {
    public GenericDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context);
        setHierarchy(hierarchy);
    }
    public GenericDraweeView(Context context) { super(context); init(); }
    public GenericDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only fitCenter for actualImageScaleType is read here, and the three- and four-argument
        // constructors read no attributes; Fresco inflates the fresco: attributes in every
        // constructor.
        init();
        // A layout's fresco:actualImageScaleType="fitCenter" shows the whole image.
        if ("fitCenter".equals(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "actualImageScaleType"))) {
            getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
        }
    }
    public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }
    public GenericDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) { super(context, attrs, defStyle, defStyleRes); init(); }

    private void init() {
        GenericDraweeHierarchy h = new GenericDraweeHierarchy();
        // An android:src given in the layout becomes the placeholder.
        if (getDrawable() != null) h.setPlaceholderImage(getDrawable());
        setHierarchy(h);
    }
}
