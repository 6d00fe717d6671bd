/*
 * Holds eleven float values, one per Adjustment constant, each starting at that constant's
 * identity value, and setValue clamps every write into the constant's range. getValue and setValue
 * map constants to fields by switch, while isIdentity, equals, hashCode, toString, copy and the
 * parcel format all walk Adjustment.values() in declaration order. Adding or reordering a constant
 * therefore needs a new field and initializer plus both switch cases, and it changes the parcel
 * layout.
 */
package com.lormetia.frontback.capture.toolbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.R;

/**
 * The values of the adjustments pane (exposure, contrast, ...) for one picture or video. The
 * neutral values match the adjustment shader (AdjustmentFilterGroup): contrast, saturation and the
 * colour channels 1, all others 0. Saved on the post job as JSON (Gson) and passed in parcels.
 */
public class ToolboxAdjustments implements Parcelable {

    /** One row of the adjustments pane, in display order. */
    public enum Adjustment {
        /**
         * The arguments are title, min, max and identity, for example exposure runs from -1 to 1
         * with 0 as neutral.
         */
        EXPOSURE(R.string.adjustment_exposure, -1f, 1f, 0f),
        BRIGHTNESS(R.string.adjustment_brightness, -0.5f, 0.5f, 0f),
        CONTRAST(R.string.adjustment_contrast, 0.5f, 1.5f, 1f),
        HIGHLIGHTS(R.string.adjustment_highlights, 0f, 0.5f, 0f),
        SHADOWS(R.string.adjustment_shadows, 0f, 0.5f, 0f),
        SATURATION(R.string.adjustment_saturation, 0f, 2f, 1f),
        VIGNETTE(R.string.adjustment_vignette, 0f, 1f, 0f),
        SHARPNESS(R.string.adjustment_sharpness, 0f, 2f, 0f),
        COLOR_RED(R.string.adjustment_color_red, 0f, 1f, 1f),
        COLOR_GREEN(R.string.adjustment_color_green, 0f, 1f, 1f),
        COLOR_BLUE(R.string.adjustment_color_blue, 0f, 1f, 1f);

        private final int titleResId;
        /**
         * Package-visible so the outer class can clamp and compare against them directly.
         */
        final float min;
        final float max;
        final float identity;

