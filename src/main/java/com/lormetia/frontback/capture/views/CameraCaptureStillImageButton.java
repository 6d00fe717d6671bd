/*
 * The still-photo part of the capture button: a ring with a cross-fading half ring that turns to
 * show the active camera, plus an optional countdown label. init inflates and binds the children
 * and puts a two-layer TransitionDrawable on the half ring. updateRingRotation moves between the
 * two layers. onShutterPressed either calls the listener at once, or starts or cancels a countdown
 * whose length comes from setCountDown. The listener must be set before any shot is taken.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;

import java.util.Locale;

public class CameraCaptureStillImageButton extends FrameLayout {

    @BindView(R.id.fl_ring)
    FrameLayout frameLayoutRing;

    @BindView(R.id.half_ring)
    View halfRing;

    @BindView(R.id.labelTime)
    TextView labelTime;

    private CameraCaptureButton.CaptureListener listener;
    private CountDownTimer countDownTimer;

    private boolean fullscreen;
    private int countDownSeconds = 0;


    public CameraCaptureStillImageButton(Context context) {
        this(context, null);
    }

    public CameraCaptureStillImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCaptureStillImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.camera_capture_still_image_button, this);
        ButterKnife.bind(CameraCaptureStillImageButton.this);

        // Layer 0 (orange) stands for the front camera and layer 1 (pink) for the back. With
        // cross-fade on, the first layer fades out as the second fades in.
        Drawable front = AppCompatResources.getDrawable(getContext(), R.drawable.bg_half_ring_orange);
        Drawable back = AppCompatResources.getDrawable(getContext(), R.drawable.bg_half_ring_pink);

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { front, back });
        transitionDrawable.setCrossFadeEnabled(true);

        ViewCompat.setBackground(halfRing, transitionDrawable);
    }

    public void setCallback(CameraCaptureButton.CaptureListener listener) {
        this.listener = listener;
    }

    public void setDisplayForFullscreen(boolean displayForFullscreen) {
        fullscreen = displayForFullscreen;
        Drawable background = displayForFullscreen ?
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_camera) :
                AppCompatResources.getDrawable(getContext(), R.drawable.bg_circle_camera_button);

        ViewCompat.setBackground(frameLayoutRing, background);
        halfRing.setVisibility(displayForFullscreen ? GONE : VISIBLE);
    }

    /**
     * The ring rests at 0° for front and 180° for back. The modulo keeps that comparison working
     * after repeated rotationBy calls. Only a mismatch triggers a 180° turn and a transition
     * toward the matching layer, so repeat calls for the same side change nothing.
     */
    public void updateRingRotation(int cameraside) {
        if (!fullscreen && cameraside != -1) {
            float rotation = frameLayoutRing.getRotation() % 360;

            if (cameraside == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (rotation == 180) {
                    frameLayoutRing.animate().rotationBy(180).start();
                    ((TransitionDrawable) halfRing.getBackground()).reverseTransition(getResources().getInteger(android
                            .R.integer.config_mediumAnimTime));
                }
            }
            else if (cameraside == Camera.CameraInfo.CAMERA_FACING_BACK && rotation == 0) {
                frameLayoutRing.animate().rotationBy(180).start();
                ((TransitionDrawable) halfRing.getBackground())
                        .startTransition(getResources()
                                .getInteger(android.R.integer.config_mediumAnimTime));
            }
        }
    }

    private void startCountDown() {
        // The timer runs one second longer than countDownSeconds and ticks every 50 ms. For 3 it
        // runs 4000 ms: the label reads 3, 2, 1, then "!" for the last second, and then onFinish
        // fires the shutter.
        countDownTimer = new CountDownTimer(((countDownSeconds + 1) * 1000L), 50) {

            private boolean labelShown = false;
            @Override
            public void onTick(long millisUntilFinished) {
                if (!labelShown) {
                    labelShown = true;
                    labelTime.setVisibility(VISIBLE);
                }
                int seconds = (int) (millisUntilFinished / 1000);

                if (seconds <= 0) {
                    labelTime.setText("!");
                }
                else {
                    labelTime.setText(String.format(Locale.getDefault(), "%d", seconds));
                }
            }

            @Override
            public void onFinish() {
                labelTime.setText("!");
                labelShown = false;
                listener.onShutter();
                countDownTimer = null;
            }
        };

        countDownTimer.start();
    }

    /**
     * Also hides the label, so changing the delay or detaching mid-countdown leaves no stale
     * number.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        labelTime.setVisibility(GONE);
    }

    public void setCountDown(int countDown) {
        cancelCountDown();
        countDownSeconds = countDown;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelCountDown();
        super.onDetachedFromWindow();
    }

    /**
     * A press during a running countdown cancels it rather than restarting it. onFinish sets
     * countDownTimer to null, so the next press starts a fresh countdown.
     */
    public void onShutterPressed() {
        if (countDownSeconds == 0) {
            listener.onShutter();
        }
        else {
            if (countDownTimer != null) {
                cancelCountDown();
            }
            else {
                startCountDown();
            }
        }
    }
}
