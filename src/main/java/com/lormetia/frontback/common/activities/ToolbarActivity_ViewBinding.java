/*
 * Binds and clears ToolbarActivity's toolbar field. The toolbar is looked up as optional, so it
 * may stay null, which setupToolbar skips. unbind nulls the field, and a second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package com.lormetia.frontback.common.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class ToolbarActivity_ViewBinding implements Unbinder {
    private ToolbarActivity target;

    public ToolbarActivity_ViewBinding(ToolbarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToolbarActivity_ViewBinding(ToolbarActivity target, View source) {
        this.target = target;

        target.toolbar = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ToolbarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
