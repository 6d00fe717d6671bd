/*
 * Binds the stickers, drawing layer, buttons and four colour pickers of a FrontbackOverlayView to
 * its fields by resource id, and clears them on unbind. The overlay calls ButterKnife.bind(this)
 * right after inflating, so every id below must be present in that layout.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class FrontbackOverlayView_ViewBinding implements Unbinder {
    /**
     * Null after unbind(). A second unbind() then throws.
     */
    private FrontbackOverlayView target;

    public FrontbackOverlayView_ViewBinding(FrontbackOverlayView target) {
        // The overlay searches its own children, since it inflates its layout into itself.
        this(target, target);
    }

    public FrontbackOverlayView_ViewBinding(FrontbackOverlayView target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        // That exception ends the overlay's setUp() before any listener is attached.
        target.stickers = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sv_stickers, "field 'stickers'", CustomStickerView.class);
        target.drawing = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dv_drawing, "field 'drawing'", HandDrawingView.class);
        target.drawingToggle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_drawing, "field 'drawingToggle'", ImageView.class);
        target.back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'back'", ImageView.class);
        target.clear = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'clear'", ImageView.class);
        target.color1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_color1, "field 'color1'", ColorPickerView.class);
        target.color2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_color2, "field 'color2'", ColorPickerView.class);
        target.color3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_color3, "field 'color3'", ColorPickerView.class);
        target.color4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_color4, "field 'color4'", ColorPickerView.class);
    }

    @Override
    public void unbind() {
        FrontbackOverlayView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are nulled. Listeners already set on these views stay on them.
        target.stickers = null;
        target.drawing = null;
        target.drawingToggle = null;
        target.back = null;
        target.clear = null;
        target.color1 = null;
        target.color2 = null;
        target.color3 = null;
        target.color4 = null;
    }
}
