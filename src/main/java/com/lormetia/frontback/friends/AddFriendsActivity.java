/*
 * Shows people to follow, paging suggested users into a FriendsAdapter list and adding Facebook,
 * Twitter, address book and Nearby as extra sources. Every list load goes through userSubject:
 * emitting null clears the list and fetches the first page, emitting a User fetches the page after
 * that user, and each page is appended with the next cursor stored on its last item. When the
 * Nearby setting is on, a GoogleApiClient connects and then subscribes for other devices'
 * NearbyUsers messages and publishes the current user's own; onStop unpublishes and unsubscribes.
 * Social logins report back through the AuthCallback methods, which store the login and restart
 * the list.
 */
package com.lormetia.frontback.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.ApiError;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.PeopleActivity;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.grid.HeaderOffsetDecoration;
import com.lormetia.frontback.common.grid.StickyHeaderItemDecoration;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.error.ApiException;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.friends.adapters.FriendsAdapter;
import com.lormetia.frontback.model.nearby.NearbyUser;
import com.lormetia.frontback.social.auth.AuthProvider;
import com.lormetia.frontback.social.auth.FacebookAuthHandler;
import com.lormetia.frontback.social.auth.TwitterAuthHandler;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;

/**
 * Serves as the decoration's rect listener, the adapter's listener for actions, follows and
 * clicks, the social login callback and the Google API client's connection callbacks.
 */
