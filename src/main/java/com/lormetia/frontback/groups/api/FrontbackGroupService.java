/*
 * Declares the HTTP endpoints for groups, their members, invitations, external invitations and
 * membership applications. Each method returns an RxJava Observable that sends the request when it
 * is subscribed. Every path starts with a slash, so Retrofit resolves it from the host root and
 * drops any path segment of the base URL. Several methods share one URL and differ only by HTTP
 * verb, so the verb annotation alone decides the action.
 */
package com.lormetia.frontback.groups.api;

import com.lormetia.frontback.API.RedeemTokenResponse;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.groups.api.models.BulkMembershipResponse;
import com.lormetia.frontback.groups.api.models.ExternalMembershipResponse;
import com.lormetia.frontback.groups.api.models.ExternalMembershipsList;
import com.lormetia.frontback.groups.api.models.GroupMembersResponse;
import com.lormetia.frontback.groups.api.models.GroupMembershipResponse;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.groups.api.models.GroupUpdateResponse;
import com.lormetia.frontback.groups.api.models.GroupWrapper;
import com.lormetia.frontback.groups.api.models.GroupsListResponse;
import com.lormetia.frontback.groups.api.models.MembershipInviteRequest;
import com.lormetia.frontback.groups.api.models.PushSettingsWrapper;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service for the group API.
 */
public interface FrontbackGroupService {

    /**
     * Both overloads are named groups: this GET sends sync_token as a query parameter, and a null
     * token leaves that parameter out of the URL.
     */
    @GET("/groups")
    Observable<GroupsListResponse> groups(@Query("sync_token") Long sync_token);

    /**
     * The bulk variant instead POSTs the id list as the JSON request body.
     */
    @POST("/groups/bulk")
    Observable<GroupsListResponse> groups(@Body GroupIdsBody ids);

    @GET("/groups/s/{permalink}")
    Observable<GroupOperationResponse> getGroupByPermalink(@Path("permalink") String permalink);

    @GET("/groups/{id}")
    Observable<GroupOperationResponse> group(@Path("id") long id);

    @POST("/groups")
    Observable<GroupOperationResponse> createGroup(@Body GroupWrapper group);

    /**
     * POST, DELETE and PUT on /groups/{id} reopen, close and update the same group; a null Long id
     * makes Retrofit reject the call when it builds the request.
     */
    @POST("/groups/{id}")
    Observable<GroupOperationResponse> reOpenGroup(@Path("id") Long id);

    @DELETE("/groups/{id}")
    Observable<GroupOperationResponse> closeGroup(@Path("id") Long id);

    @PUT("/groups/{id}")
    Observable<GroupOperationResponse> updateGroup(@Path("id") long id, @Body GroupWrapper group);

    /**
     * The variants without a group id are used during group creation; a null q or before_id is
     * left out of the query.
     */
    @GET("/groups/candidates")
    Observable<UsersResponse> candidatesToInviteDuringCreation(@Query("q") String query, @Query("before_id") Long before_id);

    @GET("/groups/{group_id}/candidates")
    Observable<UsersResponse> candidatesToInvite(@Path("group_id") long groupId, @Query("q") String query, @Query("before_id") Long before_id);

    /**
     * Form encoding sends each list element as its own field, so two addresses become
     * emails[]=a&emails[]=b.
     */
    @FormUrlEncoded
    @POST("/groups/candidates_by_emails")
    Observable<CandidatesByEmailsResult> candidatesByEmailsDuringCreation(@Field("emails[]") List<String> emails);

    @FormUrlEncoded
    @POST("/groups/{group_id}/candidates_by_emails")
    Observable<CandidatesByEmailsResult> candidatesByEmails(@Path("group_id") Long groupId, @Field("emails[]") List<String> emails);

    @GET("/groups/{group_id}/external_memberships")
    Observable<ExternalMembershipsList> groupExternalMembers(@Path("group_id") long groupId);

