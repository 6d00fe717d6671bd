/*
 * Result handler for reinviting an external user in MembershipActions.onReinvite: it casts the
 * value to ExternalMembershipResponse, toasts the message with the application context if it has
 * an error, and then tells the listener about the membership.
 */
package com.lormetia.frontback.groups.actions;

import android.widget.Toast;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.groups.api.models.ExternalMembershipResponse;

import rx.functions.Action1;

final class InviteResultAction implements Action1 {
    
    private final MembershipActions actions;
    private final Membership membership;

    private InviteResultAction(MembershipActions actions, Membership membership) {
        this.actions = actions;
        this.membership = membership;
    }

    public static Action1 create(MembershipActions actions, Membership membership) {
        return new InviteResultAction(actions, membership);
    }

    @Override
    public void call(Object arg) {
        ExternalMembershipResponse response = (ExternalMembershipResponse) arg;
        if (response.hasError()) {
            Toast.makeText(Injector.getAppComponent().getContext(),
                    response.getMessage(), Toast.LENGTH_LONG).show();
        }
        // Runs for an error response too, so the listener hears of the membership whether or not
        // the reinvite worked.
        actions.notifyListener(membership);
    }
}
