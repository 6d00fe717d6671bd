/*
 * Binds the child views of a DualViewLayout to its fields by resource id, and clears them again on
 * unbind. The constructor looks up each required view in source and casts it to the field's type.
 * It also reads the system medium animation duration into the target. unbind() nulls the view
 * fields and refuses a second call.
 */
package com.lormetia.frontback.capture.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.views.ToolboxView;

public class DualViewLayout_ViewBinding implements Unbinder {
    /**
     * Held until unbind(). Null afterwards marks the bindings as cleared.
     */
    private DualViewLayout target;

    /**
     * Uses the layout itself as the view tree to search, for the case where the target is its own
     * root.
     */
    public DualViewLayout_ViewBinding(DualViewLayout target) {
        this(target, target);
    }

    public DualViewLayout_ViewBinding(DualViewLayout target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has the
        // wrong type, so every id below must exist in the inflated layout.
        target.topLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.top_logo, "field 'topLogo'", ImageView.class);
        target.bottomLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bottom_logo, "field 'bottomLogo'", ImageView.class);
        target.draggingToolboxView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.dragging_toolbox_view, "field 'draggingToolboxView'", DraggingToolboxView.class);
        target.toolboxView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbox_view, "field 'toolboxView'", ToolboxView.class);
        target.dragItemFirst = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.first_drag_item, "field 'dragItemFirst'", DragItem.class);
        target.dragItemSecond = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.second_drag_item, "field 'dragItemSecond'", DragItem.class);
        target.toolboxButtonForBottom = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbox_button_for_bottom, "field 'toolboxButtonForBottom'", ImageView.class);
        target.toolboxButtonForTop = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbox_button_for_top, "field 'toolboxButtonForTop'", ImageView.class);
        target.fullScreenButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fullscreen_button, "field 'fullScreenButton'", ImageView.class);
        // This is an int rather than a view, so unbind() leaves it in place.
        target.mediumAnimTime = source.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    public void unbind() {
        DualViewLayout target = this.target;
        // A second unbind() throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLogo = null;
        target.bottomLogo = null;
        target.draggingToolboxView = null;
        target.toolboxView = null;
        target.dragItemFirst = null;
        target.dragItemSecond = null;
        target.toolboxButtonForBottom = null;
        target.toolboxButtonForTop = null;
        target.fullScreenButton = null;
    }
}
