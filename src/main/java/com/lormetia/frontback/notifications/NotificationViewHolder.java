/*
 * Renders one grouped notification as a list row and turns taps on its parts into listener
 * callbacks. bind takes the group's first notification as the source for the avatar, group cover,
 * type icon, thumbnail or follow button, text and time. It switches between a single profile image
 * and a horizontal strip of avatars when the group holds more than one user. The constructor runs
 * ButterKnife binding before it touches any view, then wires click handling, placeholders and the
 * nested AvatarAdapter. onClick reads the group stored by the last bind, and the nested adapter's
 * own holders report avatar taps straight to the same listener.
 */
package com.lormetia.frontback.notifications;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.lormetia.frontback.notifications.grouped.GroupedNotification;
import com.lormetia.frontback.notifications.grouped.SmallUser;
import com.lormetia.frontback.notifications.views.StackPostsView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class NotificationViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_post)
    SimpleDraweeView postImageView;
    @BindView(R.id.iv_group_icon)
    SimpleDraweeView groupImageView;
    @BindView(R.id.iv_profile)
    SimpleDraweeView profileImageView;
    @BindView(R.id.tv_notification_time)
    TextView notificationTime;
    @BindView(R.id.tv_notification_text)
    TextView notificationText;
    @BindView(R.id.follow_user_button)
    FollowUserButton followUser;
    @BindView(R.id.rv_avatars)
    RecyclerView avatars;
    @BindView(R.id.stack_posts)
    StackPostsView stackPosts;

    @BindView(R.id.iv_post_icon)
    ImageView iconImageView;

    @BindColor(R.color.fb_pink)
    int highlightColor;

    @BindColor(R.color.black)
    int linkColor;

    @BindDimen(R.dimen.item_default_spacing)
    int padding;

    /**
     * Group shown by the latest bind; onClick reads its first notification from here, and the
     * field is null until bind has run.
     */
    GroupedNotification notificationItem;

    /**
     * May be null; onClick and the avatar holders then ignore every tap.
     */
    private final NotificationsAdapter.NotificationListener listener;
    /**
     * Map from a drawable resource id to a ready drawable, supplied by the caller; bind looks type
     * icons up here, and an id that is absent yields null, which clears the icon.
     */
    private final SparseArray<Drawable> iconDrawables;

    private final AvatarAdapter avatarAdapter;
    private final CaptionFormatter captionFormatter;

    /**
     * Accepts only a GroupedNotification; any other item type fails the cast with
     * ClassCastException.
     */
    @Override
    public void bindItem(Object item) {
        bind((GroupedNotification) item);
    }

    NotificationViewHolder(View itemView, NotificationsAdapter.NotificationListener listener, RecyclerView.RecycledViewPool recycledViewPool, SparseArray<Drawable> iconDrawables) {
        super(itemView);
        this.iconDrawables = iconDrawables;
        this.listener = listener;

        // Taps on the row itself reach the default branch of onClick.
        itemView.setOnClickListener(this);
        // Must come before any field use below; until it runs every bound view field is null.
        ButterKnife.bind(this, itemView);

        // One placeholder drawable serves both the loading and the failed state of the single
        // profile image.
        Drawable drawable = android.support.v7.content.res.AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_avatar_placeholder);
        profileImageView.getHierarchy().setPlaceholderImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
        profileImageView.getHierarchy().setFailureImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
        groupImageView.getHierarchy().setPlaceholderImage(android.support.v7.content.res.AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_group_placeholder), com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
        groupImageView.setOnClickListener(this);

        captionFormatter = new CaptionFormatter(itemView.getContext());

        avatarAdapter = new AvatarAdapter(listener);
        ((LinearLayoutManager) avatars.getLayoutManager()).setInitialPrefetchItemCount(5);

        // The pool comes from the caller, so avatar item views can be reused across every
        // notification row given the same pool.
        avatars.setRecycledViewPool(recycledViewPool);
        avatars.setAdapter(avatarAdapter);

        profileImageView.setOnClickListener(this);
        postImageView.setOnClickListener(this);

        // The link movement method lets spans produced by CaptionFormatter react to taps, while
        // the click listener added next sends other taps on the text to the default branch of
        // onClick.
        notificationText.setMovementMethod(new CaptionFormatter.CaptionLinkMovement());
        notificationText.setOnClickListener(this);
    }

    public void bind(GroupedNotification item) {
        this.notificationItem = item;

        Notification notification = item.getFirstNotification();

        // When the group has no first notification nothing below runs, so every view keeps
        // whatever an earlier bind set on this recycled row.
        if (notification != null) {
            // With several users the single profile image is hidden and the avatar strip shown,
            // pushing the text down by padding; with one user the margin is reset to 0 so a
            // recycled row does not keep it.
            if (item.getUsers().size() > 1) {
                avatars.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) notificationText.getLayoutParams()).topMargin = padding;
                profileImageView.setVisibility(View.GONE);

                avatarAdapter.setAvatarItems(item.getUsers());
            } else {
                avatars.setVisibility(View.GONE);
                ((ViewGroup.MarginLayoutParams) notificationText.getLayoutParams()).topMargin = 0;
                profileImageView.setVisibility(View.VISIBLE);

                // The launcher icon stands in only when the avatar URL is null and the type is
                // general or staff_pick; for any other type a null URL still goes to fromUri.
                if ((notification.getSmall_avatar_url() == null)
                        && (NotificationType.general.equals(notification.getType()) ||
                        NotificationType.staff_pick.equals(notification.getType()))) {
                    ImageRequest.fromResId(R.mipmap.ic_launcher).into(profileImageView);
                } else {
                    ImageRequest.fromUri(notification.getSmall_avatar_url()).into(profileImageView);
                }
            }

            // Both -1 and 0 count as no group, so the cover image is hidden for either value.
            if (notification.getPost_group_id() != -1L && notification.getPost_group_id() != 0) {
                groupImageView.setVisibility(View.VISIBLE);
                ImageRequest.fromUri(notification.getCoverPhotoURL()).into(groupImageView);
            } else {
                groupImageView.setVisibility(View.GONE);
            }

            // A null type falls back to the generic notification icon.
            if (notification.getType() != null) {
                iconImageView.setImageDrawable(iconDrawables.get(notification.getType().getIcon()));
            } else {
                iconImageView.setImageDrawable(iconDrawables.get(R.drawable.notification_generic));
            }
            // Follow and just-joined rows show a follow button instead of any post image; the
            // button is set up for the first notification's user but hidden when the group has
            // more than one user.
            if ((NotificationType.just_joined.equals(notification.getType()) || NotificationType.follow.equals(notification.getType()))) {
                postImageView.setVisibility(View.GONE);
                stackPosts.setVisibility(View.GONE);
                followUser.setUser(notification.getUser_id(), notification.isFollowingUser());
                followUser.setVisibility(item.getUsers().size() > 1 ? View.GONE : View.VISIBLE);
            } else {
                // A single-like group stacks the posts of all its notifications; any other group
                // shows only the first notification's thumbnail.
                if (item.isSingleLikeGroup()) {
                    stackPosts.setNotifications(item.getNotifications());

                    stackPosts.setVisibility(View.VISIBLE);
                    postImageView.setVisibility(View.GONE);
                } else {
                    ImageRequest.fromUri(notification.getThumb_url()).into(postImageView);

                    postImageView.setVisibility(View.VISIBLE);
                    stackPosts.setVisibility(View.GONE);
                }

                followUser.setVisibility(View.GONE);
            }

            // Colours are set on the formatter at every bind, just before format, so the text
            // always uses this row's link and highlight colours.
            notificationText.setText(captionFormatter.setNormalColor(linkColor)
                    .setSelectedColor(highlightColor).format(item));
            notificationTime.setText(DateUtils.formatRelativeTime(notificationTime.getContext(), null, notification.getCreatedAtDate()));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when there is no listener or the group has no first notification.
        if (listener != null && notificationItem.getFirstNotification() != null) {
            final int id = v.getId();

            Notification notification = notificationItem.getFirstNotification();

            switch (id) {
                case R.id.iv_post:
                    listener.onAvatarClick(this, notification);
                    break;

                case R.id.iv_profile:
                    listener.onUserLinkClick(notification.getUser_id(), notification.getUserName());
                    break;

                case R.id.iv_group_icon:
                    listener.onCommentClick(this, notification);
                    break;

                // Taps on the row or the text: a single-like group goes to the like callback, any
                // other group to the item callback.
                default:
                    if (notificationItem.isSingleLikeGroup()) {
                        listener.onLikeClick(this, notification);
                    } else {
                        listener.onItemClick(this, notification);
                    }
                    break;
            }
        }
    }

    /**
     * Gives code outside the class the post thumbnail view bound for this row.
     */
    SimpleDraweeView getPostImageView() {
        return postImageView;
    }

    /**
     * Lists the users of a grouped notification as tappable avatars, using the listener given to
     * the outer holder and a list swapped in by setAvatarItems.
     */
    private static class AvatarAdapter extends RecyclerView.Adapter {
        private List<SmallUser> avatarItems;

        private final NotificationsAdapter.NotificationListener listener;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAvatarViewHolder((AvatarViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createAvatarViewHolder(parent, viewType);
        }

        AvatarAdapter(NotificationsAdapter.NotificationListener listener) {
            this.listener = listener;
        }

        /**
         * Keeps the caller's list by reference and redraws every avatar row.
         */
        void setAvatarItems(List<SmallUser> avatarItems) {
            this.avatarItems = avatarItems;
            notifyDataSetChanged();
        }

        public AvatarViewHolder createAvatarViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_avatar, parent, false);
            return new AvatarViewHolder(v, listener);
        }

        /**
         * Every position has the same type; the layout id serves as the type key, so all avatar
         * rows share one slot in the pool.
         */
        @Override
        public int getItemViewType(int position) {
            return R.layout.item_notification_avatar;
        }

        public void bindAvatarViewHolder(AvatarViewHolder holder, int position) {
            holder.bind(avatarItems.get(position));
        }

        /**
         * Reports zero items before the first setAvatarItems, so the strip stays empty.
         */
        @Override
        public int getItemCount() {
            return avatarItems != null ? avatarItems.size() : 0;
        }

        /**
         * Shows one user's avatar and reports a tap on it as a user-link click with that user's id
         * and username.
         */
        static class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private final SimpleDraweeView avatarImageView;

            private final NotificationsAdapter.NotificationListener listener;

            private SmallUser item;

            AvatarViewHolder(View itemView, NotificationsAdapter.NotificationListener listener) {
                super(itemView);

                this.avatarImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_profile);
                this.listener = listener;

                Drawable drawable = android.support.v7.content.res.AppCompatResources.getDrawable(itemView.getContext(), R.drawable.ic_avatar_placeholder);
                avatarImageView.getHierarchy().setPlaceholderImage(drawable);

                itemView.setOnClickListener(this);
            }

            void bind(SmallUser smallUser) {
                this.item = smallUser;
                ImageRequest.fromUri(smallUser.getSmall_avatar_url()).into(avatarImageView);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserLinkClick(item.getId(), item.getUsername());
                }
            }
        }
    }
}
