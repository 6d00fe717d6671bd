/*
 * A horizontal list of small items explaining why a post is in a feed: a source item (group, staff
 * pick, world or own post), then like and reaction items with up to three friend avatars each.
 * setPost rebuilds the adapter's item list from the post and redraws it. Each item carries a click
 * action, which the view holder maps to one ReasonViewListener method. In the friends feed, the
 * friend already named in PartPostInfoView's header is left out of the avatars for that kind of
 * action.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostReason;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReasonView extends RecyclerView {

    private ReasonAdapter adapter;

    public ReasonView(Context context) {
        this(context, null);
    }

    public ReasonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReasonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // Keeps the row from taking its parent's pressed or focused state, so tapping the
        // surrounding post does not highlight the reason items.
        setDuplicateParentStateEnabled(false);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        adapter = new ReasonAdapter(getContext());
        setAdapter(adapter);
    }

    public void setPost(Post post, boolean friendsFeed) {
        adapter.updateItems(post, friendsFeed);
    }

    public void setListener(ReasonViewListener reasonViewListener) {
        adapter.setListener(reasonViewListener);
    }

    /**
     * The cast relies on the LinearLayoutManager set in initialize; the prefetch count takes
     * effect when this list is nested inside another RecyclerView.
     */
    public void setInitialPrefetchItemCount(int itemCount) {
        ((LinearLayoutManager) getLayoutManager()).setInitialPrefetchItemCount(itemCount);
    }

    private static class ReasonAdapter extends RecyclerView.Adapter<ReasonViewHolder> {

        private final Context context;
        private final LayoutInflater inflater;
        /**
         * Rebuilt in place by updateItems; an item's index in this list is its adapter position.
         */
        private List<ReasonItem> items = new ArrayList<>();
        private ReasonViewListener listener;
        /**
         * The post shared by all items; bind copies it onto each item so a click can report it.
         */
        private Post post;

        ReasonAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public void setListener(ReasonViewListener reasonViewListener) {
            this.listener = reasonViewListener;
        }

        @Override
        public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A holder keeps the listener that was current when it was created, so a later
            // setListener reaches only holders created afterwards.
            return new ReasonViewHolder(
                    inflater.inflate(R.layout.reason_item, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(ReasonViewHolder holder, int position) {
            holder.bind(items.get(position), post);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void updateItems(final Post post, boolean friendsFeed) {
            this.post = post;

            // Cleared so each call rebuilds the list from the post alone; notifyDataSetChanged at
            // the end redraws every row.
            items.clear();

            // 1. Add group / staff / world / own post reason
            final Group group = post.getGroup();
            // A post's own group wins over its linked group. At most one source item is added,
            // chosen in the order group, staff pick, world, own post.
            final Group linkedGroup = group != null ? group : post.getLinkedGroup();

            if (linkedGroup != null) {
                items.add(new ReasonItem(R.drawable.ic_group, linkedGroup.getName(), ReasonViewHolder.GROUP));
            } else if (post.isStaffPick()) {
                items.add(new ReasonItem(R.drawable.ic_staff_picks, context.getString(R.string.post_attribute_staff_pick_label), FeedType.STAFF_PICKS));
            } else if (post.isWorldFeed()) {
                items.add(new ReasonItem(R.drawable.ic_world, context.getString(R.string.world), FeedType.WORLD));
            } else if (Injector.getCoreComponent().currentUserManager().isCurrentUser(post.getUser_id())) {
                items.add(new ReasonItem(R.drawable.ic_staff_picks, context.getString(R.string.post_attribute_my_post_label), FeedType.USER));
            }

            // 2. Add likes / reactions / friends likes / friends reactions reasons
            String mainReason = post.getCombofeed_main_reason();
            List<PostReason> comboPostReason = post.getComboPostReason();

            // This section needs both combo reasons and a main reason, so a post with reasons but
            // no main reason shows only its source item.
            if (!comboPostReason.isEmpty() && mainReason != null) {
                // Only the viewer's own like or reaction gets a standalone icon here; friend
                // reasons are added below.
                switch (mainReason) {
                    case "like_feed":
                        items.add(new ReasonItem(R.drawable.ic_likes, ReasonViewHolder.LIKES));
                        break;
                    case "reaction_feed":
                        items.add(new ReasonItem(R.drawable.ic_comments, ReasonViewHolder.REACTIONS));
                        break;
                }

                List<PostReason> filteredFriendsLikes = new ArrayList<>();
                List<PostReason> filteredFriendsReactions = new ArrayList<>();

                // In the friends feed, PartPostInfoView's header already names the main reason
                // user, so entries of the matching kind from that user are dropped. Every entry
                // with that user id is skipped, not just the first.
                boolean removeFirstFriendsLike = friendsFeed &&
                        "friends_likes_feed".equals(mainReason);

                boolean removeFirstFriendsReaction = friendsFeed &&
                        "friends_reactions_feed".equals(mainReason);

                long userId = post.getCombofeed_main_reason_user_id();

                // Splits the combo reasons into friend likes and friend reactions; other reason
                // strings are ignored.
                for (int i = 0; i < comboPostReason.size(); i += 1) {
                    PostReason postReason = comboPostReason.get(i);
                    String reason = postReason.getReason();
                    if ("friends_likes_feed".equals(reason)) {
                        if (!removeFirstFriendsLike || userId != postReason.getUserId()) {
                            filteredFriendsLikes.add(postReason);
                        }
                    } else if ("friends_reactions_feed".equals(reason)) {
                        if (!removeFirstFriendsReaction || userId != postReason.getUserId()) {
                            filteredFriendsReactions.add(postReason);
                        }
                    }
                }

                // The kind that matches the main reason is listed first; otherwise likes come
                // before reactions.
                if ("friends_reactions_feed".equals(mainReason)) {
                    addFriendReasons("friends_reactions_feed",
                            filteredFriendsReactions, ReasonViewHolder.REACTIONS);
                    addFriendReasons("friends_likes_feed",
                            filteredFriendsLikes, ReasonViewHolder.LIKES);
                } else {
                    addFriendReasons("friends_likes_feed",
                            filteredFriendsLikes, ReasonViewHolder.LIKES);
                    addFriendReasons("friends_reactions_feed",
                            filteredFriendsReactions, ReasonViewHolder.REACTIONS);
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Adds a header icon for the kind, then avatar items for the first three reasons and a
         * text-only "+N" item for the rest. Five reasons give the icon, three avatars and "+2";
         * three reasons give no count item; an empty list adds nothing.
         */
        private void addFriendReasons(String reasonType, List<PostReason> reasons,
                                      int actionType) {
            if (reasons.size() == 0) {
                return;
            }

            if ("friends_likes_feed".equals(reasonType)) {
                items.add(new ReasonItem(R.drawable.ic_likes, actionType));
            } else {
                items.add(new ReasonItem(R.drawable.ic_comments, actionType));
            }

            int count = 0;

            for (PostReason postReason : reasons) {
                if (count < 3) {
                    items.add(new ReasonItem(postReason.getCompactUser().getSmall_avatar_url(), actionType));
                }

                // True only on the third reason, so the count item directly follows the third
                // avatar.
                if (count == 2 && reasons.size() > (count + 1)) {
                    // Icon resource 0 and no avatar leave only the text visible when the item is
                    // bound.
                    items.add(new ReasonItem(0, String.format(Locale.getDefault(), "+%d", reasons.size() - (count + 1)), actionType));
                }

                count += 1;
            }
        }
    }

    /**
     * Binds one ReasonItem into an icon, avatar and text view, and routes taps by the item's
     * action.
     */
    static class ReasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Click actions of a reason item
        private static final int LIKES = 1;
        private static final int REACTIONS = 2;
        private static final int SOURCE = 3;
        private static final int GROUP = 4;
        private final ImageView iconView;
        private final TextView textView;
        private final SimpleDraweeView avatarView;
        private final ReasonViewListener listener;
        private ReasonItem item;

        public ReasonViewHolder(View itemView, ReasonViewListener reasonListener) {
            super(itemView);

            this.listener = reasonListener;
            itemView.setOnClickListener(this);

            iconView = (ImageView) itemView.findViewById(R.id.iv_reason);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            textView = (TextView) itemView.findViewById(R.id.tv_reason);
        }

        public void bind(ReasonItem reasonItem, Post post) {
            // Storing the post on the item lets onClick reach it without a reference to the
            // adapter.
            item = reasonItem;
            item.post = post;

            // Each part is shown only when the item has it and hidden otherwise, so a recycled
            // holder never keeps content from its previous item.
            if (TextUtils.isEmpty(reasonItem.text)) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setText(reasonItem.text);
            }

            if (reasonItem.iconRes == 0) {
                iconView.setVisibility(GONE);
            } else {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(reasonItem.iconRes);
            }

            if (TextUtils.isEmpty(reasonItem.avatarUrl)) {
                avatarView.setVisibility(GONE);
            } else {
                avatarView.setVisibility(VISIBLE);
                // ImageRequest loads the URL into the avatar view with a placeholder drawable set.
                ImageRequest.fromUri(reasonItem.avatarUrl)
                        .placeholder(R.drawable.ic_avatar_placeholder)
                        .into(avatarView);
            }
        }

        @Override
        public void onClick(View v) {
            final Post post = item.post;

            // An action of 0 matches no case and its tap does nothing; every item that updateItems
            // adds carries one of the four actions.
            switch (item.action) {
                case SOURCE:
                    listener.onSourceClicked(post, item.source);
                    break;
                case LIKES:
                    listener.onLikesClicked(post);
                    break;
                case REACTIONS:
                    listener.onReactionsClicked(post);
                    break;
                case GROUP:
                    // The group is resolved again with the same fallback as updateItems, using the
                    // post stored on the item.
                    Group group = post.getGroup();
                    listener.onGroupClicked(post, group == null ? post.getLinkedGroup() : group);
                    break;
            }
        }
    }

    /**
     * One row entry: any of icon, avatar URL and text may be set, and bind hides the ones that are
     * not.
     */
    private static class ReasonItem {

        int iconRes;
        String avatarUrl;
        String text;
        /**
         * Zero, the default, is none of the holder's click actions.
         */
        int action = 0;
        Post post;
        FeedType source;

        ReasonItem(int iconRes, int action) {
            this.iconRes = iconRes;
            this.action = action;
        }

        ReasonItem(String avatarUrl, int action) {
            this.avatarUrl = avatarUrl;
            this.action = action;
        }

        ReasonItem(int iconRes, String text, int action) {
            this(iconRes, action);
            this.text = text;
        }

        /**
         * Source items use the SOURCE action and carry the feed type passed to onSourceClicked.
         */
        ReasonItem(int iconRes, String text, FeedType source) {
            this(iconRes, text, ReasonViewHolder.SOURCE);

            this.source = source;
        }
    }

    /**
     * Callbacks for taps on reason items; PartPostInfoView's listener interface extends this one.
     */
    public interface ReasonViewListener {

        void onSourceClicked(Post post, FeedType source);

        void onGroupClicked(Post post, Group group);

        void onLikesClicked(Post post);

        void onReactionsClicked(Post post);
    }
}
