package com.lormetia.frontback.settings.fragments;

import rx.functions.Action0;

/**
 * Lets an Rx chain run SettingsFragment.onSubmitStart on the fragment bound at create.
 */
final class ResetPendingCallback implements Action0 {
    private final SettingsFragment screen;

    private ResetPendingCallback(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Action0 create(SettingsFragment screen) {
        return new ResetPendingCallback(screen);
    }

    @Override
    public void call() {
        SettingsFragment.onSubmitStart(screen);
    }
}
