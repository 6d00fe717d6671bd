package com.lormetia.frontback.settings.fragments;

import rx.functions.Action1;

/**
 * Passes each emitted Long to SettingsFragment.onCacheSize for the bound fragment; a value of
 * another type fails the cast.
 */
final class ElapsedTimeConsumer implements Action1 {
    private final SettingsFragment screen;

    private ElapsedTimeConsumer(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Action1 create(SettingsFragment screen) {
        return new ElapsedTimeConsumer(screen);
    }

    @Override
    public void call(Object elapsed) {
        SettingsFragment.onCacheSize(screen, (Long) elapsed);
    }
}
