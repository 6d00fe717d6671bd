/*
 * Screen that lets the user check users in a searchable, paged list and hands back the checked
 * usernames. Preselected usernames arrive in the "TagFriends.usernames" extra from newIntent, live
 * in the adapter's selected list while onUserToggled adds or removes them, and return in the same
 * extra on back press, read by getUsernamesFromIntent. Search text, after a 500 ms debounce, sets
 * searchQuery and calls reload, which empties the list and fetches the first page;
 * accept(lastUser) fetches the next page using that user's nextBeforeId as the cursor. Requests
 * run on the io scheduler and their results are applied on the main thread.
 */
package com.lormetia.frontback.capture.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.adapters.CheckableUsersAdapter;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.KeyboardUtils;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TagFriendsActivity extends ToolbarActivity implements CheckableUsersAdapter.UserCheckListener {

    /**
     * Set by TagFriendsActivityInjector; it stays null until the inject call in onCreate, so no
     * page may be requested before that.
     */
    UserLists userApi;

    @BindView(R.id.ptr_list) protected RecyclerView recyclerView;
    @BindView(R.id.progress_bar) protected View progressBar;
    @BindView(R.id.ptr_layout) protected SwipeRefreshLayout pullToRefreshLayout;

    protected CheckableUsersAdapter adapter;
    private CompositeSubscription subscriptions;
    /**
     * Current search text; null until the first debounced query event, and passed as is to
     * searchSuggestedMentions.
     */
    String searchQuery;

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.capture.activities.TagFriendsActivity");
        super.onCreate(savedInstanceState);
        // Fills userApi and the base fields from the service component; onDestroy releases that
        // component again.
        Injector.getServiceComponent().inject(this);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        setContentView(R.layout.activity_tag_friends);
        subscriptions = new CompositeSubscription();
        adapter = new CheckableUsersAdapter(this);
        // The adapter gets this activity as its listener, which is how toggles reach
        // onUserToggled.
        recyclerView.setAdapter(adapter);

        // The caller's preselected usernames; a launch without the extra gives null, which the
        // next check replaces with an empty list so onUserToggled and onBackPressed always have a
        // list to use.
        adapter.setSelectedUsernames(getIntent().getStringArrayListExtra("TagFriends.usernames"));
        if (adapter.getSelectedUsernames() == null) {
            adapter.setSelectedUsernames(new ArrayList<String>());
        }

        pullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                reload();
            }
        });
        // Only shows the progress bar; no request starts here, loading begins when reload runs
        // from a search query event or pull-to-refresh.
        setLoading(true);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Cancels any page request still in flight; after unsubscribe the composite can no longer
        // take new subscriptions.
        subscriptions.unsubscribe();
        Injector.clearServiceComponent();
    }

    @Override public void onBackPressed() {
        // The selection goes back with RESULT_OK on every back press, so the caller receives it
        // even when nothing changed.
        final Intent data = new Intent();
        data.putStringArrayListExtra("TagFriends.usernames", adapter.getSelectedUsernames());
        setResult(RESULT_OK, data);
        super.onBackPressed();
        // Transition in reverse of the one set in onCreate.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        final MenuItem item = menu.findItem(R.id.action_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(android.support.v7.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_search));
        final SearchView actionView = (SearchView) item.getActionView();
        actionView.setQueryHint(getString(R.string.tag_friends_title));
        actionView.setIconifiedByDefault(false);
        // Maximum width lets the search field span the whole toolbar instead of its default width.
        actionView.setMaxWidth(Integer.MAX_VALUE);
        // Posting runs the keyboard call on a later main-thread pass, after the menu's action view
        // has been set up.
        actionView.post(new Runnable() {
            @Override public void run() {
                KeyboardUtils.showKeyboard(actionView);
            }
        });

        // Each text change restarts a 500 ms timer, so only text left unchanged for 500 ms reaches
        // reload; typing three letters quickly sends one request, not three. bindToLifecycle ends
        // the stream with the activity's lifecycle.
        com.jakewharton.rxbinding.support.v7.widget.RxSearchView.queryTextChangeEvents(actionView)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .map(new Func1() {
                    @Override public Object call(Object searchViewQueryTextEvent) {
                        return String
                                .valueOf(((com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent) searchViewQueryTextEvent)
                                        .queryText());
                    }
                })
                .compose(TagFriendsActivity.this.<String>bindToLifecycle())
                .subscribe(new Action1() {
                    @Override public void call(Object query) {
                        searchQuery = (String) query;
                        reload();
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the list over: drops in-flight page requests, empties the current list, shows the
     * progress bar and asks for the first page with a null cursor.
     */
    public void reload() {
        subscriptions.clear();
        // The adapter's existing list is reused and cleared in place; only when it has none is a
        // new empty list handed to it.
        List<User> startingData = adapter.getData();
        if (startingData == null) {
            startingData = new ArrayList<>();
        }
        startingData.clear();
        setLoading(true);
        adapter.setDataAndNotify(startingData);
        loadPage(null);
    }

    /**
     * A null beforeId asks for the first page, otherwise it is the cursor stored on the last
     * loaded user. The request stops at the activity's STOP event, and being added to
     * subscriptions lets reload and onDestroy cancel it.
     */
    public void loadPage(Long beforeId) {
        subscriptions.add(
                userApi.searchSuggestedMentions(beforeId, searchQuery)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(TagFriendsActivity.this.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.STOP))
                        .doOnNext(new Action1() {
                            @Override public void call(Object usersResponse) {
                                // Runs before the subscriber on success; the error handler also
                                // calls hideLoading, so the adapter leaves its loading state on
                                // both outcomes.
                                adapter.hideLoading();
                            }
                        })
                        .subscribe(new Action1() {
                                       @Override public void call(Object usersResponse) {
                                           setLoading(false);
                                           // The page is appended to the list already shown, not
                                           // swapped in, through mergeUsers.
                                           adapter.setDataAndNotify(mergeUsers((UsersResponse) usersResponse));
                                       }
                                   }
                        , new Action1() {
                                    // On error only the loading indicators are hidden; the list
                                    // keeps what it already had.
                                    @Override public void call(Object throwable) {
                                        adapter.hideLoading();
                                        setLoading(false);
                                    }
                                }
                        )
        );
    }

    /**
     * Appends a page to the adapter's list in place and moves the paging cursor onto its new last
     * user. Example: list A,B with B holding cursor 40 plus page C,D with next_before_id 20 gives
     * A,B,C,D where B's cursor is cleared and D holds 20; without next_before_id D is given no
     * cursor. Expects getData to be non-null, which holds once reload has set a list.
     */
    private List<User> mergeUsers(UsersResponse result) {
        List<User> startingData = adapter.getData();
        // Only the last user of the list carries the cursor for the next page
        if (!startingData.isEmpty()) {
            startingData.get(startingData.size() - 1).setNextBeforeId(null);
        }
        startingData.addAll(result.users);
        if (result.meta != null && result.meta.getNext_before_id() != null && !startingData.isEmpty()) {
            startingData.get(startingData.size() - 1).setNextBeforeId(result.meta.getNext_before_id());
        }
        return startingData;
    }

    private void setLoading(boolean isLoading) {
        // Hiding also stops the pull-to-refresh spinner; showing never starts it, since the swipe
        // gesture sets that state itself.
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        if (!isLoading) {
            pullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The list may be null; onCreate then starts with an empty selection.
     */
    public static Intent newIntent(Activity activity, ArrayList<String> usernames) {
        return new Intent(activity, TagFriendsActivity.class)
                .putStringArrayListExtra("TagFriends.usernames", usernames);
    }

    /**
     * Reads the selection written by onBackPressed; returns null when the extra is absent.
     */
    public static ArrayList<String> getUsernamesFromIntent(Intent data) {
        return data.getStringArrayListExtra("TagFriends.usernames");
    }

    @Override public void accept(User lastUser) {
        // Passes the cursor stored on the given user straight to loadPage for the following page.
        loadPage(lastUser.getNextBeforeId());
    }

    /**
     * Toggles the username in the selected list and mirrors the result in the row's check state; a
     * null user is ignored. Membership uses List.contains and remove, so names match by equals and
     * only the first equal entry is removed.
     */
    @Override public void onUserToggled(User user, int position) {
        if (user != null) {
            if (adapter.getSelectedUsernames().contains(user.getUsername())) {
                adapter.getSelectedUsernames().remove(user.getUsername());
                adapter.setChecked(position, Boolean.FALSE);
            } else {
                adapter.getSelectedUsernames().add(user.getUsername());
                adapter.setChecked(position, Boolean.TRUE);
            }
        }
    }

    @Override protected void onResume() {
        // Records the resume time for the app-start trace before the base class runs, as onCreate
        // and onStart do for their steps.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.capture.activities.TagFriendsActivity");
        super.onResume();
    }

    @Override protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.capture.activities.TagFriendsActivity");
        super.onStart();
    }
}
