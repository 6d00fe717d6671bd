/*
 * Turns a dialog button click into a call to DetailsGroupPresenter.handleToggleDialogClick,
 * passing along the CompoundButton captured at creation so the handler knows which toggle the
 * dialog is about.
 */
package com.lormetia.frontback.groups.presenters;

import android.content.DialogInterface;
import android.widget.CompoundButton;

final class ButtonDialogClickListener implements DialogInterface.OnClickListener {

    private final CompoundButton button;

    private ButtonDialogClickListener(CompoundButton button) {
        this.button = button;
    }

    public static DialogInterface.OnClickListener create(CompoundButton button) {
        return new ButtonDialogClickListener(button);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        DetailsGroupPresenter.handleToggleDialogClick(button, dialog, which);
    }
}
