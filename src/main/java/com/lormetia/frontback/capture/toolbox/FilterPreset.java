/*
 * Lists the presets as enum constants, each with a title, a section, an optional thumbnail
 * drawable, an adjustments set and zero or more filters. The constant order is both the display
 * order and the section grouping order, so moving a constant moves it in the pane. Adjustment
 * values go through ToolboxAdjustments.with, which clamps them to each adjustment's range.
 */
package com.lormetia.frontback.capture.toolbox;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments.Adjustment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The presets of the presets pane: a set of adjustments plus filters, applied together. Presets
 * are grouped in sections (sectionResId) in enum order; hasThumbnail ones have a fixed thumbnail
 * and show in the thumbnails-only list. Invisible presets are listed disabled.
 */
public enum FilterPreset {
    /**
     * Default adjustments with no filters, so every value is neutral; this is the only constant
     * with a non-zero thumbnail, so it is the only one where hasThumbnail is true.
     */
    NORMAL(R.string.preset_normal, R.string.preset_section_basic, R.drawable.presets_reset,
            new ToolboxAdjustments()),
    BRIGHT(R.string.preset_bright, R.string.preset_section_basic, 0,
            new ToolboxAdjustments().with(Adjustment.EXPOSURE, 0.3f).with(Adjustment.CONTRAST, 1.1f)),
    VIVID(R.string.preset_vivid, R.string.preset_section_basic, 0,
            new ToolboxAdjustments().with(Adjustment.SATURATION, 1.4f).with(Adjustment.CONTRAST, 1.15f)),
    MUTED(R.string.preset_muted, R.string.preset_section_basic, 0,
            new ToolboxAdjustments().with(Adjustment.SATURATION, 0.6f).with(Adjustment.HIGHLIGHTS, 0.1f)),
    NOIR(R.string.preset_noir, R.string.preset_section_mood, 0,
            new ToolboxAdjustments().with(Adjustment.SATURATION, 0f).with(Adjustment.CONTRAST, 1.3f)
                    .with(Adjustment.VIGNETTE, 0.5f)),
    /**
     * Combines a vignette adjustment with the Sepia filter, so applying it sets both parts at
     * once.
     */
    VINTAGE(R.string.preset_vintage, R.string.preset_section_mood, 0,
            new ToolboxAdjustments().with(Adjustment.VIGNETTE, 0.4f), FilterType.Sepia),
    MOON(R.string.preset_moon, R.string.preset_section_mood, 0,
            new ToolboxAdjustments(), FilterType.Moon),
    PULP(R.string.preset_pulp, R.string.preset_section_mood, 0,
            new ToolboxAdjustments().with(Adjustment.SHARPNESS, 0.5f), FilterType.Pulp);

    public final int titleResId;
    public final int sectionResId;
    public final int thumbnailResId;
    public final boolean hasThumbnail;
    public final boolean isVisible;
    /**
     * Each constant holds a single mutable instance that is shared by every use of that preset;
     * ToolboxAdjustments.copy returns an independent one.
     */
    public final ToolboxAdjustments adjustments;
    public final List<FilterType> filters;

    FilterPreset(int titleResId, int sectionResId, int thumbnailResId, ToolboxAdjustments adjustments,
                 FilterType... filters) {
        this.titleResId = titleResId;
        this.sectionResId = sectionResId;
        this.thumbnailResId = thumbnailResId;
        // A thumbnail id of 0 means no thumbnail.
        this.hasThumbnail = thumbnailResId != 0;
        // Every preset built by this constructor is visible.
        this.isVisible = true;
        this.adjustments = adjustments;
        // No filter arguments gives an empty list; the list cannot be modified by callers.
        this.filters = Collections.unmodifiableList(Arrays.asList(filters));
    }
}