        Adjustment(int titleResId, float min, float max, float identity) {
            this.titleResId = titleResId;
            this.min = min;
            this.max = max;
            this.identity = identity;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    /**
     * Each initializer must equal its constant's identity value, otherwise a new instance would
     * not report isIdentity as true.
     */
    private float exposure = 0f;
    private float brightness = 0f;
    private float contrast = 1f;
    private float highlights = 0f;
    private float shadows = 0f;
    private float saturation = 1f;
    private float vignette = 0f;
    private float sharpness = 0f;
    private float colorRed = 1f;
    private float colorGreen = 1f;
    private float colorBlue = 1f;

    /**
     * A new instance is neutral, and isIdentity returns true for it.
     */
    public ToolboxAdjustments() {
    }

    /**
     * Read from the enum, so the result is the same for every instance.
     */
    public float minValue(Adjustment adjustment) {
        return adjustment.min;
    }

    public float maxValue(Adjustment adjustment) {
        return adjustment.max;
    }

    public float identityValue(Adjustment adjustment) {
        return adjustment.identity;
    }

    public float getValue(Adjustment adjustment) {
        switch (adjustment) {
            case EXPOSURE: return exposure;
            case BRIGHTNESS: return brightness;
            case CONTRAST: return contrast;
            case HIGHLIGHTS: return highlights;
            case SHADOWS: return shadows;
            case SATURATION: return saturation;
            case VIGNETTE: return vignette;
            case SHARPNESS: return sharpness;
            case COLOR_RED: return colorRed;
            case COLOR_GREEN: return colorGreen;
            case COLOR_BLUE: return colorBlue;
            default: throw new IllegalArgumentException("No value for " + adjustment);
        }
    }

    /** Values outside the adjustment's range are clamped to it. */
    public void setValue(Adjustment adjustment, float value) {
        // For example, saturation set to 3 becomes min(2, 3) = 2, then max(0, 2) = 2. A NaN input
        // passes through both calls unchanged and is stored as NaN.
        float v = Math.max(adjustment.min, Math.min(adjustment.max, value));
        switch (adjustment) {
            case EXPOSURE: exposure = v; break;
            case BRIGHTNESS: brightness = v; break;
            case CONTRAST: contrast = v; break;
            case HIGHLIGHTS: highlights = v; break;
            case SHADOWS: shadows = v; break;
            case SATURATION: saturation = v; break;
            case VIGNETTE: vignette = v; break;
            case SHARPNESS: sharpness = v; break;
            case COLOR_RED: colorRed = v; break;
            case COLOR_GREEN: colorGreen = v; break;
            case COLOR_BLUE: colorBlue = v; break;
            default: throw new IllegalArgumentException("No value for " + adjustment);
        }
    }

    /** Builder-style setter used by the presets. */
    public ToolboxAdjustments with(Adjustment adjustment, float value) {
        // Changes this instance and returns it so that calls can be chained.
        setValue(adjustment, value);
        return this;
    }

    /** True when every value is neutral. */
    public boolean isIdentity() {
        for (Adjustment adjustment : Adjustment.values()) {
            // This is an exact float compare: a contrast of 0.999 is not neutral, and -0 counts as
            // equal to 0 here.
            if (getValue(adjustment) != adjustment.identity) {
                return false;
            }
        }
        return true;
    }

    public ToolboxAdjustments copy() {
        ToolboxAdjustments copy = new ToolboxAdjustments();
        for (Adjustment adjustment : Adjustment.values()) {
            // Goes through setValue, so values are clamped again; they are already in range, so
            // the copy holds the same values.
            copy.setValue(adjustment, getValue(adjustment));
        }
        return copy;
    }

    public float getExposure() { return exposure; }
    public float getBrightness() { return brightness; }
    public float getContrast() { return contrast; }
    public float getHighlights() { return highlights; }
    public float getShadows() { return shadows; }
    public float getSaturation() { return saturation; }
    public float getVignette() { return vignette; }
    public float getSharpness() { return sharpness; }
    public float getColorRed() { return colorRed; }
    public float getColorGreen() { return colorGreen; }
    public float getColorBlue() { return colorBlue; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ToolboxAdjustments)) return false;
        ToolboxAdjustments other = (ToolboxAdjustments) o;
        for (Adjustment adjustment : Adjustment.values()) {
            // Float.compare, unlike the != in isIdentity, tells -0 apart from 0 and treats NaN as
            // equal to NaN, which matches floatToIntBits in hashCode.
            if (Float.compare(getValue(adjustment), other.getValue(adjustment)) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;
        for (Adjustment adjustment : Adjustment.values()) {
            // Folds the bits of every value in declaration order, so objects that are equal by
            // equals also have equal hashes.
            result = 31 * result + Float.floatToIntBits(getValue(adjustment));
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ToolboxAdjustments{");
        for (Adjustment adjustment : Adjustment.values()) {
            // The separator goes before every entry except the first, giving for example
            // "ToolboxAdjustments{exposure=0.0, brightness=0.0, ...}".
            if (adjustment.ordinal() > 0) sb.append(", ");
            sb.append(adjustment.name().toLowerCase()).append('=').append(getValue(adjustment));
        }
        return sb.append('}').toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (Adjustment adjustment : Adjustment.values()) {
            // Writes eleven floats in declaration order, with no count and no names, so the reader
            // must use the same order.
            dest.writeFloat(getValue(adjustment));
        }
    }

    protected ToolboxAdjustments(Parcel in) {
        for (Adjustment adjustment : Adjustment.values()) {
            // Reads the floats back in the order they were written, and each value is clamped
            // again by setValue.
            setValue(adjustment, in.readFloat());
        }
    }

    /**
     * The CREATOR field that Parcelable requires, used to rebuild instances from a parcel.
     */
    public static final Creator<ToolboxAdjustments> CREATOR = new Creator<ToolboxAdjustments>() {
        @Override
        public ToolboxAdjustments createFromParcel(Parcel source) {
            return new ToolboxAdjustments(source);
        }

        @Override
        public ToolboxAdjustments[] newArray(int size) {
            return new ToolboxAdjustments[size];
        }
    };
}
