/*
 * Thin wrappers over the service for lists of users: likes on a post, a user's following and
 * followers, mention suggestions in a group, and users looked up by id. Four of the five calls
 * pass the fixed string "30" as an argument; fetchUsersByIds passes only the ids.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.support.PathBuilder;
import com.lormetia.frontback.API.services.FrontbackService;

import rx.Observable;

public class UserLists {

    private final FrontbackService service;

    public UserLists(FrontbackService service) {
        this.service = service;
    }

    public Observable<UsersResponse> fetchLikes(long postId, long groupId, Long lastId) {
        // Likes are addressed by group path, whereas the mention search passes the raw group id.
        String groupSlug = PathBuilder.groupPath(groupId);
        return service.postLikes(groupSlug, postId, lastId, "30");
    }

    public Observable<UsersResponse> fetchFollowing(Long userId, String followedQuery, Long navigation) {
        return service.userFollowing(userId, followedQuery, navigation, "30");
    }

    public Observable<UsersResponse> searchSuggestedMentions(Long groupId, String query) {
        return service.searchSuggestedUserMentions(groupId, "30", query);
    }

    public Observable<UsersResponse> fetchFollowers(Long userId, String followerQuery, Long navigation) {
        return service.userFollowers(userId, followerQuery, navigation, "30");
    }

    public Observable<UsersResponse> fetchUsersByIds(long[] followingIds) {
        return service.userByIds(followingIds);
    }
}
