/*
 * Wraps the group REST calls in RxJava streams and mirrors their results into the local SQLite
 * tables through the group, membership and user DAOs. Many public methods share one shape: a
 * failed request becomes a response object whose hasError() is true, the request is subscribed on
 * the io scheduler and delivered on computation, and a doOnNext writes the returned group,
 * memberships or users only when hasError() is false. Paged lists (members, invite candidates,
 * searched groups) keep their cursor on the last stored row, and the caller passes that row back
 * to load the next page. A sync token kept in SharedPreferences makes group syncing incremental.
 * Many of the package-private and static methods near the end repeat single steps of these streams
 * as named methods.
 */
package com.lormetia.frontback.groups.api.callbacks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lormetia.frontback.API.ContactUser;
import com.lormetia.frontback.API.ContactsPayload;
import com.lormetia.frontback.API.PostsResult;
import com.lormetia.frontback.API.RedeemTokenResponse;
import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.database.resolvers.CompactUserAllFieldsPutResolver;
import com.lormetia.frontback.common.database.resolvers.InvitedGroupPutResolver;
import com.lormetia.frontback.common.database.resolvers.LinkedGroupsPutResolver;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.friends.contacts.ContactsQuery;
import com.lormetia.frontback.groups.api.CandidatesByEmailsResult;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.GroupIdsBody;
import com.lormetia.frontback.groups.api.models.BulkMembershipResponse;
import com.lormetia.frontback.groups.api.models.ExternalMembership;
import com.lormetia.frontback.groups.api.models.ExternalMembershipResponse;
import com.lormetia.frontback.groups.api.models.ExternalMembershipsList;
import com.lormetia.frontback.groups.api.models.GroupMember;
import com.lormetia.frontback.groups.api.models.GroupMembersResponse;
import com.lormetia.frontback.groups.api.models.GroupMembershipResponse;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.groups.api.models.GroupUpdateResponse;
import com.lormetia.frontback.groups.api.models.GroupWrapper;
import com.lormetia.frontback.groups.api.models.GroupsListResponse;
import com.lormetia.frontback.groups.api.models.MembershipInviteRequest;
import com.lormetia.frontback.groups.api.models.PushSettingsWrapper;
import com.lormetia.frontback.search.SearchType;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.ImageUtils;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;

public class GroupRepository {

    public static final String TAG = null;

    /** Members are requested 50 at a time (see fetchGroupMembers). */
    public static final int PAGE_SIZE = 50;
    /**
     * Used only by searchGroups for the general search endpoint; the group endpoints go through
     * groupService.
     */
    private FrontbackService frontbackService;

    /**
     * Stores the users that come back with memberships; its getMaxRowId() also seeds the negative
     * ids given to external invitees in fetchExternalMembers.
     */
    final UserStore userDao;

    /**
     * Used for the cache directory, the content resolver, string resources and the READ_CONTACTS
     * permission check.
     */
    final Context context;
    /**
     * Every server call made directly in this class, except the search in searchGroups, goes
     * through this service.
     */
    final FrontbackGroupService groupService;
    final MembershipDao membershipDao;
    final GroupDao groupDao;
    /**
     * Uploads cover images under the key "gc"; uploadFileAsync emits the uploaded path, which
     * prepareCover and applyUri append to the assets base url.
     */
    final S3Uploader imageUploader;
    /**
     * Used only for the low-level transaction in persistMembers, which groups the member, user and
     * group writes of one page.
     */
    private final StorIOSQLite transactions;
    /**
     * Holds GROUP_SYNC_TOKEN, read by syncGroups and written after a successful sync there and in
     * onGroupsClearSuccess.
     */
    final SharedPreferences preferences;
    /**
     * Receives numeric codes from createGroup (700), updateGroupWithCover (701), acceptInvitation
     * (702), resetGroupState (703), changeGroupState (704), closeGroup (705), reOpenGroup (706)
     * and inviteUsers (707).
     */
    Analytics eventLogger;
    /**
     * Supplies the current user's id in changeGroupState and handleRoleResponse, whose links to a
     * group are deleted when it is removed or deleted.
     */
    CurrentUserManager userSession;

    /**
     * Only stores the collaborators; no request is made and nothing is read until a method is
     * called and its observable subscribed.
     */
    public GroupRepository(Context context, FrontbackGroupService groupService, FrontbackService frontbackService, StorIOSQLite transactions,
            GroupDao groupDao, UserStore userDao, MembershipDao membershipDao,
            SharedPreferences preferences, S3Uploader imageUploader, Analytics eventLogger, CurrentUserManager userSession) {
        this.context = context;
        this.groupService = groupService;
        this.frontbackService = frontbackService;
        this.transactions = transactions;
        this.groupDao = groupDao;
        this.userDao = userDao;
        this.membershipDao = membershipDao;
        this.preferences = preferences;
        this.imageUploader = imageUploader;
        this.eventLogger = eventLogger;
        this.userSession = userSession;
    }

