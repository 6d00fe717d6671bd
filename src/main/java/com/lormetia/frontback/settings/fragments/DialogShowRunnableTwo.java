package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.common.views.LoadingDialog;

/**
 * Wraps one LoadingDialog in a Runnable whose run shows it, so showing can be handed to any API
 * that accepts a Runnable.
 */
final class DialogShowRunnableTwo implements Runnable
{
    private final LoadingDialog dialog;


    private DialogShowRunnableTwo(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog)
    {
        return new DialogShowRunnableTwo(dialog);
    }

    @Override
    public void run()
    {
        dialog.show();
    }
}
