/*
 * Describes the app's HTTP calls for Retrofit 1: fixed values, three base-address getters, a
 * connectivity check, and three annotated interfaces that Retrofit turns into requests.
 * FrontbackService covers the app's own API. Most of its calls carry the session as an auth_token
 * query parameter, and it fetches older pages of a list by repeating the request with before_id.
 * AmazonService sends a photo as a multipart form post, and FoursquareService searches venues near
 * a location. In every interface, methods that return a value block the calling thread, while void
 * methods taking a Callback run in the background and report back through it.
 */
package com.lormetia.frontback.API;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lormetia.frontback.model.AuthenticationParam;
import com.lormetia.frontback.model.AvailabilityResult;
import com.lormetia.frontback.model.ContactResults;
import com.lormetia.frontback.model.EmailsParam;
import com.lormetia.frontback.model.FeedResults;
import com.lormetia.frontback.model.IdsParam;
import com.lormetia.frontback.model.LikePostResult;
import com.lormetia.frontback.model.NotificationsResult;
import com.lormetia.frontback.model.PhotoUploadResponse;
import com.lormetia.frontback.model.PostResult;
import com.lormetia.frontback.model.PostWrapper;
import com.lormetia.frontback.model.ReactionWrapper;
import com.lormetia.frontback.model.Reactions;
import com.lormetia.frontback.model.S3InfoResult;
import com.lormetia.frontback.model.TagsResult;
import com.lormetia.frontback.model.UserDeviceTokenWrapper;
import com.lormetia.frontback.model.UserParam;
import com.lormetia.frontback.model.UserPreferencesWrapper;
import com.lormetia.frontback.model.UserResults;
import com.lormetia.frontback.model.UserWrapper;
import com.lormetia.frontback.model.foursquare.VenueResults;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Various constants and tools for API calls.
 */
public class RequestUtils {

  /////////////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////////////
  // Constants
  /////////////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * API constants
   */
  public static final String PAGINATION_USERS_LIMIT = "30";

  //foursquare info
  public static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
  //Content Types
  private static final String HEADER_CONTENT_TYPE_VALUE = "Accept: application/json";

  /**
   * The interfaces below hold only relative paths, so the base address an adapter is built with
   * decides which host a call reaches.
   */
  public static String getFrontbackAPIServer() {
    return "https://api.photoapp.example";
  }

  /**
   * Nothing in this class chooses among the three getters; each one only returns its fixed
   * address.
   */
  public static String getFrontbackAdminAPIServer() {
    return "https://admin.photoapp.example";
  }

  public static String getFrontbackFriendsAPIServer() {
    return "https://friends.photoapp.example";
  }

  /**
   * Returns true while the active network is connected or still connecting, so true does not
   * promise that a request will succeed. Returns false when there is no active network.
   */
  public static boolean isNetworkAvailable(Context ctx) {
    // Any Context can reach the system connectivity service. The call needs the network-state
    // permission declared by the app.
    ConnectivityManager cm = (ConnectivityManager)
        ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when there is no default network, for example in airplane
    // mode, which is why the result is null-checked.
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    return netInfo != null && netInfo.isConnectedOrConnecting();
  }

  public interface FrontbackService {

    /**
     * login and signup send no auth_token; they only post the user fields and get a UserWrapper
     * back through the callback.
     */
    @POST("/login")
    void login(@Body UserParam loginParam, Callback<UserWrapper> cb);

    @POST("/register")
    void signup(@Body UserParam registerParam, Callback<UserWrapper> cb);

    /**
     * Blocking call: it returns the parsed user or throws RetrofitError on network or HTTP
     * failure, so on Android it must run off the main thread.
     */
    @GET("/me")
    UserWrapper getUser(@Query("auth_token") String token);

    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @POST("/me/authentications")
    void sendAuth(@Query("auth_token") String token, @Body AuthenticationParam body,
        Callback<AuthenticationParam> cb);

    /**
     * The id argument fills the {provider} path segment, which Retrofit URL-encodes.
     */
    @DELETE("/me/authentications/{provider}")
    @Headers(HEADER_CONTENT_TYPE_VALUE)
    void removeSocialAuth(@Path("provider") String id, @Query("auth_token") String token,
        Callback<Object> cb);

    /**
     * Three methods share PUT /me and differ only in body type, so the server receives whichever
     * fields the chosen wrapper serializes.
     */
    @PUT("/me")
    void updateUser(@Query("auth_token") String token, @Body UserWrapper body,
        Callback<UserWrapper> cb);

    @PUT("/me")
    void updateUserDeviceToken(@Query("auth_token") String token,
        @Body UserDeviceTokenWrapper tokenWrapper, Callback<UserWrapper> cb);

