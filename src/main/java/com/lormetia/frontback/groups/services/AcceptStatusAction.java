/*
 * Success callback for the invitation request: it remembers whether the user accepted or declined
 * and, for each response it receives, writes one debug log line naming that choice.
 */
package com.lormetia.frontback.groups.services;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

/**
 * Logs the successful answer to a group invitation.
 *
 */
final class AcceptStatusAction implements Action1 {

    private final boolean accepted;

    private AcceptStatusAction(boolean accepted) {
        this.accepted = accepted;
    }

    public static Action1 create(boolean accepted) {
        return new AcceptStatusAction(accepted);
    }

    @Override
    public void call(Object o) {
        GroupOperationResponse response = (GroupOperationResponse) o;
        timber.log.Timber.d("onHandleIntent: invitation successfully " + (accepted ? "accepted" : "declined"));
    }
}
