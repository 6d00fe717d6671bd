/*
 * Shows the groups of one user, whose id comes from the launching intent, in a paged grid that
 * reuses the main groups layout with the add button hidden. onCreate reads the id, wires
 * pull-to-refresh and the adapter, then loads the first page. loadGroups handles both the first
 * page (null cursor) and later pages (a group's next id), with success and failure passed to
 * separate listener classes of this package. Tapping a group opens its details; a long press opens
 * its feed.
 */
package com.lormetia.frontback.groups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindInt;
import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.groups.adapters.GroupsAdapter;
import com.lormetia.frontback.groups.adapters.SectionSpanLookup;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.google.firebase.perf.metrics.AppStartTrace;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserGroupsActivity extends ToolbarActivity implements GroupsAdapter.GroupAdapterListener {

    /**
     * Intent key for the user id; createIntent writes it and onCreate requires it.
     */
    public static final String USER_ID_EXTRA = "USER_ID_EXTRA";

    @BindView(R.id.ptr_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ptr_recycler_view) RecyclerView recyclerView;
    @BindInt(R.integer.group_grid_number) int spanCount;
    @BindView(R.id.fab_add_group) View addGroup;

    GroupRepository groupsApi;
    GroupsAdapter groupsAdapter;

    /**
     * Set from the intent in onCreate and sent with every loadGroups call.
     */
    private long userId;

    public static Intent createIntent(Context context, long userId) {
        final Intent intent = new Intent(context, UserGroupsActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.UserGroupsActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_layout);
        // Hidden because this screen offers no create action.
        addGroup.setVisibility(View.GONE);
        Injector.getFeedComponent().inject(this);
        // Without the extra the activity finishes at once and setUpRecyclerView is skipped, so
        // groupsAdapter stays null.
        if (getIntent() == null || !getIntent().hasExtra(USER_ID_EXTRA)) {
            finish();
        } else {
            // hasExtra was checked above, so -1 comes back only if the stored extra is not a long.
            userId = getIntent().getLongExtra(USER_ID_EXTRA, -1);
            swipeRefreshLayout.setOnRefreshListener(UserGroupsRefreshListener.create(this));
            setUpRecyclerView();
            // A null cursor asks for the first page and replaces any adapter data.
            loadGroups(null);
        }
    }

    private void setUpRecyclerView() {
        // The item consumer loads further pages, and this activity is also the adapter's tap and
        // long-press listener.
        groupsAdapter = new GroupsAdapter(UserGroupClickListener.create(this), this, spanCount,
                R.layout.item_user_group_view_no_group);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        final SectionSpanLookup sectionSpanLookup = new SectionSpanLookup(groupsAdapter, spanCount);
        layoutManager.setSpanSizeLookup(sectionSpanLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupsAdapter);
    }

    void loadGroups(Long nextId) {
        // nextId is handed to the load listener, which replaces the list when it is null and
        // appends otherwise; the request ends at DESTROY.
        groupsApi.fetchUserGroups(userId, nextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(UserGroupsLoadListener.create(this, nextId), UserGroupsErrorListener.create(this));
    }

    @Override
    public void onGroupClick(Group group) {
        startActivity(GroupDetailsActivity.createIntent(this, group));
    }

    @Override
    public void onGroupLongClick(Group group) {
        FeedActivity.startGroupFeed(this, group);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.UserGroupsActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.UserGroupsActivity");
        super.onStart();
    }
}
