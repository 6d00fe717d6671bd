/*
 * Plays the platform focus-complete sound whenever an auto-focus pass reports success.
 */
package com.lormetia.frontback.capture.camera;

import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Build;

/**
 * Holds only a shared focus sound, so one instance serves every focus request.
 */
final class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {

    private static final AutoFocusCallbackImpl INSTANCE = new AutoFocusCallbackImpl();

    private MediaActionSound sound;

    private AutoFocusCallbackImpl() {
    }

    public static Camera.AutoFocusCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // MediaActionSound needs API 16, so older devices stay silent, as does any failed focus.
        if (success && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Created on the first successful focus and then reused by the single instance.
            if (sound == null) {
                sound = new MediaActionSound();
            }
            sound.play(MediaActionSound.FOCUS_COMPLETE);
        }
    }
}
