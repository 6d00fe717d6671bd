/*
 * Runnable wrapper that calls GroupInviteMembersPresenter.clearInvites on the presenter captured
 * at creation, so that static step can be posted or scheduled as a task.
 */
package com.lormetia.frontback.groups.presenters;

final class InviteClearRunnable implements Runnable {

    private final GroupInviteMembersPresenter presenter;

    private InviteClearRunnable(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(GroupInviteMembersPresenter presenter) {
        return new InviteClearRunnable(presenter);
    }

    @Override public void run() {
        GroupInviteMembersPresenter.clearInvites(presenter);
    }
}