    @PUT("/me")
    void updateUserPreferences(@Query("auth_token") String token,
        @Body UserPreferencesWrapper tokenWrapper, Callback<UserWrapper> cb);

    /**
     * Path "/" is the root of whatever base address the adapter was built with, so the service
     * this reaches depends entirely on that choice.
     */
    @POST("/")
    ContactResults friendsOn(@Query("auth_token") String token, @Body EmailsParam body);

    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @POST("/")
    void friends(@Query("auth_token") String token, @Body EmailsParam body,
        Callback<UserResults> cb);

    /**
     * The async and blocking variants send the same request; q carries the search text.
     */
    @GET("/me/following")
    void searchFollowingUsersAsync(@Query("auth_token") String token, @Query("q") String query,
        Callback<UserResults> cb);

    @GET("/me/following")
    UserResults searchFollowingUsers(@Query("auth_token") String token, @Query("q") String query);

    @GET("/me/notifications")
    void notifications(@Query("auth_token") String token, Callback<NotificationsResult> cb);

    /**
     * The newest page comes from notifications with no before_id. This variant repeats the request
     * with before_id to fetch the page before that id.
     */
    @GET("/me/notifications")
    void notificationsOlder(@Query("auth_token") String token, @Query("before_id") String id,
        Callback<NotificationsResult> cb);

    /**
     * The ByType pair sends the key type, while the ByTypes pair sends types, so pick the pair
     * whose key the server reads.
     */
    @GET("/me/notifications")
    void notificationsByType(@Query("auth_token") String token, @Query("type") String types,
        Callback<NotificationsResult> cb);

    @GET("/me/notifications")
    void notificationsByTypeOlder(@Query("auth_token") String token, @Query("before_id") String id,
        @Query("type") String types,
        Callback<NotificationsResult> cb);

    @GET("/me/notifications")
    void notificationsByTypes(@Query("auth_token") String token, @Query("types") String types,
        Callback<NotificationsResult> cb);

    @GET("/me/notifications")
    void notificationsByTypesOlder(@Query("auth_token") String token, @Query("before_id") String id,
        @Query("types") String types,
        Callback<NotificationsResult> cb);

    ////////////////////// POSTS //////////////////////////

    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @POST("/posts")
    PostResult postSynchronous(@Query("auth_token") String token, @Body PostWrapper postItem);

    /**
     * Same request as postSynchronous, but the callback variant parses the reply as PostWrapper
     * rather than PostResult.
     */
    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @POST("/posts")
    void post(@Query("auth_token") String token, @Body PostWrapper postItem,
        Callback<PostWrapper> cb);

    ////////////////////// FEED //////////////////////////

    @GET("/me/feed")
    void feed(@Query("auth_token") String token, Callback<FeedResults> cb);

    /**
     * Each feed below comes as a pair: the first page without before_id, then older pages with it.
     */
    @GET("/me/feed")
    void feedOlderPosts(@Query("auth_token") String token, @Query("before_id") String id,
        Callback<FeedResults> cb);

    @GET("/popular")
    void popular(@Query("auth_token") String token, Callback<FeedResults> cb);

    @GET("/popular")
    void popularOlderPosts(@Query("auth_token") String token, @Query("before_id") String id,
        Callback<FeedResults> cb);

    @GET("/world")
    void feedWorld(@Query("auth_token") String token, Callback<FeedResults> cb);

    @GET("/world")
    void feedWorldOlderPosts(@Query("auth_token") String token, @Query("before_id") String id,
        Callback<FeedResults> cb);

    @GET("/explore")
    void explore(@Query("auth_token") String token, Callback<FeedResults> cb);

    @GET("/explore")
    void exploreOlderPosts(@Query("auth_token") String token, @Query("before_id") String id,
        Callback<FeedResults> cb);

    @GET("/users/{id}/posts")
    void userfeed(@Path("id") String id, @Query("auth_token") String token,
        Callback<FeedResults> cb);

    @GET("/users/{id}/posts")
    void userfeedOlderPosts(@Path("id") String id, @Query("auth_token") String token,
        @Query("before_id") String beforeId,
        Callback<FeedResults> cb);

    /**
     * Venue and tag feeds follow the same two-method paging pattern as the user feed, keyed by the
     * venue or tag id.
     */
    @GET("/venues/{id}/posts")
    void venueFeed(@Path("id") String id, @Query("auth_token") String token,
        Callback<FeedResults> cb);

    @GET("/venues/{id}/posts")
    void venueFeedOlderPosts(@Path("id") String id, @Query("auth_token") String token,
        @Query("before_id") String beforeId,
        Callback<FeedResults> cb);

    @GET("/tags/{id}/posts")
    void tagFeed(@Path("id") String id, @Query("auth_token") String token,
        Callback<FeedResults> cb);

