/*
 * Wraps FrontbackService calls for editing a post caption, following, blocking and liking, each
 * returned as an Observable with side-effect steps attached. The static helpers take the
 * SocialActions instance explicitly and do the per-result work. That work is writing partial
 * CompactUser rows or posts to the StorIO SQLite store, updating and saving the current user, and
 * sending numbered events on the Analytics bus. Follow requests also send, and may refresh, a
 * following-ids state kept in ShareSettings.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.ApiError;
import com.lormetia.frontback.API.ApiResponse;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.LikeResult;
import com.lormetia.frontback.API.PostRequest;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.resolvers.CompactUserBlockingPutResolver;
import com.lormetia.frontback.common.database.resolvers.CompactUserFollowingPutResolver;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.error.RetrofitError;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.schedulers.Schedulers;

public class SocialActions {

    final Analytics bus;
    final CurrentUserManager userSession;
    /**
     * Unlike the other fields, this one is not final. It supplies the following-ids state sent
     * with each follow or unfollow request.
     */
    ShareSettings stateStore;
    private final FrontbackService service;

    public SocialActions(final FrontbackService service, final Analytics bus, final
    CurrentUserManager userSession, final ShareSettings stateStore) {
        this.service = service;
        this.bus = bus;
        this.userSession = userSession;
        this.stateStore = stateStore;
    }

    public Observable<GroupPostResponse> updatePostCaption(final Post post, final String caption) {
        final PostRequest postRequest = new PostRequest(new PostRequest.PostRequestBody()
                .setCaption(caption));

        // doOnNext comes before onErrorResumeNext, so the bus event fires only for a successful
        // response, and a failure is replaced downstream without it.
        return service.updatePost(PathBuilder.groupPathForPost(post), post.getId(), postRequest)
                .doOnNext(PostUpdateConsumer.create(this, post))
                .onErrorResumeNext(ErrorMapper.getInstance());
    }

    static void onPostUpdated(final SocialActions socialActions, final Post post,
            final GroupPostResponse response) {
        // Sends event 107 with the edited post; the response is not read.
        socialActions.bus.send(107, post);
    }

    /**
     * Expects an RetrofitError; any other error type fails the cast with ClassCastException.
     */
    static Observable mapUpdateError(final Throwable e) {
        final RetrofitError apiException = (RetrofitError) e;
        // The stream then ends with one item instead of failing.
        return Observable.just(new GroupPostResponse(apiException));
    }

    public Observable<ApiResponse> setFollowing(final long userId, final boolean follow) {
        Observable<ApiResponse> action;
        if (follow) {
            action = service.followUser(userId, stateStore.getFollowingIdsState());
        } else {
            action = service.unfollowUser(userId, stateStore.getFollowingIdsState());
        }

        // onErrorReturn comes first, so a failed request becomes a normal item, and every later
        // doOnNext step runs for it too. The whole chain is subscribed on the io scheduler.
        return action
                .onErrorReturn(ErrorWrapper.getInstance())
                .doOnNext(TimedResponseAction.create(this, follow, userId))
                .doOnNext(ResponseHandler.create(this))
                .doOnNext(TimedResponseHandler.create(this, userId, follow))
                .subscribeOn(Schedulers.io());
    }

    static void notifyFollowChanged(final SocialActions socialActions, final boolean follow,
            final long userId, final ApiResponse response) {
        // follow true sends 400 and false sends 401, with the user id boxed as a Long.
        socialActions.bus.send(follow ? 400 : 401, Long.valueOf(userId));
    }

    static void updateFolloweesCount(final SocialActions socialActions, final ApiResponse response) {
        // Error responses are ignored. Otherwise the server's followees_count is copied onto the
        // current user and persisted.
        if (!response.error) {
            socialActions.userSession.getCurrentUser().setFollowees_count(response.meta.followees_count);
            socialActions.userSession.saveCurrentUser();
        }
    }

    static void storeFollowState(final SocialActions socialActions, final long userId,
            final boolean follow, final ApiResponse response) {
        if (!response.error) {
            // Writes a partial row holding only the id, the following flag and the follower count,
            // through CompactUserFollowingPutResolver. executeAsBlocking waits until the write
            // finishes.
            final CompactUser user = new CompactUser();
            user.setId(userId);
            user.setIs_following(follow);
            user.setFollowers_count(response.meta.user_followers_count);
            Injector.getCoreComponent().storIOSQLite().put().object(user).withPutResolver(new CompactUserFollowingPutResolver()).prepare().executeAsBlocking();
            // The returned state replaces the stored one only when meta reports changed as false.
            if (response.meta != null && !response.meta.changed) {
                socialActions.stateStore.setFollowingIdsState(response.meta.state);
            }
        }
    }

    public Observable<ResponseBody> setBlocked(final long userId, final boolean block) {
        Observable<ResponseBody> action;
        if (block) {
            action = service.blockUser(userId);
        } else {
            action = service.unblockUser(userId);
        }

        // There is no error handler, so a failed block or unblock reaches the subscriber as an
        // error, and neither doOnNext step runs.
        return action.doOnNext(ResponseBodyAction.create(userId, block))
                .doOnNext(ResponseBodyHandler.create(this, block, userId))
                .subscribeOn(Schedulers.io());
    }

    static void storeBlockState(final long userId, final boolean block, final ResponseBody body) {
        // A partial row with only the id and the blocking flag, written synchronously through
        // CompactUserBlockingPutResolver. The response body is not read.
        final CompactUser user = new CompactUser();
        user.setId(userId);
        user.setIs_blocking(block);
        Injector.getCoreComponent().storIOSQLite().put().object(user).withPutResolver(new CompactUserBlockingPutResolver()).prepare().executeAsBlocking();
    }

    static void notifyBlockChanged(final SocialActions socialActions, final boolean block,
            final long userId, final ResponseBody body) {
        // block true sends 402 and false sends 403, with the user id.
        socialActions.bus.send(block ? 402 : 403, Long.valueOf(userId));
    }

    public Observable<LikeResult> toggleLike(final Post post) {
        Observable<LikeResult> action;

        // The request follows the post's current flag: a post not yet liked gets likePost, and a
        // liked one gets dislikePost.
        final boolean likeAction = (!post.getHas_liked());

        if (likeAction) {
            action = service.likePost(PathBuilder.groupPathForPost(post), post.getId());
        } else {
            action = service.dislikePost(PathBuilder.groupPathForPost(post), post.getId());
        }

        // onErrorReturn is last, so a failure skips both doOnNext steps and leaves the post and
        // the bus untouched.
        return action
                .doOnNext(PostAction.create(post))
                .doOnNext(PostLikeAction.create(this, likeAction, post))
                .onErrorReturn(ThrowableUnwrapper.getInstance());
    }

    static void storeLikeState(final Post post, final LikeResult result) {
        // Flips the post's flag as it stands when the result arrives. E.g. has_liked false gives
        // liked true on both the result and the post, with likes_count taken from the server, and
        // then the whole post is saved synchronously.
        final boolean liked = (!post.getHas_liked());
        result.liked = liked;
        post.setHasLiked(liked);
        post.setLikesCount(result.likes_count);
        Injector.getCoreComponent().storIOSQLite().put().object(post).prepare().executeAsBlocking();
    }

    static void notifyLikeChanged(final SocialActions socialActions, final boolean like,
            final Post post, final LikeResult result) {
        // like true sends 104 and false sends 105, with the post.
        socialActions.bus.send(like ? 104 : 105, post);
    }

    static LikeResult mapLikeError(final Throwable e) {
        // Never throws; every error becomes a result with error set. errorMessage is filled only
        // when the error is a RetrofitError whose body parses into an ApiError.
        final LikeResult result = new LikeResult();
        result.error = true;
        if (e instanceof RetrofitError) {
            final ApiError apiError = ((RetrofitError) e).getErrorBodyAs(ApiError.class);
            if (apiError != null) {
                result.errorMessage = apiError.getMessage();
            }
        }
        return result;
    }
}
