/*
 * Answers feed UI events on behalf of a FeedActivity. Most callbacks start another screen or feed,
 * and a few change data. A like is split in two: onLikeClick animates at once and posts a delayed
 * message to WeakHandler, which one second later calls submitLike to send the toggle on an io
 * thread. The result comes back on the main thread to LikeResultAction or ClearErrorAction. "Do
 * not show" chains DeleteActionPostsFunc and HideRedirectionFunc, and errors go to
 * ShowErrorAction. showError is the shared message sink for these helper actions, and
 * LikeResultAction needs the adapter given by onAttach.
 */
package com.lormetia.frontback.feed.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.activities.FullScreenImagePagerActivity;
import com.lormetia.frontback.common.activities.PeopleActivity;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.URLOpenHelper;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.adapters.FeedAdapter;
import com.lormetia.frontback.feed.dialogs.FeedDialog;
import com.lormetia.frontback.feed.views.LikePostButton;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.GroupsActivity;
import com.lormetia.frontback.groups.UserGroupsActivity;
import com.lormetia.frontback.notifications.NotificationsActivity;
import com.lormetia.frontback.reactions.ReactionsActivity;
import com.lormetia.frontback.settings.EditProfileActivity;
import com.lormetia.frontback.settings.SettingsActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostActionHandler implements FeedAdapter.OnAdapterAttachListener {

    /**
     * Holds this object only weakly, so a pending delayed like message does not keep it reachable.
     * If it has been collected, the message is dropped.
     */
    private final Handler handler = new WeakHandler(this);

    private final FeedActivity activity;

    private final FrontbackService service;
    private final URLOpenHelper urlOpenHelper;
    private final CurrentUserManager session;
    private final Analytics tracker;

    /**
     * Package-private and set only by onAttach. LikeResultAction reads it to refresh a row, so it
     * is null until the adapter attaches.
     */
    FeedAdapter adapter;

    public PostActionHandler(FeedActivity activity,
                             FrontbackService service,
                             URLOpenHelper urlOpenHelper,
                             CurrentUserManager session,
                             Analytics tracker) {
        this.activity = activity;
        this.service = service;
        this.urlOpenHelper = urlOpenHelper;
        this.session = session;
        this.tracker = tracker;
    }

    @Override
    public void onAttach(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReactionClick(Post post) {
        ReactionsActivity.startFromFeed(activity, post.getId(), post.getGroup_id(), false, true);
    }

    @Override
    public void onLikesCountClick(Post post) {
        // Guests get no reaction to a tap on the likes count, while onLikesClicked opens the same
        // list for everyone.
        if (!session.isGuest()) {
            activity.startActivity(PeopleActivity.createIntent(activity, post));
        }
    }

    @Override
    public void onSeeAnywayClick(Post post) {
        // Records event 110, then writes the flagged post back with a blocking put on the calling
        // thread. Later reads of this post from the database therefore carry the viewed flag.
        tracker.track(110, post);
        post.setNsfwViewed(true);
        Injector.getCoreComponent().storIOSQLite().put().object(post).prepare().executeAsBlocking();
    }

    @Override
    public void onGoToSettingsClick(Post post) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    public void onActionClick(Post post) {
        // Records event 801 and opens the action URL through URLOpenHelper, then reports the post
        // as seen. The report runs on io, and its outcome is only logged, on failure. submitLike
        // also calls this method when a like is sent.
        tracker.track(801, post);
        urlOpenHelper.resolveIntent(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(post.getActionUrl())));
        service.informActionPostWasSeen(post.getActionId(), post.getActionKey())
                .subscribeOn(Schedulers.io())
                .subscribe(IgnoreResultAction.getInstance(), LogErrorAction.getInstance());
    }

    @Override
    public void onDoNotShowClick(Post post) {
        // Records event 800. Defer makes the local deletion run only at subscription, on a
        // computation thread. The server hide call is made on io after the deletion emits. Success
        // is ignored; an error is reported and shown on the main thread.
        tracker.track(800, post);
        Observable.defer(DeleteActionPostsFunc.create(Injector.getCoreComponent().storIOSQLite(), post))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .flatMap(HideRedirectionFunc.create(post))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyResultAction.getInstance(), ShowErrorAction.create(this));
    }

    @Override
    public void onPostClick(FeedPost feedItem, int position) {
        // Only the position is forwarded to the activity; the feed item is unused.
        activity.runOnMainThread(position);
    }

    @Override
    public boolean onPostLongClick(Post post) {
        // Consumes the long click only in list mode and only when the activity reports that the
        // menu was shown. In grid mode showPostMenu is never called.
        return activity.isNotGridMode() && activity.showPostMenu(post);
    }

    @Override
    public void onWarningClick(Post post) {
        activity.startActivity(new Intent(activity, NotificationsActivity.class));
    }

    @Override
    public void onReasonToggled(Post post, boolean gridMode) {
        if (session.isGuest()) {
            return; // do nothing for guest users
        }

        // open the post related feed using the post reason
        String reason = post.getCombofeed_main_reason();
        // A missing reason and grid mode both fall back to "post_feed", which takes the venue or
        // nearby branch. For example, in grid mode a post whose reason is "like_feed" still opens
        // its venue feed.
        if (reason == null || gridMode) {
            reason = "post_feed";
        }

        FeedParam feedParam;

        switch (reason) {
            case "like_feed":
                // open the liked by me feed
                feedParam = new FeedParam.FeedParamBuilder().type(FeedType.COMBO_LIKED_BY_ME).build();
                break;
            case "reaction_feed":
                // open the reacted by me feed
                feedParam = new FeedParam.FeedParamBuilder().type(FeedType.COMBO_REACTED_BY_ME).build();
                break;
            // Both friend reasons open the reason user's feed directly and return before openFeed,
            // so the check against the current params is skipped. The handle is null when the
            // reason user object is absent.
            case "friends_likes_feed":
            case "friends_reactions_feed":
                // open the user feed
                CompactUser reasonUser = post.getCombofeed_main_reason_user();
                String userHandle = reasonUser != null ? reasonUser.getUsername() : null;
                FeedActivity.startUserFeed(activity, post.getCombofeed_main_reason_user_id(), userHandle);
                return;
            case "staffpicks_feed":
                // open the staff picks feed
                feedParam = new FeedParam.FeedParamBuilder().type(FeedType.STAFF_PICKS).build();
                break;
            case "world_feed":
                // open the world feed
                feedParam = new FeedParam.FeedParamBuilder().type(FeedType.WORLD).build();
                break;
            case "friends_posts_feed":
            case "post_feed":
            // Unlike the fixed feeds above, which are built from scratch, the venue and nearby
            // feeds copy the current params and override only the type with data, or the type with
            // identifier and title.
            default:
                // for posts or for unknown reasons open the feed related the venue or the nearby location
                if (!TextUtils.isEmpty(post.getFoursquare_venue_id())) {
                    // open the venue feed
                    feedParam = FeedParam.FeedParamBuilder.from(activity.getFeedParams())
                            .type(FeedType.VENUE)
                            .data(post.getFoursquare_venue_id()).build();
                } else {
                    // open the nearby feed
                    feedParam = FeedParam.FeedParamBuilder.from(activity.getFeedParams())
                            .type(FeedType.NEARBY_POST)
                            .identifier(post.getId())
                            .title(post.getLocation(activity.getApplicationContext()))
                            .build();
                }
        }

        // Does nothing when the chosen params equal the current feed's params.
        openFeed(feedParam);
    }

    @Override
    public void onNameClicked(Post post) {
        FeedActivity.startUserFeed(activity, post.getUser_id(), post.getUsername());
    }

    @Override
    public void onUserClick(CompactUser user) {
        FeedActivity.startUserFeed(activity, user.getId(), user.getUsername());
    }

    @Override
    public void onCaptionClicked(Post post) {
        ReactionsActivity.startFromFeed(activity, post.getId(), post.getGroup_id(), true, true);
    }

    @Override
    public void onTaggedUsersClicked(Post post) {
        final List<Mention> taggedUsers = post.getTaggedUsers();
        // Copies the mention ids into a primitive array in list order. An empty tag list yields an
        // empty array.
        long[] taggedUserIds = new long[taggedUsers.size()];

        for (int i = 0; i < taggedUsers.size(); i++) {
            taggedUserIds[i] = taggedUsers.get(i).getId();
        }

        activity.startActivity(PeopleActivity.createIntent(activity, taggedUserIds));
    }

    @Override
    public void onLikesClicked(Post post) {
        activity.startActivity(PeopleActivity.createIntent(activity, post));
    }

    @Override
    public void onReactionsClicked(Post post) {
        ReactionsActivity.startFromFeed(activity, post.getId(), post.getGroup_id(), false, true);
    }

    @Override
    public void onSourceClicked(Post post, FeedType feedType) {
        // Starts from the current params with only the type replaced. The USER type also gets the
        // signed-in user's id as its identifier.
        FeedParam.FeedParamBuilder feedParamBuilder = FeedParam.FeedParamBuilder.from(activity.getFeedParams()).type(feedType);
        // set the current user identifier for the USER feed type
        if (FeedType.USER.equals(feedType)) {
            feedParamBuilder.identifier(session.getCurrentUser().getId());
        }
        openFeed(feedParamBuilder.build());
    }

    @Override
    public void onGroupClicked(Post post, Group group) {
        final FeedParam feedParams = activity.getFeedParams();

        // Inside the groups feed of this same group, the tap opens the group's details screen
        // instead of reopening the same feed. Every other case opens the group's feed at index 0.
        if (feedParams.getFeedType().equals(FeedType.GROUPS) && group.getId().equals(feedParams.getIdentifier())) {
            activity.startActivity(GroupDetailsActivity.createIntent(activity, group));
        } else {
            FeedActivity.startGroupFeedAtIndex(activity, group.getId(), 0);
        }
    }

    private void openFeed(FeedParam feedParam) {
        // Passes 0 for both animations.
        openFeedAnimated(feedParam, 0, 0);
    }

    private void openFeedAnimated(FeedParam feedParam, int enterAnim, int exitAnim) {
        // Skips the launch when the target params equal the current ones. Tapping the source of
        // the feed already shown therefore does nothing.
        if (!activity.getFeedParams().equals(feedParam)) {
            FeedActivity.startWithAnimations(activity, feedParam, true, enterAnim, exitAnim);
        }
    }

    @Override
    public void onLikeClick(int position, LikePostButton likeView, Post post) {
        if (session.isGuest()) {
            FeedDialog.create(activity).show();
        } else {
            Group group = post.getGroup();

            // Because && binds tighter than ||, the prompt appears in two cases. One is when the
            // post's group is loaded and the user is not a member. The other is when the post has
            // a group id other than -1 but its group object is missing.
            if (group != null && !group.isMemberInternally() || (post.getGroup_id() != -1 && group == null)) {
                activity.showJoinGroupPrompt(post.getGroup_id());
            } else {
                // handles the UI
                likeView.animateLike(!post.getHas_liked());
                // handles the backend
                Message message = new Message();
                // Code 100 is the only one WeakHandler.handleMessage turns into submitLike. The
                // position travels in arg1 and the post in obj.
                message.what = 100;
                message.arg1 = position;
                message.obj = post;
                // The backend call starts 1000 ms after the animation.
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    private void submitLike(int position, Post post) {
        // Sends the toggle on io and handles the outcome on main. LikeResultAction reacts to a
        // result flagged as an error, and ClearErrorAction shows the generic message when the call
        // fails.
        Injector.getCoreComponent().socialActions()
                .toggleLike(post)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LikeResultAction.create(this, position), ClearErrorAction.create(this));

        // Liking an action post with non-empty action text also runs onActionClick, opening its
        // URL, provided the post's has_liked flag is false at this point.
        if (!post.getHas_liked() && post.isActionPost() && !TextUtils.isEmpty(post.getActionText())) {
            onActionClick(post);
        }
    }

    void showError(String message) {
        // Null or empty input, as passed by ShowErrorAction and ClearErrorAction, falls back to
        // the generic string resource.
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.oops_something_went_wrong);
        }
        activity.showMessage(message);
    }

    @Override
    public void onAvatarClick(View avatar, CompactUser user) {
        // Without a user or an avatar URL there is nothing to show, so the tap is ignored.
        if (user == null || TextUtils.isEmpty(user.getBiggestAvailableAvatarUrl())) {
            return;
        }

        // go to the FullScreenImageActivity (with default to the first page: avatar)
        Intent startIntent = FullScreenImagePagerActivity.createIntent(activity, 0, Arrays.asList(user, user));
        // prepare the shared element animation
        android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, avatar, ViewCompat.getTransitionName(avatar));
        // The same user fills both pager entries. onFrontcodeClick builds the same two-entry list
        // but opens index 1. The shared-element transition uses the tapped view's transition name.
        android.support.v4.app.ActivityCompat.startActivity(activity, startIntent, options.toBundle());
    }

    @Override
    public void onFollowersClick(View avatar, CompactUser profile) {
        if (session.isGuest()) {
            FeedDialog.create(activity).show();

        } else {
            // go to the Followers of the user
            Intent intent = PeopleActivity.createIntent(activity, 2, profile);
            // Passes 2 here and 1 in onFollowingClick, with the same profile.
            activity.startActivity(intent);
        }
    }

    @Override
    public void onFollowingClick(View avatar, CompactUser profile) {
        if (session.isGuest()) {
            FeedDialog.create(activity).show();

        } else {
            // go to the Following of the user
            Intent intent = PeopleActivity.createIntent(activity, 1, profile);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onGroupsClick(View avatar, CompactUser profile) {
        if (session.isGuest()) {
            FeedDialog.create(activity).show();

        } else {
            // for current user go to the all your groups screen
            if (session.isCurrentUser(profile)) {
                activity.startActivity(new Intent(activity, GroupsActivity.class));
                // for the other user go to his groups screen
            } else {
                activity.startActivity(UserGroupsActivity.createIntent(activity, profile.getId()));
            }
        }
    }

    @Override
    public void onFrontcodeClick(View frontcode, CompactUser profile) {
        // Without a profile or a frontcode URL the tap is ignored.
        if (profile == null || TextUtils.isEmpty(profile.getFrontcode_url())) {
            return;
        }

        // go to the FullScreenImageActivity (with default to the second page: frontcode)
        Intent startIntent = FullScreenImagePagerActivity.createIntent(activity, 1, Arrays.asList(profile, profile));
        // prepare the shared element animation
        android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, frontcode, ViewCompat.getTransitionName(frontcode));
        android.support.v4.app.ActivityCompat.startActivity(activity, startIntent, options.toBundle());
    }

    @Override
    public void onEditProfileClick(View editButton, CompactUser profile) {
        activity.startActivity(new Intent(activity, EditProfileActivity.class));
    }

    @Override
    public void onPostClick(FeedPost feedPost) {
        // Builds a FOLDER feed keyed by the item's folder id, with the current params as parent.
        // The title is the reason user's username, read from the post, so that user must be
        // present.
        openFeedAnimated(new FeedParam.FeedParamBuilder()
                        .type(FeedType.FOLDER)
                        .data(feedPost.getFolderId())
                        .title(feedPost.getPost().getCombofeed_main_reason_user().getUsername())
                        .parent(activity.getFeedParams())
                        .build(),
                R.anim.left_slide_in,
                R.anim.right_slide_out);
        // After the launch call, the activity's pending transition is set to right-in and
        // left-out. This call runs even when openFeedAnimated skipped the launch because the
        // params were equal.
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private static class WeakHandler extends Handler {
        private final WeakReference<PostActionHandler> ref;

        WeakHandler(PostActionHandler handler) {
            ref = new WeakReference<>(handler);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only code 100 is handled. If the handler has been collected, the like is not sent,
            // and any other code goes to the base Handler.
            if (msg.what == 100) {
                PostActionHandler handler = ref.get();
                if (handler != null) {
                    handler.submitLike(msg.arg1, (Post) msg.obj);
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }
}
