package com.lormetia.frontback.settings.fragments;

import rx.functions.Action0;

/**
 * Lets an Rx chain run SettingsFragment.onSubmitEnd on the fragment bound at create.
 */
final class ExitCallback implements Action0 {
    private final SettingsFragment screen;

    private ExitCallback(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Action0 create(SettingsFragment screen) {
        return new ExitCallback(screen);
    }

    @Override
    public void call() {
        SettingsFragment.onSubmitEnd(screen);
    }
}
