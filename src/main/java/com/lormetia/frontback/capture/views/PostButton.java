/*
 * A vertical button that shows an icon and a label for where a capture will be posted, and reports
 * clicks to a Callback. init inflates and binds the layout and uses any android:text from XML as
 * the first label. setTarget then picks the image and label from a CaptureSelection: a group's
 * cover photo in group mode, otherwise a fixed icon chosen by mode number. Mode -1 disables the
 * button.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostButton extends LinearLayout {
    Callback callback;

    @BindView(R.id.imageViewPostButton) SimpleDraweeView simpleDraweeView;
    @BindView(R.id.targetPostButton) TextView targetView;

    public PostButton(Context context) {
        this(context, null);
    }

    public PostButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PostButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Because this is passed as the root, inflate attaches the layout and returns the button
        // itself, which ButterKnife.bind then fills.
        ButterKnife.bind(inflate(getContext(), R.layout.post_button_layout, this));
        // The listener reads callback at click time, so setCallback must have been called before
        // the first click.
        setOnClickListener(view -> callback.onPostClick());
        if (attrs != null) {
            // Asks only for android:text, which therefore sits at index 0 of the returned array.
            TypedArray array = getContext().obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
            try {
                targetView.setText(array.getString(0));
            } finally {
                // Recycled in finally so the TypedArray is released even if setText throws.
                array.recycle();
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setTarget(CaptureSelection target) {
        // Only mode -1 disables the button; every other value enables it.
        setEnabled(target.getMode() != -1);

        if (target.isGroupMode()) {
            // Group mode shows the group's small cover photo. The owner overlay is passed only
            // when the current user owns the group, and 0 is passed otherwise.
            ImageRequest.fromUri(target.getGroup().getSmall_cover_photo_url())
                    .placeholder(R.drawable.ic_group_placeholder)
                    .overlay(target.getGroup().isCurrentUserOwner() ? R.drawable.ic_group_owner_overlay : 0)
                    .into(simpleDraweeView);
            simpleDraweeView.setVisibility(View.VISIBLE);
            targetView.setText(getContext().getResources().getString(R.string.publish_action));
        } else {
            // A mode outside 0 to 3 leaves the previous icon and label unchanged.
            switch (target.getMode()) {
                case 0:
                    setDrawable(R.drawable.ic_public);
                    targetView.setText(getContext().getResources().getString(R.string.publish_action));
                    break;
                case 1:
                    setDrawable(R.drawable.ic_following_filled);
                    targetView.setText(getContext().getResources().getString(R.string.publish_action));
                    break;
                case 2:
                    setDrawable(R.drawable.ic_private);
                    targetView.setText(getContext().getResources().getString(R.string.post_button_private));
                    break;
                case 3:
                    setDrawable(R.drawable.ic_private);
                    targetView.setText(getContext().getResources().getString(R.string.save));
                    break;
            }
        }
        // Caps and the pink color are applied after every branch, so all targets share the same
        // text style.
        targetView.setAllCaps(true);
        targetView.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.fb_pink));
    }

    public void setDrawable(@DrawableRes int res) {
        // A 0 resource leaves the current image and visibility as they are.
        if (res != 0) {
            simpleDraweeView.setVisibility(View.VISIBLE);
            Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
            simpleDraweeView.getHierarchy().setImage(drawable, 1.0f, true);
            // -1 is the opaque white color int; SRC_ATOP tints only the drawable's non-transparent
            // pixels white.
            drawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Implemented by the host to react to a tap on the button.
     */
    public interface Callback {
        void onPostClick();
    }
}
