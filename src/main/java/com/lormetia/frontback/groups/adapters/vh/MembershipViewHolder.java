/*
 * Row for one member of a group, showing username, full name, avatar and role, plus an overflow
 * menu whose actions depend on the membership's state. bindMembership(membership, group) stores
 * both objects, resets the row, picks the owner or member layout from whether the current user
 * owns the group and subscribes to overflow clicks. Every click, menu and dialog handler later
 * reads those stored fields. Actions are reported through MembershipActionListener, and once one
 * is triggered the overflow icon is swapped for a progress bar until the row is bound again.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.views.LoadingAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

public class MembershipViewHolder extends SubscriptionViewHolder implements PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.item_list_user_group_name)
    TextView name;
    @BindView(R.id.item_list_user_group_subname)
    TextView subname;
    @BindView(R.id.overflow_actions)
    ImageView actions;
    @BindView(R.id.badgeView)
    ImageView badgeView;
    @BindView(R.id.owner_layout)
    FrameLayout ownerLayout;
    @BindView(R.id.progress_bar)
    LoadingAnimationView progressBar;
    @BindView(R.id.user_status)
    TextView userStatus;
    @BindView(R.id.imageView)
    SimpleDraweeView imageView;

    /**
     * Set by each bind and read by the row click, menu and dialog handlers.
     */
    Membership membership;

    MembershipActionListener listener;

    private Group group;

    /**
     * The single-argument overload below always throws. Rows of this type must therefore be bound
     * with bindMembership(membership, group), not through bindItem.
     */
    @Override
    public void bindItem(Object item) {
        bindMembership((Membership) item);
    }

    public interface MembershipActionListener {
        void onOpenMembership(Membership membership);

        void onRemoveMember(Membership membership);

        void onRemoveMemberConfirmed(Membership membership);

        void onCancelInvitation(Membership membership);

        void onReinvite(Membership membership);

        void onRemoveArchived(Membership membership);

        void onAcceptApproval(Membership membership);

        void onDeclineApproval(Membership membership);

        void onMakePoster(Membership membership);
    }

    public MembershipViewHolder(View itemView, MembershipActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        // The lambda reads the membership field when the click happens, so it reports whichever
        // membership was bound last.
        itemView.setOnClickListener(v -> listener.onOpenMembership(membership));
        // The poster icon is set once here; binds only toggle the badge's visibility.
        final Drawable drawable = AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_poster);
        badgeView.setImageDrawable(drawable);
    }

    // A membership can only be bound together with its group
    public void bindMembership(Membership membership) {
        throw new IllegalStateException("Cannot call bind(MembershipTable membership) on " + getClass());
    }

    public void bindMembership(Membership membership, Group group) {
        this.membership = membership;
        this.group = group;

        name.setText(membership.getUser().getUsername());

        String subnameText = membership.getUser().getName();

        // An empty or null full name hides the second line instead of leaving it blank.
        if (!TextUtils.isEmpty(subnameText)) {
            subname.setVisibility(View.VISIBLE);
            subname.setText(subnameText);
        } else {
            subname.setVisibility(View.GONE);
        }

        // Resets state a recycled row may carry from an earlier bind: an action shown in progress,
        // or the email icon added for an external invite.
        actions.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(name, null, null, null, null);
        // Owners of the group see the row through showOwnerStatus, and everyone else through
        // showMemberStatus.
        if (group.isCurrentUserOwner()) {
            showOwnerStatus();
        } else {
            showMemberStatus();
        }

        ImageRequest.fromUri(membership.getUser().getSmall_avatar_url())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(imageView);

        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // opens a single popup menu. The subscription is added to the holder's subscription list.
        getSubscriptions().add(RxView.clicks(actions).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(ignored -> showPopupMenu()));
    }

    /**
     * Used when the current user owns the group. The owner's own row shows the owner label and the
     * poster badge. Any other row shows ownerLayout instead of the label, the email address for an
     * external invite, and the badge only for members allowed to post in a restricted group.
     */
    private void showOwnerStatus() {
        if (membership.isOwner()) {
            userStatus.setVisibility(View.VISIBLE);
            ownerLayout.setVisibility(View.GONE);
            userStatus.setText(R.string.groups_owner_label);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            userStatus.setVisibility(View.GONE);
            ownerLayout.setVisibility(View.VISIBLE);

            // For an external invite, the email replaces the full name and an email icon is placed
            // at the end of the username. The state is compared ignoring case.
            if (membership.getState().equalsIgnoreCase("invited_external")) {
                subname.setText(membership.getUser().getEmail());
                subname.setVisibility(View.VISIBLE);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(name, null, null,
                        AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_email_black), null);
            }

            if (group.isRestricted() && membership.isCan_post_in_restricted_group()) {
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used when the current user doesn't own the group, so ownerLayout is hidden. The status text
     * names the owner, or in a restricted group a member allowed to post; other members get
     * neither text nor badge. Here the owner's badge shows only in restricted groups.
     */
    private void showMemberStatus() {
        ownerLayout.setVisibility(View.GONE);
        userStatus.setVisibility(View.VISIBLE);
        if (membership.isOwner()) {
            userStatus.setText(R.string.groups_owner_label);
            badgeView.setVisibility(group.isRestricted() ? View.VISIBLE : View.GONE);
        } else if (group.isRestricted() && membership.isCan_post_in_restricted_group()) {
            userStatus.setText(R.string.groups_detail_poster);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            userStatus.setVisibility(View.GONE);
            badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Asks before removing. Yes reports onRemoveMemberConfirmed and No reports onRemoveMember, and
     * both swap the overflow icon for the progress bar. Cancel or the back key just closes the
     * dialog with no callback.
     */
    private void showRemoveDialog() {
        new AlertDialog.Builder(itemView.getContext())
                .setTitle(R.string.groups_owner_removes_member_title)
                .setMessage(R.string.groups_owner_removes_member_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    actions.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    listener.onRemoveMemberConfirmed(membership);
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    actions.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    listener.onRemoveMember(membership);
                })
                .setCancelable(true).show();
    }

    final void showPopupMenu() {
        final PopupMenu popupMenu = new PopupMenu(actions.getContext(), actions);
        popupMenu.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        popupMenu.setOnMenuItemClickListener(this);

        // The archived menu is the fallback for any state not matched below. The checks run in
        // order and ignore case. For example, state "MEMBER" in a restricted group without posting
        // rights yields the make-poster menu; with posting rights it yields the restricted-poster
        // menu.
        int menuRes = R.menu.context_membership_archived;
        if (membership.getState().equalsIgnoreCase("invited") || membership.getState().equalsIgnoreCase("invited_external")) {
            menuRes = R.menu.context_membership_invited;
        } else if (membership.getState().equalsIgnoreCase("waiting_approval")) {
            menuRes = R.menu.context_membership_approval;
        } else if (membership.getState().equalsIgnoreCase("member") && group.isRestricted() && membership.isCan_post_in_restricted_group()) {
            menuRes = R.menu.context_membership_restricted_poster;
        } else if (membership.getState().equalsIgnoreCase("member") && group.isRestricted() && !membership.isCan_post_in_restricted_group()) {
            menuRes = R.menu.context_membership_restricted_make_poster;
        } else if (membership.getState().equalsIgnoreCase("member")) {
            menuRes = R.menu.context_membership_member;
        }

        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Remove member only opens the confirmation dialog, whose buttons show the progress bar
        // themselves. The method returns true below without touching the views.
        if (item.getItemId() == R.id.action_remove_member) {
            showRemoveDialog();
        } else {
            switch (item.getItemId()) {
                case R.id.action_cancel_invitation:
                    listener.onCancelInvitation(membership);
                    break;
                case R.id.action_reinvite:
                    listener.onReinvite(membership);
                    break;

                case R.id.action_remove_archived_member:
                    listener.onRemoveArchived(membership);
                    break;

                case R.id.action_decline_approval:
                    listener.onDeclineApproval(membership);
                    break;

                case R.id.action_accept_approval:
                    listener.onAcceptApproval(membership);
                    break;

                // Both poster actions report onMakePoster with the same membership.
                case R.id.action_make_poster:
                case R.id.action_remove_poster:
                    listener.onMakePoster(membership);
                    break;

                // Unknown ids return false, so the menu treats the item as unhandled and no
                // progress is shown.
                default:
                    return false;
            }
            // Reached only after a listener call: the overflow icon is hidden and the progress bar
            // is shown until the next bind.
            actions.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            return true;
        }
        return true;
    }

    // Steps of the click and dialog handlers above, as the helper classes of this package call
    // them.

    void onActionClick(MembershipActionListener callback, View v) {
        // Reports to the callback passed in rather than the stored listener. The view argument is
        // not read.
        callback.onOpenMembership(membership);
    }

    /**
     * Ignores its argument and opens the overflow menu for the current membership.
     */
    void onMembershipResult(Void ignored) {
        showPopupMenu();
    }

    /**
     * Same steps as the dialog's Yes button: show progress, then report the confirmed removal.
     */
    void onPositiveClick(android.content.DialogInterface dialog, int which) {
        actions.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        listener.onRemoveMemberConfirmed(membership);
    }

    /**
     * Same steps as the dialog's No button: show progress, then report onRemoveMember.
     */
    void onNegativeClick(android.content.DialogInterface dialog, int which) {
        actions.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        listener.onRemoveMember(membership);
    }

    /**
     * Static because it only closes the dialog it is handed, matching the Cancel button.
     */
    static void onDialogDismiss(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
