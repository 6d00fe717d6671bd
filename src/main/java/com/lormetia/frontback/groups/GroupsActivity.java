/*
 * Lists groups in a sectioned grid with sticky headers and searches them from a toolbar search
 * view. Query text is debounced, the adapter and the local group table are cleared, and queries of
 * three or more characters also go to the server. restartSearch then watches the local table for
 * matches, adds per-status counts and hands the adapter a GroupSearchResult. Swipe-refresh,
 * add-button, user and search steps run through small helper classes of this package, which reach
 * the activity through the package-private and static methods near the end. onCreate must inject
 * and build the adapter before bindEvents starts any stream.
 */
package com.lormetia.frontback.groups;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindInt;
import butterknife.BindView;

import com.lormetia.frontback.API.SearchResponse;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.grid.StickyHeaderItemDecoration;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.IconTintUtils;
import com.lormetia.frontback.groups.actions.GroupActions;
import com.lormetia.frontback.groups.activities.CreateGroupActivity;
import com.lormetia.frontback.groups.adapters.GroupDividerDecoration;
import com.lormetia.frontback.groups.adapters.GroupsAdapter;
import com.lormetia.frontback.groups.adapters.SectionDividerDecoration;
import com.lormetia.frontback.groups.adapters.SectionSpanLookup;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupsListResponse;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupsActivity extends ToolbarActivity implements PaginatedAdapter.LoadMoreListener {

    @BindView(R.id.fab_add_group) FloatingActionButton floatingActionButton;
    /**
     * Grid column count from an integer resource; the same value goes to the adapter, the layout
     * manager and the span lookup so all three agree on the number of columns.
     */
    @BindInt(R.integer.group_grid_number) int spanCount;
    @BindView(R.id.ptr_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ptr_recycler_view) RecyclerView recyclerView;

    GroupRepository groupsApi;
    GroupDao groupDao;
    CurrentUserManager currentUserManager;
    GroupsAdapter groupsAdapter;
    com.pushtorefresh.storio.sqlite.StorIOSQLite groupsCache;

    private GroupActions groupActions;

    /**
     * Last query text, kept so loadMoreGroups pages the server search for the same query.
     */
    String searchQuery;
    private SearchView searchView;
    /**
     * Live local-database search; restartSearch replaces it and cancelSearch ends it.
     */
    private Subscription searchSubscription;
    /**
     * Kept as a field so showSearchResult can clear its header cache after the data changes.
     */
    StickyHeaderItemDecoration stickyHeaderDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.GroupsActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_layout);
        // Must precede bindEvents, which subscribes to currentUserManager. This class never assigns that
        // field itself.
        Injector.getFeedComponent().inject(this);
        // Zero elevation removes the toolbar's shadow.
        ViewCompat.setElevation(getToolbar(), 0);
        // Must be created before setUpRecyclerView, which hands it to the adapter.
        groupActions = new GroupActions(this);
        swipeRefreshLayout.setOnRefreshListener(GroupsRefreshListener.create(this));
        setUpRecyclerView();
        bindEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The local search subscription is not bound to the lifecycle like the other streams, so
        // it has to be stopped by hand here.
        cancelSearch();
        groupsAdapter.clearData();
        groupActions.clearSubscriptions();
    }

    /**
     * Pages the server search after lastGroup for the current searchQuery; the emitted value is
     * not used here.
     */
    void loadMoreGroups(Group lastGroup) {
        groupsApi.searchGroups(searchQuery, lastGroup)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void setUpRecyclerView() {
        // Item callbacks come back to this activity through the created callback, and load-more
        // requests through setListener below.
        groupsAdapter = new GroupsAdapter(GroupsAdapterCallback.create(this), groupActions, spanCount);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        // One lookup serves two roles: the layout manager uses it to size spans, and the adapter
        // uses it as its section decoration.
        final SectionSpanLookup sectionSpanLookup = new SectionSpanLookup(groupsAdapter, spanCount);
        layoutManager.setSpanSizeLookup(sectionSpanLookup);
        groupsAdapter.setSectionDecoration(sectionSpanLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SectionDividerDecoration(this, R.drawable.list_divider_item, groupsAdapter));
        recyclerView.addItemDecoration(new GroupDividerDecoration(this, R.drawable.list_divider_item_with_space, groupsAdapter));
        stickyHeaderDecoration = new StickyHeaderItemDecoration(groupsAdapter);
        recyclerView.addItemDecoration(stickyHeaderDecoration);
        recyclerView.setAdapter(groupsAdapter);
        // Load-more requests from the adapter arrive at onLoadMore.
        groupsAdapter.setListener(this);
    }

    private void bindEvents() {
        // Each user emission sets the adapter's current user id on the main thread; bindUntilEvent
        // ends the subscription at DESTROY.
        currentUserManager.getUserObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(GroupsNetworkResultAction.create(this));
        // throttleFirst passes the first tap and drops the rest for 300 ms, so a quick double tap
        // opens the create screen once.
        com.jakewharton.rxbinding.view.RxView.clicks(floatingActionButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(GroupsVoidAction.create(this));
    }

    void onUserChanged(User user) {
        groupsAdapter.setCurrentUserId(user.getId());
    }

    void onAddGroupClicked(Void click) {
        startActivity(CreateGroupActivity.createIntent(this, false));
    }

    @Override
    public void onLoadMore() {
        // Opens the create-group screen, the same screen the add button opens.
        final Intent intent = CreateGroupActivity.createIntent(this, false);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_groups, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_search);
        final Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.ic_search);
        menuItem.setIcon(drawable);
        // The icon is set first so the tint applies to the drawable loaded just above.
        IconTintUtils.tintMenuItemIcon(this, menuItem, R.color.white);
        searchView = (SearchView) menuItem.getActionView();
        // With no action view, search is never wired.
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.groups_search_placeholder));
            setUpSearch();
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void setUpSearch() {
        // debounce emits only after 290 ms with no new text, so typing "abc" quickly produces one
        // search for "abc". switchMap drops the previous query's inner stream when a newer query
        // arrives, so the result for "abc" cannot arrive after the result for "abcd".
        com.jakewharton.rxbinding.support.v7.widget.RxSearchView.queryTextChanges(searchView)
                .debounce(290, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(GroupsSearchMapper.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(GroupsSearchAction.create(this))
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe();
    }

    /**
     * Every text change, including a shorter or empty query, empties the adapter, shows loading
     * and wipes the local group table before any new data arrives. For short input the query is
     * emitted at once; errors from the server call or the mapping are replaced by the query, so
     * this stream does not end in an error.
     */
    Observable onQueryTextChanged(CharSequence query) {
        searchQuery = query.toString();
        groupsAdapter.clearData();
        groupsAdapter.setShowLoading(true);
        groupDao.clearGroupTable();
        // The server is only queried for three or more characters
        return query.length() >= 3
                ? groupsApi.searchGroups(searchQuery, (Group) null)
                        .map(GroupsQueryMapper.create(query))
                        .onErrorResumeNext(Observable.just(query))
                        .subscribeOn(Schedulers.io())
                : Observable.just(query);
    }

    /**
     * Ignores the response and returns the query unchanged, so the stream carries the query text
     * whatever the server sent.
     */
    static CharSequence keepQuery(CharSequence query, SearchResponse response) {
        return query;
    }

    void restartSearch(CharSequence query) {
        // Cancelling first keeps a single database watch alive; otherwise two watches would both
        // push results to the adapter.
        cancelSearch();
        searchGroups(query);
    }

    private void searchGroups(CharSequence query) {
        // debounce keeps only the last emission of any 300 ms burst, so rapid updates from the DAO
        // reach the adapter once; results are delivered on the main thread.
        searchSubscription = groupDao.searchGroups(query)
                .map(GroupsFilterMapper.create(this, query))
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupsResultAction.create(this));
    }

    GroupSearchResult createSearchResult(CharSequence query, List groups) {
        // Pairs the matched groups with per-status counts for the same query, so the counts
        // describe the same filter as the list.
        return new GroupSearchResult(groups, groupDao.countGroupsByStatus(query), query);
    }

    void showSearchResult(GroupSearchResult result) {
        List<Group> groups = result.getGroups();
        groupsAdapter.setDataAndNotify(result.getGroups());
        // The loading row stays only when the last group has a next_before_id, meaning another
        // page exists; an empty list hides it without indexing into it.
        groupsAdapter.setShowLoading(groups.size() > 0 && groups.get(groups.size() - 1).getNext_before_id() != null);
        groupsAdapter.setSearchResult(result);
        // Cleared so that headers are rebuilt for the new data.
        stickyHeaderDecoration.clearCache();
        // The empty state needs no groups, a member count of 0 and a non-empty query; an empty
        // query with no results shows no empty state.
        boolean isEmpty = result.getGroups().size() == 0 && result.getMemberCount() == 0;
        boolean hasQuery = !TextUtils.isEmpty(result.getQuery());
        groupsAdapter.setShowEmptyState(isEmpty && hasQuery);
    }

    final void cancelSearch() {
        // Does nothing when no search is running or it has already ended; the field is nulled only
        // after an actual unsubscribe.
        if ((searchSubscription != null) && (!searchSubscription.isUnsubscribed())) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
    }

    final void fetchCurrentUserGroups() {
        // No subscribeOn is applied, so the work runs on whatever thread syncGroups uses; results
        // are handled on the main thread until DESTROY.
        groupsApi.syncGroups()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(GroupsResponseAction.create(this));
    }

    void onGroupsSynced(GroupsListResponse response) {
        // Only stops the refresh spinner; the response itself is not read.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.GroupsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.GroupsActivity");
        super.onStart();
    }

    // Steps of the streams above, as the helper classes of this package call them.

    static void onCurrentUser(GroupsActivity activity, com.lormetia.frontback.API.CurrentUser user) {
        // Relies on CurrentUser being assignable to User.
        activity.onUserChanged(user);
    }

    static void onVoidResult(GroupsActivity activity, Void click) {
        activity.onAddGroupClicked(click);
    }

    static void onGroupSelected(GroupsActivity activity, Group group) {
        // Opens the details screen for the chosen group.
        activity.startActivity(GroupDetailsActivity.createIntent(activity, group));
    }

    static Observable searchGroups(GroupsActivity activity, CharSequence query) {
        return activity.onQueryTextChanged(query);
    }

    static CharSequence mapSearchResult(CharSequence query, SearchResponse response) {
        return keepQuery(query, response);
    }

    void onSearchQuery(CharSequence query) {
        restartSearch(query);
    }

    /**
     * Static bridge that lets a helper holding the activity build results with its DAO.
     */
    static GroupSearchResult filterGroups(GroupsActivity activity, CharSequence query, List groups) {
        return activity.createSearchResult(query, groups);
    }

    void onSearchResult(GroupSearchResult result) {
        showSearchResult(result);
    }

    void onGroupsLoaded(GroupsListResponse response) {
        onGroupsSynced(response);
    }
}
