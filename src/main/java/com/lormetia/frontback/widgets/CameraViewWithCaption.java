/*
 * Swaps in a captioned camera layout whose caption field appears once both photos are taken, and
 * adds the caption text to the parent's post parameters.
 */
package com.lormetia.frontback.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.model.PostParam;

public class CameraViewWithCaption extends CameraView {
    public CameraViewWithCaption(Context context)
    {
        super(context, null);
    }

    public CameraViewWithCaption(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
    }

    public CameraViewWithCaption(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.part_camera_view_with_caption;
    }

    @Override
    protected void onBothPhotosTaken()
    {
        super.onBothPhotosTaken();
        // Runs after the parent's handling.
        mCaption.setVisibility(View.VISIBLE);
    }

    @Override
    protected PostParam getPostParam()
    {
        PostParam pp = super.getPostParam();
        String caption = mCaption.getText().toString();
        // only a non-blank caption is sent
        if (caption != null && !("".equals(caption.toString().trim())))
        {
            pp.caption = caption;
        }
        return pp;
    }

    @Override
    protected void hideSubViews() {
        // Replaces the parent's version without calling it, so only the caption is hidden here.
        mCaption.setVisibility(View.GONE);
    }
}
