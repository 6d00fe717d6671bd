/*
 * Overlays the captured image with stickers and a freehand drawing layer, with a drawing toggle,
 * undo and clear buttons, and four colour pickers. Construction inflates the layout into this
 * view, binds the children, attaches listeners and selects the first picker. Toggling drawing
 * slides the pickers and buttons in or out. getBitmap() merges whatever stickers and strokes exist
 * into one image. The view listens to both its buttons and its pickers, and forwards colour and
 * size choices to the drawing view.
 */
package com.lormetia.frontback.capture.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.hierarchy.BitmapUtils;
import com.lormetia.frontback.common.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class FrontbackOverlayView extends RelativeLayout
        implements View.OnClickListener, ColorPickerView.ColorPickerListener {

    /**
     * Shared by every slide animation here. Overshoot makes controls run slightly past their
     * target before settling.
     */
    private final Interpolator interpolator = new OvershootInterpolator();
    /**
     * Filled once in initColorPickers(), in the order color1 to color4. The index sets each
     * picker's start delay.
     */
    private final List<ColorPickerView> colorPickers = new ArrayList<>();

    @BindView(R.id.sv_stickers)
    CustomStickerView stickers;
    @BindView(R.id.dv_drawing)
    HandDrawingView drawing;
    @BindView(R.id.iv_drawing)
    ImageView drawingToggle;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.iv_clear)
    ImageView clear;
    @BindView(R.id.iv_color1)
    ColorPickerView color1;
    @BindView(R.id.iv_color2)
    ColorPickerView color2;
    @BindView(R.id.iv_color3)
    ColorPickerView color3;
    @BindView(R.id.iv_color4)
    ColorPickerView color4;

    public FrontbackOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontbackOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FrontbackOverlayView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setUp();
    }

    public FrontbackOverlayView(Context context) {
        this(context, null);
    }

    private void setUp() {
        // Inflation must come first because ButterKnife.bind needs the children to exist. Binding
        // must precede bindListeners(), which uses the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.frontack_overlay, this);
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        drawingToggle.setOnClickListener(this);
        LayoutParams drawingToggleLayoutParams = (LayoutParams) drawingToggle.getLayoutParams();
        // Lifts the toggle by the visible navigation bar height so the bar does not cover it. Each
        // picker gets the same margin below.
        drawingToggleLayoutParams.bottomMargin = ScreenUtils.getVisibleNavigationBarHeight(getContext());
        drawingToggle.setLayoutParams(drawingToggleLayoutParams);
        back.setOnClickListener(this);
        clear.setOnClickListener(this);
        initColorPickers();
    }

    private void initColorPickers() {
        colorPickers.add(color1);
        colorPickers.add(color2);
        colorPickers.add(color3);
        colorPickers.add(color4);
        for (int i = 0; i < colorPickers.size(); i++) {

            //Add bottom margin
            ColorPickerView colorPicker = colorPickers.get(i);
            LayoutParams layoutParams = (LayoutParams) colorPicker.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.getVisibleNavigationBarHeight(getContext());
            colorPicker.setLayoutParams(layoutParams);

            //Add listener
            colorPicker.setListener(this);
        }
        // Starts with the first picker active at its minimum stroke size, so drawing has a colour
        // and size before any pick.
        onPick(color1, color1.getColor());
        onSizeChosen(color1, color1.getMinSize());
    }

    private void animateViews(boolean enable) {
        animateColorPickers(enable);
        animateButtons(enable);
    }

    void animateColorPickers(boolean enable) {
        for (int i = 0; i < colorPickers.size(); i++) {
            final View view = colorPickers.get(i);
            // Cancelling first stops an earlier slide from running alongside this one.
            view.animate().cancel();
            // An unlaid-out view reports a height of 0, so a slide would have no distance. Posting
            // defers the getHeight() read and sets the position without animation.
            if (android.support.v4.view.ViewCompat.isLaidOut(view)) {
                view.animate()
                        .translationY(enable ? 0 : 3 * view.getHeight())
                        .setInterpolator(interpolator)
                        .setStartDelay(i * 100)
                        .start();
            } else {
                view.post(() -> view.setTranslationY(enable ? 0 : 3 * view.getHeight()));
            }
        }
    }

    void animateButtons(boolean enable) {
        // If either button is not laid out yet, both are positioned later by post without
        // animation, for the same zero-size reason as the pickers.
        if (!android.support.v4.view.ViewCompat.isLaidOut(back) || !android.support.v4.view.ViewCompat.isLaidOut(clear)) {
            back.post(() -> back.setTranslationX(enable ? 0 : -3 * back.getWidth()));
            clear.post(() -> clear.setTranslationX(enable ? 0 : -3 * clear.getWidth()));
            return;
        }
        back.animate().cancel();
        clear.animate().cancel();
        // Disabled slides each button left by three times its width. clear starts 100 ms after
        // back.
        back.animate().translationX(enable ? 0 : -3 * back.getWidth())
                .setInterpolator(interpolator).start();
        clear.animate().translationX(enable ? 0 : -3 * clear.getWidth())
                .setInterpolator(interpolator).setStartDelay(100).start();
    }

    public Bitmap getBitmap() {
        // drawing.canUndo() serves as the test for existing strokes. With both layers present,
        // overlayScaled combines the sticker bitmap with the drawing bitmap. With one layer
        // present, that layer alone is returned. With neither, the result is null.
        if (stickers.getStickerCount() > 0 && drawing.canUndo()) {
            return BitmapUtils.overlayScaled(stickers.getBitmap(), drawing.getBitmap());
        } else if (drawing.canUndo()) {
            return drawing.getBitmap();
        } else if (stickers.getStickerCount() > 0) {
            return stickers.getBitmap();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drawing:
                // Flips drawing mode, then slides the controls to match and shows a checkmark icon
                // while drawing is on.
                drawing.setEnabled(!drawing.isEnabled());
                animateViews(drawing.isEnabled());
                drawingToggle.setImageResource(drawing.isEnabled() ? R.drawable.ic_checkmark : R.drawable.ic_edit);
                break;
            case R.id.iv_back:
                drawing.undo();
                break;
            case R.id.iv_clear:
                drawing.clear();
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // drawing is null until the views are bound, so visibility changes before that are
        // ignored.
        if (drawing != null) {
            animateViews(drawing.isEnabled());
        }
    }

    public void resetDrawing() {
        // Turns drawing off without calling animateViews, so the controls stay where they are
        // until the next visibility change or toggle.
        drawing.setEnabled(false);
        drawingToggle.setImageResource(R.drawable.ic_edit);
    }

    @Override
    public void onPick(ColorPickerView view, int color) {
        // Clearing every picker first leaves only the chosen one activated.
        for (int i = 0; i < colorPickers.size(); i++) {
            colorPickers.get(i).setActivated(false);
        }
        view.setActivated(true);
        drawing.setColor(color);
    }

    @Override
    public void onSizeChosen(ColorPickerView view, int size) {
        drawing.setSize(size);
    }
}
