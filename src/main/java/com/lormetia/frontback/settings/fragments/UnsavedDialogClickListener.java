package com.lormetia.frontback.settings.fragments;

import android.content.DialogInterface;

/**
 * Passes the dialog and the clicked button's which value unchanged to SettingsFragment.onDiscardClick
 * for the bound fragment.
 */
final class UnsavedDialogClickListener implements DialogInterface.OnClickListener {
    private final SettingsFragment screen;

    private UnsavedDialogClickListener(SettingsFragment screen) {
        this.screen = screen;
    }

    public static DialogInterface.OnClickListener create(SettingsFragment screen) {
        return new UnsavedDialogClickListener(screen);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsFragment.onDiscardClick(screen, dialog, which);
    }
}
