/*
 * An image with a close button, inflated from a layout and bound with ButterKnife. The whole view
 * is shown only while it holds a drawable, because setImageDrawable switches it to GONE on null. A
 * click on the close button clears the image, which hides the view, and then tells the registered
 * listener. onRemoveClick performs the same two steps for a given owner.
 */
package com.lormetia.frontback.common.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

public class RemovableImageView extends FrameLayout {

    /**
     * Set through setCallback. When it is null, a close click only hides the view.
     */
    OnRemoveListener removeListener;

    @BindView(R.id.iv_close)
    ImageView closeImageView;
    @BindView(R.id.iv_main)
    ImageView mainImageView;

    public RemovableImageView(Context context) {
        this(context, null);
    }

    public RemovableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemovableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public RemovableImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.removeable_imageview, this);
        ButterKnife.bind(this);
        // The view is hidden before the listener runs, so onRemove sees it already GONE.
        closeImageView.setOnClickListener(v -> {
            setImageDrawable(null);
            if (removeListener != null) {
                removeListener.onRemove();
            }
        });
    }

    /**
     * Close click of the given view (RemoveClickListener): clears the image, which hides the view,
     * then tells the listener.
     */
    static void onRemoveClick(RemovableImageView owner, View v) {
        owner.setImageDrawable(null);
        if (owner.removeListener != null) {
            owner.removeListener.onRemove();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setCallback(OnRemoveListener onRemoveListener) {
        removeListener = onRemoveListener;
    }

    /**
     * This is not an override. null hides the view with GONE, which removes it from layout, and
     * any other drawable shows it.
     */
    public void setImageDrawable(Drawable drawable) {
        mainImageView.setImageDrawable(drawable);
        setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public interface OnRemoveListener {
        void onRemove();
    }
}
