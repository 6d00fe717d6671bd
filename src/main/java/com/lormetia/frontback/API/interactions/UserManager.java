/*
 * Loads and updates user profiles through the service. loadUser unwraps the fetched user, hands it
 * to an action built on the user store, maps it, and turns any failure into an ordinary emission
 * built from the context. updateUser hands each response to a handler on the main thread.
 * refreshFollowingIds fetches following ids from a saved state and subscribes by itself, so
 * failures are only logged.
 */
package com.lormetia.frontback.API.interactions;

import android.content.Context;

import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.UserResult;
import com.lormetia.frontback.API.UsersResponse2;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManager {

    private final FrontbackService service;
    final ShareSettings stateManager;
    private final UserStore userDao;
    final CurrentUserManager userStore;

    public UserManager(FrontbackService service,
                       final ShareSettings stateManager,
                       UserStore userDao, CurrentUserManager userStore) {
        this.service = service;
        this.stateManager = stateManager;
        this.userDao = userDao;
        this.userStore = userStore;
    }

    public Observable<UserResult> loadUser(final Context context, final Long userId) {
        // The request subscribes on io and later steps also observe on io. onErrorReturn comes
        // last, so failures from the request, the extraction, the store action or the mapping all
        // become items.
        return service.profile(userId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(UserExtractFunc.getInstance())
                .doOnNext(SaveUserAction2.create(userDao))
                .map(CompactUserMapper.getInstance())
                .onErrorReturn(ContextErrorMapper.create(context));
    }

    // Wraps a loaded user into a successful result
    static UserResult toUserResult(CompactUser user) {
        return new UserResult(user, null);
    }

    // Turns any loading error into a result carrying the failure message
    static UserResult toLoadError(Context context, Throwable e) {
        // e is never inspected, so every failure produces a null user and the same localized
        // message.
        return new UserResult(null, context.getString(R.string.users_load_failed_message));
    }

    public Observable<CurrentUserResponse> updateUser(CurrentUserResponse user) {
        // The handler built from this manager runs on the main thread after the io-scheduled
        // request emits.
        return service.updateUser(user)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(OutcomeHandler.create(this));
    }

    static void storeUpdatedUser(UserManager manager, CurrentUserResponse response) {
        manager.userStore.updateCurrentUser(response.user);
    }

    public void refreshFollowingIds() {
        // Sends the saved state with the request and passes the response first to an action built
        // on the user store, then to a handler built from this manager. The method subscribes
        // itself and keeps no Subscription, so callers cannot cancel it or observe its result.
        service.getFollowingIds(stateManager.getFollowingIdsState())
                .doOnNext(SaveResultAction.create(userDao))
                .doOnNext(ResultHandler.create(this))
                .subscribeOn(Schedulers.io())
                .subscribe(ResultSink.getInstance(), FollowingErrorAction.getInstance());
    }

    static void saveFollowingIdsState(UserManager manager, UsersResponse2 response) {
        // Stores the state from the response's meta on the same settings object that the next
        // refreshFollowingIds reads it from.
        manager.stateManager.setFollowingIdsState(response.getMeta().getState());
    }

    // Nothing left to do once the following ids are stored
    static void onFollowingIdsSaved(UsersResponse2 response) {
    }
}