    public Observable<GroupsListResponse> syncGroups() {
        // A stored 0, which is also the default when no token was ever saved, is sent as null, so
        // the first sync sends no token.
        Long groupsSyncToken = preferences.getLong("GROUP_SYNC_TOKEN", 0);
        // onErrorReturn sits before the scheduler operators, so a network failure reaches the
        // subscriber as a GroupsListResponse with hasError() true rather than through onError; any
        // throwable that is not a RetrofitError makes the cast throw and the stream then ends in
        // onError.
        return groupService.groups(groupsSyncToken == 0 ? null : groupsSyncToken)
                .onErrorReturn(e -> new GroupsListResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    // The token is saved only after the groups are written, so if the write throws
                    // out of doOnNext the old token stays and the next sync starts from it again.
                    if (!response.hasError()) {
                        groupDao.putGroups(response.groups);
                        preferences.edit().putLong("GROUP_SYNC_TOKEN", response.meta.sync_token).apply();
                    }
                });
    }

    public Observable<GroupOperationResponse> fetchGroup(long id) {
        return groupService.group(id)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    // Only the single group returned is written; an error response leaves the
                    // table as it was.
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * Loads, in one request whose body is the id list, groups that posts link to but the table
     * lacks (see attachLinkedGroups); they are written through LinkedGroupsPutResolver instead of
     * the plain putGroups used by syncGroups.
     */
    private Observable<GroupsListResponse> fetchGroupsByIds(List<Long> groupIds) {
        return groupService.groups(new GroupIdsBody(groupIds))
                .onErrorReturn(e -> new GroupsListResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroupsWithResolver(response.groups, new LinkedGroupsPutResolver());
                    }
                });
    }

    public Observable<GroupOperationResponse> createGroup(GroupWrapper groupWrapper, Uri coverUri,
            ArrayList<User> selectedMembers, boolean shouldAccess, boolean isPoster) {
        // Steps run in order: cover upload, create, notification settings, invitations, then the
        // local write; each step after the create is skipped when the previous response has an
        // error, and a failed settings or invite call does not fail the creation.
        Observable<GroupWrapper> groupObservable = prepareCover(groupWrapper, coverUri);
        return groupObservable
                .flatMap(wrapper -> groupService.createGroup(groupWrapper)
                        .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e)))
                .flatMap(response -> response.hasError() ? Observable.just(response) : groupService
                        .putNotificationsSettings(response.group.getId(), new PushSettingsWrapper(shouldAccess, isPoster))
                        .onErrorReturn(e -> response))
                .flatMap(response -> response.hasError() ? Observable.just(response) : inviteUsers(response.group.getId(), false, selectedMembers)
                        .map(inviteResponse -> response))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(700))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * Unlike its siblings this has no error mapping and no scheduler of its own: failures reach
     * the subscriber's onError, and the returned group is stored without a hasError check.
     */
    public Observable<GroupOperationResponse> updateGroup(GroupWrapper groupWrapper) {
        return groupService.updateGroup(groupWrapper.group.getId(), groupWrapper)
                .doOnNext(response -> groupDao.putGroup(response.group));
    }

    public Observable<GroupOperationResponse> updateGroupWithCover(GroupWrapper groupWrapper, Uri coverUri,
            boolean shouldAccess, boolean isPoster) {
        Observable<GroupWrapper> groupObservable = prepareCover(groupWrapper, coverUri);
        // Upload failures and update failures both reach the single onErrorReturn below and become
        // an error response; a failed settings call alone falls back to the update response.
        return groupObservable.flatMap(wrapper -> updateGroup(groupWrapper))
                .flatMap(response -> groupService
                        .putNotificationsSettings(response.group.getId(), new PushSettingsWrapper(shouldAccess, isPoster))
                        .onErrorReturn(e -> response))
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(701))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * With a null uri the wrapper is emitted unchanged. Otherwise copying and uploading happen
     * inside flatMap, so no file work runs until subscription, and the cover url is the
     * frontback_assets_api string with the returned path appended directly, with no separator
     * added.
     */
    private Observable<GroupWrapper> prepareCover(GroupWrapper groupWrapper, Uri coverUri) {
        Observable<GroupWrapper> groupObservable = Observable.just(groupWrapper);
        if (coverUri != null) {
            // Uploads the cover picture and stores its asset url in the group
            groupObservable = groupObservable.flatMap(wrapper -> imageUploader.uploadFileAsync("gc", copyToCache(context, coverUri)))
                    .map(path -> {
                        groupWrapper.group.setCover_photo_url(context.getString(R.string.frontback_assets_api) + path);
                        return groupWrapper;
                    });
        }
        return groupObservable;
    }

    /**
     * Copies the picked image into a new random .jpg in the cache directory, reloads it through
     * ImageUtils.loadOrientedBitmap and rewrites the same file as JPEG at quality 95, so the
     * uploaded file holds the bitmap as loadOrientedBitmap returns it.
     */
    private File copyToCache(Context context, Uri photoUri) {
        try {
            File localFile = new File(context.getCacheDir(), UUID.randomUUID() + ".jpg");
            InputStream input = context.getContentResolver().openInputStream(photoUri);
            ImageUtils.copyStream(input, localFile);
            Bitmap bitmap = ImageUtils.loadOrientedBitmap(localFile.getPath());
            // Opening a FileOutputStream on the file truncates it, so the compressed bitmap
            // replaces the copied bytes instead of being appended to them.
            FileOutputStream output = new FileOutputStream(localFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output);
            output.close();
            return localFile;
        } catch (IOException e) {
            // Exceptions.propagate rethrows the checked IOException unchecked, which lets this run
            // inside an Rx lambda; the stream then ends with that error.
            throw Exceptions.propagate(e);
        }
    }

    /**
     * Same request as acceptInvitation, taking the group instead of its id.
     */
    public Observable<GroupOperationResponse> acceptInvitationForGroup(Group group) {
        return acceptInvitation(group.getId());
    }

    public Observable<GroupOperationResponse> acceptInvitation(long groupId) {
        return groupService.acceptInvitation(groupId)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(702))
                .doOnNext(response -> {
                    // On success the group as returned after the accept replaces the local row.
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    public Observable<GroupOperationResponse> resetGroupStateOf(Group group) {
        return resetGroupState(group.getId());
    }

    /**
     * Sends a null action to the state endpoint; unlike changeGroupState it never deletes group
     * links, so there is no action to test afterwards.
     */
    public Observable<GroupOperationResponse> resetGroupState(long groupId) {
        return groupService.changeGroupState(groupId, null)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(703))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * The action text is sent to the server as is. Locally, "remove" or "delete" in any letter
     * case also drops the links between the group and the current user after the group row is
     * stored; any other action only stores the group. action must be non-null, since
     * equalsIgnoreCase is called on it after a successful response.
     */
    public Observable<GroupOperationResponse> changeGroupState(long groupId, String action) {
        return groupService.changeGroupState(groupId, action)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(704))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        Group group = response.group;
                        groupDao.putGroup(group);
                        if (action.equalsIgnoreCase("remove") || action.equalsIgnoreCase("delete")) {
                            groupDao.deleteGroupLinks(group.getId(), userSession.getCurrentUser().getId());
                        }
                    }
                });
    }

    public Observable<GroupOperationResponse> removePostsFromGroup(Membership membership, String action) {
        return groupService.removePostsFromGroup(membership.getGroupId(), membership.getUserId(), action)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    // On success the member's local membership and their links to the group are
                    // deleted; the group row itself is not rewritten here.
                    if (!response.hasError()) {
                        membershipDao.deleteMembership(membership);
                        groupDao.deleteGroupLinks(membership.getGroupId(), membership.getUserId());
                    }
                });
    }

    public Observable<GroupMembershipResponse> changePosterAccess(Membership membership) {
        Observable<GroupMembershipResponse> response;
        // Toggles posting rights from the stored flag: a member who can post in a restricted group
        // has the right removed, anyone else is made a poster.
        if (membership.isCan_post_in_restricted_group()) {
            response = groupService.removePosterAccess(membership.getGroupId(), membership.getUserId());
        } else {
            response = groupService.becomePoster(membership.getGroupId(), membership.getUserId());
        }
        return response.onErrorReturn(e -> new GroupMembershipResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(result -> {
                    if (!result.hasError()) {
                        // The local group id and order id are copied from the old row and the user
                        // id from the returned user; keeping the old order id leaves the member at
                        // the same place in the stored list.
                        Membership updated = result.group_member.getMembership();
                        CompactUser user = result.group_member.getUser();
                        updated.setGroupId(membership.getGroupId());
                        updated.setOrder_id(membership.getOrder_id());
                        updated.setUserId(user.getId());
                        membershipDao.putMembership(updated);
                        userDao.putUserWithResolver(user, new CompactUserAllFieldsPutResolver());
                    }
                });
    }

    /**
     * On success the closed group replaces the local row; 705 is logged for every response.
     */
    public Observable<GroupOperationResponse> closeGroup(Group group) {
        return groupService.closeGroup(group.getId())
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(705))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * Mirror of closeGroup through the reopen endpoint, logging 706.
     */
    public Observable<GroupOperationResponse> reOpenGroup(Group group) {
        return groupService.reOpenGroup(group.getId())
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(706))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    public Observable<GroupMembershipResponse> removeUserFromGroup(Membership membership, String action) {
        return groupService.removeUserFromGroup(membership.getGroupId(), membership.getUserId(), action)
                .onErrorReturn(e -> new GroupMembershipResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    // The action is sent as is; on success the returned group is stored first,
                    // then the removed member's membership and group links are deleted.
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                        membershipDao.deleteMembership(membership);
                        groupDao.deleteGroupLinks(membership.getGroupId(), membership.getUserId());
                    }
                });
    }

    public Observable<ExternalMembershipResponse> removeExternalInvitation(Membership membership) {
        return groupService.removeExternalInvitation(membership.getGroupId(), membership.getExternalInviteId())
                .onErrorReturn(e -> new ExternalMembershipResponse((RetrofitError) e))
                .doOnNext(response -> {
                    // The local row is deleted only when the server reports the invitation as
                    // "cancelled"; any other state, or a missing external_membership, keeps it.
                    // This doOnNext comes before subscribeOn and observeOn, so the delete runs on
                    // the emitting thread, not on the computation scheduler.
                    if (!response.hasError() && response.external_membership != null
                            && "cancelled".equals(response.external_membership.state)) {
                        membershipDao.deleteMembership(membership);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    public Observable<BulkMembershipResponse> inviteUsers(long groupId, boolean isRestricted, List<User> users) {
        final List<Long> internalUsers = new ArrayList<>();
        final List<ExternalMembership> externalUsers = new ArrayList<>();
        // Splits the selection by type: ContactUser entries go out as external invitations with
        // their username and email, every other user goes out by id; one request carries both
        // lists.
        for (User user : users) {
            if (user instanceof ContactUser) {
                ContactUser contact = (ContactUser) user;
                externalUsers.add(new ExternalMembership(contact.getUsername(), contact.getEmail()));
            } else {
                internalUsers.add(user.getId());
            }
        }
        return groupService.inviteUsersToGroup(groupId, new MembershipInviteRequest(internalUsers, externalUsers))
                .onErrorReturn(e -> new BulkMembershipResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> eventLogger.logEvent(707))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        // Only response.successes are stored. With isRestricted, every invited
                        // membership gets the same order id, the value of getLastMembershipId()
                        // read once: with 42, all three of three invitees get 42. Without it the
                        // order id is left as the response set it.
                        groupDao.putGroupWithResolver(response.group, new InvitedGroupPutResolver());
                        List<Membership> invitedMemberships = new ArrayList<>();
                        List<CompactUser> invitedUsers = new ArrayList<>();
                        long orderId = membershipDao.getLastMembershipId();
                        for (GroupMember groupMember : response.successes) {
                            Membership membership = groupMember.getMembership();
                            membership.setGroupId(groupId);
                            if (isRestricted) {
                                membership.setOrder_id(orderId);
                            }
                            membership.setUserId(groupMember.getUser().getId());
                            invitedMemberships.add(membership);
                            invitedUsers.add(groupMember.getUser());
                        }
                        membershipDao.putMemberships(invitedMemberships);
                        userDao.putUsersWithResolver(invitedUsers, new CompactUserAllFieldsPutResolver());
                    }
                });
    }

    /**
     * No local write and no observeOn: the response arrives on whatever thread emits it, and the
     * caller handles it.
     */
    public Observable<GroupUpdateResponse> reInviteUser(long groupId, long userId) {
        return groupService.reInviteUserToGroup(groupId, userId)
                .onErrorReturn(e -> new GroupUpdateResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Like reInviteUser, for an external invitation identified by its invite id; nothing is
     * written locally.
     */
    public Observable<ExternalMembershipResponse> reInviteExternalUser(long groupId, long extInviteId) {
        return groupService.reInviteExternalUserToGroup(groupId, extInviteId)
                .onErrorReturn(e -> new ExternalMembershipResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io());
    }

    public Observable<GroupMembersResponse> fetchGroupMembers(final long groupId, Membership member, String filter,
            boolean external, final boolean restricted) {
        // member is the last row already shown and null asks for the first page; its
        // next_before_id is the cursor for the server page of PAGE_SIZE members.
        final Long id = member != null ? member.getNext_before_id() : null;
        // External invitations are loaded only on a first page and only when external is true;
        // otherwise Observable.just of an empty response takes that slot, so the zip always has
        // two inputs.
        boolean firstlyFetchExternal = member == null && external;
        Observable<GroupMembersResponse> externalObservable = firstlyFetchExternal ?
                fetchExternalMembers(groupId) : Observable.just(new GroupMembersResponse());
        // Both sides map failures to error responses, so zip always receives one item from each
        // and mergeMembers decides which error is reported.
        externalObservable = externalObservable.onErrorReturn(e -> new GroupMembersResponse((RetrofitError) e));
        Observable<GroupMembersResponse> membersObservable = groupService.groupMembers(groupId, filter, id, PAGE_SIZE)
                .onErrorReturn(e -> new GroupMembersResponse((RetrofitError) e));
        // The merge and its database transaction run on the io scheduler; the restricted flag is
        // passed as mergeMembers' useExternal argument.
        return Observable.zip(externalObservable, membersObservable, Pair::create)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(pair -> mergeMembers(groupId, member, restricted, pair));
    }

    private GroupMembersResponse mergeMembers(long groupId, Membership membership, boolean useExternal,
            Pair<GroupMembersResponse, GroupMembersResponse> pair) {
        GroupMembersResponse response;
        // An external failure wins over a members failure when its exception is a RetrofitError;
        // if neither failing side carries a RetrofitError an empty response is returned. Nothing
        // is stored whenever either side failed.
        if (pair.first.hasError() || pair.second.hasError()) {
            GroupMembersResponse externalResponse = pair.first;
            GroupMembersResponse usersResponse = pair.second;
            if (externalResponse.hasError() && externalResponse.getException() instanceof RetrofitError) {
                response = new GroupMembersResponse((RetrofitError) externalResponse.getException());
            } else if (usersResponse.hasError() && usersResponse.getException() instanceof RetrofitError) {
                response = new GroupMembersResponse((RetrofitError) usersResponse.getException());
            } else {
                response = new GroupMembersResponse();
            }
        } else {
            response = persistMembers(groupId, membership, useExternal, pair);
        }
        return response;
    }

    private GroupMembersResponse persistMembers(long groupId, Membership membership, boolean useExternal,
            Pair<GroupMembersResponse, GroupMembersResponse> pair) {
        // Builds one list with external invitees first and members after, takes the paging meta
        // from the members response only, and writes the page in one transaction.
        GroupMembersResponse response = new GroupMembersResponse();
        GroupMembersResponse externalResponse = pair.first;
        GroupMembersResponse usersResponse = pair.second;
        response.addUsers(externalResponse.getMembershipsWrapper());
        response.addUsers(usersResponse.getMembershipsWrapper());
        response.meta = usersResponse.meta;
        List<Membership> memberships = new ArrayList<>();
        List<CompactUser> compactUsers = new ArrayList<>();
        // The previous last row is saved again with its cursor cleared, so after this write only
        // the new last row carries a next_before_id.
        if (membership != null) {
            memberships.add(membership);
            membership.setNext_before_id(null);
        }
        // Order ids count up from getFirstMembershipId(): starting at 100, a page of three rows
        // gets 100, 101 and 102.
        long lastIndex = membershipDao.getFirstMembershipId();
        for (GroupMember groupMember : response.getMembershipsWrapper()) {
            Membership wrapper = groupMember.getMembership();
            wrapper.setGroupId(groupId);
            wrapper.setOrder_id(lastIndex);
            wrapper.setUserId(groupMember.getUser().getId());
            memberships.add(wrapper);
            compactUsers.add(groupMember.getUser());
            lastIndex++;
        }
        // The newest cursor goes on the last row of the list; with an empty page and a previous
        // row, that previous row gets the new cursor back, and with neither no row gets it.
        if (memberships.size() > 0) {
            memberships.get(memberships.size() - 1).setNext_before_id(response.getMeta().getNext_before_id());
        }
        try {
            // endTransaction() sits in the finally block, so it runs even when a write or
            // setTransactionSuccessful() throws.
            transactions.lowLevel()
                    .beginTransaction();
            // Only on a first page with useExternal set, deleteMembershipById is called with the
            // group id before the new rows are written, inside the same transaction.
            if (membership == null && useExternal) {
                membershipDao.deleteMembershipById(groupId);
            }
            membershipDao.putMemberships(memberships);
            userDao.putUsersWithResolver(compactUsers, new CompactUserAllFieldsPutResolver());
            // The last argument is true exactly when no previous row was given, that is, on the
            // first page.
            groupDao.updateGroupStatus(groupId, response.getMeta(), membership == null);
            transactions.lowLevel()
                    .setTransactionSuccessful();
        } finally {
            transactions.lowLevel()
                    .endTransaction();
        }
        return response;
    }

    private Observable<GroupMembersResponse> fetchExternalMembers(final long groupId) {
        // Turns pending external invitations into GroupMember rows with locally assigned negative
        // user ids, all emitted together as one response.
        long minId = userDao.getMaxRowId();
        // External invitees get local negative user ids so they never collide with real users
        final long[] elements = new long[]{minId >= 0 ? -1 : minId};
        return groupService.groupExternalMembers(groupId)
                .flatMapIterable(response -> response.external_memberships)
                .filter(externalMembership -> !"accepted".equals(externalMembership.state)
                        && !"cancelled".equals(externalMembership.state))
                .map(externalMembership -> {
                    elements[0] -= 1;
                    CompactUser user = new CompactUser(elements[0], externalMembership.name);
                    user.setEmail(externalMembership.email);
                    Membership membership = new Membership(groupId, user.getId(), externalMembership.id);
                    membership.setState("invited_external");
                    GroupMember groupMember = new GroupMember();
                    groupMember.setUser(user);
                    groupMember.setMembership(membership);
                    return groupMember;
                })
                .toList()
                .map(members -> {
                    GroupMembersResponse response = new GroupMembersResponse();
                    response.setUsers(members);
                    return response;
                });
    }

    public Observable<UsersResponse> getInviteCandidates(String query, User candidate) {
        // A null group id selects the creation-time endpoints for both the server search and the
        // contact lookup.
        return searchInviteCandidates(null, query, candidate);
    }

    public Observable<UsersResponse> searchInviteCandidates(Long groupId, String query, User candidate) {
        // Always null; it is the cursor used when no previous candidate is passed, so such a call
        // asks for the first page.
        Long nextBeforeId = null;
        Observable<UsersResponse> usersObservable;
        Observable<UsersResponse> contactsObservable;
        if (groupId != null) {
            usersObservable = groupService
                    .candidatesToInvite(groupId, query, candidate != null ? candidate.getNextBeforeId() : nextBeforeId);
        } else {
            usersObservable = groupService.candidatesToInviteDuringCreation(query, candidate != null ? candidate.getNextBeforeId() : nextBeforeId);
        }
        // Moves the cursor: the previous last candidate's is cleared and the last user of the new
        // page gets the page's next_before_id; an empty page sets no new cursor.
        usersObservable = usersObservable.doOnNext(response -> {
            if (candidate != null) {
                candidate.setNextBeforeId(null);
            }
            if (response.users.size() > 0) {
                response.users.get(response.users.size() - 1).setNextBeforeId(response.meta.getNext_before_id());
            }
        });
        // Contacts are searched only with READ_CONTACTS granted and a non-empty query; a failure
        // there yields an empty response, so the server results still come through.
        boolean hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        if (hasPermission && !TextUtils.isEmpty(query)) {
            contactsObservable = loadContactCandidates(query, groupId).onErrorReturn(e -> new UsersResponse());
        } else {
            contactsObservable = Observable.just(new UsersResponse());
        }
        // UserMerger appends its first argument's users to its second, so the server users end up
        // after the contact results inside the contacts response; a failure of the server search
        // becomes an error UsersResponse.
        return Observable.zip(usersObservable, contactsObservable,
                (usersResponse, contactsResponse) -> new UserMerger(usersResponse, contactsResponse))
                .map(UserMerger::getMerged)
                .onErrorReturn(e -> new UsersResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The lint suppression covers the contacts query; searchInviteCandidates checks READ_CONTACTS
     * before calling this. The payload's emails are checked against the server, the matched users
     * collected, and ContactsQuery.mergeContacts combines them with the remaining contacts.
     */
    @SuppressLint(value = "MissingPermission")
    private Observable<UsersResponse> loadContactCandidates(String query, final Long groupId) {
        return ContactsQuery.searchContacts(query)
                .observeOn(Schedulers.io())
                .flatMap(payload -> (groupId != null
                        ? groupService.candidatesByEmails(groupId, payload.emails)
                        : groupService.candidatesByEmailsDuringCreation(payload.emails))
                        .map(candidatesResult -> collectCandidateUsers(candidatesResult, payload))
                        .flatMap(users -> ContactsQuery.mergeContacts(payload, users)));
    }

    /**
     * Keeps the users the server matched; an email without a user has its contact removed from
     * payload.contacts, so the payload is changed in place. Two entries, one matched and one not,
     * give a list of one user and one contact fewer.
     */
    private List<CompactUser> collectCandidateUsers(CandidatesByEmailsResult candidatesResult, ContactsPayload payload) {
        List<CompactUser> users = new ArrayList<>();
        for (CandidatesByEmailsResult.CandidateEntry entry : candidatesResult.emails) {
            if (entry.user != null) {
                users.add(entry.user);
            } else {
                ContactsQuery.removeContactByEmail(entry.email, payload.contacts);
            }
        }
        return users;
    }

    /**
     * getPush and getEmail fill the same two PushSettingsWrapper arguments that createGroup fills
     * with shouldAccess and isPoster.
     */
    public Observable<GroupOperationResponse> setNotificationsSettings(long groupId, boolean getPush, boolean getEmail) {
        return groupService.putNotificationsSettings(groupId, new PushSettingsWrapper(getPush, getEmail))
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * Joins two candidate responses by appending the first argument's users to the second
     * argument's list; the second response object itself is returned, changed in place.
     */
    class UserMerger {
        private final UsersResponse merged;

        UserMerger(UsersResponse externalResponse, UsersResponse usersResponse) {
            merged = usersResponse;
            merged.users.addAll(externalResponse.users);

        }

        UsersResponse getMerged() {
            return merged;
        }
    }

    public Observable<Group> getGroup(long id) {
        // Id 0 never touches the database: it yields a group built here with id 0 and the
        // post_button_private string as its name. Other ids follow the group DAO's observable.
        return id == 0 ? Observable.just(new Group(0L, context.getString(R.string.post_button_private))) : groupDao.getGroupObservable(id);
    }

    public Observable<Group> getGroupByPermalink(final String permalink) {
        // The local lookup runs synchronously on the calling thread when this method is called,
        // not at subscription.
        Group group = groupDao.getGroupByPermalink(permalink);
        Observable<Group> groupObservable;
        if (group != null) {
            groupObservable = Observable.just(group);
        } else {
            // Only on a local miss is the server asked; its group is emitted but not written to
            // the table, and an error response is rethrown as a RuntimeException so it reaches
            // onError.
            groupObservable = groupService.getGroupByPermalink(permalink)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .doOnNext(response -> {
                        if (response.hasError()) {
                            throw new RuntimeException(response.getError().getMessage());
                        }
                    })
                    .map(response -> response.group);
        }
        return groupObservable;
    }

    public Observable<Group> observeGroup(long groupId) {
        // Null emissions are dropped, and so are groups with both deleted flags set.
        return groupDao.getGroupObservable(groupId)
                .filter(group -> group != null && (!group.isDeleted() || !group.isDeletedInternally()));
    }

    public Observable<GroupOperationResponse> joinGroup(long groupId) {
        // doOnNext precedes the scheduler operators here too, so the joined group is written on
        // the emitting thread.
        return groupService.joinGroup(groupId)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());
    }

    public Observable<GroupMembershipResponse> acceptUserApplication(Membership membership) {
        return groupService.acceptUserApplicationInGroup(membership.getGroupId(), membership.getUserId())
                .onErrorReturn(e -> new GroupMembershipResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        // Unlike changePosterAccess, no order id is copied onto the accepted
                        // membership; only the group and user ids are set.
                        Membership accepted = response.group_member.getMembership();
                        CompactUser user = response.group_member.getUser();
                        accepted.setGroupId(membership.getGroupId());
                        accepted.setUserId(user.getId());
                        membershipDao.putMembership(accepted);
                        userDao.putUserWithResolver(user, new CompactUserAllFieldsPutResolver());
                    }
                });
    }

    public Observable<GroupMembershipResponse> declineUserApplication(Membership membership) {
        return groupService.declineUserApplicationInGroup(membership.getGroupId(), membership.getUserId())
                .onErrorReturn(e -> new GroupMembershipResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    // Stores the returned group and deletes the applicant's membership; group
                    // links are not touched.
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                        membershipDao.deleteMembership(membership);
                    }
                });
    }

    public Observable<GroupOperationResponse> cancelUserApplication(long groupId) {
        // Takes only a group id, with no user id in the request; locally only the returned group
        // is stored.
        return groupService.cancelUserApplicationInGroup(groupId)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    public Observable<SearchResponse> searchGroups(String searchTerm, Group group) {
        // The last shown group's next_before_id pages the general search, restricted to the group
        // types; there is no subscribeOn or observeOn, so the caller chooses the threads.
        Long nextBeforeId = group != null ? group.getNext_before_id() : null;
        return frontbackService.search(searchTerm, SearchType.GROUPS.getTypes(), nextBeforeId)
                .onErrorReturn(e -> new SearchResponse((RetrofitError) e))
                .doOnNext(response -> {
                    if (!response.hasError()) {
                        List<Group> groups = response.getGroups();
                        // The last new group gets the cursor; the previous last group has its
                        // cursor cleared and is added to the returned list before it is written.
                        if (!groups.isEmpty()) {
                            groups.get(groups.size() - 1).setNext_before_id(response.getMeta().getNext_before_id());
                        }
                        if (group != null) {
                            group.setNext_before_id(null);
                            groups.add(group);
                        }
                        groupDao.putGroups(response.getGroups());
                    }
                });
    }

    public void clearCache() {
        // Only the group DAO is called; memberships and users are not touched here.
        groupDao.clearGroupTable();
    }

    public Observable<PostsResult> attachLinkedGroups(PostsResult result) {
        // Makes sure every group linked by the posts exists locally, fetching only the missing
        // ones, then emits the same PostsResult unchanged; a page without posts or links is
        // emitted straight away.
        if (result.hasPosts()) {
            final List<Long> groupIds = new ArrayList<>();
            for (Post post : result.getPosts()) {
                Long groupId = post.getLinked_group_id();
                // Ids are kept distinct because the reduce below cancels pairs: a duplicate from
                // the posts would cancel itself and its group would never be fetched.
                if (groupId != null && !groupIds.contains(groupId)) {
                    groupIds.add(groupId);
                }
            }
            if (groupIds.size() > 0) {
                // Ids present both in the posts and in the database cancel out, leaving the groups to fetch
                return Observable.from(groupIds)
                        .mergeWith(loadGroupsByIds(groupIds))
                        .reduce(new ArrayList<Long>(), (ids, id) -> {
                            if (ids.contains(id)) {
                                // id is a Long, so this calls remove(Object) and removes that
                                // value, not the element at that index.
                                ids.remove(id);
                            } else {
                                ids.add(id);
                            }
                            return ids;
                        })
                        .flatMap(missingIds -> missingIds.size() > 0
                                ? fetchGroupsByIds(missingIds).map(response -> result)
                                : Observable.just(result));
            }
        }
        return Observable.just(result);
    }

    private Observable<Long> loadGroupsByIds(List<Long> groupIds) {
        // Emits, one by one, the ids of the given groups already in the table, read from the
        // groups__id column; the cursor is closed after the last row.
        return groupDao.queryGroupsByIds(groupIds)
                .toObservable()
                .map(cursor -> {
                    List<Long> ids = new ArrayList<>();
                    int columnIndex = cursor.getColumnIndex("groups__id");
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(columnIndex));
                    }
                    cursor.close();
                    return ids;
                })
                .flatMapIterable(ids -> ids);
    }

    public Observable<RedeemTokenResponse> redeemToken(String token) {
        // The bare request: no error mapping, no schedulers and no local write; joinByToken adds
        // the write.
        return groupService.redeemToken(token);
    }

    public Observable<List<Group>> fetchUserGroups(long username, Long nextBeforeId) {
        // The server list is returned without being written locally, and failures reach onError.
        return groupService
                .fetchUserGroups(username)
                .map(response -> response.groups);
    }

    /**
     * A page of a group's members for the details screen: every member state, fetched
     * PAGE_SIZE at a time.
     */
    public Observable<GroupMembersResponse> fetchMemberships(long groupId, Membership member, int pageSize,
            boolean external, boolean restricted) {
        // Delegates with a null filter.
        return fetchGroupMembers(groupId, member, null, external, restricted);
    }

    /**
     * Kept for the feed screen's refresh: the same incremental sync as syncGroups.
     */
    public Observable<GroupsListResponse> fetchGroups() {
        return syncGroups();
    }

    /**
     * Links the groups named by the posts of a feed page before the page is stored.
     */
    public Observable<PostsResult> resolveGroups(PostsResult result) {
        return attachLinkedGroups(result);
    }

    /**
     * Redeems an invitation token; on success the group joined is stored locally. Failures reach
     * the subscriber's onError.
     */
    public Observable<RedeemTokenResponse> joinByToken(String token) {
        // With no observeOn, the write in doOnNext runs on the thread that emits the response.
        return redeemToken(token)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    if (!response.hasError() && response.group != null) {
                        groupDao.putGroup(response.group);
                    }
                });
    }

    /**
     * Removes a group that is no longer active for the current user (closed, or the user was
     * removed from it) from the user's list, through the "remove" option of changeGroupState.
     */
    public Observable<GroupOperationResponse> removeGroup(Long groupId) {
        // The "remove" action makes changeGroupState also delete the current user's links to this
        // group.
        return changeGroupState(groupId, "remove");
    }

    // Named steps of the streams above, used by the helper classes of this package.

    Observable<GroupWrapper> applyUri(Uri coverUri, GroupWrapper wrapper) {
        // The upload step of prepareCover without its null check, so coverUri is expected to be
        // non-null; the wrapper's cover url is set once the path arrives.
        return imageUploader.uploadFileAsync("gc", copyToCache(context, coverUri))
                .map(path -> fetchGroupDetails(wrapper, path));
    }

    GroupWrapper fetchGroupDetails(GroupWrapper groupWrapper, String path) {
        // Sets the cover url exactly as prepareCover does, in place, and returns the same wrapper.
        groupWrapper.group.setCover_photo_url(context.getString(R.string.frontback_assets_api) + path);
        return groupWrapper;
    }

    Observable<GroupOperationResponse> buildConsolidatedMembership(GroupWrapper groupWrapper, GroupWrapper wrapper) {
        // The create request of createGroup with its error mapping; only the first wrapper is
        // sent.
        return groupService.createGroup(groupWrapper)
                .onErrorReturn(e -> new GroupOperationResponse((RetrofitError) e));
    }

    Observable<GroupOperationResponse> applyGroupSettings(GroupWrapper groupWrapper, GroupWrapper wrapper) {
        // The update step of updateGroupWithCover, carrying updateGroup's unchecked write and its
        // lack of error mapping.
        return updateGroup(groupWrapper);
    }

    Observable<GroupOperationResponse> createGroupFilter(boolean shouldAccess, boolean isPoster, GroupOperationResponse response) {
        // The settings step of createGroup: the given response is emitted instead when the call
        // fails.
        return groupService
                .putNotificationsSettings(response.group.getId(), new PushSettingsWrapper(shouldAccess, isPoster))
                .onErrorReturn(e -> onErrorUntilGroup(response, e));
    }

    Observable<GroupOperationResponse> extractGroup(boolean shouldAccess, boolean isPoster, GroupOperationResponse response) {
        // Same request as createGroupFilter; only the fallback helper differs, and both return the
        // given response.
        return groupService
                .putNotificationsSettings(response.group.getId(), new PushSettingsWrapper(shouldAccess, isPoster))
                .onErrorReturn(e -> onErrorReturn(response, e));
    }

    Observable<GroupOperationResponse> appendGroup(ArrayList<User> selectedMembers, GroupOperationResponse response) {
        // The invite step of createGroup: members are invited as non-restricted and the group
        // response is emitted once the invite response has been handled.
        return inviteUsers(response.group.getId(), false, selectedMembers)
                .map(inviteResponse -> wrapBulkResponse(response, inviteResponse));
    }

    static GroupOperationResponse wrapBulkResponse(GroupOperationResponse response, BulkMembershipResponse inviteResponse) {
        // The invite result is dropped and the group response returned, as the map in createGroup
        // does.
        return response;
    }

    /** The settings step of createGroup falls back to the create response. */
    static GroupOperationResponse onErrorUntilGroup(GroupOperationResponse response, Throwable e) {
        return response;
    }

    /** The settings step of updateGroupWithCover falls back to the update response. */
    static GroupOperationResponse onErrorReturn(GroupOperationResponse response, Throwable e) {
        return response;
    }

    void onGroupStart(GroupOperationResponse response) {
        // Logs the code createGroup logs.
        eventLogger.logEvent(700);
    }

    void onGroupStop(GroupOperationResponse response) {
        // Logs the code closeGroup logs.
        eventLogger.logEvent(705);
    }

    void onGroupsClearSuccess(GroupsListResponse response) {
        // The write step of syncGroups: groups first, then the sync token, both only without an
        // error.
        if (!response.hasError()) {
            groupDao.putGroups(response.groups);
            preferences.edit().putLong("GROUP_SYNC_TOKEN", response.meta.sync_token).apply();
        }
    }

    void onGroupJoinSuccess(GroupsListResponse response) {
        // The write step of fetchGroupsByIds, with the same linked-groups resolver.
        if (!response.hasError()) {
            groupDao.putGroupsWithResolver(response.groups, new LinkedGroupsPutResolver());
        }
    }

    void onGroupEvent(GroupOperationResponse response) {
        // This and the handlers down to onGroupStateUpdateSuccess all delegate to storeGroupOf, so
        // they differ only in name.
        storeGroupOf(response);
    }

    void onGroupArchiveSuccess(GroupOperationResponse response) {
        storeGroupOf(response);
    }

    void onGroupDeleteSuccess(GroupOperationResponse response) {
        storeGroupOf(response);
    }

    void onGroupLeaveSuccess(GroupOperationResponse response) {
        storeGroupOf(response);
    }

    void onGroupRefreshSuccess(GroupOperationResponse response) {
        storeGroupOf(response);
    }

    void onGroupRemoveSuccess(GroupOperationResponse response) {
        storeGroupOf(response);
    }

    void onGroupStateUpdateSuccess(GroupOperationResponse response) {
        storeGroupOf(response);
    }

    private void storeGroupOf(GroupOperationResponse response) {
        // The common success write: the response's group is stored unless hasError() is true.
        if (!response.hasError()) {
            groupDao.putGroup(response.group);
        }
    }

    static void handleGroupEvent(GroupOperationResponse response) {
        // Logs a Timber warning carrying the failure's exception; a successful response is
        // ignored.
        if (response.hasError()) {
            timber.log.Timber.w(response.getException(), "group request failed");
        }
    }

    static void onGroupClosed(GroupRepository repository, GroupOperationResponse response) {
        // Static forms taking the repository explicitly; like storeGroupOf, each stores the group
        // only on success.
        repository.storeGroupOf(response);
    }

    static void onGroupJoined(GroupRepository repository, GroupOperationResponse response) {
        repository.storeGroupOf(response);
    }

    static void onGroupLeft(GroupRepository repository, GroupOperationResponse response) {
        repository.storeGroupOf(response);
    }

    static void onGroupRefreshed(GroupRepository repository, GroupOperationResponse response) {
        repository.storeGroupOf(response);
    }

    static void onGroupUpdated(GroupRepository repository, GroupOperationResponse response) {
        // Stores without a hasError check, as updateGroup's doOnNext does.
        repository.groupDao.putGroup(response.group);
    }

    static void handleInviteResponse(GroupRepository repository, GroupOperationResponse response) {
        // Logs the code acceptInvitation logs; the response is not inspected.
        repository.eventLogger.logEvent(702);
    }

    static void handleJoinResponse(GroupRepository repository, GroupOperationResponse response) {
        repository.storeGroupOf(response);
    }

    static void handleLeaveResponse(GroupRepository repository, GroupOperationResponse response) {
        // Logs the code resetGroupState logs.
        repository.eventLogger.logEvent(703);
    }

    static void handleRemoveResponse(GroupRepository repository, GroupOperationResponse response) {
        // Logs the code changeGroupState logs.
        repository.eventLogger.logEvent(704);
    }

    static void handleRoleResponse(GroupRepository repository, String action, GroupOperationResponse response) {
        // The write step of changeGroupState with the repository passed in; action must be
        // non-null whenever the response has no error.
        if (!response.hasError()) {
            Group group = response.group;
            repository.groupDao.putGroup(group);
            if (action.equalsIgnoreCase("remove") || action.equalsIgnoreCase("delete")) {
                repository.groupDao.deleteGroupLinks(group.getId(), repository.userSession.getCurrentUser().getId());
            }
        }
    }

    static void handleMembershipResponse(GroupRepository repository, Membership membership, GroupOperationResponse response) {
        // The write step of removePostsFromGroup: membership and group links deleted, group row
        // left as is.
        if (!response.hasError()) {
            repository.membershipDao.deleteMembership(membership);
            repository.groupDao.deleteGroupLinks(membership.getGroupId(), membership.getUserId());
        }
    }

    static void onMembershipRemoved(GroupRepository repository, Membership membership, GroupMembershipResponse response) {
        // The write step of removeUserFromGroup: group stored first, then the membership and its
        // links deleted.
        if (!response.hasError()) {
            repository.groupDao.putGroup(response.group);
            repository.membershipDao.deleteMembership(membership);
            repository.groupDao.deleteGroupLinks(membership.getGroupId(), membership.getUserId());
        }
    }

    static void onMembershipUpdated(GroupRepository repository, Membership membership, GroupMembershipResponse result) {
        // The write step of changePosterAccess, keeping the old row's group id and order id.
        if (!result.hasError()) {
            Membership updated = result.group_member.getMembership();
            CompactUser user = result.group_member.getUser();
            updated.setGroupId(membership.getGroupId());
            updated.setOrder_id(membership.getOrder_id());
            updated.setUserId(user.getId());
            repository.membershipDao.putMembership(updated);
            repository.userDao.putUserWithResolver(user, new CompactUserAllFieldsPutResolver());
        }
    }

    void onMembershipSaveSuccess(Membership membership, GroupMembershipResponse response) {
        // The write step of acceptUserApplication; no order id is copied.
        if (!response.hasError()) {
            Membership accepted = response.group_member.getMembership();
            CompactUser user = response.group_member.getUser();
            accepted.setGroupId(membership.getGroupId());
            accepted.setUserId(user.getId());
            membershipDao.putMembership(accepted);
            userDao.putUserWithResolver(user, new CompactUserAllFieldsPutResolver());
        }
    }

    void onMembershipDeleteSuccess(Membership membership, GroupMembershipResponse response) {
        // The write step of declineUserApplication.
        if (!response.hasError()) {
            groupDao.putGroup(response.group);
            membershipDao.deleteMembership(membership);
        }
    }

    static void onExternalInvitationSent(GroupRepository repository, Membership membership, ExternalMembershipResponse response) {
        // Deletes the local row only when the server reports "cancelled", as
        // removeExternalInvitation does.
        if (!response.hasError() && response.external_membership != null
                && "cancelled".equals(response.external_membership.state)) {
            repository.membershipDao.deleteMembership(membership);
        }
    }

    static void onGroupInvited(GroupRepository repository, BulkMembershipResponse response) {
        // Logs the code inviteUsers logs for every response.
        repository.eventLogger.logEvent(707);
    }

    static void onGroupSettingChanged(GroupRepository repository, long groupId, boolean isRestricted, BulkMembershipResponse response) {
        // The write step of inviteUsers: the group through InvitedGroupPutResolver, then the
        // successful memberships and their users; with isRestricted all of them get the one order
        // id read from getLastMembershipId().
        if (!response.hasError()) {
            repository.groupDao.putGroupWithResolver(response.group, new InvitedGroupPutResolver());
            List<Membership> invitedMemberships = new ArrayList<>();
            List<CompactUser> invitedUsers = new ArrayList<>();
            long orderId = repository.membershipDao.getLastMembershipId();
            for (GroupMember groupMember : response.successes) {
                Membership membership = groupMember.getMembership();
                membership.setGroupId(groupId);
                if (isRestricted) {
                    membership.setOrder_id(orderId);
                }
                membership.setUserId(groupMember.getUser().getId());
                invitedMemberships.add(membership);
                invitedUsers.add(groupMember.getUser());
            }
            repository.membershipDao.putMemberships(invitedMemberships);
            repository.userDao.putUsersWithResolver(invitedUsers, new CompactUserAllFieldsPutResolver());
        }
    }

    static GroupMembersResponse onMembersFetched(GroupRepository repository, long groupId, Membership member, boolean restricted,
            Pair<GroupMembersResponse, GroupMembersResponse> pair) {
        // Delegates to mergeMembers; the restricted flag again lands in its useExternal parameter.
        return repository.mergeMembers(groupId, member, restricted, pair);
    }

    static List<ExternalMembership> mapExternalMembers(ExternalMembershipsList response) {
        // Unwraps the list that fetchExternalMembers iterates.
        return response.external_memberships;
    }

    /** Pending external invitations only: accepted and cancelled ones are dropped. */
    static Boolean mapExternalMembership(ExternalMembership externalMembership) {
        return !"accepted".equals(externalMembership.state) && !"cancelled".equals(externalMembership.state);
    }

    static GroupMember onMembersByIds(long[] elements, long groupId, ExternalMembership externalMembership) {
        // The per-invitation step of fetchExternalMembers: elements[0] is decremented before use,
        // so a holder at -1 gives this user the id -2 and leaves -2 for the next call.
        elements[0] -= 1;
        CompactUser user = new CompactUser(elements[0], externalMembership.name);
        user.setEmail(externalMembership.email);
        Membership membership = new Membership(groupId, user.getId(), externalMembership.id);
        membership.setState("invited_external");
        GroupMember groupMember = new GroupMember();
        groupMember.setUser(user);
        groupMember.setMembership(membership);
        return groupMember;
    }

    static void handleUserResponse(User candidate, UsersResponse response) {
        // The cursor move of searchInviteCandidates: the old last candidate's cursor is cleared
        // and the new last user gets the page's next_before_id.
        if (candidate != null) {
            candidate.setNextBeforeId(null);
        }
        if (response.users.size() > 0) {
            response.users.get(response.users.size() - 1).setNextBeforeId(response.meta.getNext_before_id());
        }
    }

    UserMerger combineUserResponses(UsersResponse usersResponse, UsersResponse contactsResponse) {
        // Argument order matters: UserMerger appends the first response's users to the second and
        // returns the second.
        return new UserMerger(usersResponse, contactsResponse);
    }

    Observable<UsersResponse> getGroup(Long groupId, ContactsPayload payload) {
        // Shares the getGroup name but returns invite candidates: the body of
        // loadContactCandidates' flatMap for one contacts payload.
        return (groupId != null
                ? groupService.candidatesByEmails(groupId, payload.emails)
                : groupService.candidatesByEmailsDuringCreation(payload.emails))
                .map(candidatesResult -> combineGroupResult(payload, candidatesResult))
                .flatMap(users -> mapListResult(payload, users));
    }

    List<CompactUser> combineGroupResult(ContactsPayload payload, CandidatesByEmailsResult candidatesResult) {
        // Delegates to collectCandidateUsers, which also removes unmatched contacts from the
        // payload.
        return collectCandidateUsers(candidatesResult, payload);
    }

    static Observable<UsersResponse> mapListResult(ContactsPayload payload, List users) {
        // Hands the matched users and the payload to ContactsQuery.mergeContacts.
        return ContactsQuery.mergeContacts(payload, users);
    }

    void onGroupUpdateSuccess(Group group, SearchResponse response) {
        // The write step of searchGroups, with the same cursor move and re-added previous group.
        if (!response.hasError()) {
            List<Group> groups = response.getGroups();
            if (!groups.isEmpty()) {
                groups.get(groups.size() - 1).setNext_before_id(response.getMeta().getNext_before_id());
            }
            if (group != null) {
                group.setNext_before_id(null);
                groups.add(group);
            }
            groupDao.putGroups(response.getGroups());
        }
    }

    /** The filter of observeGroup: a group is dropped only when both deleted flags are set. */
    static Boolean persist(Group group) {
        return group != null && (!group.isDeleted() || !group.isDeletedInternally());
    }

    static List<Group> extractGroups(GroupsListResponse response) {
        // Unwraps the groups of a list response.
        return response.groups;
    }

    /** Ids seen twice (in the posts and in the database) cancel out. */
    static ArrayList<Long> appendToList(ArrayList<Long> ids, Long id) {
        // From [4, 7], the id 4 gives [7] and the id 9 gives [4, 7, 9]; the same list is changed
        // and returned.
        if (ids.contains(id)) {
            ids.remove(id);
        } else {
            ids.add(id);
        }
        return ids;
    }

    Observable<PostsResult> mapIds(PostsResult result, ArrayList<Long> missingIds) {
        // The last step of attachLinkedGroups: fetch only when ids remain, and emit the posts
        // result either way.
        return missingIds.size() > 0
                ? fetchGroupsByIds(missingIds).map(response -> countResults(result, response))
                : Observable.just(result);
    }

    static PostsResult countResults(PostsResult result, GroupsListResponse response) {
        // Returns the posts result unchanged; the groups response is not used.
        return result;
    }

    static List<Long> cursorToList(Cursor cursor) {
        // Reads every row's groups__id and closes the cursor, so the caller must not use the
        // cursor afterwards.
        List<Long> ids = new ArrayList<>();
        int columnIndex = cursor.getColumnIndex("groups__id");
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(columnIndex));
        }
        cursor.close();
        return ids;
    }

    static <T> List<T> flatten(List<T> ids) {
        // Returns the list it receives.
        return ids;
    }

    static <T> List<T> mapIdList(List<T> ids) {
        // Returns the list it receives.
        return ids;
    }

    // Error steps: each turns a failed request into a response whose hasError() is true.

    static GroupsListResponse mapError(Throwable e) {
        // Each mapper here casts to RetrofitError, so it must only see failures of that type; any
        // other throwable makes the cast throw.
        return new GroupsListResponse((RetrofitError) e);
    }

    static GroupsListResponse mapSecondaryError(Throwable e) {
        // Same result type and body as mapError.
        return new GroupsListResponse((RetrofitError) e);
    }

    static SearchResponse mapTertiaryError(Throwable e) {
        // Builds the error response searchGroups emits.
        return new SearchResponse((RetrofitError) e);
    }

    static UsersResponse mapProfileError(Throwable e) {
        return new UsersResponse((RetrofitError) e);
    }

    static UsersResponse mapCandidateError(Throwable e) {
        return new UsersResponse((RetrofitError) e);
    }

    /** Contact lookups fail quietly: an empty response keeps the zip going. */
    static UsersResponse mapCandidateLookupError(Throwable e) {
        return new UsersResponse();
    }

    static UsersResponse onUserResponseError(Throwable e) {
        // Same as mapCandidateLookupError: the throwable is dropped and an empty response
        // returned.
        return new UsersResponse();
    }

    static GroupOperationResponse mapGroupError(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    /**
     * This and the GroupOperationResponse mappers below all have the body of mapGroupError and
     * differ only in name.
     */
    static GroupOperationResponse onErrorCancel(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorDrop(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorNotify(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorPass(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorReport(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorRethrow(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorSink(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorSwallow(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorTrack(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupOperationResponse onErrorIgnore(Throwable e) {
        return new GroupOperationResponse((RetrofitError) e);
    }

    static GroupMembershipResponse mapMembershipError(Throwable e) {
        // Builds the error response of the membership calls such as acceptUserApplication and
        // changePosterAccess.
        return new GroupMembershipResponse((RetrofitError) e);
    }

    static GroupMembershipResponse mapMembershipRemovalError(Throwable e) {
        return new GroupMembershipResponse((RetrofitError) e);
    }

    static GroupMembershipResponse mapPosterError(Throwable e) {
        return new GroupMembershipResponse((RetrofitError) e);
    }

    static ExternalMembershipResponse mapExternalInvitationError(Throwable e) {
        return new ExternalMembershipResponse((RetrofitError) e);
    }

    static GroupMembersResponse mapExternalMembersError(Throwable e) {
        // Builds the error response the external side of fetchGroupMembers falls back to.
        return new GroupMembersResponse((RetrofitError) e);
    }

    static GroupMembersResponse mapGroupMembersError(Throwable e) {
        return new GroupMembersResponse((RetrofitError) e);
    }

    static BulkMembershipResponse mapInvitationError(Throwable e) {
        // Builds the error response inviteUsers emits on failure.
        return new BulkMembershipResponse((RetrofitError) e);
    }

    static GroupUpdateResponse mapThrowable(Throwable e) {
        // Builds a GroupUpdateResponse, the type reInviteUser emits.
        return new GroupUpdateResponse((RetrofitError) e);
    }
}