public class AddFriendsActivity extends ToolbarActivity implements HeaderOffsetDecoration.ItemRectListener,
        FriendsAdapter.FriendsAdapterListener, AuthProvider.AuthCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Receives Nearby subscription status; the activity is held weakly so a pending callback does
     * not keep it in memory.
     */
    private static class NearbyStatusCallback extends com.google.android.gms.nearby.messages.SubscribeCallback {

        private final WeakReference<AddFriendsActivity> activityRef;

        NearbyStatusCallback(AddFriendsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onExpired() {
            // Beyond the superclass call it only checks that the activity and its adapter still
            // exist, and changes no state.
            super.onExpired();
            AddFriendsActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.friendsAdapter == null) {
                return;
            }
        }
    }

    /**
     * Turns Nearby messages from other devices into list suggestions; the adapter is held weakly,
     * so messages arriving after it is collected are ignored.
     */
    private static class NearbyUsersListener extends MessageListener {

        private final WeakReference<FriendsAdapter> adapterRef;
        private final Gson gson;
        private final UserStore userDao;

        NearbyUsersListener(FriendsAdapter friendsAdapter, Gson gson, UserStore userStore) {
            this.gson = gson;
            adapterRef = new WeakReference<>(friendsAdapter);
            userDao = userStore;
        }

        @Override
        public void onFound(Message message) {
            super.onFound(message);
            // Only the NearbyUsers type, which publishNearbyUser sends, is handled.
            if (!"NearbyUsers".equals(message.getType())) {
                return;
            }
            // Only messages whose getNamespace() is null or empty are handled.
            if (!TextUtils.isEmpty(message.getNamespace())) {
                return;
            }
            try {
                // The payload is JSON decoded with the platform default charset, the one
                // serializeCurrentUser encodes with.
                String json = new String(message.getContent());
                FriendsAdapter friendsAdapter = adapterRef.get();
                if (friendsAdapter == null) {
                    return;
                }
                NearbyUser nearbyUser = gson.getAdapter(NearbyUser.class).fromJson(json);
                // The follow flag comes from the local UserStore, not from the sender, so the
                // suggestion shows whether this user already follows them.
                nearbyUser.following = userDao.isFollowing(nearbyUser.id);
                // Passes the parsed user to the adapter through setListener.
                friendsAdapter.setListener(nearbyUser);
            } catch (IOException | com.google.gson.JsonParseException e) {
                timber.log.Timber.e("onFound: ", e);
            }
        }

        @Override
        public void onLost(Message message) {
            super.onLost(message);
            if (!"NearbyUsers".equals(message.getType())) {
                return;
            }
            if (!TextUtils.isEmpty(message.getNamespace())) {
                return;
            }
            try {
                String json = new String(message.getContent());
                FriendsAdapter friendsAdapter = adapterRef.get();
                if (friendsAdapter == null) {
                    return;
                }
                // The adapter receives a freshly parsed object, not the instance handed over in
                // onFound.
                friendsAdapter.removeSuggestion(gson.getAdapter(NearbyUser.class).fromJson(json));
            } catch (IOException | com.google.gson.JsonParseException e) {
                timber.log.Timber.e("onLost: ", e);
            }
        }
    }

    @BindView(R.id.follow_all)
    View followAll;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @Inject
    AuthRepository2 userService;

    @Inject
    UserRepository friendsRepository;

    @Inject
    CurrentUserManager sessionManager;

    @Inject
    UserStore userDao;

    @Inject
    Gson gson;

    /**
     * Each value is the user to page after, or null to restart; a ReplaySubject replays earlier
     * values to a late subscriber.
     */
    ReplaySubject<User> userSubject;

    /**
     * Holds the persisted Nearby on/off flag, read by isNearbyEnabled and flipped by action 1.
     */
    @Inject
    ShareSettings nearbySettings;

    private RxPermissions rxPermissions;
    private FacebookAuthHandler facebookHelper;
    private TwitterAuthHandler twitterHelper;
    private GoogleApiClient googleApiClient;
    /**
     * Created with the client in setupNearby; unsubscribe must get the same instance that
     * subscribe was given.
     */
    private MessageListener messageListener;
    /**
     * Set by publishNearbyUser and cleared only when unpublishNearby actually unpublishes.
     */
    private Message nearbyMessage;

    LoadingDialog progressDialog;
    FriendsAdapter friendsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reports this activity's onCreate time to Firebase start tracing before any other setup.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.friends.AddFriendsActivity");
        super.onCreate(savedInstanceState);
        // Injection has to come before any use of the @Inject fields below.
        Injector.getServiceComponent().inject(this);
        setContentView(R.layout.activity_add_friends);
        ButterKnife.bind(this);

        rxPermissions = new RxPermissions(this);
        progressDialog = new LoadingDialog(this);

        twitterHelper = new TwitterAuthHandler(this, this);
        facebookHelper = new FacebookAuthHandler(this, this);
        // The adapter gets emitUser as a callback, so anything it emits goes into the same paging
        // pipeline.
        friendsAdapter = new FriendsAdapter(
                this, sessionManager, user -> this.emitUser(user), this);
        // The same provider instance is given to both header decorations.
        com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider headerCache = new com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider();
        HeaderOffsetDecoration headerOffsetDecoration = new HeaderOffsetDecoration(headerCache, this);
        StickyHeaderItemDecoration stickyHeaderDecoration =
                new StickyHeaderItemDecoration(friendsAdapter, headerCache, headerOffsetDecoration);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_item));
        recyclerView.addItemDecoration(stickyHeaderDecoration);
        recyclerView.setAdapter(friendsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // setupUserPipeline must run before loadContacts or emitUser, which push into userSubject;
        // before it runs userSubject is null.
        setupUserPipeline();
        setupFollowAllButton();
        setupNearby();

        // Contacts are loaded only on a fresh start; a recreated activity requests the first page
        // directly.
        if (savedInstanceState == null) {
            loadContacts();
        } else {
            emitUser(null);
        }
    }

    @SuppressLint("MissingPermission")
    final void loadContacts() {
        if (!hasContactsAccess()) {
            emitUser(null);
            return;
        }
        friendsRepository
                .syncFriends(null)
                .onErrorReturn(throwable -> new UsersResponse((RetrofitError) throwable))
                .doOnNext(response -> emitUser(null))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.hasError()) {
                        showError();
                    }
                });
    }

    /**
     * Shows the generic error snackbar over the activity's content view.
     */
    final void showError() {
        SnackbarUtils.makeSnackbarRes(R.color.white, findViewById(android.R.id.content),
                R.string.oops_something_went_wrong, 0).show();
    }

    /**
     * The null check runs on the main thread because it touches the adapter, the fetch runs on io,
     * and the result is merged back on the main thread; flatMap lets several page requests be in
     * flight at once.
     */
    private void setupUserPipeline() {
        userSubject = ReplaySubject.create();
        userSubject.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(user -> {
                    // A null user restarts the list from the first page
                    if (user == null) {
                        friendsAdapter.clearData();
                        friendsAdapter.setShowLoading(true);
                        friendsAdapter.notifyDataSetChanged();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(user -> friendsRepository.getSuggested(user).subscribeOn(Schedulers.io()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AddFriendsActivity.this.bindToLifecycle())
                .subscribe(response -> {
                    if (response.hasError()) {
                        showError();
                        friendsAdapter.setShowLoading(false);
                    } else {
                        // For example, with 20 users shown and a page of 10 returned, the list
                        // becomes 30 items and the 30th holds response.meta's next_before_id.
                        ArrayList list = new ArrayList<>();
                        List<User> currentUsers = (List) friendsAdapter.getData();
                        if (currentUsers != null) {
                            list.addAll(currentUsers);
                        }
                        list.addAll(response.users);
                        // The size check covers the case where both the current data and the page
                        // are empty.
                        if (list.size() > 0) {
                            ((User) list.get(list.size() - 1)).setNextBeforeId(response.meta.getNext_before_id());
                        }
                        friendsAdapter.setDataAndNotify(list);
                    }
                }, Throwable::printStackTrace);
    }

    private void setupFollowAllButton() {
        // throttleFirst keeps only the first click in each 300 ms window, so a double tap starts
        // one follow request.
        com.jakewharton.rxbinding.view.RxView.clicks(followAll)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(ignored -> loadInvitableContacts());
    }

    /**
     * Null restarts from page one; a user requests the page after that user.
     */
    private void emitUser(User user) {
        userSubject.onNext(user);
    }

    /**
     * Three cases. Enabled with no client: build one; its connection later triggers subscribe and
     * publish via onConnected. Enabled with a client: call connect(). Disabled with a client: call disconnect()
     * and drop nearby suggestions. Sections are rebuilt in every case so they match the setting.
     */
    private void setupNearby() {
        if (isNearbyEnabled()) {
            if (googleApiClient == null) {
                messageListener = new NearbyUsersListener(friendsAdapter, gson, userDao);
                // enableAutoManage ties the client to this activity, connecting and disconnecting
                // it with the lifecycle and sending failures to onConnectionFailed.
                googleApiClient = new GoogleApiClient.Builder(this)
                        .addApi(Nearby.MESSAGES_API)
                        .addConnectionCallbacks(this)
                        .enableAutoManage(this, this)
                        .build();
            } else {
                googleApiClient.connect();
            }
        } else if (googleApiClient != null) {
            googleApiClient.disconnect();
            // Clearing keeps nearby users out of the list once the feature is off.
            friendsAdapter.clearSuggestions();
        }
        friendsAdapter.rebuildSections();
    }

    @Override
    public void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // The parent stack is rebuilt when the system asks for it or when this activity is the
        // task root, so Up has a screen to return to.
        if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    @Override
    protected void onStop() {
        // Unpublish and unsubscribe run before super.onStop; both do nothing unless the client is
        // connected.
        unpublishNearby();
        unsubscribeNearby();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Screens opened through start() carry EXTRA_NO_TRANSITION as true and close with the
        // default animation; others slide out.
        if (!getIntent().getBooleanExtra("EXTRA_NO_TRANSITION", false)) {
            overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the injected component; onCreate asks the Injector for it again.
        Injector.clearServiceComponent();
    }

    /**
     * Stores the social login, then restarts the list from page one. The dialog calls go through
     * runOnUiThread because subscribe and unsubscribe can run on the io scheduler.
     */
    @Override
    public void onSuccess(UserRequest request) {
        // emitUser(null) runs once the login is stored, so the list reloads with the new source;
        // on error the body is turned into a LoginResult for onFailure.
        userService
                .authenticateAndStore(request.getUser().getAuthentication(), true)
                .doOnNext(objects -> this.emitUser(null))
                .doOnSubscribe(() -> runOnUiThread(progressDialog::show))
                .doOnUnsubscribe(() -> runOnUiThread(progressDialog::dismiss))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(AddFriendsActivity.this.bindToLifecycle())
                .subscribe(objects -> friendsAdapter.rebuildSections(),
                        throwable -> onFailure(ApiError.getBody(request, throwable)));
    }

    @Override
    public void onFailure(LoginResult result) {
        Toast.makeText(this, LoginResult.getErrorMessage(result, this), Toast.LENGTH_SHORT).show();
    }

    public void loadInvitableContacts() {
        // The follow request starts once the dialog's observable emits and sends every id from
        // getNonSuggestedUserIds; first() takes one response, then the follow-all button is hidden
        // and the list restarts. Any error shows a toast.
        new LoadingDialog(this)
                .showObservable()
                .observeOn(Schedulers.io())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .flatMap(dialog -> friendsRepository.follow(friendsAdapter.getNonSuggestedUserIds()))
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(actionResponse -> followAll.setVisibility(View.GONE))
                .subscribe(actionResponse -> userSubject.onNext(null),
                        throwable -> Toast
                                .makeText(AddFriendsActivity.this, R.string.oops_something_went_wrong,
                                        Toast.LENGTH_SHORT)
                                .show());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Nearby resolution started in onConnectionFailed: it reconnects only when
        // the user completed it.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            if (resultCode == RESULT_OK && googleApiClient != null) {
                googleApiClient.connect();
            }
            return;
        }
        // Other results go to Twitter first, then Facebook; if neither handles one, a login
        // failure is shown.
        boolean requestHandled = twitterHelper.onActivityResult(requestCode, resultCode, data);
        if (!requestHandled) {
            requestHandled = facebookHelper.onActivityResult(requestCode, resultCode, data);
            if (!requestHandled) {
                onFailure(null);
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onActionClicked(int actionId) {
        // Ignores actions that arrive while the activity is finishing, such as after
        // onConnectionFailed called finish().
        if (isFinishing()) {
            return;
        }
        switch (actionId) {
            case 0:
                shareInviteLink(AddFriendsActivity.this, sessionManager.getCurrentUser().getUsername());
                break;
            case 1:
                // Flips and persists the setting, then setupNearby builds, reconnects or
                // disconnects the client to match.
                boolean newNearbyState = !nearbySettings.getNearbyActivated();
                nearbySettings.setNearbyActivated(newNearbyState);
                setupNearby();
                break;
            case 2:
                startActivity(PeopleActivity.createAddressBookIntent(this));
                break;
            case 3:
                // When already connected only the sections are rebuilt; otherwise login starts and
                // its result comes back through onActivityResult.
                if (isFacebookConnected()) {
                    friendsAdapter.rebuildSections();
                } else {
                    facebookHelper.login();
                }
                break;
            case 4:
                if (isTwitterConnected()) {
                    friendsAdapter.rebuildSections();
                } else {
                    twitterHelper.login();
                }
                break;
            case 5:
                // Only a granted permission continues: the sections are rebuilt to reflect the new
                // access, then contacts are synced.
                rxPermissions.request(android.Manifest.permission.READ_CONTACTS)
                        .filter(isAuthorized -> isAuthorized)
                        .doOnNext(isAuthorized -> friendsAdapter.rebuildSections())
                        .subscribe(isAuthorized -> loadContacts(), Throwable::printStackTrace);
                break;
            default:
                break;
        }
    }

    public static void shareInviteLink(Activity activity, String username) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // The shared text is the invite message, a space, then the profile URL formatted with the
        // username.
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.friend_invite_share_message)
                        + " " + activity.getString(R.string.frontback_share_user_url, username));
        sharingIntent.setType("text/plain");
        activity.startActivity(sharingIntent);
    }

    public static void start(final Context activity) {
        Intent intent = new Intent(activity, AddFriendsActivity.class);
        // Tells onBackPressed to skip the slide animation.
        intent.putExtra("EXTRA_NO_TRANSITION", true);
        activity.startActivity(intent);
    }

    @Override
    public boolean isFacebookConnected() {
        // Facebook counts as connected only when the account has a Facebook login and the helper
        // reports the friends permission.
        return sessionManager.getCurrentUser().hasSocialAuth("facebook")
                && facebookHelper.hasUserFriendsPermission();
    }

    @Override
    public boolean isTwitterConnected() {
        return sessionManager.getCurrentUser().hasSocialAuth("twitter");
    }

    @Override
    public boolean hasContactsAccess() {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isNearbyEnabled() {
        return nearbySettings.getNearbyActivated();
    }

    @Override
    public void onItemRect(View view, Rect rect) {
        // A view tagged 1 carries the follow-all button: the button shows and follows that view's
        // top. For any other view, the button hides once its top reaches 0 or less.
        if (((Integer) view.getTag()) == 1) {
            followAll.setVisibility(View.VISIBLE);
            followAll.setTranslationY(rect.top);
        } else if (rect.top <= 0) {
            followAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFollowChanged(long userId, boolean following) {
        // Sets the follow flag on the first CompactUser with that id, in place and without
        // notifying the adapter; other User types are skipped.
        List<User> items = (List<User>) friendsAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            User user = items.get(i);
            if (!(user instanceof CompactUser)) {
                continue;
            }
            CompactUser compactUser = (CompactUser) user;
            if (compactUser.getId() == userId) {
                compactUser.setIs_following(following);
                return;
            }
        }
    }

    @Override
    public boolean canUpdateView() {
        return true;
    }

    @Override
    public void onPersonClicked(User user) {
        if (user == null) {
            return;
        }
        FeedActivity.startUserFeed(this, user.getId(), user.getUsername());
    }

    /**
     * Runs on every connection, including reconnects after setupNearby calls connect().
     */
    @Override
    public void onConnected(Bundle bundle) {
        subscribeNearby();
        publishNearbyUser();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Request code for the Nearby resolution; onActivityResult checks it before the social
     * handlers.
     */
    private static final int REQUEST_RESOLVE_ERROR = 405;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            // A resolvable failure starts the system resolution and waits for onActivityResult; if
            // starting it throws, the failure path below runs.
            if (connectionResult.hasResolution()) {
                connectionResult.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            timber.log.Timber.e("onConnectionFailed: ", e);
        }
        // CANCELED also turns the nearby setting off, so the next onCreate does not build a
        // client again.
        if (connectionResult.getErrorCode() == ConnectionResult.CANCELED) {
            nearbySettings.setNearbyActivated(false);
        }
        // Any unresolved failure ends the screen after a toast.
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void subscribeNearby() {
        // BLE_ONLY limits discovery to Bluetooth Low Energy; NearbyStatusCallback gets the
        // subscription's expiry.
        com.google.android.gms.nearby.messages.SubscribeOptions options = new com.google.android.gms.nearby.messages.SubscribeOptions.Builder()
                .setCallback(new NearbyStatusCallback(this))
                .setStrategy(com.google.android.gms.nearby.messages.Strategy.BLE_ONLY)
                .build();
        Nearby.Messages.subscribe(googleApiClient, messageListener, options);
    }

    private void unsubscribeNearby() {
        // Skipped when no client was built or isConnected() is false.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Nearby.Messages.unsubscribe(googleApiClient, messageListener);
        }
    }

    private void publishNearbyUser() {
        // The type has to match the NearbyUsers check in NearbyUsersListener on receiving devices.
        nearbyMessage = new Message(serializeCurrentUser(), "NearbyUsers");
        Nearby.Messages.publish(googleApiClient, nearbyMessage);
    }

    private byte[] serializeCurrentUser() {
        NearbyUser nearbyUser = new NearbyUser(sessionManager.getCurrentUser());
        String json = gson.toJson(nearbyUser);
        // Encoded with the platform default charset, which NearbyUsersListener decodes with.
        return json.getBytes();
    }

    private void unpublishNearby() {
        if (nearbyMessage == null) {
            return;
        }
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            return;
        }
        Nearby.Messages.unpublish(googleApiClient, nearbyMessage);
        nearbyMessage = null;
    }

    /**
     * Maps a failed sync to an error response, so the subscriber shows the error instead of the
     * stream ending.
     */
    static UsersResponse mapError(Throwable throwable) {
        // The throwable must be a RetrofitError; any other type makes the cast throw
        // ClassCastException.
        return new UsersResponse((RetrofitError) throwable);
    }

    final void onSuggestionsUpdated(UsersResponse response) {
        // Ignores the response and restarts the list, as loadContacts does after a sync.
        emitUser(null);
    }

    final void onSuggestionsLoaded(UsersResponse response) {
        if (response.hasError()) {
            showError();
        }
    }

    /**
     * A null user restarts the list from the first page.
     */
    final void onUserSelected(User user) {
        if (user == null) {
            friendsAdapter.clearData();
            friendsAdapter.setShowLoading(true);
            friendsAdapter.notifyDataSetChanged();
        }
    }

    final rx.Observable<UsersResponse> mapUser(User user) {
        // Same fetch as the flatMap step in setupUserPipeline, subscribed on io.
        return friendsRepository.getSuggested(user).subscribeOn(Schedulers.io());
    }

    /**
     * Appends the page to the current data; the last item carries the cursor for the next page.
     */
    final void onUsersLoaded(UsersResponse response) {
        if (response.hasError()) {
            showError();
            friendsAdapter.setShowLoading(false);
        } else {
            ArrayList list = new ArrayList<>();
            List<User> currentUsers = (List) friendsAdapter.getData();
            if (currentUsers != null) {
                list.addAll(currentUsers);
            }
            list.addAll(response.users);
            if (list.size() > 0) {
                ((User) list.get(list.size() - 1)).setNextBeforeId(response.meta.getNext_before_id());
            }
            friendsAdapter.setDataAndNotify(list);
        }
    }

    final void setLoading(boolean loading) {
        friendsAdapter.setShowLoading(loading);
    }

    final void setRefreshing(boolean refreshing) {
        // Show and dismiss go through runOnUiThread, so this can be called from an io thread.
        runOnUiThread(refreshing ? progressDialog::show : progressDialog::dismiss);
    }

    final void onVoidResult(Void ignored) {
        // Ignores its argument and runs the follow-all request.
        loadInvitableContacts();
    }

    @Override
    protected void onResume() {
        // Records this activity's resume time for Firebase start tracing before the superclass
        // call.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.friends.AddFriendsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Records this activity's start time for Firebase start tracing before the superclass
        // call.
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.friends.AddFriendsActivity");
        super.onStart();
    }

}
