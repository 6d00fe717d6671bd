/*
 * Declares the main API's HTTP endpoints as Retrofit methods returning RxJava Observables of the
 * decoded responses. Paged listings share a nullable before_id and count; Retrofit leaves out any
 * null @Query value, so a null before_id sends no cursor. Post-family methods take an encoded path
 * prefix, such as a string from PathBuilder.groupPath, so one declaration serves the combined
 * feed, private posts and each group. Paths with a leading slash resolve from the host root, while
 * the others resolve below the base URL's path.
 */
package com.lormetia.frontback.API.services;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.ApiResponse;
import com.lormetia.frontback.API.AuthenticatedRequest;
import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.DeletedPostsResponse;
import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.LikeResult;
import com.lormetia.frontback.API.NotificationList;
import com.lormetia.frontback.API.PasswordChangeRequest;
import com.lormetia.frontback.API.PasswordResponse;
import com.lormetia.frontback.API.PostRequest;
import com.lormetia.frontback.API.PostShareRequest;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.API.SearchQuery;
import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.ShareUrl;
import com.lormetia.frontback.API.TermsResponse;
import com.lormetia.frontback.API.UnreadResponse;
import com.lormetia.frontback.API.UserGroupPair;
import com.lormetia.frontback.API.UserIdsRequest;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.UserResponse;
import com.lormetia.frontback.API.UserSettingsRequest;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.UsersResponse2;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.social.model.VenueSearchResult;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit web adapter for the frontBack API
 */
public interface FrontbackService {


  /**
   * Include and exclude are single query values; with all four arguments null the request carries
   * no query at all.
   */
  @GET("me/combofeed") Observable<PostsResult> comboFeed(@Query("include") String include,
      @Query("exclude") String exclude, @Query("before_id") Long beforeId,
      @Query("count") Integer count);

  @GET("popular") Observable<PostsResult> popular(@Query("before_id") Long beforeId,
      @Query("count") Integer count);

  @GET("explore") Observable<PostsResult> explore(@Query("before_id") Long beforeId,
      @Query("count") Integer count);