    @GET("/tags/{id}/posts")
    void tagFeedOlderPosts(@Path("id") String id, @Query("auth_token") String token,
        @Query("before_id") String beforeId,
        Callback<FeedResults> cb);

    @GET("/tags/featured")
    void featuredTags(@Query("auth_token") String token, Callback<TagsResult> cb);

    /**
     * Fetches one post by id; deletePost below uses the same path with DELETE.
     */
    @GET("/posts/{id}")
    void singlePost(@Path("id") String id, @Query("auth_token") String token,
        Callback<PostResult> cb);

    @DELETE("/posts/{id}")
    void deletePost(@Path("id") String id, @Query("auth_token") String token,
        Callback<Object> cb);

    /**
     * likePost and dislikePost block the caller. Liking is a POST and unliking a DELETE on the
     * same path, and both return a LikePostResult.
     */
    @POST("/posts/{id}/like")
    LikePostResult likePost(@Path("id") String id, @Query("auth_token") String token);

    @DELETE("/posts/{id}/like")
    LikePostResult dislikePost(@Path("id") String id, @Query("auth_token") String token);

    /**
     * Sends no body; only the post id and token identify the report.
     */
    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @POST("/posts/{id}/report")
    void reportPost(@Path("id") String id, @Query("auth_token") String token, Callback<Object> cb);

    ///////////////////// REACTIONS ////////////////////////

    @POST("/posts/{id}/reactions")
    void postReaction(@Path("id") String id, @Query("auth_token") String token,
        @Body ReactionWrapper reactionWrapper, Callback<ReactionWrapper> cb);

    @GET("/posts/{id}/reactions")
    void reactions(@Path("id") String id, @Query("auth_token") String token,
        Callback<Reactions> cb);

    /**
     * Pages forward with after_id, unlike the before_id paging used elsewhere, so it returns
     * reactions that come after the given one.
     */
    @GET("/posts/{id}/reactions")
    void reactionsNewerOnes(@Path("id") String postId, @Query("auth_token") String token,
        @Query("after_id") String after_id, Callback<Reactions> cb);

    /**
     * Takes the reaction's own id, not its post's id.
     */
    @PUT("/reactions/{id}")
    void updateReaction(@Path("id") String id, @Query("auth_token") String token,
        @Body ReactionWrapper reactionWrapper, Callback<ReactionWrapper> cb);

    @DELETE("/reactions/{id}")
    void deleteReaction(@Path("id") String reactionId, @Query("auth_token") String token,
        Callback<Object> cb);

    @POST("/reactions/{id}/report")
    void reportReaction(@Path("id") String id, @Query("auth_token") String token,
        Callback<Object> cb);

    ///////////////////// AWS ////////////////////////

    @GET("/s3/signature")
    void s3Signature(@Query("auth_token") String token, Callback<S3InfoResult> cb);

    /**
     * Blocking twin of s3Signature, for code already running off the main thread.
     */
    @GET("/s3/signature")
    S3InfoResult s3SignatureSync(@Query("auth_token") String token);

    ///////////////////// USERS ////////////////////////

    @GET("/users")
    void searchUsers(@Query("auth_token") String token, @Query("q") String q,
        Callback<UserResults> cb);

    /**
     * Each of these three calls lists users from one linked network, selected only by path, with
     * just the token as a parameter.
     */
    @GET("/facebook")
    void facebookUsers(@Query("auth_token") String token, Callback<UserResults> cb);

    @GET("/instagram")
    void instagramUsers(@Query("auth_token") String token, Callback<UserResults> cb);

    @GET("/twitter")
    void twitterUsers(@Query("auth_token") String token, Callback<UserResults> cb);

    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @POST("/users/{id}/follow")
    void followUser(@Path("id") String id, @Query("auth_token") String token, Callback<Object> cb);

    /**
     * Follows many users in one request through an IdsParam body, instead of one followUser call
     * per user.
     */
    @PUT("/me/following")
    void followAll(@Query("auth_token") String token, @Body IdsParam idsParams,
        Callback<Object> cb);

    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @DELETE("/users/{id}/follow")
    void unfollowUser(@Path("id") String id, @Query("auth_token") String token,
        Callback<Object> cb);

    /**
     * Blocking is a PUT and unblocking a DELETE on the same path, keyed by the other user's id.
     */
    @DELETE("/me/blocked_users/{id}")
    void unblockUser(@Path("id") String id, @Query("auth_token") String token,
        Callback<Object> cb);

    @PUT("/me/blocked_users/{id}")
    void blockUser(@Path("id") String id, @Query("auth_token") String token, Callback<Object> cb);

    @GET("/users/{id}")
    void profile(@Path("id") String id, @Query("auth_token") String token,
        Callback<UserWrapper> cb);

