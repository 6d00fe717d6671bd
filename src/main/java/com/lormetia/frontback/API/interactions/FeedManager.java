/*
 * Fetches paged feeds of posts from the backend service, stores them in the local post store, and
 * performs post actions such as delete, report, move, publish, link and flag toggles, copying each
 * server result into that store. Most feed types go through fetchFeed, which picks a service call
 * and a 404 message for each type. It then resolves groups, saves the page, and turns any error
 * into an error PostsResult, so subscribers get a value instead of an error. Reads go back through
 * the store: fetchPost checks it first and uses the network only on a miss, and the cursor methods
 * read the stored feed. A sync pass removes posts the server reports as deleted, keeping a token
 * for each scope in shared preferences between runs.
 */
package com.lormetia.frontback.API.interactions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.lormetia.frontback.API.ActionResult;
import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.DeletedPostsResponse;
import com.lormetia.frontback.API.FeedMeta;
import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.LocationRequest2;
import com.lormetia.frontback.API.PostRequest;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.FeedToggleManager;
import com.lormetia.frontback.error.ApiException;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.search.SearchType;
import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Only the injected collaborators are held, and no field is reassigned after construction in this
 * class. Methods returning an Observable or Single do their network and store work only when
 * subscribed. The exceptions are the local branch of deletePost, the argument check in linkPost,
 * and the toggle and sync methods, which subscribe themselves.
 */
public class FeedManager {

    /**
     * Used to resolve string resources for error results and toasts, and to build the location
     * provider.
     */
    final Context context;
    /**
     * Every network call of this class goes through this service.
     */
    final FrontbackService service;
    /**
     * Local post store: feed pages are saved here, deletions are applied here, and fetchPost and
     * the cursor methods read from it.
     */
    final FeedPostStore postCache;
    final Analytics analytics;
    /**
     * Holds the deleted-posts sync tokens under the keys "public_token" and "group_token".
     */
    final SharedPreferences prefs;
    /**
     * Receives the group returned with delete, remove and publish-to-group responses.
     */
    GroupDao groupStore;
    /**
     * Used by fetchFeed to resolve groups on every fetched page and, for single posts in a group,
     * to fetch that group first.
     */
    GroupRepository groupService;


    /**
     * Supplies the enabled and disabled feed lists sent with COMBO requests.
     */
    final private FeedToggleManager filterPrefs;
    /**
     * isGuest2 on this session picks the guest branches for private feeds, local-only deletes and
     * 401 messages.
     */
    final private CurrentUserManager session;

    /**
     * Stores the collaborators as given and makes no calls.
     */
    public FeedManager(Context context, FrontbackService service, FeedPostStore postCache, Analytics analytics, FeedToggleManager filterPrefs, SharedPreferences prefs, CurrentUserManager currentUserManager, GroupDao groupStore, GroupRepository groupService) {
        this.context = context;
        this.service = service;
        this.postCache = postCache;
        this.analytics = analytics;
        this.filterPrefs = filterPrefs;
        this.prefs = prefs;
        this.session = currentUserManager;
        this.groupStore = groupStore;
        this.groupService = groupService;
    }

