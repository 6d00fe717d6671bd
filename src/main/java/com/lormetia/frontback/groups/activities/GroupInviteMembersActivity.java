/*
 * Invites users to an existing group. GroupInviteMembersPresenter manages the search field and the
 * selected users, and calls back into search for candidates. The done action sends the selected
 * users in one bulk request, cached and shown behind a LoadingDialog. That request is kept in
 * pendingObservable so an instance recreated after a configuration change can subscribe to it
 * again and receive the replayed result. The presenter's state is saved in onSaveInstanceState and
 * handed back to its constructor on recreation.
 */
package com.lormetia.frontback.groups.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.IconTintUtils;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.BulkMembershipResponse;
import com.lormetia.frontback.groups.presenters.GroupInviteMembersPresenter;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * UserSearcher lets the presenter run candidate searches through this activity's injected
 * repository.
 */
public class GroupInviteMembersActivity extends ToolbarActivity implements GroupInviteMembersPresenter.UserSearcher {


    @Inject GroupRepository groupApi;

    public static Intent createIntent(Context context, Group group) {
        Intent intent = new Intent(context, GroupInviteMembersActivity.class);
        intent.putExtra("EXTRA_GROUP", group);

        return intent;
    }

    /**
     * Package-visible so showLoadingOverlay can read it. subscribeInvite sets it, and a result or
     * an error clears it.
     */
    Observable<BulkMembershipResponse> pendingObservable;
    private GroupInviteMembersPresenter presenter;
    private Group group;

    private SearchView searchView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.activities.GroupInviteMembersActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_members_layout);
        Injector.getFeedComponent().inject(this);

        group = getIntent().getParcelableExtra("EXTRA_GROUP");

        // The presenter receives savedInstanceState so it can restore what saveState wrote. It is
        // null on a first launch.
        presenter = new GroupInviteMembersPresenter(this, savedInstanceState, group);

        // A retained invite request is resumed here. Because it was cached, its result is replayed
        // rather than sent again.
        Observable<BulkMembershipResponse> observable = (Observable<BulkMembershipResponse>) getLastCustomNonConfigurationInstance();
        if (observable != null) {
            subscribeInvite(observable);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.invite_members, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_search));
        IconTintUtils.tintMenuItemIcon(this, menuItem, R.color.white);
        // The search view is bound to the presenter only if the menu item has an action view.
        searchView = (SearchView) menuItem.getActionView();

        if (searchView != null) {

            searchView.setQueryHint(getString(R.string.groups_invite_members_search_placeholder));

            presenter.bindSearch(searchView, this);
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final boolean handled;
        if (menuItem.getItemId() == R.id.action_done) {
            submitInvites();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the back press first. Only when it returns false does the activity
        // handle it and close.
        if (!presenter.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // The presenter is stopped before the activity's own onStop runs.
        presenter.stop();

        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The presenter's state is written after the framework has saved its own, into the same
        // bundle passed back to onCreate.
        presenter.saveState(outState);
    }

    private void submitInvites() {

        // Fails fast when the activity was started without EXTRA_GROUP, since the request needs
        // the group id.
        if (group == null) {
            throw new IllegalStateException("Did you setup the group ? ");
        }

        final GroupRepository api = groupApi;

        final ArrayList<User> invitedUsers = presenter.getInvitedUsers();
        // With nothing selected, the screen closes without a request and without calling
        // setResult, so the caller receives RESULT_CANCELED.
        if (invitedUsers.isEmpty()) {
            finish();
        } else {
            // cache() lets a retained subscription replay the single bulk response.
            Observable<BulkMembershipResponse> observable = api
                    .inviteUsers(group.getId(), true, invitedUsers)
                    .cache();

            subscribeInvite(observable);
        }
    }

    private void subscribeInvite(Observable<BulkMembershipResponse> observable) {
        pendingObservable = observable;

        // The flatMap reads the field when the dialog emits, not the parameter. It is the same
        // observable because the field was assigned just above.
        new LoadingDialog(this)
                .showObservable()
                .compose(this.<LoadingDialog>bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Func1<LoadingDialog, Observable<BulkMembershipResponse>>() {
                    @Override public Observable<BulkMembershipResponse> call(LoadingDialog dialog) {
                        return pendingObservable;
                    }
                })
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BulkMembershipResponse>() {
                    @Override public void call(BulkMembershipResponse response) {
                        handleInviteResult(response);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Clearing the field stops a failed request from being retained for the
                        // next instance. The screen stays open.
                        pendingObservable = null;
                        Toast.makeText(GroupInviteMembersActivity.this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                });
    }


    private void handleInviteResult(BulkMembershipResponse response) {
        pendingObservable = null;
        if (response.hasError()) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            // Some invites can fail while the request as a whole succeeds. The server's
            // failure_message is shown, but the result is still RESULT_OK and the screen closes.
            if (response.failures.size() > 0) {
                Toast.makeText(this, response.failure_message, Toast.LENGTH_LONG).show();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    // The running request is kept so that it can be resumed after a configuration change
    @Override public Object onRetainCustomNonConfigurationInstance() {
        if (pendingObservable != null) {
            return pendingObservable;
        } else {
            return super.onRetainCustomNonConfigurationInstance();
        }
    }

    @Override
    public Observable<UsersResponse> search(Group group, String query, User followedBy) {
        // Candidates are searched by group id. followedBy is passed through unchanged and may
        // narrow the search to users followed by that user.
        return groupApi.searchInviteCandidates(group.getId(), query, followedBy);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.activities.GroupInviteMembersActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.activities.GroupInviteMembersActivity");
        super.onStart();
    }

    // Steps of the invite stream above, as the helper classes of this package call them.

    static Observable<BulkMembershipResponse> showLoadingOverlay(GroupInviteMembersActivity activity, LoadingDialog dialog) {
        // Ignores the dialog and returns the current field value, the same step as the flatMap in
        // subscribeInvite.
        return activity.pendingObservable;
    }

    static void onMembersInvited(GroupInviteMembersActivity activity, BulkMembershipResponse response) {
        activity.handleInviteResult(response);
    }
}
