/*
 * A capture button where a tap takes a still photo, a press-and-hold records video, and a
 * horizontal swipe out and back switches cameras. When the XML flag and the current user both
 * allow video, onTouch drives it all. A down starts recording and schedules a message that swaps
 * the still button for the pulsing video indicator after 500 ms. An up before 500 ms removes that
 * message, fires the shutter and ends recording with cancel false; a later up ends it with cancel
 * true. Otherwise only taps reach onClick. setCallback must come before touches, since callback is
 * used without a null check.
 */
package com.lormetia.frontback.capture.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.TimeConstants;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.inject.Injector;

import java.lang.ref.WeakReference;

public class CameraCaptureButton extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Eases the video button back to its resting place on release.
     */
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public interface CaptureListener {
        void onRecordingStarted();

        void onRecordingEnded(boolean cancel);

        void onShutter();

        void onCameraSwitch();
    }

    /**
     * Created in the constructor, so it uses that thread's Looper. It carries message 100 (show
     * video) and message 101 (release the pressed look), which onTouch posts and removes.
     */
    private final Handler handler;
    private CaptureListener callback;
    @BindDimen(R.dimen.video_capture_button_size)
    int videoCaptureSize;
    @BindView(R.id.cb_still)
    CameraCaptureStillImageButton stillButton;
    @BindView(R.id.cb_video)
    PulsingCircleVideoProgressIndicatorView videoButton;
    private int touchSlop;
    /**
     * Swipe thresholds in pixels, converted from 20dp and 70dp when the class loads.
     */
    private static final float minSwipeDistance = ScreenUtils.dpToPx(20);
    private static final float maxSwipeDistance = ScreenUtils.dpToPx(70);

    private boolean isSwiping = false;
    private boolean displayForFullscreen;

    /**
     * Starts at 0, so the first down always passes the 200 ms re-tap check.
     */
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    /**
     * Start time of the current 1.5 s swipe window; lastTouchX holds the x position it is measured
     * from.
     */
    private long lastSwipeTime;
    private float lastTouchX;


    public CameraCaptureButton(Context context) {
        this(context, null);
    }

    public CameraCaptureButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraCaptureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new CaptureHandler(this);
        TypedArray a = null;

        boolean display = false;
        boolean isZumaEnabled = true;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.CameraCaptureButton);

            // Index 0 is the fullscreen display flag handed to the still button. Index 1 allows
            // the touch-driven video mode.
            display = a.getBoolean(0, false);
            isZumaEnabled = a.getBoolean(1, true);
        }
        finally {
            if (a != null) {
                a.recycle();
            }
        }

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();

        setup(display, isZumaEnabled);
    }

    /**
     * Static, and holds the button weakly, so delayed messages don't keep the view alive. Messages
     * that arrive after the button is collected are dropped.
     */
    private static class CaptureHandler extends Handler {

        private final WeakReference<CameraCaptureButton> buttonRef;

        CaptureHandler(CameraCaptureButton cameraCaptureButton) {
            buttonRef = new WeakReference<>(cameraCaptureButton);
        }

        @Override
        public void handleMessage(Message msg) {
            CameraCaptureButton buttonDownEmulator = buttonRef.get();

            if (buttonDownEmulator != null) {
                switch (msg.what) {
                    // 100: the press lasted long enough, show the video button
                    case 100:
                        buttonDownEmulator.setCapturingVideo(true);
                        break;
                    // 101: delayed release of the still button's pressed state
                    case 101:
                        buttonDownEmulator.getStillButton().setPressed(false);
                        break;
                }
            }
        }
    }

    /**
     * ButterKnife binding must follow inflate because it finds the children by id. Turning off
     * child clipping lets the enlarged or dragged video button draw outside this view.
     */
    private void setup(boolean fullscreen, boolean isZumaEnabled) {
        inflate(getContext(), R.layout.camera_capture_button, this);
        ButterKnife.bind(CameraCaptureButton.this);
        setClipChildren(false);

        stillButton.setDisplayForFullscreen(fullscreen);

        // The touch listener is installed only when both the attribute and the current user allow
        // video. In that mode no click listener is set, so onClick never runs.
        if (isZumaEnabled && Injector.getCoreComponent().currentUserManager().getCurrentUser().canCreateVideo()) {
            setOnTouchListener(this);
        }
        else {
            setOnClickListener(this);
        }
    }

    public void setCountDown(int countDown) {
        stillButton.setCountDown(countDown);
    }

    public void setButtonEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * -1 matches neither facing constant. So fullscreen mode gets the secondary orange, and the
     * still button leaves its ring unrotated.
     */
    public void setStateColor(int cameraSide) {
        if (displayForFullscreen) {
            cameraSide = -1;
        }

        stillButton.updateRingRotation(cameraSide);

        int color;

        switch (cameraSide) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                color = R.color.fb_pink;
                break;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                color = R.color.fb_orange;
                break;
            default:
                color = R.color.fb_orange_secondary;
                break;
        }

        color = ContextCompat.getColor(getContext(), color);
        videoButton.setCircleColor(color);
    }

    public void setCallback(CaptureListener callback) {
        this.callback = callback;
        stillButton.setCallback(callback);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // A new press removes any pending message 101, so the still button stays pressed.
                handler.removeMessages(101);

                stillButton.setPressed(true);

                // A down within 200 ms of the last accepted down returns false without updating
                // touchDownTime. Because that down is not consumed, Android delivers no more
                // events from that gesture here.
                if (System.currentTimeMillis() - touchDownTime < 200) {
                    return false;
                }

                animate().cancel();
                setButtonSizeBasedOnTouch(event.getPressure());
                onLongPressStart();

                lastTouchX = event.getX();

                touchDownX = event.getX();
                touchDownY = event.getY();
                touchDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setButtonSizeBasedOnTouch(0);

                // The 500 ms cutoff matches the delay of message 100. Removing that message before
                // it fires keeps the still button showing for a tap.
                if (System.currentTimeMillis() - touchDownTime < 500) {
                    handler.removeMessages(100);

                    stillButton.onShutterPressed();
                    finishRecording(false);
                }
                else {
                    finishRecording(true);
                }

                videoButton.animate().translationX(0).translationY(0).setInterpolator(interpolator).start();
                // The still button's pressed look ends after the system pressed-state duration,
                // unless a new down removes message 101 first.
                handler.sendEmptyMessageDelayed(101, ViewConfiguration.getPressedStateDuration());

                break;

            case MotionEvent.ACTION_MOVE:
                setButtonSizeBasedOnTouch(event.getPressure());
                float newX = event.getX();
                float newY = event.getY();

                // a swipe away and back within the time window switches the camera
                if (System.currentTimeMillis() - lastSwipeTime > 1500) {
                    lastSwipeTime = System.currentTimeMillis();
                    lastTouchX = newX;
                    isSwiping = false;
                }
                else if (isSwiping && Math.abs(lastTouchX - newX) < minSwipeDistance) {
                    callback.onCameraSwitch();

                    lastSwipeTime = System.currentTimeMillis();
                    lastTouchX = newX;
                    isSwiping = false;
                }
                else if (Math.abs(lastTouchX - newX) > maxSwipeDistance) {
                    isSwiping = true;
                }

                // Past the touch slop, the video button follows the finger, offset by half its
                // base size using integer division. With a size of 100 and the finger 30px right
                // of the down point, translationX is -20.
                if (Math.abs(newX - touchDownX) > touchSlop || Math.abs(newY - touchDownY) > touchSlop) {
                    videoButton.setTranslationX(newX - touchDownX - videoCaptureSize / 2);
                    videoButton.setTranslationY(newY - touchDownY - videoCaptureSize / 2);
                }
        }
        return true;
    }

    /**
     * Size is base × (1 + pressure), with padding of 5% of the width on each side. Base 100 at
     * pressure 0.5 gives 150px and 8px padding (7.5 rounded up). Pressure 0 on release restores
     * the base size.
     */
    private void setButtonSizeBasedOnTouch(float touchPressure) {
        LayoutParams params = (LayoutParams) videoButton.getLayoutParams();
        params.width = Math.round(videoCaptureSize * (1 + touchPressure));
        params.height = Math.round(videoCaptureSize * (1 + touchPressure));

        int padding = Math.round(params.width * 0.05f);
        videoButton.setPadding(padding, padding, padding, padding);
        videoButton.setLayoutParams(params);
    }

    /**
     * Recording starts on every accepted down, before it is known whether the press is a tap.
     */
    private void onLongPressStart() {
        callback.onRecordingStarted();
        handler.sendEmptyMessageDelayed(100, 500L);
        videoButton.start();
    }

    private void finishRecording(boolean cancel) {
        callback.onRecordingEnded(cancel);
        videoButton.stop();
    }

    /**
     * Exactly one of the two buttons is visible at a time.
     */
    public void setCapturingVideo(boolean capturingVideo) {
        videoButton.setVisibility(capturingVideo ? VISIBLE : GONE);
        stillButton.setVisibility(capturingVideo ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        stillButton.onShutterPressed();
    }

    public void setDisplayForFullscreen(boolean displayForFullscreen) {
        this.displayForFullscreen = displayForFullscreen;
        stillButton.setDisplayForFullscreen(displayForFullscreen);
    }

    /**
     * Any positive duration switches to the video view. Progress is the duration divided by
     * SHORT_TIMEOUT; for example, half of SHORT_TIMEOUT gives 0.5.
     */
    public void setCurrentVideoDuration(long videoDuration) {
        setCapturingVideo(videoDuration > 0);

        float duration = videoDuration * 1.0f / TimeConstants.SHORT_TIMEOUT;
        videoButton.setProgress(duration);
    }

    /**
     * CaptureHandler uses this to clear the pressed state on message 101.
     */
    public CameraCaptureStillImageButton getStillButton() {
        return stillButton;
    }
}
