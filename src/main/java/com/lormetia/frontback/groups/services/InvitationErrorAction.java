/*
 * Error callback for the invitation request: it holds the service and the accept flag, casts the
 * received error to Throwable and passes both to the service's showErrorNotification, which
 * reports the error and posts a notification whose text depends on the flag.
 */
package com.lormetia.frontback.groups.services;

import rx.functions.Action1;

/**
 * Shows an error notification when answering a group invitation failed.
 *
 */

final class InvitationErrorAction implements Action1 {

    private final AcceptDeclineInvitationService service;

    private final boolean accept;

    private InvitationErrorAction(AcceptDeclineInvitationService service, boolean accept) {
        this.service = service;
        this.accept = accept;
    }

    public static Action1 create(AcceptDeclineInvitationService service, boolean accept) {
        return new InvitationErrorAction(service, accept);
    }

    @Override
    public void call(Object error) {
        Throwable t = (Throwable) error;
        service.showErrorNotification(t, accept);
    }
}
