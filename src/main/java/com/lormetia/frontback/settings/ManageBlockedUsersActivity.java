/*
 * Lists the users the current user has blocked and lets them unblock someone or open that user's
 * feed. onCreate builds the adapter, shows the refresh spinner and calls onRefresh, which loads
 * the list on the io scheduler, hands it to the adapter on the main thread and stops the spinner
 * after success or failure. A tap asks for confirmation, then unblocks and removes that row; a
 * long tap opens the feed. The toolbar search filters the adapter's rows once typing pauses.
 */
package com.lormetia.frontback.settings;

import android.os.Bundle;
import com.lormetia.frontback.API.UsersResponse;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.KeyboardUtils;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.settings.adapters.BlockedUsersAdapter;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManageBlockedUsersActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, BlockedUsersAdapter.ItemActionListener {

    @BindView(R.id.refresh) SwipeRefreshLayout refresh;
    @BindView(R.id.blocked_users) RecyclerView recyclerView;

    BlockedUsersAdapter adapter;
    FrontbackService apiService;

    public ManageBlockedUsersActivity() {
        // The service is fetched in the constructor, before onCreate, so it is ready for the first
        // refresh.
        apiService = Injector.getCoreComponent().frontbackService();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.settings.ManageBlockedUsersActivity");
        // This entry animation pair is mirrored by the one in onBackPressed.
        overridePendingTransition(R.anim.activity_open_translate_y, R.anim.activity_close_scale);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_blocked_users);
        ButterKnife.bind(this);
        adapter = new BlockedUsersAdapter(this, this);
        recyclerView.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
        // The spinner is turned on by hand because the first load is started directly rather than
        // by a swipe.
        refresh.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onUserClicked(final int position, final CompactUser user) {
        // The row position is captured with the user so removeUser can drop that exact row once
        // the server confirms; a failed call leaves the row and shows a toast.
        new AlertDialog.Builder(this)
                .setTitle(R.string.manage_blocked_users_confirm_unblock_title)
                .setMessage(R.string.manage_blocked_users_confirm_unblock_message)
                .setPositiveButton(R.string.yes, (dialog, which) -> apiService.unblockUser(user.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> adapter.removeUser(user, position), e -> {
                            timber.log.Timber.e("unblockUser: ", e);
                            Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
                        }))
                .setNegativeButton(R.string.no, null)
                .show();
    }

    @Override public void onUserLongClicked(int position, CompactUser compactUser) {
        FeedActivity.startUserFeed(this, compactUser.getId(), compactUser.getUsername());
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition replaces the default one.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate_y);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Hides any keyboard left open by the search field.
        KeyboardUtils.hideKeyboard(recyclerView);
    }

    @Override protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is cleared; the search view takes the toolbar space instead.
        getSupportActionBar().setTitle((CharSequence) null);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint(getString(R.string.manage_blocked_users_filter_hint));
            searchView.setIconifiedByDefault(false);
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Lifts the default maximum width so the search view spans the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            setupSearch(searchView);
        }
        return super.onCreateOptionsMenu(menu);
    }

    // Filters the list with the search query once typing pauses
    private void setupSearch(SearchView searchView) {
        // Debouncing on the main thread runs the filter once per 500 ms pause: typing "ab" quickly
        // filters once for "ab", not for "a" and then "ab".
        com.jakewharton.rxbinding.support.v7.widget.RxSearchView.queryTextChanges(searchView)
                .compose(bindToLifecycle())
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(this::filterUsers);
    }

    private void filterUsers(String newText) {
        adapter.getFilter().filter(newText);
    }

    /**
     * doAfterTerminate sits after observeOn, so the spinner stops on the main thread after either
     * outcome; errors switch the adapter into its error display.
     */
    @Override public void onRefresh() {
        apiService.blockedUsers()
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> refresh.setRefreshing(false))
                .subscribe(response -> adapter.setUsers(response.users), e -> {
                    timber.log.Timber.e("onRefresh: ", e);
                    adapter.setShowingError(true);
                });
    }

    /*
     * Named steps of the unblock and refresh chains above, used by the ManageBlockedUsers*
     * helper classes of this package.
     */

    final void unblockUser(CompactUser user, int position, DialogInterface dialog, int which) {
        // Same unblock call as the dialog's yes button, with its success and failure steps passed
        // as separate action objects; dialog and which are not read.
        apiService.unblockUser(user.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ManageBlockedUsersResponseAction.create(this, user, position),
                        ManageBlockedUsersFailureAction.create(this));
    }

    /**
     * These handlers repeat the bodies of the inline lambdas above, so a change to one path should
     * be mirrored in the other.
     */
    final void onUnblockResponse(CompactUser user, int position, okhttp3.ResponseBody body) {
        adapter.removeUser(user, position);
    }

    final void onUnblockError(Throwable e) {
        timber.log.Timber.e("unblockUser: ", e);
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    final void onBlockedUsersLoaded(UsersResponse response) {
        adapter.setUsers(response.users);
    }

    final void onBlockedUsersError(Throwable e) {
        timber.log.Timber.e("onRefresh: ", e);
        adapter.setShowingError(true);
    }

    final void onQueryChanged(String query) {
        filterUsers(query);
    }

    final void stopRefreshing() {
        // Counterpart of the doAfterTerminate step in onRefresh.
        refresh.setRefreshing(false);
    }

    @Override protected void onResume() {
        // Each lifecycle hook records its time with AppStartTrace before calling the base class.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.settings.ManageBlockedUsersActivity");
        super.onResume();
    }

    @Override protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.settings.ManageBlockedUsersActivity");
        super.onStart();
    }
}
