package com.lormetia.frontback.settings.fragments;

import java.io.File;

import rx.functions.Func1;

/**
 * Maps each File through SettingsFragment.directorySizeOf for the bound fragment; input that is not a
 * File fails the cast.
 */
final class FileUploadMapper implements Func1 {
    private final SettingsFragment screen;

    private FileUploadMapper(SettingsFragment screen) {
        this.screen = screen;
    }

    public static Func1 create(SettingsFragment screen) {
        return new FileUploadMapper(screen);
    }

    @Override
    public Object call(Object file) {
        return SettingsFragment.directorySizeOf(screen, (File) file);
    }
}
