/*
 * Searches groups stored in the local SQLite database as the user types, and returns the chosen
 * group to the caller. Query text is debounced, the "no results" view is reset on the main thread,
 * and a cursor query runs on the IO scheduler. The resulting cursor is swapped into
 * SearchGroupsAdapter, which reads rows through GroupGetResolver. Picking a result, or creating a
 * new group via CreateGroupActivity, ends the screen with RESULT_OK and the group in
 * group_id_result and group_result.
 */
package com.lormetia.frontback.groups.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.resolvers.GroupGetResolver;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.IconTintUtils;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.groups.adapters.SearchGroupsAdapter;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The adapter calls onCreateGroupClicked and onSearchGroupClick on this activity.
 */
public class SearchGroupActivity extends ToolbarActivity implements SearchGroupsAdapter.SearchAdapterListener {

    @BindView(R.id.ptr_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.no_results) View noResults;

    @Inject GroupDao groupSearchDao;
    @Inject CurrentUserManager currentUserManager;
    @Inject StorIOSQLite sqlDatabase;

    /**
     * Package-visible field. onDestroy releases it.
     */
    SearchGroupsAdapter resultsAdapter;

    private SearchView searchView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.activities.SearchGroupActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_groups_layout);
        Injector.getFeedComponent().inject(this);

        resultsAdapter = new SearchGroupsAdapter(new GroupGetResolver(sqlDatabase), this);
        recyclerView.setAdapter(resultsAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.list_divider_item));

        // Hidden at start. Only a query that returns an empty cursor shows it.
        noResults.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_groups, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_search));
        IconTintUtils.tintMenuItemIcon(this, menuItem, R.color.white);
        searchView = (SearchView) menuItem.getActionView();

        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.groups_search_placeholder));

            // The query stream starts only when the menu provides a search view. Each call to
            // onCreateOptionsMenu subscribes a new stream.
            observeSearchQuery();
        }

        return super.onCreateOptionsMenu(menu);
    }


    private void observeSearchQuery() {
        // Typing "a" then "ab" within 150 ms emits only "ab". switchMap drops the cursor stream of
        // an older query as soon as a newer one arrives, so stale results never reach the adapter.
        // bindToLifecycle ends the stream at the matching lifecycle event.
        RxSearchView.queryTextChanges(searchView)
                .map(CharSequenceToStringFunc.get())
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override public void call(String query) {
                        noResults.setVisibility(View.GONE);
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Func1<String, Observable<Cursor>>() {
                    @Override public Observable<Cursor> call(String query) {
                        return groupSearchDao.searchGroupCursor(query);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Cursor>bindToLifecycle())
                .subscribe(new Action1<Cursor>() {
                    @Override public void call(Cursor cursor) {
                        // An empty cursor is still swapped in, so the list clears while the "no
                        // results" view appears.
                        if (cursor.getCount() == 0) {
                            noResults.setVisibility(View.VISIBLE);
                        }
                        resultsAdapter.swapCursor(cursor);
                    }
                });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 is the code used by onCreateGroupClicked. The newly created group is returned to the
        // caller as if it had been picked from the results.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                onSearchGroupClick((Group) data.getExtras().getParcelable("group_result"));
                return;
            }
        }
        // Cancelled creations and other request codes go to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override protected void onDestroy() {
        // The adapter is released before Injector.clearFeedComponent and super.onDestroy.
        resultsAdapter.release();
        Injector.clearFeedComponent();
        super.onDestroy();
    }

    @Override public void onCreateGroupClicked() {
        startActivityForResult(CreateGroupActivity.createIntent(this, true), 123);
    }

    @Override public void onSearchGroupClick(Group group) {

        // These are the same extra keys that EditGroupActivity returns after creating a group, so
        // callers read both screens' results the same way.
        Intent result = new Intent();
        result.putExtra("group_id_result", group.getId());
        result.putExtra("group_result", group);

        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.activities.SearchGroupActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.activities.SearchGroupActivity");
        super.onStart();
    }

    // Steps of the search stream above, as the helper classes of this package call them.

    static void onQueryChanged(SearchGroupActivity activity, String query) {
        // Hides the "no results" view, the same step as the doOnNext in observeSearchQuery. The
        // query is unused.
        activity.noResults.setVisibility(View.GONE);
    }

    static Observable<Cursor> searchGroups(SearchGroupActivity activity, String query) {
        // Runs the same cursor query as the switchMap step. The scheduler is whatever the caller
        // chooses.
        return activity.groupSearchDao.searchGroupCursor(query);
    }
}
