package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.common.views.LoadingDialog;

/**
 * Wraps one LoadingDialog in a Runnable whose run shows it, so showing can be handed to any API
 * that takes a Runnable.
 */
final class DialogShowRunnable implements Runnable
{
    private final LoadingDialog dialog;


    private DialogShowRunnable(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog)
    {
        return new DialogShowRunnable(dialog);
    }

    @Override
    public void run()
    {
        dialog.show();
    }
}