  /**
   * The only[] filter is fixed in the path, and Retrofit adds the paging values after it, so
   * before_id 120 and count 20 follow only[]=post_feed as two more parameters.
   */
  @GET("me/combofeed?only[]=post_feed") Observable<PostsResult> feedMyPosts(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("me/combofeed?only[]=like_feed") Observable<PostsResult> feedLikedPosts(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("me/combofeed?only[]=reaction_feed") Observable<PostsResult> feedReactedPosts(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("me/combofeed?only[]=world_feed") Observable<PostsResult> feedWorld(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("me/combofeed?only[]=staffpicks_feed") Observable<PostsResult> staffpicks(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  /**
   * The friends variants hit the same combofeed endpoint with the same paging and differ only in
   * the fixed only[] value.
   */
  @GET("me/combofeed?only[]=friends_posts_feed") Observable<PostsResult> feedPostedByFriends(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("me/combofeed?only[]=friends_likes_feed") Observable<PostsResult> feedLikedByFriends(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("me/combofeed?only[]=friends_reactions_feed") Observable<PostsResult> feedReactedByFriends(
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  /**
   * With prefix "/groups/7" and id 42 the path becomes /groups/7/posts/42; a null suppress leaves
   * out suppress_unseen_changes.
   */
  @GET("{path}/posts/{id}") Observable<GroupPostResponse> singlePost(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") Long id,
      @Query("suppress_unseen_changes") Boolean suppress);

  /**
   * Takes the raw group id instead of a prefix; being a primitive, it is always sent.
   */
  @GET("/groups/{id}/posts") Observable<PostsResult> groupPosts(@Path("id") long groupId,
      @Query("before_id") Long beforeId, @Query("count") Integer count);

  @GET("/private/posts") Observable<PostsResult> privatePosts(@Query("before_id") Long beforeId,
      @Query("count") Integer count);

  @GET("tags/{id}/posts") Observable<PostsResult> tagFeed(@Path("id") Long id,
      @Query("before_id") Long before_id, @Query("count") Integer count);

  /**
   * PUTs to the action row id with a key query and decodes the reply as ShareUrl.
   */
  @PUT("/actions/{id}") Observable<ShareUrl> informActionPostWasSeen(@Path(value = "id") Long rowid,
      @Query(value = "key") String key);

  /**
   * The venue id is a String path segment that Retrofit escapes, because encoded is not set.
   */
  @GET("venues/{id}/posts") Observable<PostsResult> venueFeed(@Path("id") String venueId,
      @Query("before_id") Long before_id, @Query("count") Integer count);

  /**
   * Latitude and longitude are boxed like the paging values, so a null coordinate is left out of
   * the query.
   */
  @GET("posts/nearby") Observable<PostsResult> nearby(@Query("before_id") Long before_id,
      @Query("count") Integer count, @Query("latitude") Double lat,
      @Query("longitude") Double longitude);

  /**
   * Same posts/nearby endpoint as nearby, but it sends post_id in place of the coordinates.
   */
  @GET("posts/nearby") Observable<PostsResult> nearbyPostId(@Query("before_id") Long before_id,
      @Query("count") Integer count, @Query("post_id") Long postId);

  @GET("users/{id}") Observable<UserResponse> profile(@Path("id") Long id);

  /**
   * Uses lat, lng and q as names, unlike nearby, and decodes into the social model's
   * SearchResponse rather than the imported API SearchResponse.
   */
  @GET("/venues") Observable<com.lormetia.frontback.social.model.SearchResponse> searchVenues(@Query("lat") Double lat,
      @Query("lng") Double lng, @Query("q") String title);

  /**
   * Each array entry becomes its own type[] parameter, so {"a", "b"} sends two type[] values, a
   * and b.
   */
  @GET("search/suggest") Observable<TermsResponse> suggestions(@Query("type[]") String[] types);

  /**
   * Object types go under types[], one parameter per entry, next to the q text and an optional
   * before_id.
   */
  @GET("search") Observable<SearchResponse> search(@Query("q") String query,
      @Query("types[]") String[] obj_types, @Query("before_id") Long before_id);

  /**
   * The permalink is escaped as a path segment, while the prefix is inserted as is.
   */
  @GET("{path}/posts/s/{permalink}") Observable<GroupPostResponse> getPostFromPermalink(
      @Path(value = "path", encoded = true) String pathToPostFamily,
      @Path(value = "permalink") String permalink);

  @GET("/groups/s/{permalink}") Observable<GroupOperationResponse> getGroupFromPermalink(
      @Path(value = "permalink") String permalink);

  @GET("/users/s/{username}") Observable<UserResponse> getUserFromPermalink(@Path(value = "username") String permalink);

  @GET("{path}/posts/{post_id}/involved") Observable<SearchResponse> involvedUsers(
      @Path(value = "path", encoded = true) String pathToPostFamily,
      @Path(value = "post_id") long postId);

  /**
   * Count is a String here and is sent as given; a null count, cursor or query text is each left
   * out.
   */
  @GET("me/suggested_user_mentions") Observable<UsersResponse> searchSuggestedUserMentions(
      @Query("before_id") Long beforeId, @Query("count") String count,
      @Query("q") String query);

  /**
   * Each id becomes a separate ids[] value, so {3, 5} sends two ids[] parameters; an empty array
   * adds none.
   */
  @GET("users") Observable<UsersResponse> userByIds(@Query("ids[]") long[] ids);

  @GET("users/{id}/posts") Observable<PostsResult> userfeed(@Path("id") Long id,
      @Query("before_id") Long before_id, @Query("count") Integer count);

  @GET("me/suggested") Observable<UsersResponse> suggested(@Query("before_id") Long beforeId);

  /**
   * q, before_id and limit are each left out when null; limit is sent under the name count.
   */
  @GET("users/{id}/followers") Observable<UsersResponse> userFollowers(@Path("id") long userId,
      @Query("q") String query, @Query("before_id") Long beforeId, @Query("count") String limit);

  @GET("users/{id}/following") Observable<UsersResponse> userFollowing(@Path("id") long userId,
      @Query("q") String query, @Query("before_id") Long beforeId, @Query("count") String limit);

  /**
   * all_ids=1 is fixed in the path, and state is appended as a second query value when it is not
   * null.
   */
  @GET("me/following?all_ids=1") Observable<UsersResponse2> getFollowingIds(
      @Query("state") Long state);

  /**
   * PUTs the id request as the body with an Accept: application/json header.
   */
  @Headers("Accept: application/json") @PUT("/me/following") Observable<ApiResponse> followUsers(
      @Body UserIdsRequest userIdsRequest);

  /**
   * Follow and unfollow share one path and differ only by POST or DELETE, both with an optional
   * state query.
   */
  @Headers("Accept: application/json") @POST("users/{id}/follow") Observable<ApiResponse> followUser(
      @Path("id") long userId, @Query("state") Long state);

  @Headers("Accept: application/json") @DELETE("users/{id}/follow") Observable<ApiResponse> unfollowUser(
      @Path("id") long userId, @Query("state") Long state);

  /**
   * World and staffpick membership use PUT and DELETE on the same paths, and their replies come
   * back as raw ResponseBody, left undecoded.
   */
  @PUT("world/{id}") Observable<ResponseBody> addToWorld(@Path("id") long postId);

  @PUT("staffpicks/{id}") Observable<ResponseBody> promoteToStaffpick(@Path("id") long postId);

  @DELETE("world/{id}") Observable<ResponseBody> removeFromWorld(@Path("id") long postId);

  @DELETE("staffpicks/{id}") Observable<ResponseBody> unstaffpick(@Path("id") long postId);

  @Headers("Accept: application/json") @PUT("{path}/posts/{id}") Observable<GroupPostResponse> updatePost(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") long id,
      @Body PostRequest request);

  /**
   * The delete option is a query value and is left out when null.
   */
  @DELETE("{path}/posts/{id}")
  Observable<GroupPostResponse> deletePost(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") long id,
      @Query("option") String deleteOption);

  @Headers("Accept: application/json") @POST("{path}/posts/{id}/report")
  Observable<ResponseBody> reportPost(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") Long id,
      @Body ApiMessage message);

  /**
   * With the combined-feed prefix "" the path is /posts, which then resolves from the host root.
   */
  @Headers("Accept: application/json") @POST("{path}/posts")
  Observable<GroupPostResponse> sendPost(
      @Path(value = "path", encoded = true) String pathToPostFamily,
      @Body PostShareRequest request);

  @Headers("Accept: application/json") @POST("me/authentications")
  Observable<AuthenticatedRequest> sendAuth(@Body AuthenticatedRequest au);

  /**
   * The three moves between private and public each take a bare post id and resolve from the host
   * root.
   */
  @PUT("/posts/{id}/private")
  Observable<GroupPostResponse> movePublicToPrivate(@Path(value = "id") long postId);

  @PUT("/private/posts/{id}/followers_only")
  Observable<GroupPostResponse> publishPrivateToPublicFollowersOnly(@Path(value = "id") long postId);

  @PUT("/private/posts/{id}/public")
  Observable<GroupPostResponse> publishPrivateToPublic(@Path("id") long id);

  @DELETE("me/authentications/{provider}") @Headers("Accept: application/json")
  Observable<ResponseBody> removeSocialAuth(@Path("provider") String provider);

  /**
   * The Void type leaves the response body undecoded.
   */
  @POST("/search/confirm") Observable<Void> confirmSearch(
      @Body SearchQuery term);

  @POST("/groups/{group_id}/posts/{post_id}/create_linked_public_post")
  Observable<GroupPostResponse> linkPostToPublic(@Path("group_id") long groupId,
      @Path("post_id") long postId);

  /**
   * For prefix "/private", post 42 and group 7 this PUTs to /private/posts/42/groups/7.
   */
  @PUT("{path}/posts/{id}/groups/{group_id}") Observable<GroupPostResponse> publishToGroup(
      @Path(value = "path", encoded = true) String pathToPostFamily,
      @Path(value = "id") long postId,
      @Path(value = "group_id") long groupId);

  /**
   * Availability checks send the candidate value as one query parameter and decode an
   * AvailabilityResult.
   */
  @GET("email_address_availability")  Observable<AvailabilityResult> checkEmailAvailability(@Query("email") String emailAddress);
  @GET("username_availability")  Observable<AvailabilityResult> checkUsernameAvailability(@Query("username") String username);


  @PUT("me/password") @Headers("Accept: application/json")
  Observable<PasswordResponse> updatePassword(
      @Body PasswordChangeRequest passwordChangeRequest);

  /**
   * POST and DELETE on the same me/deletion path back deleteAccount and dontDeleteAccount, both
   * returning UserResponse.
   */
  @POST("me/deletion")
  Observable<UserResponse> deleteAccount();

  @DELETE("me/deletion")
  Observable<UserResponse> dontDeleteAccount();

  @GET("/frontcodes/{id}")
  Observable<UserGroupPair> findFrontcode(@Path("id") long id);

  /**
   * Signup, login and social login each post a UserRequest and decode a CurrentUserResponse.
   */
  @POST("register")
  Observable<CurrentUserResponse> signup(@Body UserRequest userRequest);

  @POST("login")
  Observable<CurrentUserResponse> login(@Body UserRequest userRequest);

  @POST("social_network_login")
  Observable<CurrentUserResponse> loginSocial(@Body UserRequest userRequest);

  /**
   * The three PUT me overloads differ by body type; only the UserRequest one adds the
   * X-Always-Include-Authorization header.
   */
  @PUT("me")
  Observable<CurrentUserResponse> updateUserPreferences(@Body UserSettingsRequest userUpdateRequest);

  @Headers("X-Always-Include-Authorization: true") @PUT("me")
  Observable<CurrentUserResponse> updateUser(@Body UserRequest userUpdateRequest);

  @PUT("me")
  Observable<CurrentUserResponse> updateUser(@Body CurrentUserResponse userUpdateRequest);

  /**
   * lowest_id and highest_id are primitives and always sent, while a null sync_token is left out.
   */
  @GET("{path}/deleted_posts")
  Observable<DeletedPostsResponse> deletedPosts(@Path(value = "path", encoded = true) String pathToPostFamily,
      @Query("lowest_id") long lowestId, @Query("highest_id") long
      highestId, @Query("sync_token") String syncToken);

  /**
   * types is a single query string here, not an array.
   */
  @GET("me/notifications") Observable<NotificationList> notifications(
      @Query("before_id") Long beforeId, @Query("types") String types);

  @GET("me/blocked_users") Observable<UsersResponse> blockedUsers();

  /**
   * Block and unblock share the me/blocked_users/{id} path, using PUT and DELETE respectively.
   */
  @PUT("me/blocked_users/{id}") Observable<ResponseBody> blockUser(@Path("id") long id);

  @DELETE("me/blocked_users/{id}") Observable<ResponseBody> unblockUser(@Path("id") long id);

  /**
   * Like and dislike share one path under the prefix and differ only by POST or DELETE.
   */
  @POST("{path}/posts/{id}/like") Observable<LikeResult> likePost(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") long postId);

  @DELETE("{path}/posts/{id}/like") Observable<LikeResult> dislikePost(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") long postId);

  @GET("me/notifications/last_read/")
  Observable<UnreadResponse> lastReadNotificationID(@Query("id") Long last_id);

  /**
   * Likes are paged by before_id with a String count, like the mention search.
   */
  @GET("{path}/posts/{id}/likes") Observable<UsersResponse> postLikes(
      @Path(value = "path", encoded = true) String pathToPostFamily, @Path("id") Long id,
      @Query("before_id") Long beforeId, @Query("count") String count);

  /**
   * Sends DELETE to the same /actions/{id} path that informActionPostWasSeen PUTs to, with no
   * decoded body.
   */
  @DELETE("/actions/{id}") Observable<Void> hideRedirectionPost(@Path(value = "id") long rowid);

}
