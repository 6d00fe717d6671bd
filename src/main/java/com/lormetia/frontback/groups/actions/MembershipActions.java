/*
 * Carries out the actions a membership list offers: reinviting, granting poster access, removing
 * members or their archived posts, cancelling invitations, answering join applications and opening
 * a member's feed. Each handler sends one GroupRepository request, moves the result to the main
 * thread and toasts the message of an error response through the application context. Reinvites
 * also tell the optional Listener about the membership once a response arrives. All subscriptions
 * go into one CompositeSubscription that release ends.
 */
package com.lormetia.frontback.groups.actions;

import android.content.Context;
import android.widget.Toast;

import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.groups.adapters.MembershipsAdapter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupMembershipResponse;
import com.lormetia.frontback.groups.api.models.ExternalMembershipResponse;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.groups.api.models.GroupUpdateResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MembershipActions implements MembershipsAdapter.MembershipAdapterListener {
    
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private final Context context;
    /**
     * May be null, in which case notifyListener does nothing.
     */
    private final Listener listener;

    /**
     * Filled by the injection call in the constructor and null until then.
     */
    GroupRepository api;

    public MembershipActions(Context context) {
        // No listener: reinvite results are toasted but not reported to anyone.
        this(context, null);
    }

    public MembershipActions(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        Injector.getFeedComponent().inject(this);
    }

    @Override
    public void onReinvite(Membership membership) {
        // Membership state decides the request: an external invitee is reinvited by its external
        // invite id, anyone else by user id; getState must not return null here.
        if (membership.getState().equals("invited_external")) {
            subscriptions.add(api.reInviteExternalUser(membership.getGroupId(), membership.getExternalInviteId())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(InviteResultAction.create(this, membership)));
        } else {
            // An error is toasted, and the listener is told of the membership in both outcomes.
            subscriptions.add(api.reInviteUser(membership.getGroupId(), membership.getUserId())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                        if (response.hasError()) {
                            Toast.makeText(Injector.getAppComponent().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                        }
                        notifyListener(membership);
                    }));
        }
    }

    final void notifyListener(Membership membership) {
        if (listener != null) {
            listener.onMembershipChanged(membership);
        }
    }

    @Override
    public void onMakePoster(Membership membership) {
        // The whole membership goes to changePosterAccess; only an error response is shown.
        subscriptions.add(api.changePosterAccess(membership).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
    }

    @Override
    public void onRemoveMember(Membership membership) {
        // Removes the member with the keep mode; onRemoveMemberConfirmed sends the same call with
        // remove instead.
        subscriptions.add(api.removeUserFromGroup(membership, "keep")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
    }

    @Override
    public void onRemoveMemberConfirmed(Membership membership) {
        subscriptions.add(api.removeUserFromGroup(membership, "remove")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
    }

    @Override
    public void onCancelInvitation(Membership membership) {
        // External invitations are cancelled with their own request; other invitations go through
        // removeUserFromGroup with a null mode.
        if (membership.getState().equals("invited_external")) {
            subscriptions.add(api.removeExternalInvitation(membership)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                        if (response.hasError()) {
                            Toast.makeText(Injector.getAppComponent().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }));
        } else {
            subscriptions.add(api.removeUserFromGroup(membership, null)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
        }
    }

    @Override
    public void onRemoveArchived(Membership membership) {
        subscriptions.add(api.removePostsFromGroup(membership, "remove")
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
    }

    @Override
    public void onAcceptApproval(Membership membership) {
        subscriptions.add(api.acceptUserApplication(membership)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
    }

    @Override
    public void onDeclineApproval(Membership membership) {
        subscriptions.add(api.declineUserApplication(membership)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(response -> showError(response)));
    }

    @Override
    public void onOpenMembership(Membership membership) {
        // A tap on an external invitee does nothing; other memberships open the user's feed by
        // user id and username.
        if (!membership.getState().equals("invited_external")) {
            FeedActivity.startUserFeed(context, membership.getUser().getId(), membership.getUser().getUsername());
        }
    }

    /**
     * The two showError overloads do the same work; the compiler picks one by the response type
     * each request declares.
     */
    void showError(GroupOperationResponse response) {
        if (response.hasError()) {
            Toast.makeText(Injector.getAppComponent().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void showError(GroupMembershipResponse response) {
        if (response.hasError()) {
            Toast.makeText(Injector.getAppComponent().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The end of a reinvite by user id: an error is toasted, and the listener hears of it anyway.
     */
    void onReinviteResult(Membership membership, GroupUpdateResponse response) {
        if (response.hasError()) {
            Toast.makeText(Injector.getAppComponent().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
        notifyListener(membership);
    }

    /**
     * The end of cancelling an external invitation: only an error is shown.
     */
    static void showExternalError(ExternalMembershipResponse response) {
        if (response.hasError()) {
            Toast.makeText(Injector.getAppComponent().getContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After this, new requests added to the composite are unsubscribed at once, so call it only
     * when the list is finished with.
     */
    public void release() {
        subscriptions.unsubscribe();
    }

    /**
     * Told about a membership after a reinvite finishes, whether or not it failed.
     */
    public interface Listener {
        void onMembershipChanged(Membership membership);
    }
}
