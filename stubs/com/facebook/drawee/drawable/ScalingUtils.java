// Stand-in for Fresco's ScalingUtils: the scale types, each mapped to an ImageView scale type.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {
    public interface ScaleType {
        ScaleType FIT_XY = new Type(ImageView.ScaleType.FIT_XY, "fit_xy");
        ScaleType FIT_START = new Type(ImageView.ScaleType.FIT_START, "fit_start");
        ScaleType FIT_CENTER = new Type(ImageView.ScaleType.FIT_CENTER, "fit_center");
        ScaleType FIT_END = new Type(ImageView.ScaleType.FIT_END, "fit_end");
        ScaleType CENTER = new Type(ImageView.ScaleType.CENTER, "center");
        ScaleType CENTER_INSIDE = new Type(ImageView.ScaleType.CENTER_INSIDE, "center_inside");
        ScaleType CENTER_CROP = new Type(ImageView.ScaleType.CENTER_CROP, "center_crop");
        /**
         * Maps to a plain center crop with no focus point, while Fresco's focus crop keeps a
         * chosen point in view.
         */
        ScaleType FOCUS_CROP = new Type(ImageView.ScaleType.CENTER_CROP, "focus_crop");

        ImageView.ScaleType toImageViewScaleType();
    }

    private static final class Type implements ScaleType {
        private final ImageView.ScaleType type;
        private final String name;

        Type(ImageView.ScaleType type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override public ImageView.ScaleType toImageViewScaleType() { return type; }
        @Override public String toString() { return name; }
    }
}
