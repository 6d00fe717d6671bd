/*
 * Adapts Android's dialog click listener to a static SettingsFragment callback, so a dialog button
 * can reach handler code that receives the fragment as an explicit argument.
 */
package com.lormetia.frontback.settings.fragments;

import android.content.DialogInterface;

/**
 * Passes the dialog and the clicked button or item index unchanged to
 * SettingsFragment.onUnsavedSaveClick.
 */
final class DialogClickHandlerTwo implements DialogInterface.OnClickListener
{
    /**
     * Fragment given to the callback on every click, fixed at creation and held as long as the
     * listener is.
     */
    private final SettingsFragment settings;


    private DialogClickHandlerTwo(SettingsFragment settings)
    {
        this.settings = settings;
    }

    public static DialogInterface.OnClickListener create(SettingsFragment settings)
    {
        return new DialogClickHandlerTwo(settings);
    }

    @Override
    public void onClick(DialogInterface di, int i)
    {
        SettingsFragment.onUnsavedSaveClick(settings, di, i);
    }
}
