package com.lormetia.frontback.settings.fragments;

import android.content.DialogInterface;

/**
 * Passes the dialog and the clicked button or item index unchanged to
 * PushSettingsFragment.onUnsavedDiscardClick, without inspecting either.
 */
final class PushDialogClickHandlerTwo implements DialogInterface.OnClickListener
{
    private final PushSettingsFragment fragment;


    private PushDialogClickHandlerTwo(PushSettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static DialogInterface.OnClickListener create(PushSettingsFragment fragment)
    {
        return new PushDialogClickHandlerTwo(fragment);
    }

    @Override
    public void onClick(DialogInterface di, int i)
    {
        PushSettingsFragment.onUnsavedDiscardClick(fragment, di, i);
    }
}
