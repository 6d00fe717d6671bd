/*
 * Shows the archived members of one group as a paged list with pull-to-refresh. A PublishSubject
 * carries paging requests: each value is the membership to load after, and null means start from
 * the beginning. Each request becomes an archived-members fetch whose response only drives the
 * loading and refresh state. The rows come from a local membership cursor, which is subscribed
 * once, on the first group emitted by the group DAO. Later group emissions only update the
 * adapter's group. The static methods at the end repeat the stream steps for other classes in the
 * package.
 */
package com.lormetia.frontback.groups.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Membership;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.views.DividerItemDecoration;
import com.lormetia.frontback.groups.actions.MembershipActions;
import com.lormetia.frontback.groups.adapters.MembershipsAdapter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.google.firebase.perf.metrics.AppStartTrace;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ArchivedMembersActivity extends ToolbarActivity {

    /**
     * None of these four fields is assigned in this class. onCreate relies on them being non-null
     * after the Injector call.
     */
    MembershipDao membershipDao;
    GroupRepository groupMembersApi;
    GroupDao groupDao;
    MembershipsAdapter membersAdapter;
    /**
     * Each value pushed here is the last membership already shown. Null asks for the list from the
     * start, as on first load and on refresh.
     */
    PublishSubject<Membership> membershipSubject;

    @BindView(R.id.ptr_recycler_view) RecyclerView recyclerView;
    @BindView(R.id.ptr_layout) SwipeRefreshLayout swipeRefreshLayout;

    private MembershipActions membershipActions;

    public static Intent createIntent(Context context, Group group) {
        final Intent intent = new Intent(context, ArchivedMembersActivity.class);
        // onCreate reads the id back under the same key, with -1 when it is absent.
        intent.putExtra("EXTRA_GROUP_ID", group.getId());
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.activities.ArchivedMembersActivity");
        super.onCreate(savedInstanceState);
        Injector
                .getFeedComponent()
                .inject(this);

        // The id, or -1, is passed unchanged to both the members fetch and the group DAO.
        final long groupId = getIntent().getLongExtra("EXTRA_GROUP_ID", -1L);

        setContentView(R.layout.activity_archived_members_layout);
        membershipActions = new MembershipActions(this);
        // The lambda reads membershipSubject when it runs, not when it is built, so the subject
        // assigned further down is the one it uses.
        membersAdapter = new MembershipsAdapter(membership -> membershipSubject.onNext(membership), membershipActions);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, R.drawable.list_divider_item));

        final com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration headerDecoration = new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(membersAdapter);
        recyclerView.addItemDecoration(headerDecoration);
        recyclerView.setAdapter(membersAdapter);

        // The sticky-header decoration keeps headers it has already drawn, so a full data change
        // must invalidate them or stale headers would show.
        membersAdapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override public void onChanged() {
                        headerDecoration.invalidateHeaders();
                    }
                });

        // A refresh is the same request as the first load: null restarts from the start of the
        // list.
        swipeRefreshLayout.setOnRefreshListener(() -> membershipSubject.onNext(null));
        membershipSubject = PublishSubject.create();
        // flatMap does not wait for one fetch to finish before starting the next, so overlapping
        // requests can complete in any order.
        membershipSubject
                .flatMap(membership -> groupMembersApi.fetchGroupMembers(groupId, membership, "archived", false, false))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(response -> {
                    if (response.hasError()) {
                        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                        membersAdapter.stopLoading();
                    } else if (response.getMembershipsWrapper().size() == 0
                            && response.meta.getNext_before_id() == null) {
                        // An empty page with no next_before_id is the end of the list. If the
                        // adapter then has zero items, loading is switched off entirely, so no
                        // loading row remains in an empty list.
                        membersAdapter.stopLoading();
                        if (membersAdapter.getItemCount() == 0) {
                            membersAdapter.setLoadingEnabled(false);
                        }
                    }
                    // This runs for every response, error or not, so the refresh spinner never
                    // stays on after a reply.
                    swipeRefreshLayout.setRefreshing(false);
                });

        // doOnNext runs before subscribe for each group. On the first emission the cursor
        // subscription therefore starts before setAdapterGroup runs.
        groupDao.getGroupObservable(groupId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doOnNext(new Action1<Group>() {
                    // The flag belongs to this one Action1 instance, so only the first group ever
                    // emitted on this subscription triggers markGroupArchived.
                    boolean firstEmission = true;

                    @Override public void call(Group group) {
                        handleGroup(group);
                    }

                    // Memberships are only loaded for the first emitted group.
                    public void handleGroup(Group group) {
                        if (firstEmission) {
                            firstEmission = false;
                            markGroupArchived(group);
                        }
                    }
                })
                .subscribe(group -> setAdapterGroup(group));

        // This request is emitted only after the subscriber is attached. A PublishSubject does not
        // replay, so an earlier emission would be lost.
        membershipSubject.onNext(null);
    }

    private void markGroupArchived(Group group) {
        // Each new cursor from the DAO replaces the adapter's cursor. This subscription lasts
        // until DESTROY, rather than the bindToLifecycle used by the other streams.
        membershipDao.getMembershipCursor(group.getId().longValue(), true)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(cursor -> membersAdapter.changeCursor(cursor));
    }

    private void setAdapterGroup(Group group) {
        membersAdapter.setGroup(group);
    }

    @Override protected void onDestroy() {
        // The adapter and the actions are released before super.onDestroy.
        membersAdapter.release();
        membershipActions.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.activities.ArchivedMembersActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.activities.ArchivedMembersActivity");
        super.onStart();
    }

    // Steps of the streams above, as the helper classes of this package call them.

    void requestMembers(Membership lastMembership) {
        // Same effect as the adapter callback in onCreate: it requests the page after
        // lastMembership.
        membershipSubject.onNext(lastMembership);
    }

    static void refreshMembers(ArchivedMembersActivity activity) {
        // Same as the swipe-refresh listener: null reloads from the start.
        activity.membershipSubject.onNext(null);
    }

    static rx.Observable<com.lormetia.frontback.groups.api.models.GroupMembersResponse> onMembershipChanged(
            ArchivedMembersActivity activity, long groupId, Membership membership) {
        // Same request as the flatMap step in onCreate, with the same "archived" argument and two
        // false flags.
        return activity.groupMembersApi.fetchGroupMembers(groupId, membership, "archived", false, false);
    }

    /**
     * Repeats the subscriber logic in onCreate, so a change to either end-of-list rule must be
     * made in both.
     */
    static void onMembersLoaded(ArchivedMembersActivity activity, com.lormetia.frontback.groups.api.models.GroupMembersResponse response) {
        if (response.hasError()) {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
            activity.membersAdapter.stopLoading();
        } else if (response.getMembershipsWrapper().size() == 0
                && response.meta.getNext_before_id() == null) {
            activity.membersAdapter.stopLoading();
            if (activity.membersAdapter.getItemCount() == 0) {
                activity.membersAdapter.setLoadingEnabled(false);
            }
        }
        activity.swipeRefreshLayout.setRefreshing(false);
    }

    static void onCursorLoaded(ArchivedMembersActivity activity, android.database.Cursor cursor) {
        activity.membersAdapter.changeCursor(cursor);
    }

    static void setAdapterGroup(ArchivedMembersActivity activity, Group group) {
        activity.setAdapterGroup(group);
    }
}
