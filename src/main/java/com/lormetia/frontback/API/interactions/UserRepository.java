/*
 * Handles user-related server calls: friends from a social provider, contact syncing, suggested
 * users, following and user search. Results are written to UserStore or the session user where
 * needed. getFriends caches the returned users before emitting them. syncFriends reads device
 * contacts for a provider, sends their emails to the friends API, and merges the matching users
 * back with the contacts. getSuggested pages by a before-id kept on a User. follow updates local
 * follow state and the session user's followees count only after the server replies.
 */
package com.lormetia.frontback.API.interactions;

import android.content.Context;

import com.lormetia.frontback.API.ApiResponse;
import com.lormetia.frontback.API.ContactsPayload;
import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.UserIdsRequest;
import com.lormetia.frontback.API.UserListResponse;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.services.FrontbackFriendsService;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.database.resolvers.CompactUserAllFieldsPutResolver;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.friends.contacts.ContactsQuery;
import com.lormetia.frontback.search.SearchType;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserRepository {
    final CurrentUserManager sessionManager;
    Context context;
    final FrontbackFriendsService friendsService;
    private final FrontbackService service;
    final UserStore userDao;

    public UserRepository(Context context, FrontbackFriendsService friendsService, FrontbackService service,
                          UserStore userDao, CurrentUserManager sessionManager) {
        this.context = context;
        this.friendsService = friendsService;
        this.service = service;
        this.userDao = userDao;
        this.sessionManager = sessionManager;
    }


    /**
     * Only "facebook" and "twitter" are handled; any other provider throws synchronously. The
     * users are saved with the all-fields resolver before subscribers see the response.
     */
    public Observable<UsersResponse> getFriends(final String provider) {
        Observable<UsersResponse> user;
        switch (provider) {
            case "facebook":
                user = friendsService.facebookUsers();
                break;
            case "twitter":
                user = friendsService.twitterUsers();
                break;
            default:
                throw new RuntimeException("No method to retrieve friends for " + provider);
        }
        return user.doOnNext(new Action1<UsersResponse>() {
            @Override
            public void call(UsersResponse response) {
                userDao.putUsersWithResolver(response.users, new CompactUserAllFieldsPutResolver());
            }
        });
    }

    public Observable<UsersResponse> syncFriends(final String provider) {
        // observeOn moves the friends API call and the merge onto io threads, whatever thread the
        // contact search emits on.
        return ContactsQuery.searchContacts(provider)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<ContactsPayload, Observable<UsersResponse>>() {
                    @Override
                    public Observable<UsersResponse> call(final ContactsPayload payload) {
                        // The endpoint argument comes from a string resource, and only the
                        // contacts' emails are sent.
                        return friendsService.friendsOn(context.getString(R.string.frontback_friends_api), payload.emails)
                                .map(new Func1<UserListResponse, List<CompactUser>>() {
                                    @Override
                                    public List<CompactUser> call(UserListResponse userListResponse) {
                                        return userListResponse.users;
                                    }
                                })
                                .flatMap(new Func1<List<CompactUser>, Observable<UsersResponse>>() {
                                    @Override
                                    public Observable<UsersResponse> call(List<CompactUser> users) {
                                        // payload is captured from the outer call so the server's
                                        // users can be merged with the same contacts that were
                                        // queried.
                                        return ContactsQuery.mergeContacts(payload, users);
                                    }
                                });
                    }
                });
    }

    public Observable<UsersResponse> getSuggested(final User user) {
        // A null user requests the first page; otherwise its next-before id selects the page.
        Long nextBeforeId = user != null ? user.getNextBeforeId() : null;
        Observable<UsersResponse> usersResponse = service.suggested(nextBeforeId);
        return usersResponse
                .doOnNext(new Action1<UsersResponse>() {
                    @Override
                    public void call(UsersResponse usersResponse) {
                        if (user != null) {
                            // The user's stored cursor is cleared once a page arrives.
                            user.setNextBeforeId(null);
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, UsersResponse>() {
                    @Override
                    public UsersResponse call(Throwable e) {
                        // The error is cast to RetrofitError and wrapped in a UsersResponse, so
                        // subscribers receive it as an ordinary value instead of onError.
                        return new UsersResponse((RetrofitError) e);
                    }
                });
    }

    public Observable<ApiResponse> follow(final long[] ids) {
        UserIdsRequest params = new UserIdsRequest(ids);
        // Both local updates run only after the server call succeeds, with the database update
        // first and the session user update second.
        return service.followUsers(params)
                .doOnNext(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        //update local database
                        userDao.followUsers(ids);
                    }
                })
                .doOnNext(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        //update current user followees count
                        sessionManager.getCurrentUser().setFollowees_count(apiResponse.meta.followees_count);
                        sessionManager.refreshCurrentUser();
                    }
                });
    }

    public Observable<SearchResponse> search(String query, Long beforeId) {
        // The search is limited to SearchType.USERS, and beforeId is passed through unchanged.
        return service.search(query, SearchType.USERS.getTypes(), beforeId);
    }
}
