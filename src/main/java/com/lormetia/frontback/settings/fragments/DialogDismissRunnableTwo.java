package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.common.views.LoadingDialog;

/**
 * Wraps one LoadingDialog in a Runnable whose run dismisses it, so dismissal can be handed to any
 * API that accepts a Runnable.
 */
final class DialogDismissRunnableTwo implements Runnable
{
    private final LoadingDialog dialog;


    private DialogDismissRunnableTwo(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog)
    {
        return new DialogDismissRunnableTwo(dialog);
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}
