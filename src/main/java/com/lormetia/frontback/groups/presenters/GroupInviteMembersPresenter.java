/*
 * Runs the invite-members screen, whose adapter tracks the selected users and is filled from user
 * searches and from users announced nearby. bindSearch must run before the adapter calls accept,
 * because it creates the subjects and the search stream. Each user pushed into the active subject
 * calls the searcher again with that user as lastUser, and a null lastUser marks the first request
 * of a stream. A Nearby Messages connection, managed with the activity's lifecycle, publishes the
 * current user as JSON and listens for others doing the same. stop withdraws both, and saveState
 * together with the constructor's Bundle keeps the selection across recreation.
 */
package com.lormetia.frontback.groups.presenters;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.groups.adapters.InviteUsersAdapter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.model.nearby.NearbyUser;
import com.google.android.gms.nearby.messages.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.ReplaySubject;
import rx.subjects.Subject;

public class GroupInviteMembersPresenter implements InviteUsersAdapter.InviteUserListener,
    com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
    com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

  @BindView(R.id.recycler_view_links)
  RecyclerView recyclerView;

  @Inject
  GroupRepository membersApi;

  @Inject
  CurrentUserManager currentUserManager;

  @Inject
  com.google.gson.Gson gson;

  /**
   * This is null when the two-argument constructor is used, and it is passed unchanged to every
   * search.
   */
  Group group;

  private final NearbyListener nearbyListener;
  private com.google.android.gms.common.api.GoogleApiClient apiClient;
  private Message nearbyMessage;
  /**
   * The stream for the unfiltered list is cached, so clearing the query replays pages already
   * fetched instead of searching again.
   */
  Observable<android.support.v4.util.Pair<UsersResponse, User>> usersObservable;
  private UserSearcher userSearcher;
  InviteUsersAdapter adapter;
  com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
  /**
   * This is the subject that accept pushes into: usersSubject for the unfiltered list, or a new
   * subject for each non-empty query, so requests for more results go to the stream currently on
   * screen.
   */
  Subject<User, User> activeSubject;
  ReplaySubject<User> usersSubject;

  /**
   * This is null until bindSearch runs. onUserToggled and handleBack use it only while the adapter
   * reports a search in progress.
   */
  private SearchView searchView = null;

  public GroupInviteMembersPresenter(final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, final Bundle savedInstanceState,
                                     final Group group) {
    this.activity = activity;

    this.group = group;

    // Binding and injection come first, because the recycler view and the gson used below are
    // filled by them.
    ButterKnife.bind(this, activity);
    Injector.getFeedComponent().inject(this);

    adapter = new InviteUsersAdapter(this);

    nearbyListener = new NearbyListener(adapter, gson);

    // enableAutoManage ties connecting and disconnecting to the activity's lifecycle. A successful
    // connection then leads to onConnected, which subscribes and publishes.
    apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(activity)
        .addApi(com.google.android.gms.nearby.Nearby.MESSAGES_API)
        .addConnectionCallbacks((com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks) this)
        .enableAutoManage(activity, this)
        .build();

    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

    recyclerView.addItemDecoration(new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter));
    recyclerView.addItemDecoration(new DividerItemDecoration(activity, R.drawable.list_divider_item));

    // This restores the selection under the same key that saveState writes.
    if (savedInstanceState != null) {
      adapter.setSelectedUsers(savedInstanceState.getParcelableArrayList("INVITED_USER"));
    }

    final com.tbruyelle.rxpermissions.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions.RxPermissions(activity);
    // The request is subscribed with no handlers, so its result is not acted on here.
    rxPermissions.request(new String[]{"android.permission.READ_CONTACTS"}).subscribe();
  }

  public GroupInviteMembersPresenter(final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, final Bundle savedInstanceState) {
    this(activity, savedInstanceState, null);
  }

  /**
   * Toggling during a search clears and collapses the search view. The empty query that this
   * emits, after the debounce, switches the results back to the unfiltered stream.
   */
  @Override
  public void onUserToggled(final User user, final int position) {
    if (adapter.isSearching()) {
      searchView.setQuery(null, true);
      searchView.setIconified(true);
    }
    adapter.toggleUser(user);
  }

  @Override
  public void accept(final User user) {
    // This throws a NullPointerException if bindSearch has not run yet.
    activeSubject.onNext(user);
  }

  public void stop() {
    // Both steps are skipped while disconnected, and unpublish also forgets the message.
    unpublish();
    unsubscribeNearby();
  }

  public void bindSearch(final SearchView searchView, final UserSearcher userSearcher) {
    this.searchView = searchView;
    this.userSearcher = userSearcher;

    // Because of the replay and cache(), the null pushed below and any later users are kept until
    // usersObservable is first subscribed, so that subscriber still triggers every request in
    // order.
    usersSubject = ReplaySubject.create();

    // Searches run on the io scheduler. flatMap merges the pages as they finish, so a slow page
    // can arrive after a later one.
    usersObservable = usersSubject.observeOn(Schedulers.io())
        .flatMap(user -> searchUsers(group, null, user)).cache();

    usersSubject.onNext(null);

    activeSubject = usersSubject;

    // Each query waits 250 ms without change. The adapter sees every debounced query, but a
    // trimmed length of exactly 1 is dropped before searching, so "a" or " a " keeps the current
    // results. switchMap drops the previous query's stream, and bindUntilEvent ends the
    // subscription when the activity is destroyed.
    com.jakewharton.rxbinding.support.v7.widget.RxSearchView.queryTextChanges(searchView).map(CharSequence::toString)
        .debounce(250, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext(adapter::setSearchQuery)
        .filter(query -> TextUtils.getTrimmedLength(query) != 1)
        .switchMap(query -> {
          // Queries shorter than two characters are searched without a term
          final String search = !TextUtils.isEmpty(query) && query.length() >= 2 ? query : null;
          final Observable<android.support.v4.util.Pair<UsersResponse, User>> results;
          // An empty query goes back to the shared subject and its cached stream. Any other query
          // gets a new ReplaySubject seeded with null. For example, " " passes the filter with
          // trimmed length 0 and is not empty, but its length is 1, so search is null and the
          // searcher gets no term.
          if (TextUtils.isEmpty(query)) {
            activeSubject = usersSubject;
            results = usersObservable;
          } else {
            activeSubject = ReplaySubject.create();
            activeSubject.onNext(null);
            results = activeSubject.observeOn(Schedulers.io())
                .flatMap(user -> searchUsers(group, search, user));
          }
          return results;
        })
        .observeOn(AndroidSchedulers.mainThread())
        .filter(pair -> {
          // A page with an error notifies the adapter, shows its message, and is filtered out, so
          // addUsers only receives successful pages while the stream keeps running.
          if (pair.first.hasError()) {
            adapter.onSearchError();
            Toast.makeText(activity, pair.first.getMessage(), Toast.LENGTH_LONG).show();
            return false;
          }
          return true;
        })
        .compose(activity.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
        .subscribe(this::addUsers);
  }

  public void saveState(final Bundle outState) {
    // The key must match the one the constructor reads.
    outState.putParcelableArrayList("INVITED_USER", adapter.getSelectedUsers());
  }

  private void subscribeNearby() {
    // Discovery is limited to Bluetooth Low Energy.
    final com.google.android.gms.nearby.messages.SubscribeOptions subscribeOptions = new com.google.android.gms.nearby.messages.SubscribeOptions.Builder()
        .setStrategy(com.google.android.gms.nearby.messages.Strategy.BLE_ONLY)
        .build();

    com.google.android.gms.nearby.Nearby.Messages.subscribe(apiClient, nearbyListener, subscribeOptions);
  }

  private void unsubscribeNearby() {
    if (apiClient.isConnected()) {
      com.google.android.gms.nearby.Nearby.Messages.unsubscribe(apiClient, nearbyListener);
    }
  }

  private void publishUser() {
    // The message is kept so that unpublish can withdraw the same one. Its type is the one
    // NearbyListener accepts.
    nearbyMessage = new Message(buildPayload(), "NearbyUsers");
    com.google.android.gms.nearby.Nearby.Messages.publish(apiClient, nearbyMessage);
  }

  private byte[] buildPayload() {
    // The JSON is encoded with the default charset, which matches the new String decoding in
    // onFound.
    return gson.toJson(new NearbyUser(currentUserManager.getCurrentUser())).getBytes();
  }

  private void unpublish() {
    if (nearbyMessage != null) {
      if (apiClient.isConnected()) {
        com.google.android.gms.nearby.Nearby.Messages.unpublish(apiClient, nearbyMessage);
      }
      // The message is forgotten even when disconnected, so a later call does nothing.
      nearbyMessage = null;
    }
  }

  @Override
  public void onConnected(final Bundle bundle) {
    // The adapter update is posted to the UI thread, and then the subscription is made before the
    // current user is published.
    activity.runOnUiThread(() -> adapter.setNearbyEnabled(true));
    subscribeNearby();
    publishUser();
  }

  @Override
  public void onConnectionSuspended(final int i) {
    activity.runOnUiThread(() -> adapter.setNearbyEnabled(false));
  }

  @Override
  public void onConnectionFailed(final com.google.android.gms.common.ConnectionResult connectionResult) {
    activity.runOnUiThread(() -> adapter.setNearbyEnabled(false));
  }

  public ArrayList<User> getInvitedUsers() {
    return adapter.getSelectedUsers();
  }

  /**
   * The adapter is held weakly, so the listener registered with Nearby does not keep it reachable.
   * Once the adapter is collected, found users are dropped.
   */
  private static class NearbyListener extends com.google.android.gms.nearby.messages.MessageListener {

    private final com.google.gson.Gson gson;
    private final WeakReference<InviteUsersAdapter> adapterRef;

    NearbyListener(final InviteUsersAdapter adapter, final com.google.gson.Gson gson) {
      this.gson = gson;
      this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public void onFound(final Message message) {
      super.onFound(message);
      // Only messages of the type that publishUser sends and with an empty namespace are read.
      // JSON that fails to parse is logged and skipped instead of thrown.
      if ("NearbyUsers".equals(message.getType()) && TextUtils.isEmpty(message.getNamespace())) {
        try {
          final String content = new String(message.getContent());
          final InviteUsersAdapter adapter = adapterRef.get();
          if (adapter != null) {
            adapter.addExternalUser(gson.getAdapter(NearbyUser.class).fromJson(content));
          }
        } catch (IOException | com.google.gson.JsonParseException e) {
          timber.log.Timber.e(e, "onFound: ");
        }
      }
    }

    @Override
    public void onLost(final Message message) {
      super.onLost(message);
    }
  }

  private void addUsers(final android.support.v4.util.Pair<UsersResponse, User> pair) {
    final List<CompactUser> users = pair.first.users;
    // A null second element marks the first result set of a stream. If such a set has users during
    // a search, the list scrolls to the position equal to the number of selected users; with 3
    // selected, it scrolls to position 3.
    adapter.addSearchResults(users, pair.second == null);
    if (pair.second == null && users.size() > 0 && adapter.isSearching()) {
      recyclerView.getLayoutManager().scrollToPosition(adapter.getSelectedUsers().size());
    }
  }

  /**
   * Returns true when the back press was handled: during a search it clears the search, and with a
   * selection it asks before finishing the activity. False leaves the default back behaviour to
   * the caller.
   */
  public boolean handleBack() {
    if (adapter.isSearching()) {
      searchView.setQuery(null, true);
      searchView.setIconified(true);
      return true;
    } else if (adapter.getSelectedUsers().size() > 0) {
      new android.support.v7.app.AlertDialog.Builder(activity)
          .setMessage(R.string.leave_group_invitations_with_users_selected)
          .setPositiveButton(R.string.yes, (dialog, which) -> activity.finish())
          .setNegativeButton(R.string.no, null)
          .create().show();
      return true;
    }
    return false;
  }

  final Observable<android.support.v4.util.Pair<UsersResponse, User>> searchUsers(final Group group,
                                                                            final String search,
                                                                            final User lastUser) {

    // Each response is paired with the lastUser that requested it, which addUsers checks for null.
    // userSearcher is null until bindSearch runs.
    return userSearcher.search(group, search, lastUser)
        .map(response -> new android.support.v4.util.Pair<>(response, lastUser));
  }

  public interface UserSearcher {

    /**
     * search and lastUser may each be null, where null means no term and the first request
     * respectively.
     */
    Observable<UsersResponse> search(Group group, String search, User lastUser);
  }

  // Steps of the streams and callbacks above, as the helper classes of this package call them.

  static void refreshInvites(final GroupInviteMembersPresenter presenter) {
    presenter.adapter.setNearbyEnabled(true);
  }

  static void clearInvites(final GroupInviteMembersPresenter presenter) {
    presenter.adapter.setNearbyEnabled(false);
  }

  static void reloadInvites(final GroupInviteMembersPresenter presenter) {
    presenter.adapter.setNearbyEnabled(false);
  }

  static void handleInviteDialogClick(final GroupInviteMembersPresenter presenter,
                                      final android.content.DialogInterface dialog, final int which) {
    presenter.activity.finish();
  }

  /**
   * This is the same rule as the stream's filter: only a trimmed length of exactly 1 is rejected.
   */
  static Boolean processQuery(final String query) {
    return TextUtils.getTrimmedLength(query) != 1;
  }

  /**
   * This mirrors the switchMap step in bindSearch, including the reassignment of activeSubject.
   */
  static Observable<android.support.v4.util.Pair<UsersResponse, User>> searchUsers(
      final GroupInviteMembersPresenter presenter, final String query) {
    final String search = !TextUtils.isEmpty(query) && query.length() >= 2 ? query : null;
    final Observable<android.support.v4.util.Pair<UsersResponse, User>> results;
    if (TextUtils.isEmpty(query)) {
      presenter.activeSubject = presenter.usersSubject;
      results = presenter.usersObservable;
    } else {
      presenter.activeSubject = ReplaySubject.create();
      presenter.activeSubject.onNext(null);
      results = presenter.activeSubject.observeOn(Schedulers.io())
          .flatMap(user -> mapUserForQuery(presenter, search, user));
    }
    return results;
  }

  static Observable<android.support.v4.util.Pair<UsersResponse, User>> mapUser(
      final GroupInviteMembersPresenter presenter, final User lastUser) {
    return presenter.searchUsers(presenter.group, null, lastUser);
  }

  static Observable<android.support.v4.util.Pair<UsersResponse, User>> mapUserForQuery(
      final GroupInviteMembersPresenter presenter, final String search, final User lastUser) {
    return presenter.searchUsers(presenter.group, search, lastUser);
  }

  static android.support.v4.util.Pair<UsersResponse, User> mapUsersResponse(final User lastUser,
                                                                            final UsersResponse response) {
    return new android.support.v4.util.Pair<>(response, lastUser);
  }

  /**
   * Returns false for a page with an error after notifying the adapter and showing the message, as
   * the stream's filter does.
   */
  static Boolean mapSearchPair(final GroupInviteMembersPresenter presenter,
                               final android.support.v4.util.Pair<UsersResponse, User> pair) {
    if (pair.first.hasError()) {
      presenter.adapter.onSearchError();
      Toast.makeText(presenter.activity, pair.first.getMessage(), Toast.LENGTH_LONG).show();
      return false;
    }
    return true;
  }

  static void consumeSearchPair(final GroupInviteMembersPresenter presenter,
                                final android.support.v4.util.Pair<UsersResponse, User> pair) {
    presenter.addUsers(pair);
  }
}
