/*
 * Wraps one LoadingDialog in a Runnable whose run dismisses it, so dismissal can be handed to any
 * API that takes a Runnable.
 */
package com.lormetia.frontback.settings.fragments;

import com.lormetia.frontback.common.views.LoadingDialog;

final class DialogDismissRunnable implements Runnable
{
    private final LoadingDialog dialog;


    private DialogDismissRunnable(LoadingDialog dialog)
    {
        this.dialog = dialog;
    }

    public static Runnable create(LoadingDialog dialog)
    {
        return new DialogDismissRunnable(dialog);
    }

    @Override
    public void run()
    {
        dialog.dismiss();
    }
}
