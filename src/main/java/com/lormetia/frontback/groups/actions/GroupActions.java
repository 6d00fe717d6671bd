/*
 * Runs the user's group actions from the groups screens: confirmation dialogs, server requests
 * through the injected GroupRepository, and navigation to other activities. Each request goes
 * through the same chain: a LoadingDialog's observable is flatMapped into the request, first()
 * keeps one response, observeOn moves the result to the main thread, and the result handler toasts
 * an error or hands the updated group to a Callback. Every subscription is added to one
 * CompositeSubscription, so release or clearSubscriptions ends the requests still running. The
 * small helper classes of the package supply the mappers and handlers for close, open, join and
 * leave.
 */
package com.lormetia.frontback.groups.actions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.activities.ArchivedMembersActivity;
import com.lormetia.frontback.groups.activities.EditGroupActivity;
import com.lormetia.frontback.groups.adapters.GroupsAdapter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class GroupActions implements GroupsAdapter.GroupAdapterListener {

    /**
     * Collects each request started below so that all of them can be ended together from release
     * or clearSubscriptions.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    Context context;

    /**
     * These three fields stay null until the constructor's injection call fills them;
     * GroupActionsMembersInjector assigns exactly these fields directly, which needs them to stay
     * visible within the package.
     */
    GroupRepository api;
    GroupDao database;
    CurrentUserManager helper;

    public GroupActions(Context context) {
        this.context = context;
        // Must run before any action method, since every request goes through api and the
        // long-click path goes through database.
        Injector.getFeedComponent().inject(this);
    }

    /**
     * Nothing is sent until OK is pressed; cancel only dismisses, and setCancelable(true) lets
     * back or an outside tap close the dialog too.
     */
    public void confirmClose(Group group) {
        // On OK, showObservable's value is mapped by CloseGroupFunc to api.closeGroup, first()
        // takes one response (or signals an error if none comes), and CloseResultAction checks it
        // on the main thread; errors go to CloseErrorAction.
        new AlertDialog.Builder(context).setTitle(R.string.groups_action_close_option).setMessage(
                R.string.close_group_message).setPositiveButton(R.string.ok, (dialog, which) -> subscriptions.add(
                        new LoadingDialog(context).showObservable().flatMap(CloseGroupFunc.create(this, group))
                                .first().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(CloseResultAction.create(this), CloseErrorAction.getInstance())))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).setCancelable(true).show();
    }

    public void confirmOpen(Group group) {
        // Same flow as confirmClose, with OpenGroupFunc sending api.reOpenGroup and the shared
        // DismissDialogListener on the cancel button.
        new AlertDialog.Builder(context).setTitle(R.string.groups_action_open_title).setMessage(
                R.string.groups_action_open_message).setPositiveButton(R.string.ok, (dialog, which) -> subscriptions.add(
                        new LoadingDialog(context).showObservable().flatMap(OpenGroupFunc.create(this, group))
                                .first().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(OpenResultAction.create(this), OpenErrorAction.getInstance())))
                .setNegativeButton(R.string.cancel, DismissDialogListener.getInstance()).setCancelable(true).show();
    }

    @Override
    public void onGroupClick(Group group) {
        context.startActivity(GroupDetailsActivity.createIntent(context, group));
    }

    @Override
    public void onGroupLongClick(Group group) {
        // Groups the user is invited to, may join, or awaits approval for open the details screen;
        // any other group has database.deleteGroup called with its id and then opens a GROUPS feed
        // keyed by the same id.
        if (group.isInvitedInternally() || group.isJoinableInternally() || group.isApprovalInternally()) {
            context.startActivity(GroupDetailsActivity.createIntent(context, group));
        } else {
            database.deleteGroup(group.getId());
            FeedActivity.start(context, new FeedParam.FeedParamBuilder().type(FeedType.GROUPS).identifier(group.getId()).build());
        }
    }

    public void showArchivedMembers(Group group) {
        context.startActivity(ArchivedMembersActivity.createIntent(context, group));
    }

    public void editGroup(Group group) {
        context.startActivity(EditGroupActivity.createEditIntent(context, group));
    }

    /**
     * Unlike close and open, this starts at once with no confirmation dialog; LeaveGroupFunc sends
     * api.resetGroupStateOf and LeaveResultAction toasts an error response.
     */
    public void leaveGroup(Group group) {
        subscriptions.add(new LoadingDialog(context).showObservable().flatMap(LeaveGroupFunc.create(this, group))
                .first().observeOn(AndroidSchedulers.mainThread()).subscribe(LeaveResultAction.create(this), LeaveErrorAction.getInstance()));
    }

    /**
     * The callback gets the response's group only on success and may be null; a failure of the
     * request itself reaches an empty handler, so only an error response is shown.
     */
    public void joinGroup(Group group, Callback callback) {
        subscriptions.add(new LoadingDialog(context).showObservable().flatMap(JoinGroupFunc.create(this, group))
                .first().observeOn(AndroidSchedulers.mainThread()).subscribe(JoinResultAction.create(this, callback), throwable -> {}));
    }

    public void confirmRemove(Group group) {
        // On OK sends api.removeGroup with the group id; unlike the handleGroupState flow it asks
        // nothing about pictures, and a successful response goes to no callback.
        new AlertDialog.Builder(context).setTitle(R.string.groups_action_remove_option).setMessage(R.string.groups_action_remove_title).setPositiveButton(
                R.string.ok, (dialog, which) -> subscriptions.add(new LoadingDialog(context).showObservable()
                        .flatMap(loadingDialog -> api.removeGroup(group.getId())).first()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> showError(response), throwable -> {}))
        ).setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(true).show();
    }

    /**
     * Same request as acceptInvitationOf builds; notifyResult toasts an error or hands the
     * accepted group to callback.
     */
    public void acceptInvite(Group group, Callback callback) {
        subscriptions.add(new LoadingDialog(context).showObservable().flatMap(loadingDialog -> api.acceptInvitation(group.getId()))
                .first().observeOn(AndroidSchedulers.mainThread()).subscribe(response -> notifyResult(response, callback), throwable -> {}));
    }

    /**
     * Uses the context passed in, not the field, both for the strings and for starting the
     * activity; the text is the invite message filled with the group name and the share URL built
     * from the permalink.
     */
    public void shareGroup(Group group, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.group_invite_share_message, group.getName(),
                        context.getString(R.string.frontback_share_group_url, group.getPermalink())));
        // Plain-text type, so any app that accepts text can receive the share.
        shareIntent.setType("text/plain");
        context.startActivity(shareIntent);
    }

    /**
     * Toasts the response message only when hasError is true; a successful response gives no
     * feedback here.
     */
    void showError(GroupOperationResponse response) {
        if (response.hasError()) {
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An error response shows a long toast and skips the callback; a success hands response.group
     * to callback, and a null callback leaves success silent.
     */
    void notifyResult(GroupOperationResponse response, Callback callback) {
        if (response.hasError()) {
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
        } else if (callback != null) {
            callback.onGroupChanged(response.group);
        }
    }

    /**
     * Picks the removal dialog from the state string: for closed, member and owner the user's post
     * count decides, e.g. a member with 3 posts gets confirmRemovePictures and one with 0 gets
     * confirmDelete. Any other state does nothing, and a null state throws NullPointerException
     * from the string switch.
     */
    public void handleGroupState(Group group) {
        switch (group.getState()) {
            case "closed":
            case "member":
            case "owner": {
                if (group.getUser_posts_in_group_count() > 0) {
                    confirmRemovePictures(group);
                } else {
                    confirmDelete(group);
                }
                break;
            }
            case "removed_from_group_photos_present": {
                confirmRemovePictures(group);
                break;
            }
            case "removed_from_group_no_photos": {
                confirmDelete(group);
                break;
            }
        }
    }

    /**
     * Shared chain for the removal flows; the caller creates the action observable before this
     * runs, and flatMap subscribes to it once the loading dialog emits, ignoring that emitted
     * value.
     */
    private void runAction(Observable<GroupOperationResponse> action, Callback callback) {
        subscriptions.add(new LoadingDialog(context).showObservable().flatMap(loadingDialog -> action)
                .first().observeOn(AndroidSchedulers.mainThread()).subscribe(response -> notifyResult(response, callback), throwable -> {}));
    }

    /**
     * Overload for flows with no follow-up: notifyResult then only toasts errors.
     */
    private void runAction(Observable<GroupOperationResponse> action) {
        runAction(action, null);
    }

    /**
     * Shown when there are no pictures to handle; yes sends the remove state. The private-group
     * message is used only when the group is neither public-or-moderated nor owned by the current
     * user.
     */
    private void confirmDelete(Group group) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.groups_action_remove_option)
                .setMessage(!group.isPublicGroupOrModerated() && !group.isCurrentUserOwner() ? R.string.groups_private_action_remove_title : R.string.groups_action_remove_title)
                .setPositiveButton(R.string.yes, (dialog, which) -> runAction(api.changeGroupState(group.getId(), "remove")))
                .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(true).show();
    }

    /**
     * First question of the two-step removal: yes and no both lead to confirmKeepPictures,
     * carrying the answer as its reset argument, while cancel stops here.
     */
    private void confirmRemovePictures(Group group) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.groups_action_remove_option)
                .setMessage(R.string.groups_leave_pictures_in_group)
                .setPositiveButton(R.string.yes, (dialog, which) -> confirmKeepPictures(group, true)).setNeutralButton(
                        R.string.cancel, (dialog, which) -> dialog.dismiss()).setNegativeButton(
                        R.string.no, (dialog, which) -> confirmKeepPictures(group, false)).setCancelable(true).show();
    }

    /**
     * Second question: yes calls removeGroup(group, reset, true) and no calls removeGroup(group,
     * reset, false), so the first answer lands in keepImages and this one in reset.
     */
    private void confirmKeepPictures(Group group, boolean reset) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.groups_action_remove_option)
                .setMessage(R.string.groups_keep_your_pictures)
                .setPositiveButton(R.string.yes, (dialog, which) -> removeGroup(group, reset, true)).setNeutralButton(
                        R.string.cancel, (dialog, which) -> dialog.dismiss()).setNegativeButton(
                        R.string.no, (dialog, which) -> removeGroup(group, reset, false)).setCancelable(true).show();
    }

    // Maps the two dialog answers to the server-side action.
    final void removeGroup(Group group, boolean keepImages, boolean reset) {
        // Both answers yes, (true, true), sends clone; first yes and second no, (true, false),
        // sends keep; first no and second yes, (false, true), sends remove; both no, (false,
        // false), sends delete.
        if (keepImages && reset) {
            // Only the clone case passes a callback: after a successful response it shows a dialog
            // whose yes button just closes it, and the group it receives is not shown.
            runAction(api.changeGroupState(group.getId(), "clone"), clonedGroup -> new AlertDialog.Builder(context)
                    .setTitle(R.string.groups_action_remove_option)
                    .setMessage(R.string.groups_remove_success_clone_title)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {}).setCancelable(true).show());
        } else if (keepImages) {
            runAction(api.changeGroupState(group.getId(), "keep"));
        } else if (reset) {
            runAction(api.changeGroupState(group.getId(), "remove"));
        } else {
            runAction(api.changeGroupState(group.getId(), "delete"));
        }
    }

    /**
     * After unsubscribe the composite stays unsubscribed, so any action added to it later is
     * unsubscribed at once; call this only when the owner is done with the object.
     */
    public void release() {
        subscriptions.unsubscribe();
    }

    /**
     * Ends the running subscriptions but, unlike release, keeps the composite usable for new
     * actions.
     */
    public void clearSubscriptions() {
        subscriptions.clear();
    }

    /**
     * Receives the group from a successful response; notifyResult never calls it for an error
     * response.
     */
    @FunctionalInterface
    public interface Callback {
        void onGroupChanged(Group group);
    }

    // Named steps of the dialogs and streams above, as the helper classes of this package call
    // them.

    void onDeleteConfirmed(Group group, DialogInterface dialog, int which) {
        // The same request as confirmDelete's yes button.
        runAction(api.changeGroupState(group.getId(), "remove"));
    }

    /**
     * Yes and no of the pictures question, wired the same way confirmRemovePictures wires them.
     */
    void onRemovePicturesAnswered(Group group, DialogInterface dialog, int which) {
        confirmKeepPictures(group, true);
    }

    void onRemovePicturesDeclined(Group group, DialogInterface dialog, int which) {
        confirmKeepPictures(group, false);
    }

    /**
     * Yes and no of the keep-pictures question, matching confirmKeepPictures: the earlier answer
     * goes in as keepImages.
     */
    void onKeepPicturesAnswered(Group group, boolean reset, DialogInterface dialog, int which) {
        removeGroup(group, reset, true);
    }

    void onKeepPicturesDeclined(Group group, boolean reset, DialogInterface dialog, int which) {
        removeGroup(group, reset, false);
    }

    /**
     * Same request and handling as confirmRemove's OK button, with the request built by
     * removeGroupOf.
     */
    void onRemoveConfirmed(Group group, DialogInterface dialog, int which) {
        subscriptions.add(new LoadingDialog(context).showObservable()
                .flatMap(loadingDialog -> removeGroupOf(group, loadingDialog)).first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showError(response), throwable -> {}));
    }

    /**
     * Joins without a callback, so a successful join is not reported back.
     */
    void onJoinConfirmed(Group group, DialogInterface dialog, int which) {
        joinGroup(group, null);
    }

    void onLeaveConfirmed(Group group, DialogInterface dialog, int which) {
        leaveGroup(group);
    }

    /**
     * These requests are keyed by group id, not by the Group object as closeGroup and reOpenGroup
     * are.
     */
    Observable<GroupOperationResponse> removeGroupOf(Group group, LoadingDialog loadingDialog) {
        return api.removeGroup(group.getId());
    }

    Observable<GroupOperationResponse> acceptInvitationOf(Group group, LoadingDialog loadingDialog) {
        return api.acceptInvitation(group.getId());
    }

    static Observable actionAfterDialog(Observable action, LoadingDialog loadingDialog) {
        return action;
    }

    /**
     * Same dialog as the clone callback in removeGroup.
     */
    void showCloneSuccess(Group clonedGroup) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.groups_action_remove_option)
                .setMessage(R.string.groups_remove_success_clone_title)
                .setPositiveButton(R.string.yes, (dialog, which) -> {}).setCancelable(true).show();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Failed requests end quietly: the loading dialog is gone and nothing else changes.
     */
    static void ignoreError(Throwable throwable) {
        // Logs the failure as a warning through Timber with the throwable attached.
        timber.log.Timber.w(throwable, "group action failed");
    }
}
