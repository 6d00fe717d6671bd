/*
 * Adapts Android's dialog click listener to a static PushSettingsFragment callback, so a dialog
 * button reaches handler code that receives the fragment explicitly.
 */
package com.lormetia.frontback.settings.fragments;

import android.content.DialogInterface;

/**
 * Passes the dialog and the clicked button or item index unchanged to
 * PushSettingsFragment.onUnsavedSaveClick.
 */
final class PushDialogClickHandler implements DialogInterface.OnClickListener
{
    /**
     * Fragment given to the callback on every click, fixed at creation and held as long as the
     * listener is.
     */
    private final PushSettingsFragment fragment;


    private PushDialogClickHandler(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PushSettingsFragment fragment)
    {
        return new PushDialogClickHandler(fragment);
    }

    @Override
    public void onClick(DialogInterface di, int i)
    {
        PushSettingsFragment.onUnsavedSaveClick(fragment, di, i);
    }
}
