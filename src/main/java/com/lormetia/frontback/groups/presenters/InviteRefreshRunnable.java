/*
 * Runnable that calls GroupInviteMembersPresenter.refreshInvites with the presenter fixed at
 * creation; each run repeats that call, since the wrapper holds no other state.
 */
package com.lormetia.frontback.groups.presenters;

final class InviteRefreshRunnable implements Runnable {

    private final GroupInviteMembersPresenter presenter;

    private InviteRefreshRunnable(GroupInviteMembersPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(GroupInviteMembersPresenter presenter) {
        return new InviteRefreshRunnable(presenter);
    }

    @Override public void run() {
        GroupInviteMembersPresenter.refreshInvites(presenter);
    }
}
