/*
 * Wraps one ObjectAnimator in a Runnable whose run starts it, so the start can be posted or
 * scheduled rather than happening immediately.
 */
package com.lormetia.frontback.capture.views;

import android.animation.ObjectAnimator;

final class AnimatorStarter implements Runnable {

    private final ObjectAnimator animator;

    private AnimatorStarter(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static Runnable create(ObjectAnimator animator) {
        return new AnimatorStarter(animator);
    }

    @Override
    public void run() {
        animator.start();
    }
}
