/*
 * Keeps the current user, guest or signed in, in three places: memory, the instance
 * SharedPreferences as Gson JSON under "currentuser", and a BehaviorSubject that replays the
 * latest value to subscribers. getCurrentUser loads lazily from preferences and falls back to a
 * new guest. setCurrentUser identifies the user to the analytics tracker, then caches, persists
 * and publishes it. The many guest checks and user getters are aliases of isGuest and
 * getCurrentUser. logout marks the user logged out and then calls the server, with package-private
 * helper actions sharing the preferences and cached field.
 */
package com.lormetia.frontback.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class CurrentUserManager {

    private static final Gson GSON = new Gson();

    private final Context context;
    private AnalyticsTracker userStore;

    final SharedPreferences preferences;
    /**
     * Replays the latest user to each new subscriber; setCurrentUser pushes every user it saves
     * into it.
     */
    private final BehaviorSubject<CurrentUser> userSubject;
    private final Observable<CurrentUser> userObservable;

    /**
     * Package-private so LogoutSuccessAction can reset it to null, which makes the next
     * getCurrentUser reload from preferences.
     */
    CurrentUser currentUser;

    public CurrentUserManager(Context context,
                              SharedPreferences preferences,
                              AnalyticsTracker userStore) {
        this.context = context;
        this.preferences = preferences;
        this.userStore = userStore;
        // preferences must be assigned before this line, because getCurrentUser reads them to seed
        // the subject.
        this.userSubject = BehaviorSubject.create(getCurrentUser());
        this.userObservable = userSubject.onBackpressureDrop();

        // Runs after the subject exists, since setCurrentUser publishes to it; a user found in the
        // default preferences replaces the seed value.
        migrateLegacyUser();
    }

    private void migrateLegacyUser() {
        // migrate between SP from getDefaultSharedPreferences to instance preferences
        final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaults.contains("currentuser")) {
            final String currUserJson = defaults.getString("currentuser", null);
            final CurrentUser currentUser = GSON.fromJson(currUserJson, CurrentUser.class);
            setCurrentUser(currentUser);
            // The legacy key is removed even when setCurrentUser failed, so the next construction
            // does not migrate again.
            defaults.edit().remove("currentuser").apply();
        }
    }

    public CurrentUser getCurrentUser() {
        // Gson returns null for a null string, and then a fresh guest is created. That guest is
        // cached but not written to preferences or published until setCurrentUser runs.
        if (currentUser == null) {
            final String currUserJson = preferences.getString("currentuser", null);
            currentUser = GSON.fromJson(currUserJson, CurrentUser.class);
        }
        if (currentUser == null) {
            currentUser = new CurrentUser();
            currentUser.setGuest(true);
        }
        return currentUser;
    }

    public boolean isGuest2() {
        return getCurrentUser().isGuest();
    }

    /**
     * A guest has no account, and a logged-out user counts as one (CurrentUser.isGuest).
     */
    public boolean isGuest() {
        return getCurrentUser().isGuest();
    }

    public boolean isGuestUser() {
        return isGuest();
    }

    public boolean isAnonymous() {
        return isGuest();
    }

    /**
     * No signed-in user: a guest, or a user who logged out.
     */
    public boolean isLoggedOut() {
        return isGuest();
    }

    /**
     * Stores the cached user again after callers changed it in place, and publishes it.
     */
    public void saveCurrentUser() {
        refreshCurrentUser();
    }

    public void updateCurrentUser(CurrentUser currentUser) {
        setCurrentUser(currentUser);
    }

    public CurrentUser currentUser() {
        return getCurrentUser();
    }

    public CurrentUser getUser() {
        return getCurrentUser();
    }

    /**
     * The user's data as the capture screens read it (capabilities such as video capture).
     */
    public CurrentUser getUserDataSource() {
        return getCurrentUser();
    }

    /**
     * A guest, or a user who logged out, has no session to send: the Authorization header is only
     * added to requests that ask for it.
     */
    public boolean isAuthorizationOptional() {
        return isGuest();
    }

    public boolean isCurrentUser(long userId) {
        return isCurrentUserId(userId);
    }

    /**
     * A guest session may browse but not open profiles, tags or places: callers show the
     * account-required dialog instead.
     */
    public boolean isRestricted() {
        return isGuest();
    }

    public String getAuthToken() {
        return getCurrentUser().getAuth_token();
    }

    public void refreshCurrentUser() {
        this.setCurrentUser(this.getCurrentUser());
    }

    public void setCurrentUser(CurrentUser currentUser) {
        // A null user is ignored. identifyUser runs first, so if it throws, the cache, preferences
        // and subject all keep the old user and the exception is only reported.
        if(currentUser != null) {
            try {
                userStore.identifyUser(currentUser);
                this.currentUser = currentUser;
                preferences.edit()
                    .putString("currentuser", GSON.toJson(currentUser))
                    .apply();
                this.userSubject.onNext(currentUser);
            } catch (Exception e) {
                ThrowableReporter.reportNonFatal(e);
            }
        }
    }

    @SuppressLint("CommitPrefEdits")
    public void logout() {
        // The logged-out user is saved and published before the server call, so local state
        // changes even if the request fails.
        setCurrentUser(getCurrentUser().setIsLoggedOut(true));

        // clear profile username offer flag
        preferences.edit().remove("PREFS_KEY_HAS_OFFERED_TO_CHANGE_USERNAME").apply();

        // The server update with an empty UserRequest runs on AsyncTask's serial executor.
        // Subscribing first sets the RemoveRegistrationID flag. On success, all preferences are
        // cleared if the cached user is a guest; an error is only logged.
        Injector.getCoreComponent()
                .frontbackService()
                .updateUser(new UserRequest(""))
                .subscribeOn(Schedulers.from(AsyncTask.SERIAL_EXECUTOR))
                .doOnSubscribe(RegistrationIdRemovalAction.of(this))
                .subscribe(LogoutSuccessAction.of(this), LogoutErrorAction.getInstance());
    }

    boolean shouldRemoveRegistrationId() {
        return preferences.getBoolean("RemoveRegistrationID", false);
    }

    public boolean isCurrentUser(CompactUser compactUser) {
        return compactUser != null && isCurrentUserId(compactUser.getId());
    }

    public boolean isCurrentUserId(long userId) {
        // Reads the field directly instead of calling getCurrentUser, so it returns false until a
        // user has been loaded or set.
        return currentUser != null && userId == currentUser.getId();
    }

    public Observable<CurrentUser> getUserObservable() {
        return userObservable;
    }

    public boolean consumeUsernameChangeOffer() {
        // Returns true at most once until logout removes the flag. For a non-guest whose username
        // starts with three underscores, such as ___a1, the offered flag is set and true is
        // returned; later calls return false.
        if (!isGuest2()) {
            if (!preferences.getBoolean(
                    "PREFS_KEY_HAS_OFFERED_TO_CHANGE_USERNAME",
                    false)) {
                final String username = getCurrentUser().getUsername();
                if (username.startsWith("___")) {
                    preferences.edit()
                            .putBoolean("PREFS_KEY_HAS_OFFERED_TO_CHANGE_USERNAME", true)
                            .apply();
                    return true;
                }
            }
        }

        return false;
    }

}
