/*
 * Lists users in a RecyclerView for one of six list types, chosen by the integer peopleType from
 * the intent: likes of a post (0), a user's following (1) and followers (2), a fixed set of user
 * ids (3), friends from a social provider (4) and address book search (5). Loading runs through
 * one Rx pipeline built in bindSearch once the options menu exists. Search text changes clear the
 * list and restart loading without a before id, while the adapter's load-more callback pushes the
 * next before id into loadMoreSubject. switchMap sends each of these to fetchPeople, which picks
 * the API call for the type, and each response updates the title count and the adapter.
 */
package com.lormetia.frontback.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;

import com.lormetia.frontback.API.ApiResponse;
import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PeopleAdapter;
import com.lormetia.frontback.common.database.dao.PostStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.IconTintUtils;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.friends.AddFriendsActivity;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class PeopleActivity extends ToolbarActivity implements PeopleAdapter.PeopleAdapterListener {

    /**
     * Keys read by handleIntentExtras; EXTRA_SOCIAL_PROVIDER and EXTRA_SHOW_HEADERS fall back to
     * "unknown" and true when absent.
     */
    private static final String EXTRA_PEOPLE_TYPE = "EXTRA_PEOPLE_TYPE";
    private static final String EXTRA_USER = "EXTRA_USER";
    private static final String EXTRA_POST_ID = "EXTRA_POST_ID";
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    private static final String EXTRA_COMBO_REASON = "EXTRA_COMBO_REASON";
    private static final String EXTRA_SOCIAL_PROVIDER = "EXTRA_SOCIAL_PROVIDER";
    private static final String EXTRA_SHOW_HEADERS = "EXTRA_SHOW_HEADERS";

    /**
     * Filled by Injector.getServiceComponent().inject in onCreate; onDestroy clears that component
     * again.
     */
    UserLists peopleApi;
    UserRepository socialApi;
    CurrentUserManager friendChecker;
    PostStore dao;
    PeopleAdapter adapter;
    LoadingDialog loadingView;

    @BindView(R.id.recyclerview) RecyclerView recyclerView;

    /**
     * Selects the title, the API call, the search and follow-all visibility and the address book
     * behaviour; both switches over it, in showTitle and fetchPeople, throw for a value outside 0
     * to 5.
     */
    int peopleType;

    private CompactUser user;
    private long postId;
    private long groupId;
    private long[] comboIds;
    private String socialProvider;
    private boolean showHeaders;

    /**
     * Last search text, trimmed; fetchPeople reads it for types 1, 2 and 5, and it stays null
     * until the first query arrives.
     */
    String query = null;

    /**
     * Carries the before id of the next page from the adapter's load-more callback into the
     * pipeline built in bindSearch; a PublishSubject does not replay, so values pushed before
     * bindSearch subscribes are lost.
     */
    PublishSubject<Long> loadMoreSubject = PublishSubject.create();

    private SearchView searchView = null;

    /**
     * The type comes from the caller; the user is the one whose list is fetched for types 1 and 2
     * and is checked in onActionClicked.
     */
    public static Intent createIntent(Context context, int requestedType, CompactUser user) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra(EXTRA_PEOPLE_TYPE, requestedType);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    /**
     * Type 0: the post and group ids are passed to fetchLikes.
     */
    public static Intent createIntentForPost(Context context, Post post) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra(EXTRA_PEOPLE_TYPE, 0);
        intent.putExtra(EXTRA_POST_ID, post.getId());
        intent.putExtra(EXTRA_GROUP_ID, post.getGroup_id());
        return intent;
    }

    /**
     * Type 3: fetchUsersByIds takes only these ids, with no before id or query.
     */
    public static Intent createIntentForCombo(Context context, long[] ids) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra(EXTRA_PEOPLE_TYPE, 3);
        intent.putExtra(EXTRA_COMBO_REASON, ids);
        return intent;
    }

    /**
     * Same as createIntentForPost; kept for the callers that pass a post to createIntent.
     */
    public static Intent createIntent(Context context, Post post) {
        return createIntentForPost(context, post);
    }

    /**
     * Same as createIntentForCombo; kept for the callers that pass user ids to createIntent.
     */
    public static Intent createIntent(Context context, long[] ids) {
        return createIntentForCombo(context, ids);
    }

    /**
     * The type extra alone makes getExtras non-null, so onCreate proceeds; the address book list
     * comes entirely from the search text.
     */
    public static Intent createAddressBookIntent(Context context) {
        Intent intent = new Intent(context, PeopleActivity.class);
        intent.putExtra(EXTRA_PEOPLE_TYPE, 5);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.common.activities.PeopleActivity");
        super.onCreate(savedInstanceState);
        Injector.getServiceComponent().inject(this);
        setContentView(R.layout.activity_people);
        loadingView = new LoadingDialog(this);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no type to show, so the activity finishes; otherwise the title
        // is shown without a count until the first response arrives.
        if (extras != null) {
            peopleType = handleIntentExtras(extras);
            showTitle(peopleType, 0L);
            setupRecyclerView();
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.people_activity, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        item.setIcon(android.support.v7.content.res.AppCompatResources.getDrawable(PeopleActivity.this, R.drawable.ic_search));
        IconTintUtils.tintMenuItemIcon(this, item, R.color.white);
        searchView = (SearchView) item.getActionView();

        // The search stays expanded for the address book, where results appear only after text is
        // typed; other types start collapsed. In this class the loading pipeline is built only in
        // bindSearch, which is called here.
        if (searchView != null) {
            if (peopleType == 5) {
                searchView.setIconified(false);
            } else {
                searchView.setIconifiedByDefault(true);
            }

            bindSearch();
        }

        item.setVisible(isSearchVisible());
        menu.findItem(R.id.action_follow_all).setVisible(isFollowAllVisible());

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // When followAll finds nobody to follow, the case falls through to default so the
            // superclass handles the item.
            case R.id.action_follow_all:
                if (followAll()) {
                    result = true;
                    break;
                }
                // nothing to follow, falls through
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private boolean followAll() {
        // Returns false and does nothing when the adapter has no non-contact ids; otherwise the
        // follow request runs on the io scheduler, the loading dialog is shown and dismissed on
        // the UI thread around it, and on success those ids are marked followed in the adapter.
        long[] nonContactIds = adapter.getNonContactUserIds();
        if (nonContactIds.length > 0) {
            socialApi.follow(nonContactIds)
                    .subscribeOn(Schedulers.io())
                    .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                    .doOnSubscribe(() -> runOnUiThread(loadingView::show))
                    .doOnTerminate(() -> runOnUiThread(loadingView::dismiss))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> adapter.markFollowed(nonContactIds),
                            throwable -> Toast.makeText(this, R.string.oops_something_went_wrong,
                                    Toast.LENGTH_SHORT).show());
            return true;
        } else {
            return false;
        }
    }

    private void bindSearch() {
        // RxBinding emits the current query on subscribe, so after the 300 ms debounce the first
        // page loads with an empty query. switchMap drops the request in flight whenever a new
        // query or page request arrives; errors go to showError and become an empty UsersResponse,
        // so the pipeline keeps running after a failed fetch.
        Observable.<Long>merge(com.jakewharton.rxbinding.support.v7.widget.RxSearchView.queryTextChanges(searchView)
                        .map(CharSequence::toString)
                        .map(String::trim)
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(query -> {
                            // Each settled query clears the list and maps to null, which reaches
                            // fetchPeople as sinceId, so the search starts from the first page.
                            adapter.clearData();
                            this.query = query;
                            // For the address book an empty query shows no loading row, because
                            // fetchPeople emits nothing in that case; setEmptyFiltered is true
                            // whenever any text is present.
                            if (peopleType == 5 && TextUtils.isEmpty(query)) {
                                adapter.setShowLoading(false);
                            } else {
                                adapter.setShowLoading(true);
                            }
                            adapter.setEmptyFiltered(!TextUtils.isEmpty(this.query));
                            return null;
                        }),
                loadMoreSubject) // next page requests from the adapter
                .switchMap(sinceId -> fetchPeople(sinceId, query)
                        .doOnError(this::showError)
                        .onErrorReturn(throwable -> new UsersResponse()))
                .doOnNext(response -> adapter.hideLoading())
                .compose(this.<UsersResponse>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(response -> {
                    // The total count from meta goes into the title: for followers with 12, the
                    // followers string is followed by " (12)".
                    showTitle(peopleType, Long.valueOf(response.meta.getTotal_count()));
                    adapter.onUsersLoaded(response);
                });
    }

    /**
     * Search is shown for types 1, 2 and 5 only; follow-all only for type 4.
     */
    private boolean isSearchVisible() {
        boolean followers = peopleType == 2;
        boolean following = peopleType == 1;
        boolean addressBook = peopleType == 5;
        return followers || following || addressBook;
    }

    private boolean isFollowAllVisible() {
        return peopleType == 4;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Injector.clearServiceComponent();
    }

    /**
     * {@link PeopleAdapter.PeopleAdapterListener} implementations
     */

    @Override
    public void onFollowChanged(long userId, boolean follows) {
        adapter.setUserFollowing(userId, follows);
    }

    @Override
    public boolean canUpdateView() {
        return false;
    }

    @Override
    public void onPersonClicked(User user) {
        // Null users and users with id 0 open no feed.
        if (user != null && user.getId() != 0) {
            FeedActivity.startUserFeed(PeopleActivity.this, user.getId(), user.getUsername());
        }
    }

    @Override
    public void onActionClicked() {
        // Only the current user's own following list opens the add-friends screen.
        if (peopleType == 1 && user != null && friendChecker.isCurrentUser(user)) {
            AddFriendsActivity.start(this);
        }
    }

    /**
     * Reads every extra whatever the type; missing longs read as 0, and a missing type reads as 0,
     * which selects the likes list.
     */
    private int handleIntentExtras(Bundle extras) {
        comboIds = extras.getLongArray(EXTRA_COMBO_REASON);
        user = extras.getParcelable(EXTRA_USER);
        postId = extras.getLong(EXTRA_POST_ID);
        groupId = extras.getLong(EXTRA_GROUP_ID);
        socialProvider = extras.getString(EXTRA_SOCIAL_PROVIDER, "unknown");
        showHeaders = extras.getBoolean(EXTRA_SHOW_HEADERS, true);
        return extras.getInt(EXTRA_PEOPLE_TYPE, 0);
    }

    @SuppressLint("DefaultLocale")
    private void showTitle(int type, Long number) {
        int titleId;
        switch (type) {
            case 0:
                titleId = R.string.feed_likes_title;
                break;
            case 1:
                titleId = R.string.following;
                break;
            case 2:
                titleId = R.string.followers;
                break;
            case 3:
                titleId = R.string.tagged_friends_title;
                break;
            case 4:
                // Type 4 needs the provider to be "facebook" or "twitter"; the default "unknown"
                // from handleIntentExtras reaches the throw below.
                if (socialProvider.equals("facebook")) {
                    titleId = R.string.facebook_friends;
                } else if (socialProvider.equals("twitter")) {
                    titleId = R.string.twitter_friends;
                } else {
                    throw new RuntimeException("No title for " + type);
                }
                break;
            case 5:
                titleId = R.string.address_book;
                break;
            default:
                throw new RuntimeException("No title for " + type);
        }

        // The count is appended only when positive: 12 gives the title followed by " (12)" and 0
        // gives the title alone; number is unboxed here, so it must not be null.
        getSupportActionBar().setTitle(String.format("%s%s", getString(titleId),
                number > 0
                        ? String.format(" (%d)", number)
                        : ""));
    }

    private void setupRecyclerView() {
        // The adapter's load-more callback passes the last user's next before id into
        // loadMoreSubject, which bindSearch merges into the loading pipeline.
        adapter = new PeopleAdapter(lastUser -> loadMoreSubject.onNext(lastUser.getNextBeforeId()), peopleType,
                friendChecker, user, PeopleActivity.this);

        // The address book starts with no loading row, since nothing loads before text is typed.
        if (peopleType == 5) adapter.setShowLoading(false);

        // The sticky header decoration caches headers, so they are invalidated, and the
        // decorations redrawn, whenever the adapter reports a full change or a range change with
        // payload.
        if (showHeaders) {
            final com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headerDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_item));
            recyclerView.addItemDecoration(headerDecoration);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headerDecoration.invalidateHeaders();
                    recyclerView.invalidateItemDecorations();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    headerDecoration.invalidateHeaders();
                    recyclerView.invalidateItemDecorations();
                }
            });
        }

        recyclerView.setAdapter(adapter);
    }

    private Observable<UsersResponse> fetchPeople(Long sinceId, String query) {

        // Assign the API call according to the list type
        Observable<UsersResponse> api;
        // Types 3 and 4 ignore both sinceId and query; the other types pass them on.
        switch (peopleType) {
            case 0:
                api = peopleApi.fetchLikes(postId, groupId, sinceId);
                break;
            case 3:
                api = peopleApi.fetchUsersByIds(comboIds);
                break;
            case 1:
                api = peopleApi.fetchFollowing(Long.valueOf(user.getId()), query, sinceId);
                break;
            case 2:
                api = peopleApi.fetchFollowers(user.getId(), query, sinceId);
                break;
            case 4:
                api = socialApi.getFriends(socialProvider);
                break;
            case 5:
                // Asks for READ_CONTACTS, then zips the contacts sync with the server search and
                // merges both in Data; when permission is refused the local part is an empty list,
                // so only search users remain.
                api = new com.tbruyelle.rxpermissions.RxPermissions(this)
                        .request(new String[]{"android.permission.READ_CONTACTS"})
                        // Only search the address book when there is a query
                        .filter(granted -> !TextUtils.isEmpty(query))
                        .flatMap(granted -> Observable.zip(
                                granted ? socialApi.syncFriends(query) : Observable.just(emptyUsers()),
                                socialApi.search(query, sinceId),
                                (local, search) -> new Data(local, search)))
                        .map(merged -> merged.result);
                // With an empty query the filter stops the chain, so nothing is emitted. When the
                // emitted flag is false, only the search results are shown.
                break;
            default:
                throw new RuntimeException("No content to be fetched for " + peopleType);
        }

        // Every call runs on the io scheduler and delivers on the main thread, where the
        // pipeline's adapter updates happen.
        return api.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static UsersResponse emptyUsers() {
        UsersResponse response = new UsersResponse();
        // A non-null empty list, since Data copies local.users into a new list.
        response.users = new ArrayList<>();
        return response;
    }

    void showError(Throwable throwable) {
        ThrowableReporter.reportNonFatal(throwable);

        // The throwable is reported as non-fatal first; then the loading row is hidden and the
        // toast shows the server message for a RetrofitError, read through a UsersResponse built
        // from it, or a generic message for anything else.
        adapter.hideLoading();
        if (throwable instanceof RetrofitError) {
            Toast.makeText(PeopleActivity.this, new UsersResponse((RetrofitError) throwable)
                    .getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(PeopleActivity.this,
                    R.string.oops_something_went_wrong,
                    Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Named steps of the chains above, used by the PeopleActivity* helper classes.
     */

    final void onBlocked(long[] ids, ApiResponse response) {
        adapter.markFollowed(ids);
    }

    final void onLoadError(Throwable throwable) {
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    final void refreshUsers() {
        runOnUiThread(loadingView::show);
    }

    final void onRequestTerminated() {
        runOnUiThread(loadingView::dismiss);
    }

    final void onItemClicked(User lastUser) {
        loadMoreSubject.onNext(lastUser.getNextBeforeId());
    }

    final void onUsersUpdated(UsersResponse response) {
        adapter.hideLoading();
    }

    final void onUsersReceived(UsersResponse response) {
        showTitle(peopleType, Long.valueOf(response.meta.getTotal_count()));
        adapter.onUsersLoaded(response);
    }

    /**
     * A new query clears the list; the null returned becomes sinceId, so the fetch starts
     * without a before id.
     */
    final Long getSearchListData(String query) {
        // Same steps as the per-query map in bindSearch: clear, store the query, set loading and
        // filtered state.
        adapter.clearData();
        this.query = query;
        adapter.setShowLoading(!(peopleType == 5 && TextUtils.isEmpty(query)));
        adapter.setEmptyFiltered(!TextUtils.isEmpty(this.query));
        return null;
    }

    /**
     * Same as the switchMap body in bindSearch, using the current query field.
     */
    final Observable<UsersResponse> getUserData(Long sinceId) {
        return fetchPeople(sinceId, query)
                .doOnError(this::showError)
                .onErrorReturn(throwable -> new UsersResponse());
    }

    static UsersResponse loadLocalFirstAvailable(Throwable throwable) {
        return new UsersResponse();
    }

    /**
     * Only search the address book when there is a query.
     */
    static Boolean newData(String query, Boolean granted) {
        return !TextUtils.isEmpty(query);
    }

    /**
     * Same zip as type 5 in fetchPeople, with the permission result passed in.
     */
    static Observable<UsersResponse> getListData(PeopleActivity activity, String query, Long sinceId, Boolean granted) {
        return Observable.zip(
                granted ? activity.socialApi.syncFriends(query) : Observable.just(emptyUsers()),
                activity.socialApi.search(query, sinceId),
                (local, search) -> activity.new Data(local, search))
                .map(merged -> merged.result);
    }

    static Data getFilteredSearchResponse(PeopleActivity activity, UsersResponse local, SearchResponse search) {
        return activity.new Data(local, search);
    }

    static UsersResponse getPeopleList(Data data) {
        return data.result;
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.common.activities.PeopleActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.common.activities.PeopleActivity");
        super.onStart();
    }

    /**
     * Merge result for the address book: the local response object itself is kept, and its users
     * list becomes the local users followed by the search users.
     */
    class Data {
        private final UsersResponse result;

        Data(UsersResponse local, SearchResponse search) {
            this.result = local;
            List<CompactUser> merged = new ArrayList<>(result.users);
            // A null search response or a null search user list adds nothing.
            if (search != null && search.getUsers() != null) merged.addAll(search.getUsers());
            this.result.users = merged;
        }
    }
}