    /**
     * count is typed String, so a value such as PAGINATION_USERS_LIMIT ("30") can be passed to it
     * directly.
     */
    @GET("/users/{id}/followers")
    void userFollowers(@Path("id") String id, @Query("auth_token") String token,
        @Query("count") String count,
        Callback<UserResults> cb);

    @GET("/users/{id}/followers")
    void userFollowersOlder(@Path("id") String id, @Query("auth_token") String token,
        @Query("before_id") String beforeId,
        @Query("count") String count, Callback<UserResults> cb);

    @GET("/users/{id}/following")
    void userFollowing(@Path("id") String id, @Query("auth_token") String token,
        @Query("count") String count,
        Callback<UserResults> cb);

    @GET("/users/{id}/following")
    void userFollowingOlder(@Path("id") String id, @Query("auth_token") String token,
        @Query("before_id") String beforeId,
        @Query("count") String count, Callback<UserResults> cb);

    @GET("/me/suggested")
    void userSuggested(@Query("auth_token") String token, Callback<UserResults> cb);

    /**
     * Sends no auth_token, so the check can run before an account exists.
     */
    @GET("/username_availability")
    void checkUsernameAvailability(@Query("username") String username,
        Callback<AvailabilityResult> cb);

    @GET("/posts/{id}/likes")
    void postLikes(@Path("id") String postId, @Query("auth_token") String token,
        @Query("count") String count, Callback<UserResults> cb);

    @GET("/posts/{id}/likes")
    void postLikesOlder(@Path("id") String postId, @Query("auth_token") String token,
        @Query("before_id") String beforeId,
        @Query("count") String count, Callback<UserResults> cb);

    ///////////////////// ADMIN ////////////////////////

    @PUT("/staffpicks/{id}")
    void staffpick(@Path("id") String id, @Query("auth_token") String token, Callback<Object> cb);

    /**
     * The admin calls pair PUT to add and DELETE to remove on the same path for staff picks and
     * for the world list.
     */
    @DELETE("/staffpicks/{id}")
    void unstaffpick(@Path("id") String id, @Query("auth_token") String token, Callback<Object> cb);

    @PUT("/world/{id}")
    void addToWorld(@Path("id") String id, @Query("auth_token") String token, Callback<Object> cb);

    @DELETE("/world/{id}")
    void removeFromWorld(@Path("id") String id, @Query("auth_token") String token,
        Callback<Object> cb);

    /**
     * Sends the full PostWrapper with PUT to the post's path and returns the updated PostResult.
     */
    @Headers(HEADER_CONTENT_TYPE_VALUE)
    @PUT("/posts/{id}")
    void editPost(@Path("id") String id, @Query("auth_token") String token,
        @Body PostWrapper postItem, Callback<PostResult> cb);
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////////////
  // Interfaces
  /////////////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////////////

  public interface AmazonService {

    /**
     * An S3 browser-style form upload. The text fields carry the key, access key id, policy,
     * signature, ACL, success status and content type. The file goes last because S3 ignores form
     * fields that follow the file.
     */
    @Multipart
    @POST("/frontback")
    PhotoUploadResponse uploadPhoto(
        @Part("key") TypedString filename,
        @Part("AWSAccessKeyId") TypedString awsAccessKeyId,
        @Part("policy") TypedString policy,
        @Part("signature") TypedString signature,
        @Part("acl") TypedString acl,
        @Part("success_action_status") TypedString successActionStatus,
        @Part("Content-Type") TypedString contentType,
        @Part("file") TypedFile file
    );

    /**
     * Same parts as uploadPhoto, but the result arrives through the callback instead of blocking
     * the caller.
     */
    @Multipart
    @POST("/frontback")
    void uploadPhotoAsync(
        @Part("key") TypedString filename,
        @Part("AWSAccessKeyId") TypedString awsAccessKeyId,
        @Part("policy") TypedString policy,
        @Part("signature") TypedString signature,
        @Part("acl") TypedString acl,
        @Part("success_action_status") TypedString successActionStatus,
        @Part("Content-Type") TypedString contentType,
        @Part("file") TypedFile file,
        Callback<PhotoUploadResponse> cb
    );
  }

  /**
   * The client credentials and fixed options are part of the request path, so a call only supplies
   * the location and the search text.
   */
  public interface FoursquareService {

    /**
     * The credentials, the fixed v parameter that selects the response format, and the 50-result
     * limit are joined into the path at compile time. Retrofit then appends ll, in "lat,lng" form,
     * and query.
     */
    @GET("/v2/venues/search?client_id=" + CLIENT_ID
        + "&client_secret=" + CLIENT_SECRET
        + "&v=20130609"
        + "&limit=50")
    void searchVenues(
        @Query("ll") String gps,
        @Query("query") String query,
        Callback<VenueResults> cb
    );

  }

}