    /**
     * Builds the feed pipeline for params without subscribing to it. noCache is passed only to the
     * single-post request, and it also gates the group fetch there: the group is fetched only when
     * noCache is null.
     */
    private Observable<PostsResult> fetchFeed(final FeedParam params, final Boolean noCache){
        Observable<PostsResult> result = null;
        Observable<PostsResult> rawApiResponse;
        // Paging cursor sent with every paged request below; a null value is passed to the service
        // unchanged.
        final Long nextBeforeId = params.getNextBeforeId();
        // Set in each case and read by buildErrorResult only for an HTTP 404, so a case can name
        // what was missing, such as a user, a group or a post.
        int empyErrorMessage;
        switch (params.getFeedType()) {
            case COMBO:
                // Both lists are joined with commas, and an empty list leaves the string null
                // rather than empty. For example, ["a","b"] gives "a,b" and [] gives null.
                List<String> enablelist = filterPrefs.getEnabledFeeds();
                String enableString = null;
                if (!enablelist.isEmpty()) {
                    enableString = TextUtils.join(",", enablelist);
                }
                List<String> disabledlist = filterPrefs.getDisabledFeeds();
                String disableString = null;
                if (!disabledlist.isEmpty()) {
                    disableString = TextUtils.join(",", disabledlist);

                }

                // Page size 50 is used by every paged request here except search, which sends no
                // size.
                rawApiResponse = service.comboFeed(enableString, disableString, nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case SEARCH:
                // Search yields a SearchResponse, so its posts and meta are rewrapped as a
                // PostsResult with a null third argument. This lets search share the common tail
                // below.
                rawApiResponse = service.search(params.getData(), SearchType.POSTS.getTypes(), nextBeforeId).map(new Func1<SearchResponse, PostsResult>() {
                    @Override
                    public PostsResult call(SearchResponse searchResponse) {
                        return new PostsResult(searchResponse.getPosts(), searchResponse.getMeta(), null);
                    }
                });

                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case HASH_TAG:
                rawApiResponse = service.tagFeed(params.getIdentifier(), params.getNextBeforeId(), 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case VENUE:
                rawApiResponse = service.venueFeed(params.getData(), params.getNextBeforeId(), 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            // On a 404, user feeds report user_doesnt_exist instead of the generic message.
            case USER:
                rawApiResponse = service.userfeed(params.getIdentifier(), params.getNextBeforeId(), 50);
                empyErrorMessage  = R.string.user_doesnt_exist;
                break;
            case WORLD:
                rawApiResponse = service.feedWorld(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case RECENT:
                rawApiResponse = service.explore(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case FOLDER:
                // Returns directly, so the common tail is skipped: no group resolution, no save,
                // no error mapping. The subscriber just completes without a value.
                return Observable.empty();
            case GROUPS:
                // Group id 0 stands for the private feed. A guest gets a ready-made result with no
                // posts list and a fresh FeedMeta, with no request made, while other users fetch
                // privatePosts. Any other id fetches that group's posts, and a 404 there reports a
                // missing group.
                if(params.getGroupId() == 0) {
                    if (session.isGuest2()) {
                        rawApiResponse = Observable.just(new PostsResult(null, new FeedMeta(), null));
                    } else {
                        rawApiResponse = service.privatePosts(nextBeforeId, 50);
                    }
                    empyErrorMessage  = R.string.oops_something_went_wrong;
                } else {
                    rawApiResponse = service.groupPosts(params.getGroupId(), nextBeforeId, 50);
                    empyErrorMessage  = R.string.group_does_not_exist_error_message;
                }
                break;
            case SINGLE_POST:
                // The post is requested through a path built from groupId. The one returned post
                // is wrapped in a one-element list so it flows through the same tail as a page.
                final long groupId = params.getGroupId();
                rawApiResponse = service.singlePost(PathBuilder.groupPath(groupId), params.getIdentifier(), noCache).map(new Func1<GroupPostResponse, PostsResult>() {
                    @Override
                    public PostsResult call(GroupPostResponse postResponse) {
                        return new PostsResult(Collections.singletonList(postResponse.getPost()), postResponse.getMeta(), null);
                    }
                });
                empyErrorMessage  = R.string.post_does_not_exist_error_message;
                // fetch group when in group context
                if(noCache == null
                    && groupId >0) {
                    // fetchGroup's value is discarded and the original postsResult is emitted
                    // again. The post therefore passes on only after fetchGroup emits, and a
                    // fetchGroup failure becomes an error result in the tail. Through getFeed and
                    // getPost, noCache is null, so this runs whenever groupId is positive.
                    rawApiResponse = rawApiResponse.flatMap(new Func1<PostsResult, Observable<PostsResult>>() {
                        @Override
                        public Observable<PostsResult> call(final PostsResult postsResult) {
                            return groupService.fetchGroup(groupId).map(new Func1<Object, PostsResult>() {
                                @Override
                                public PostsResult call(Object group) {
                                    return postsResult;
                                }
                            });
                        }
                    });
                }
                break;
            case NEARBY_ME:

                // Gets one location first, then calls nearby on the io scheduler with its
                // coordinates. fetchLocation does not error: without permission it completes
                // empty, so nearby is never called. On a timeout or failure it yields a
                // LocationRequest2 built with no location, whose coordinates are still sent.
                rawApiResponse = fetchLocation().observeOn(Schedulers.io()).flatMap(new Func1<LocationRequest2, Observable<PostsResult>>() {
                    @Override
                    public Observable<PostsResult> call(LocationRequest2 locationRequest) {
                        return service.nearby(nextBeforeId, 50, locationRequest.getLatitude(), locationRequest.getLongitude());
                    }
                });
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case NEARBY_POST:
                rawApiResponse = service.nearbyPostId(nextBeforeId, 50, params.getIdentifier());
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case COMBO_MY_POSTS:
                rawApiResponse = service.feedMyPosts(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case COMBO_REACTED_BY_ME:
                rawApiResponse = service.feedReactedPosts(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case COMBO_LIKED_BY_ME:
                rawApiResponse = service.feedLikedPosts(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case COMBO_FRIENDS_POSTS:
                rawApiResponse = service.feedPostedByFriends(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case COMBO_FRIENDS_LIKES:
                rawApiResponse = service.feedLikedByFriends(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case COMBO_FRIENDS_REACTIONS:
                rawApiResponse = service.feedReactedByFriends(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case POPULAR:
                rawApiResponse = service.popular(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            case STAFF_PICKS:
                rawApiResponse = service.staffpicks(nextBeforeId, 50);
                empyErrorMessage  = R.string.oops_something_went_wrong;
                break;
            default:
                // Thrown synchronously while fetchFeed runs, before any Observable exists. The
                // caller gets this exception directly rather than an error result.
                throw new RuntimeException("Unimplemented!");
        }
        // Copied into a final local so the anonymous error mapper below can capture it.
        final int errorMessageId = empyErrorMessage;
        // Common tail for all request-based cases: switch to io, let resolveGroups supply the
        // result, save it as a page for params under its group id, then map any error into an
        // error PostsResult. onErrorReturn also catches failures of the request, the group steps
        // and the save, and the stream then completes normally after that one error value.
        result = rawApiResponse
                .observeOn(Schedulers.io())
                .flatMap(new Func1<PostsResult, Observable<PostsResult>>() {
                    @Override
                    public Observable<PostsResult> call(PostsResult postsResult) {
                        return groupService.resolveGroups(postsResult);
                    }
                })
                // store posts inside feeds
                .doOnNext(new Action1<PostsResult>() {
                    @Override
                    public void call(PostsResult postsResult) {
                        postCache.savePage(postsResult, params, params.getGroupId());
                    }
                })
                .onErrorReturn(new Func1<Throwable, PostsResult>() {
                    @Override
                    public PostsResult call(Throwable throwable) {
                        return buildErrorResult(throwable, errorMessageId);
                    }
                });

        return result;
    }

    /**
     * Passes a null noCache. For a SINGLE_POST param this sends null to singlePost and enables the
     * group fetch when the group id is positive.
     */
    public Observable<PostsResult> getFeed(final FeedParam params) {
        return fetchFeed(params, null);
    }

    /**
     * Fire-and-forget sync. It emits true then false, meaning public posts then group posts, and
     * for each asks the server which posts between the store's first and last ids were deleted.
     * Each request sends the token saved by the previous run, which is null the first time. Errors
     * are only logged, and an error in either scope ends the whole subscription, which can also
     * stop the other scope.
     */
    public void syncDeletedPosts() {
        //service -> postcache
        Observable.just(true, false)
                .flatMap(new Func1<Boolean, Observable<DeletedPostsResponse>>() {
                    @Override
                    public Observable<DeletedPostsResponse> call(final Boolean isPublic) {
                        // The public scope sends an empty path segment and the group scope sends
                        // "groups"; each scope reads its own token key.
                        return service.deletedPosts(isPublic ? "" : "groups",
                                postCache.getFirstPostId(isPublic),
                                postCache.getLastPostId(isPublic),
                                prefs.getString(isPublic ? "public_token" : "group_token", null))
                                .doOnNext(new Action1<DeletedPostsResponse>() {
                                    @Override
                                    public void call(DeletedPostsResponse response) {
                                        // Deletes the returned ids in that scope, then stores the
                                        // new sync_token for the next run. The token is written
                                        // only after the delete, so if the delete throws, the old
                                        // token stays.
                                        postCache.deletePostsByIds(response.deleted_post_ids, isPublic);
                                        prefs.edit().putString(isPublic ? "public_token" : "group_token", response.meta.sync_token).apply();
                                    }
                                });
                    }
                })
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DeletedPostsResponse>() {
                    @Override
                    public void call(DeletedPostsResponse response) {
                        // the database is already updated in doOnNext
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        timber.log.Timber.e("Exception in FeedManager updatePostsDatabase", throwable);
                    }
                });
    }

    /**
     * Logs the throwable and picks a message, starting from the generic one. A network failure
     * gives the no-connection label. HTTP 401 gives the login invite for guests and the
     * unauthorized message for others, and 403 gives unauthorized. HTTP 404 gives the per-feed
     * message passed in. Other HTTP codes and other RetrofitError kinds keep the generic text. For
     * example, a 404 on a USER feed yields user_doesnt_exist.
     */
    private PostsResult buildErrorResult(Throwable throwable, int empyErrorMessage){
        timber.log.Timber.e("getEmptyContentResultWithErrorMessage: ", throwable);
        String errorMessage = context.getString(R.string.oops_something_went_wrong);
        if (throwable instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) throwable;
            if (error.getKind() == RetrofitError.ErrorKind.NETWORK) {
                errorMessage =
                    context.getString(R.string.banner_no_connection_label);
            } else if (error.getKind() == RetrofitError.ErrorKind.HTTP) {
                if (error.getResponse().code() == 401) {
                    errorMessage = session.isGuest2() ?
                        context.getString(R.string.login_or_register_invite_message)
                        : context.getString(R.string.unauthorized_error_message);
                } else if (error.getResponse().code() == 403) { // Unauthorized -  return an error
                    errorMessage =
                        context.getString(R.string.unauthorized_error_message);
                } else if (error.getResponse().code() == 404) {
                       errorMessage =
                           context.getString(empyErrorMessage);
                }
            }
        } else if ( throwable instanceof ApiException) {
            // Any ApiException, whatever its cause, maps to the no-location message.
            errorMessage = context.getString(R.string.location_fetch_no_location_found_label);
        }
        // Carries both the throwable and the message; fetchPost checks hasError on such a result
        // and rethrows its throwable.
        return new PostsResult(throwable, errorMessage);
    }

    /**
     * Guests and posts with negative ids are deleted only locally, with no request. Other posts
     * call the service and, on success, delete the cached post, store the group returned in the
     * response, track the event and emit a success ActionResult. On the server path, any error
     * becomes an unsuccessful ActionResult holding the throwable's message, so the stream does not
     * error.
     */
    public Observable<ActionResult> deletePost(final Post post, String deleteAction) {

        Observable<ActionResult> result;

        if(session.isGuest2()
            || post.getId() < 0) {
            // This branch runs when deletePost is called, not on subscription. A failure of the
            // local delete or the tracking is returned as an error Observable rather than an
            // ActionResult.
            try {
                postCache.deletePost(post);
                analytics.track(106, post);
                result = Observable.just(new ActionResult(true, null));
            } catch ( Throwable throwable) {
                result = Observable.error(throwable);
            }

        } else {
            result = service.deletePost(PathBuilder.groupPathForPost(post), post.getId(), deleteAction)
                    .doOnNext(new Action1<GroupPostResponse>() {
                        @Override
                        public void call(GroupPostResponse postResponse) {
                            // Cache and group store are updated before tracking, because the two
                            // doOnNext steps run in order for each response.
                            postCache.deletePost(post);
                            groupStore.putGroup(postResponse.getGroup());
                        }
                    })
                    .doOnNext(new Action1<GroupPostResponse>() {
                        @Override
                        public void call(GroupPostResponse postResponse) {
                            analytics.track(106, post);
                        }
                    })
                    .map(new Func1<GroupPostResponse, ActionResult>() {
                        @Override
                        public ActionResult call(GroupPostResponse groupPostResponse) {
                            return new ActionResult(true, null);
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, ActionResult>() {
                        @Override
                        public ActionResult call(Throwable throwable) {
                            return new ActionResult(false, throwable.getMessage());
                        }
                    });
        }

        return result;
    }

    /**
     * Tracks the report only when the service emits a response. Unlike deletePost, errors pass
     * through to the subscriber unchanged.
     */
    public Observable<ResponseBody> reportPost(final Post post, ApiMessage apiMessage) {
        return service.reportPost(PathBuilder.groupPathForPost(post), post.getId(), apiMessage)
            .doOnNext(new Action1<ResponseBody>() {
                @Override
                public void call(ResponseBody body) {
                    analytics.track(108, post);
                }
            });
    }

    /**
     * After the server moves the post, the old cached copy is removed and the returned post is
     * saved as a one-post page of the private feed: GROUPS type, identifier 0, group 0.
     */
    public Observable<GroupPostResponse> movePublicToPrivate(final Post post) {
        return service.movePublicToPrivate(post.getId()).doOnNext(new Action1<GroupPostResponse>() {
            @Override
            public void call(GroupPostResponse postResponse) {
                analytics.track(708, postResponse.getPost());
                postCache.deletePost(post);
                // Long.MAX_VALUE is the largest long, so no other post can have a higher order id
                // than this one.
                postResponse.getPost().setOrder_id(Long.MAX_VALUE);
                FeedParam privateFeed = new FeedParam.FeedParamBuilder()
                    .type(FeedType.GROUPS)
                    .identifier(0L)
                    .build();
                PostsResult postsResult = new PostsResult(postResponse.getPost());
                postCache.savePage(postsResult, privateFeed, 0L);
            }
        });
    }

    /**
     * Uses the delete endpoint with the action "remove". On success it tracks the returned post,
     * drops the cached post and stores the updated group; errors reach the subscriber.
     */
    public Observable<GroupPostResponse> removeFromGroup(final Post post) {
        Observable<GroupPostResponse> result;
        result = service.deletePost(PathBuilder.groupPathForPost(post), post.getId(), "remove")
            .doOnNext(new Action1<GroupPostResponse>() {
                @Override
                public void call(GroupPostResponse postResponse) {
                    analytics.track(708, postResponse.getPost());
                    postCache.deletePost(post);
                    groupStore.putGroup(postResponse.getGroup());
                }
            });
        return result;
    }

    /**
     * Same local steps as the other moves, but the returned post is saved through savePostResponse
     * rather than as a feed page, so no FeedParam is built.
     */
    public Observable<GroupPostResponse> publishFollowersOnly(final Post post) {
        Observable<GroupPostResponse> result = null;
        result = service.publishPrivateToPublicFollowersOnly(post.getId()).doOnNext(new Action1<GroupPostResponse>() {
            @Override
            public void call(GroupPostResponse postResponse) {
                analytics.track(708, postResponse.getPost());
                postCache.deletePost(post);
                postResponse.getPost().setOrder_id(Long.MAX_VALUE);
                postCache.savePostResponse(postResponse);
            }
        });
        return result;
    }

    /**
     * Identical local handling to publishFollowersOnly; only the service endpoint differs.
     */
    public Observable<GroupPostResponse> publishToPublic(final Post post) {
        Observable<GroupPostResponse> result = null;
        result = service.publishPrivateToPublic(post.getId()).doOnNext(new Action1<GroupPostResponse>() {
            @Override
            public void call(GroupPostResponse postResponse) {
                analytics.track(708, postResponse.getPost());
                postCache.deletePost(post);
                postResponse.getPost().setOrder_id(Long.MAX_VALUE);
                postCache.savePostResponse(postResponse);
            }
        });
        return result;
    }

    /**
     * The returned post is saved as a one-post page of the target group's GROUPS feed. groupId is
     * both the feed identifier and the storage group id, and the returned group is stored as well.
     */
    public Observable<GroupPostResponse> publishToGroup(final Post post, final long groupId) {
        Observable<GroupPostResponse> result;
        result = service.publishToGroup(PathBuilder.groupPathForPost(post), post.getId(), groupId).doOnNext(new Action1<GroupPostResponse>() {
            @Override
            public void call(GroupPostResponse postResponse) {
                analytics.track(708, postResponse.getPost());
                postCache.deletePost(post);
                postResponse.getPost().setOrder_id(Long.MAX_VALUE);
                FeedParam groupFeed = new FeedParam.FeedParamBuilder()
                    .type(FeedType.GROUPS)
                    .identifier(groupId)
                    .build();
                PostsResult postsResult = new PostsResult(postResponse.getPost());
                postCache.savePage(postsResult, groupFeed, groupId);
                groupStore.putGroup(postResponse.getGroup());
            }
        });
        return result;
    }

    /**
     * Reads the stored feed. Post info is requested only when showPostInfo is set and the feed
     * type is a combo type. This method passes false as the second argument and
     * getFeedCursorRefresh passes true; that is the only difference between them.
     */
    public Observable<Cursor> getFeedCursor(FeedParam params, boolean showPostInfo, boolean withColor) {
           return  postCache.getFeedCursor(params, false, showPostInfo && params.getFeedType().isFromCombo(), withColor);
    }
    public Observable<Cursor> getFeedCursorRefresh(FeedParam params, boolean showPostInfo, boolean withColor) {
        return  postCache.getFeedCursor(params, true, showPostInfo && params.getFeedType().isFromCombo(), withColor);
    }

    /**
     * The request depends on the post. A post in a public or moderated group with no linked public
     * post is linked to public. Otherwise, a post with a linked group id is deleted through its
     * group path with a null action. Any other post throws IllegalArgumentException at call time,
     * before any request.
     */
    public Observable<GroupPostResponse> linkPost(final Post post) {
        Observable<GroupPostResponse> request = null;
        if(post.getGroup() != null
            && post.getGroup().isPublicGroupOrModerated()
            && post.getLinked_public_post_id() == null) {
            request = service.linkPostToPublic(post.getGroup_id(), post.getId());
        } else if (post.getLinked_group_id() != null) {
            request = service.deletePost(PathBuilder.groupPathForPost(post), post.getId(), null);

        } else {
            throw new IllegalArgumentException("Post is not a linked post nor can it be converted to one");
        }

        return request.doOnNext(new Action1<GroupPostResponse>() {
            @Override
            public void call(GroupPostResponse postResponse) {
                // A returned post is saved with group id -1; when no post is returned, the local
                // copy is deleted instead.
                if (postResponse.getPost() != null) {
                    postCache.savePost(postResponse.getPost(), -1L);
                } else {
                    postCache.deletePost(post);
                }
            }
        });
    }

    /**
     * Emits at most one location, and never an error.
     */
    private Observable<LocationRequest2> fetchLocation() {
        Observable<Location> result;
        // Without coarse location permission the stream completes empty, so callers that flatMap
        // over it make no request.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // Asks for a single low-power update, waits up to 10 seconds for it, and keeps only
            // the first location.
            LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                .setNumUpdates(1);
            pl.charmas.android.reactivelocation.ReactiveLocationProvider rxLocation = new pl.charmas.android.reactivelocation.ReactiveLocationProvider(context);
            result = rxLocation.getUpdatedLocation(locationRequest)
                .timeout(10, TimeUnit.SECONDS)
                .take(1);
        } else {
            result = Observable.empty();
        }
        // Each location is wrapped in a LocationRequest2. Any error, including the 10-second
        // timeout, becomes a LocationRequest2 built with no location.
        return result.map(new Func1<Location, LocationRequest2>() {
            @Override
            public LocationRequest2 call(Location location) {
                return new LocationRequest2(location);
            }
        }).onErrorReturn(new Func1<Throwable, LocationRequest2>() {
            @Override
            public LocationRequest2 call(Throwable throwable) {
                return new LocationRequest2();
            }
        });
    }

    /**
     * Passes a null noCache, so a network fetch for a post in a group also fetches that group.
     */
    public Single<Post> getPost(long postId, long groupId) {
        return fetchPost(postId, groupId, null);
    }

    /**
     * Checks the local store first and returns a non-null post as it is. On a miss it runs a
     * SINGLE_POST fetch, which also saves the post through the feed tail, and takes the first post
     * of the result.
     */
    public Single<Post> fetchPost(final long postId, final long groupId, final Boolean noCache) {
        return postCache.getPost(postId, groupId)
            .flatMap(new Func1<Post, Single<Post>>() {
                @Override
                public Single<Post> call(Post post) {
                    Single<Post> result;
                    if(post == null) {
                        //fetch from network
                        result = fetchFeed(new FeedParam.FeedParamBuilder()
                            .type(FeedType.SINGLE_POST)
                            .identifier(postId)
                            .groupId(groupId)
                            .build(), noCache)
                            .map(new Func1<PostsResult, Post>() {
                                @Override
                                public Post call(PostsResult postsResult) {
                                    // fetchFeed turns errors into an error PostsResult, so the
                                    // throwable is rethrown here to make the Single fail instead
                                    // of succeeding.
                                    if (postsResult.hasError()) {
                                        throw Exceptions.propagate(postsResult.getThrowable());
                                    }
                                    return postsResult.getPosts().get(0);
                                }
                            })
                            .toSingle();
                    } else {
                        result = Single.just(post);
                    }
                    return result;
                }
            });
    }

    /**
     * Subscribes itself: the request runs on io and a long toast is shown on the main thread. The
     * post's current flag picks promoting or unstaffpick. Neither the post object nor the cache is
     * updated here.
     */
    public void toggleStaffPick(final Post post) {
        if(!post.isStaffPick()) {
            service.promoteToStaffpick(post.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        Toast.makeText(context, R.string.added_to_staff_picks_message, Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, R.string.add_to_staff_picks_failed_message, Toast.LENGTH_LONG).show();
                    }
                });
        } else {
            service.unstaffpick(post.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        Toast.makeText(context, R.string.post_removed_from_staff_picks_message, Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, R.string.remove_from_staff_pick_failed_message, Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    /**
     * Same pattern as toggleStaffPick: the post's current world flag picks adding or removing, and
     * only a toast reports the outcome.
     */
    public void toggleWorldFeed(final Post post) {
        if(!post.isWorldFeed()) {
            service.addToWorld(post.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        Toast.makeText(context, R.string.added_to_world_feed_message, Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, R.string.add_to_world_feed_failed_message, Toast.LENGTH_LONG).show();
                    }
                });
        } else {
            service.removeFromWorld(post.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        Toast.makeText(context, R.string.post_removed_from_world_feed_message, Toast.LENGTH_LONG).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(context, R.string.remove_from_world_feed_failed_message, Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    /**
     * Sends the inverse of the post's nsfw flag. The returned post is saved under the original
     * post's group id on io before the toast on the main thread.
     */
    public void toggleNsfw(final Post post) {
        PostRequest request = new PostRequest(new PostRequest.PostRequestBody().setNsfw(!post.isNsfw()));
        // Nothing is sent until one of the two subscribe calls below, so the request is made once.
        Observable<GroupPostResponse> observable =
            service.updatePost(PathBuilder.groupPathForPost(post), post.getId(), request)
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<GroupPostResponse>() {
                    @Override
                    public void call(GroupPostResponse postResponse) {
                        postCache.savePost(postResponse.getPost(), post.getGroup_id());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());

        // The toast text follows the flag as it was before the toggle: not nsfw means the tag is
        // being added.
        if(!post.isNsfw()) {
            observable.subscribe(new Action1<GroupPostResponse>() {
                @Override
                public void call(GroupPostResponse postResponse) {
                    Toast.makeText(context, R.string.added_nsfw_tag_message, Toast.LENGTH_LONG).show();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(context, R.string.added_nsfw_tag_failed_message, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            observable.subscribe(new Action1<GroupPostResponse>() {
                @Override
                public void call(GroupPostResponse postResponse) {
                    Toast.makeText(context, R.string.removed_nsfw_tag_message, Toast.LENGTH_LONG).show();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Toast.makeText(context, R.string.removed_nsfw_tag_failed_message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    // Bodies of the Rx steps of this class, for the single-call helper classes of this package
    // that forward to them (BodyConsumerB, ErrorConsumerA, MapperS, ...). Each does what the
    // matching inline step above does.

    static PostsResult handleMapperU(SearchResponse searchResponse) {
        // Same rewrap as the SEARCH case in fetchFeed.
        return new PostsResult(searchResponse.getPosts(), searchResponse.getMeta(), null);
    }

    static PostsResult toSinglePostResult(GroupPostResponse postResponse) {
        // Wraps the single post in a one-element list with the response meta, as the SINGLE_POST
        // case does.
        return new PostsResult(Collections.singletonList(postResponse.getPost()), postResponse.getMeta(), null);
    }

    static Observable<PostsResult> handleFollowJ(FeedManager manager, long groupId, PostsResult postsResult) {
        // Mirrors the group-context step of SINGLE_POST. MapperV is built with the held result, so
        // each group that fetchGroup emits is replaced by that result.
        return manager.groupService.fetchGroup(groupId).map(MapperV.create(postsResult));
    }

    static PostsResult handleMapperV(PostsResult postsResult, GroupOperationResponse group) {
        // Returns the captured result unchanged; the group only marks that the fetch emitted.
        return postsResult;
    }

    static Observable<PostsResult> handleMapperW(FeedManager manager, PostsResult postsResult) {
        // Group resolution step of the common feed tail.
        return manager.groupService.resolveGroups(postsResult);
    }

    static void handleResponseX(FeedManager manager, FeedParam params, PostsResult postsResult) {
        // Saves the page under the param's own group id, as the tail in fetchFeed does.
        manager.postCache.savePage(postsResult, params, params.getGroupId());
    }

    static PostsResult handleErrorMapperY(FeedManager manager, int errorMessageId, Throwable throwable) {
        // Error mapping step; errorMessageId matters only for an HTTP 404.
        return manager.buildErrorResult(throwable, errorMessageId);
    }

    static Observable<DeletedPostsResponse> handleResponseMapperZ(FeedManager manager, Boolean isPublic) {
        // Request for one scope, using the store's id range and that scope's saved token, followed
        // by a ResponseConsumerT created with the same scope flag.
        return manager.service.deletedPosts(isPublic ? "" : "groups",
                manager.postCache.getFirstPostId(isPublic),
                manager.postCache.getLastPostId(isPublic),
                manager.prefs.getString(isPublic ? "public_token" : "group_token", null))
                .doOnNext(ResponseConsumerT.create(manager, isPublic));
    }

    static void handleResponseT(FeedManager manager, Boolean isPublic, DeletedPostsResponse response) {
        // Deletes first and stores the token second, in the same order as syncDeletedPosts.
        manager.postCache.deletePostsByIds(response.deleted_post_ids, isPublic);
        manager.prefs.edit().putString(isPublic ? "public_token" : "group_token", response.meta.sync_token).apply();
    }

    static void handleConsumerBa(DeletedPostsResponse response) {
        // the database is already updated in doOnNext
    }

    static void logSyncDeletedPostsError(FeedManager manager, Throwable throwable) {
        // Only logs; nothing here retries the sync.
        timber.log.Timber.e("Exception in FeedManager updatePostsDatabase", throwable);
    }

    static void handleResponseM(FeedManager manager, Post post, GroupPostResponse postResponse) {
        // Cache and group store updates of the server delete path.
        manager.postCache.deletePost(post);
        manager.groupStore.putGroup(postResponse.getGroup());
    }

    static void handleResponseN(FeedManager manager, Post post, GroupPostResponse postResponse) {
        manager.analytics.track(106, post);
    }

    static ActionResult toFailedActionResult(Throwable throwable) {
        // Failure value for server deletes; getMessage can be null, which gives an ActionResult
        // with a null message.
        return new ActionResult(false, throwable.getMessage());
    }

    static void handleBodyL(FeedManager manager, Post post, ResponseBody body) {
        // Tracking step of reportPost; it runs only when a response arrives.
        manager.analytics.track(108, post);
    }

    static void handleResponseO(FeedManager manager, Post post, GroupPostResponse postResponse) {
        // Move-to-private step. The order id is raised before the post is saved into the private
        // feed page with identifier 0 and group 0.
        manager.analytics.track(708, postResponse.getPost());
        manager.postCache.deletePost(post);
        postResponse.getPost().setOrder_id(Long.MAX_VALUE);
        FeedParam privateFeed = new FeedParam.FeedParamBuilder()
            .type(FeedType.GROUPS)
            .identifier(0L)
            .build();
        PostsResult postsResult = new PostsResult(postResponse.getPost());
        manager.postCache.savePage(postsResult, privateFeed, 0L);
    }

    static void handleResponseP(FeedManager manager, Post post, GroupPostResponse postResponse) {
        // Remove-from-group step: track, drop the cached post, then store the returned group.
        manager.analytics.track(708, postResponse.getPost());
        manager.postCache.deletePost(post);
        manager.groupStore.putGroup(postResponse.getGroup());
    }

    static void handleResponseR(FeedManager manager, Post post, GroupPostResponse postResponse) {
        // Publish step shared by the followers-only and public paths, which do identical local
        // work.
        manager.analytics.track(708, postResponse.getPost());
        manager.postCache.deletePost(post);
        postResponse.getPost().setOrder_id(Long.MAX_VALUE);
        manager.postCache.savePostResponse(postResponse);
    }

    static void handleResponseQ(FeedManager manager, Post post, long groupId, GroupPostResponse postResponse) {
        // Publish-to-group step; groupId is used both as the feed identifier and as the storage
        // group id.
        manager.analytics.track(708, postResponse.getPost());
        manager.postCache.deletePost(post);
        postResponse.getPost().setOrder_id(Long.MAX_VALUE);
        FeedParam groupFeed = new FeedParam.FeedParamBuilder()
            .type(FeedType.GROUPS)
            .identifier(groupId)
            .build();
        PostsResult postsResult = new PostsResult(postResponse.getPost());
        manager.postCache.savePage(postsResult, groupFeed, groupId);
        manager.groupStore.putGroup(postResponse.getGroup());
    }

    static void handlePostResponseF(FeedManager manager, Post post, GroupPostResponse postResponse) {
        // Link step: a returned post is saved with group id -1, and a missing one removes the
        // local copy.
        if (postResponse.getPost() != null) {
            manager.postCache.savePost(postResponse.getPost(), -1L);
        } else {
            manager.postCache.deletePost(post);
        }
    }

    static Single<Post> fetchPostIfNotCached(FeedManager manager, long postId, long groupId, Boolean noCache, Post post) {
        // Flat-map body of fetchPost: the network is used only when the store returned null.
        Single<Post> result;
        if (post == null) {
            result = manager.fetchFeed(new FeedParam.FeedParamBuilder()
                .type(FeedType.SINGLE_POST)
                .identifier(postId)
                .groupId(groupId)
                .build(), noCache)
                .map(MapperS.instance())
                .toSingle();
        } else {
            result = Single.just(post);
        }
        return result;
    }

    static Post handleMapperS(PostsResult postsResult) {
        // Turns an error result back into an error so the Single fails; otherwise the first post
        // is taken.
        if (postsResult.hasError()) {
            throw Exceptions.propagate(postsResult.getThrowable());
        }
        return postsResult.getPosts().get(0);
    }

    static void handleBodyB(FeedManager manager, ResponseBody body) {
        // Each toast helper from here on shows one fixed long message using the manager's context,
        // matching the branches of the toggle methods above.
        Toast.makeText(manager.context, R.string.added_to_staff_picks_message, Toast.LENGTH_LONG).show();
    }

    static void handleErrorA(FeedManager manager, Throwable throwable) {
        Toast.makeText(manager.context, R.string.add_to_staff_picks_failed_message, Toast.LENGTH_LONG).show();
    }

    static void handleBodyD(FeedManager manager, ResponseBody body) {
        Toast.makeText(manager.context, R.string.post_removed_from_staff_picks_message, Toast.LENGTH_LONG).show();
    }

    static void handleErrorC(FeedManager manager, Throwable throwable) {
        Toast.makeText(manager.context, R.string.remove_from_staff_pick_failed_message, Toast.LENGTH_LONG).show();
    }

    static void showAddedToWorldFeedToast(FeedManager manager, ResponseBody body) {
        Toast.makeText(manager.context, R.string.added_to_world_feed_message, Toast.LENGTH_LONG).show();
    }

    static void handleErrorE(FeedManager manager, Throwable throwable) {
        Toast.makeText(manager.context, R.string.add_to_world_feed_failed_message, Toast.LENGTH_LONG).show();
    }

    static void showRemovedFromWorldFeedToast(FeedManager manager, ResponseBody body) {
        Toast.makeText(manager.context, R.string.post_removed_from_world_feed_message, Toast.LENGTH_LONG).show();
    }

    static void handleErrorH(FeedManager manager, Throwable throwable) {
        Toast.makeText(manager.context, R.string.remove_from_world_feed_failed_message, Toast.LENGTH_LONG).show();
    }

    static void handleResponseG(FeedManager manager, GroupPostResponse postResponse) {
        Toast.makeText(manager.context, R.string.added_nsfw_tag_message, Toast.LENGTH_LONG).show();
    }

    static void handleErrorK(FeedManager manager, Throwable throwable) {
        Toast.makeText(manager.context, R.string.added_nsfw_tag_failed_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Success toast for clearing the nsfw flag, matching the else branch of toggleNsfw.
     */
    static void handleResponseI(FeedManager manager, GroupPostResponse postResponse) {
        Toast.makeText(manager.context, R.string.removed_nsfw_tag_message, Toast.LENGTH_LONG).show();
    }
}
