/*
 * Packages GroupInviteMembersPresenter.reloadInvites for the given presenter as a Runnable, so the
 * reload can be handed to any API that expects a task.
 */
package com.lormetia.frontback.groups.presenters;

final class InviteReloadRunnable implements Runnable {

    private final GroupInviteMembersPresenter presenter;

    private InviteReloadRunnable(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(GroupInviteMembersPresenter presenter) {
        return new InviteReloadRunnable(presenter);
    }

    @Override public void run() {
        GroupInviteMembersPresenter.reloadInvites(presenter);
    }
}
