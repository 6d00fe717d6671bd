/*
 * A framed, non-interactive list of post targets backed by GroupsPickerAdapter, which holds the
 * current selection. init inflates the layout, binds the RecyclerView and attaches the adapter.
 * setTarget, setSavedGroup and getTarget all delegate to that adapter, so the picker has no
 * selection state of its own.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.GroupsPickerAdapter;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.database.entities.Group;

public class PostTargetPicker extends FrameLayout {

    private GroupsPickerAdapter adapter;

    @BindView(R.id.target_rv) RecyclerView target;

    public PostTargetPicker(Context context) {
        this(context, null);
    }

    public PostTargetPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostTargetPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostTargetPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.post_target_picker, this);
        setBackgroundResource(R.drawable.post_target_bg);
        // Bound after inflating, because target_rv only exists once the layout has been added.
        ButterKnife.bind(this);
        // Every touch is intercepted below, so the list only displays the selection that callers
        // set.
        adapter = new GroupsPickerAdapter(getContext(), false, null, null);
        target.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // child views never receive touch events
        return true;
    }

    public void setTarget(CaptureSelection selection) {
        // Compares with equals on the adapter's current item, which therefore has to be non-null.
        // The update is skipped when the selection is already equal.
        if (!adapter.getSelectedItem().equals(selection)) {
            adapter.setSelectedItem(selection);
        }
    }

    public void setSavedGroup(Group group) {
        adapter.setSelectedGroup(group);
    }

    /**
     * Reads the selection back from the adapter.
     */
    public CaptureSelection getTarget() {
        return adapter.getSelectedItem();
    }
}