    /**
     * count is a primitive and is therefore always sent, while a null mode or before_id is
     * dropped.
     */
    @GET("/groups/{group_id}/users")
    Observable<GroupMembersResponse> groupMembers(@Path("group_id") Long groupId, @Query("mode") String mode, @Query("before_id") Long before_id, @Query("count") long count);

    @POST("/groups/{group_id}/invitations")
    Observable<BulkMembershipResponse> inviteUsersToGroup(@Path("group_id") Long groupId, @Body MembershipInviteRequest r);

    @POST("/groups/{group_id}/external_memberships/{id}/reinvite")
    Observable<ExternalMembershipResponse> reInviteExternalUserToGroup(@Path("group_id") Long groupId, @Path("id") Long id);

    @POST("/groups/{group_id}/users/{user_id}/reinvite")
    Observable<GroupUpdateResponse> reInviteUserToGroup(@Path("group_id") Long groupId, @Path("user_id") Long userId);

    @POST("/groups/{group_id}/join")
    Observable<GroupOperationResponse> joinGroup(@Path("group_id") Long groupId);

    /**
     * DELETE on /users without a user id and with an option query; the same path lists members
     * with GET and accepts an invitation with POST.
     */
    @DELETE("/groups/{group_id}/users")
    Observable<GroupOperationResponse> changeGroupState(@Path("group_id") Long groupId, @Query("option") String option);

    /**
     * The single-user DELETE and the deletions sub-path both take an option query, which is passed
     * through unchanged.
     */
    @DELETE("/groups/{group_id}/users/{user_id}")
    Observable<GroupMembershipResponse> removeUserFromGroup(@Path("group_id") Long groupId, @Path("user_id") Long userId, @Query("option") String option);

    @DELETE("/groups/{group_id}/users/{user_id}/deletions")
    Observable<GroupOperationResponse> removePostsFromGroup(@Path("group_id") Long groupId, @Path("user_id") Long userId, @Query("option") String option);


    /**
     * POST grants and DELETE revokes posting through the same can_post path.
     */
    @POST("/groups/{group_id}/users/{user_id}/can_post")
    Observable<GroupMembershipResponse> becomePoster(@Path("group_id") Long groupId, @Path("user_id") Long userId);

    @DELETE("/groups/{group_id}/users/{user_id}/can_post")
    Observable<GroupMembershipResponse> removePosterAccess(@Path("group_id") Long groupId, @Path("user_id") Long userId);

    @PUT("/groups/{group_id}/external_memberships/{id}/cancel")
    Observable<ExternalMembershipResponse> removeExternalInvitation(@Path("group_id") Long groupId, @Path("id") Long id);

    /**
     * The token is placed in the path, and Retrofit URL-encodes path values by default.
     */
    @POST("/groups/external_membership/redeem/{token}")
    Observable<RedeemTokenResponse> redeemToken(@Path("token") String token);

    /**
     * POST accepts and DELETE declines one user's application at the same path.
     */
    @POST("/groups/{group_id}/membership_applications/{user_id}")
    Observable<GroupMembershipResponse> acceptUserApplicationInGroup(@Path("group_id") Long groupId, @Path("user_id") Long userId);

    @DELETE("/groups/{group_id}/membership_applications/{user_id}")
    Observable<GroupMembershipResponse> declineUserApplicationInGroup(@Path("group_id") Long groupId, @Path("user_id") Long userId);

    @DELETE("/groups/{group_id}/membership_applications/cancel")
    Observable<GroupOperationResponse> cancelUserApplicationInGroup(@Path("group_id") Long groupId);

    @POST("/groups/{group_id}/users")
    Observable<GroupOperationResponse> acceptInvitation(@Path("group_id") Long groupId);

    @PUT("/groups/{id}/settings")
    Observable<GroupOperationResponse> putNotificationsSettings(@Path("id") long id, @Body PushSettingsWrapper notificationsSettingsPost);

    /**
     * Lists a user's groups under /users/{id} instead of /groups.
     */
    @GET("/users/{id}/groups")
    Observable<GroupsListResponse> fetchUserGroups(@Path("id") final long id);
}
