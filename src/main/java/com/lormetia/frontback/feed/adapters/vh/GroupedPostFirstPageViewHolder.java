/*
 * Shows the first page of a grouped post entry: the post photo, the user resolved as the reason
 * for the group, a "reacted to" line built from a count and a relative time, a follow button and
 * an arrow that bounces without end. Callers must use bindGroup, because bind throws and bindItem
 * goes through bind. Taps on the avatar or username send the resolved user to the attach listener.
 * Other taps on the item send the post and the position stored by bindGroup. Taps on the arrow and
 * the reacted text go to the click listener passed into bindGroup. The arrow animation starts in
 * the constructor, restarts on every window attach and is cleared on detach.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.feed.adapters.FeedAdapter;
import com.lormetia.frontback.feed.resolvers.ReasonUserResolver;
import com.lormetia.frontback.feed.views.FollowUserButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupedPostFirstPageViewHolder extends AbstractPostViewHolder
        implements View.OnClickListener {

    /**
     * Receives the user and post clicks dispatched in onClick.
     */
    private final FeedAdapter.OnAdapterAttachListener listener;
    private final CurrentUserManager helper;

    /**
     * Horizontal distance in pixels that the arrow travels each way.
     */
    @BindDimen(R.dimen.browse_content_animation_distance)
    float animationDistance;
    @BindInt(android.R.integer.config_longAnimTime)
    int animationTime;

    @BindView(R.id.iv_folder_avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.tv_interacted_with)
    TextView reactedTo;
    @BindView(R.id.tv_username)
    TextView username;
    @BindView(R.id.follow_user_button)
    FollowUserButton followUserButton;
    @BindView(R.id.iv_arrow)
    View arrow;
    @BindView(R.id.iv_folder_icon)
    View icon;

    /**
     * The reason user resolved in bindGroup; it can be null, and onClick passes it on unchanged.
     */
    private CompactUser user;
    /**
     * Position handed in by bindGroup, not the adapter position at the moment of the tap.
     */
    private int position;

    /**
     * Because AbstractPostViewHolder.bindItem calls bind, binding this holder through bindItem
     * also throws.
     */
    @Override
    public void bind(FeedPost feedPost) {
        throw new IllegalAccessError("Shouldn't be called, call bind(FeedPost " +
                "feedPost, int count, int position, OnClickListener listener) instead");
    }

    GroupedPostFirstPageViewHolder(View view, CurrentUserManager currentUserHelper,
                                   FeedAdapter.OnAdapterAttachListener listener) {
        super(view);
        this.listener = listener;
        this.helper = currentUserHelper;
        // Binding must come first: the click listeners and startArrowAnimation below read the
        // bound views, animationDistance and animationTime.
        ButterKnife.bind(this, view);

        avatar.setOnClickListener(this);
        username.setOnClickListener(this);

        startArrowAnimation();

        // Taps on the item view itself fall into the default branch of onClick and report the
        // post.
        view.setOnClickListener(this);

        // Restart the arrow animation whenever the view is attached again
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                ViewCompat.requestApplyInsets(view);
                startArrowAnimation();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                // Stops the endlessly repeating animation while the view is off screen; the attach
                // callback starts it again.
                arrow.clearAnimation();
            }
        });
    }

    /**
     * Moves the arrow along x from 0 to animationDistance and back, with each leg lasting
     * animationTime ms, forever. The previous animation is cleared first so attach callbacks never
     * stack a second one.
     */
    private void startArrowAnimation() {
        arrow.clearAnimation();
        TranslateAnimation instaRepeat = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, animationDistance, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        instaRepeat.setDuration(animationTime);
        instaRepeat.setRepeatCount(ValueAnimator.INFINITE);
        instaRepeat.setRepeatMode(Animation.REVERSE);
        instaRepeat.setInterpolator(new OvershootInterpolator());
        arrow.setAnimation(instaRepeat);
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.ic_post_placeholder;
    }

    /**
     * Stores position and feedPost before anything else, so onClick reports the post bound most
     * recently.
     */
    public void bindGroup(FeedPost feedPost, int count, int position, View.OnClickListener listener) {
        this.position = position;
        this.feedPost = feedPost;
        Post post = feedPost.getPost();
        user = ReasonUserResolver.resolveReasonUser(helper, post);

        // These two views get the caller's listener instead of this holder, so their taps never
        // reach onClick here.
        arrow.setOnClickListener(listener);
        reactedTo.setOnClickListener(listener);

        // The photo is blurred whenever the post is NSFW; this holder has no "see anyway" state.
        setPhoto(post.getThumb_url(), post.getUrl(), post.isNsfw());

        if (user != null) {
            username.setText(user.getUsername());
            ImageRequest.fromUri(user.getSmall_avatar_url())
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(avatar);
        } else {
            // With no reason user, the username is cleared so a recycled holder does not keep the
            // previous name.
            username.setText("");
            ImageRequest.fromUri("")
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(avatar);
        }

        // The count fills the string resource, and the main reason time is appended on a new line
        // as relative time.
        reactedTo.setText(itemView.getContext().getString(R.string.folder_user_reacted_to, count));
        reactedTo.append("\n" + DateUtils.formatRelativeTime(itemView.getContext(),
                post.getCombofeed_main_reason_time()));

        // The button is keyed by the post's main reason user id even when no user was resolved;
        // the following state is false in that case.
        followUserButton.setUser(post.getCombofeed_main_reason_user_id(),
                user != null && user.is_following());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_folder_avatar:
            case R.id.tv_username:
                listener.onUserClick(user);
                break;
            default:
                listener.onPostClick(feedPost, position);
                break;
        }
    }

    public interface FolderUserListener {
        void onUserClick(CompactUser user);
    }
}
