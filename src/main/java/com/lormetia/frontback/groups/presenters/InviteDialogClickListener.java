/*
 * Routes dialog clicks to GroupInviteMembersPresenter.handleInviteDialogClick, supplying the
 * captured presenter along with the dialog and the which code that identifies the pressed button;
 * the static handler decides what happens.
 */
package com.lormetia.frontback.groups.presenters;

import android.content.DialogInterface;

final class InviteDialogClickListener implements DialogInterface.OnClickListener {

    private final GroupInviteMembersPresenter presenter;

    private InviteDialogClickListener(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static DialogInterface.OnClickListener create(GroupInviteMembersPresenter presenter) {
        return new InviteDialogClickListener(presenter);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        GroupInviteMembersPresenter.handleInviteDialogClick(presenter, dialog, which);
    }
}
