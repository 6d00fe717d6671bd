/*
 * Lets the user pick a destination and then acts on it in one of three ways. With a Post in
 * EXTRA_POST it moves that post through FeedManager. With a capture job in EXTRA_JOB it stores the
 * target on the job and continues to FinalizeFrontbackActivity. With neither, it returns the
 * chosen CaptureSelection as its result. GroupsPickerAdapter and GroupSelectionLoader report
 * choices through onGroupSelected, onTargetLoaded and onGroupChosen, and both a tapped row and the
 * OK menu item end in saveMoveTarget. The capture job survives recreation through the saved state
 * and comes back from the finalize screen in JOB_EXTRA.
 */
package com.lormetia.frontback.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.FinalizeFrontbackActivity;
import com.lormetia.frontback.capture.adapters.GroupsPickerAdapter;
import com.lormetia.frontback.capture.detect.CaptureAnalytics;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.capture.views.GroupSelectionLoader;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.groups.activities.SearchGroupActivity;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupsListResponse;
import com.lormetia.frontback.login.CreateAccountActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MovePostActivity extends ToolbarActivity
        implements GroupsPickerAdapter.GroupSelectionListener, GroupSelectionLoader.GroupSelectionListener {
    /**
     * JOB_EXTRA carries the job in results (back press and the finalize screen's return).
     * EXTRA_JOB carries it in the incoming intent and the saved state. GROUP_ID is both the folder
     * id input and the group id in a successful move result.
     */
    public static final String JOB_EXTRA = "JOB_EXTRA";
    public static final String TARGET_RESULT = "TARGET_RESULT";
    public static final String EXTRA_JOB = "EXTRA_JOB";
    public static final String EXTRA_POST = "EXTRA_POST";
    public static final String GROUP_ID = "GROUP_ID";

    /**
     * Request codes checked in onActivityResult. Only MOVE_ACTIVITY and FOLDER_SEARCH_REQUEST are
     * handled there; a LOGIN_ACTIVITY result goes to the superclass.
     */
    private static final int LOGIN_ACTIVITY = 7;
    public static final int FOLDER_SEARCH_REQUEST = 5;
    public static final int MOVE_ACTIVITY = 8;

    /**
     * Bound by ButterKnife in onCreate; it is null before that.
     */
    @BindView(R.id.recyclerview) RecyclerView recyclerView;
    /**
     * These injected fields stay null until the user component injects them in onCreate.
     */
    @Inject GroupRepository groupApi;
    @Inject GroupDao database;
    @Inject CurrentUserManager loginState;
    @Inject FeedManager postApi;

    /**
     * The capture job. It is null when the screen is opened to move a post or only to pick a
     * target, and it is saved and restored across recreation.
     */
    private CaptureAnalytics captureFlow;

    // VARS

    private GroupsPickerAdapter movePostAdapter;
    /**
     * Read from the intent on every create. A non-null post makes saveMoveTarget move it rather
     * than touch the capture job.
     */
    private Post post;
    /**
     * Loader for the folder id from GROUP_ID; it is started in onCreate and stopped in onDestroy.
     */
    private GroupSelectionLoader moveHelper;

    /**
     * Puts only the job and the folder id; no post, so the resulting screen works in capture or
     * target-only mode.
     */
    public static Intent newIntent(Activity activity, CaptureAnalytics job, long folderId) {
        Intent intent = new Intent(activity, MovePostActivity.class);
        intent.putExtra(EXTRA_JOB, job);
        intent.putExtra(GROUP_ID, folderId);
        return intent;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Activity Lifecycle ////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_post);

        // Binding must come before the recyclerView calls below, and injection before loadGroups
        // uses groupApi.
        ButterKnife.bind(this);
        Injector.getUserComponent().inject(this);

        post = getIntent().getParcelableExtra(EXTRA_POST);
        // Only the post-moving mode changes the title.
        if (post != null) {
            setTitle(R.string.move_post_title);
        }

        // A fresh start reads the job from the intent. A recreated screen reads it from the saved
        // state, so a target chosen before rotation is kept.
        if (savedInstanceState == null) {
            captureFlow = getIntent().getParcelableExtra(EXTRA_JOB);
        } else {
            captureFlow = savedInstanceState.getParcelable(EXTRA_JOB);
        }

        // The current post is passed in, and the adapter is preselected with the job's target when
        // a job exists.
        movePostAdapter = new GroupsPickerAdapter(this, true, post, this);
        if (captureFlow != null) {
            movePostAdapter.setSelection(captureFlow.getTarget());
        }

        recyclerView.addItemDecoration(new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(movePostAdapter));
        recyclerView.setAdapter(movePostAdapter);

        // -1 is used when the intent has no GROUP_ID.
        moveHelper = new GroupSelectionLoader(this, getIntent().getLongExtra(GROUP_ID, -1));
        moveHelper.loadGroups();

        // Syncs groups in the background alongside the loader; the result is ignored and only
        // errors are logged.
        loadGroups();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The OK item appears only when the job has a target. onTargetLoaded calls
        // invalidateOptionsMenu so this check runs again. In post or target-only mode there is no
        // job, so choices act through onGroupSelected instead.
        if (captureFlow != null && captureFlow.getTarget() != null) {
            getMenuInflater().inflate(R.menu.move_post, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // With no job, OK does nothing but still counts as handled.
                if (captureFlow != null) {
                    saveMoveTarget(captureFlow.getTarget());
                }
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Return the captureFlow to the receiver
        Intent intent = new Intent();
        // The current job, possibly null, goes back with RESULT_CANCELED so the caller keeps any
        // target change made here.
        intent.putExtra(JOB_EXTRA, captureFlow);
        setResult(RESULT_CANCELED, intent);
        super.onBackPressed();
        // The reverse slide animation is used only in the capture flow.
        if (captureFlow != null) {
            overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the job, including its latest target, for recreation.
        outState.putParcelable(EXTRA_JOB, captureFlow);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Custom Methods ////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    private void saveMoveTarget(CaptureSelection captureSelection) {

        // User chose destination for moving a post
        if (post != null) {
            // Directly move a post to specified target
            moveToTarget(captureSelection);
        } else if (captureFlow != null) {
            // Guests have to create an account first unless the target is in advanced mode
            if (loginState.isGuest() && !captureSelection.isAdvancedMode()) {
                // A guest choosing a target that is not in advanced mode is sent to account
                // creation, and the job is left unchanged.
                openCreateAccount();
            } else {
                // Continue to finalize the capture with the chosen target
                captureFlow.setTarget(captureSelection);
                // The finalize screen's result comes back in onActivityResult under MOVE_ACTIVITY.
                startActivityForResult(FinalizeFrontbackActivity.createIntent(this, captureFlow), MOVE_ACTIVITY);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        } else {
            // Send the chosen target back to the calling activity
            Intent intent = new Intent();
            // Target-only mode: callers read this back with getTargetFromIntent.
            intent.putExtra(TARGET_RESULT, captureSelection);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void openCreateAccount() {
        Intent intent = new Intent(this, CreateAccountActivity.class);
        startActivityForResult(intent, LOGIN_ACTIVITY);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Post Moving ///////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    @SuppressLint("SwitchIntDef")
    private void moveToTarget(final CaptureSelection selection) {
        // Only modes 0, 1, 2 and 6 set a request. Any other mode leaves it null, and the method
        // then does nothing.
        Observable<GroupPostResponse> moveRequest = null;
        // Modes 0, 1 and 2 are the public, followers-only and private targets, 6 is a group
        switch (selection.getMode()) {
            case 0:
                // The Observable is only built here; it is subscribed in executeMove.
                moveRequest = this.postApi.publishToPublic(post);
                break;
            case 1:
                moveRequest = this.postApi.publishFollowersOnly(post);
                break;
            case 2:
                moveRequest = this.postApi.movePublicToPrivate(post);
                break;
            case 6:
                // Mode 6 needs a selection whose group and group id are non-null.
                moveRequest = this.postApi.publishToGroup(post, selection.getGroup().getId().longValue());
                break;
        }
        if (moveRequest != null) {
            // Only posts in the public feed can lead to a confirmation dialog.
            if (post.isInPublicFeed()) {
                // Post lives in the public feed. Ask for confirmation about the move
                confirmMove(selection, moveRequest);
            } else {
                // Post is already private and not in the public feed. Safe to move
                executeMove(selection, moveRequest);
            }
        }
    }

    private void confirmMove(CaptureSelection selection, Observable<GroupPostResponse> moveRequest) {
        // For example, a post with 0 likes and 3 reactions fails this test and gets the dialog,
        // while 0 and 0 moves at once.
        if (post.getLikes_count() <= 0 && post.getReactionsCount() <= 0) {
            // No likes or reactions would be lost. Safe to move
            executeMove(selection, moveRequest);
        } else {
            // OK runs the move. Cancel, or dismissing the dialog, leaves the screen open with
            // nothing sent.
            new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.move_private_post_feed_action)
                    .setMessage(R.string.move_post_feed_message)
                    .setPositiveButton(R.string.ok, (dialog, which) -> executeMove(selection, moveRequest))
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();
        }
    }

    /**
     * Package-visible and final so tests can call it directly.
     */
    @VisibleForTesting
    final void executeMove(CaptureSelection selection, Observable<GroupPostResponse> moveRequest) {
        LoadingDialog loading = new LoadingDialog(MovePostActivity.this);
        // The loading dialog's observable is flatMapped into the move request on the io scheduler.
        // Errors are turned into a GroupPostResponse, so finishMove reports them. first keeps one
        // response, and the chain is cut off when the activity is destroyed. The error lambda
        // shows a generic toast for anything still reaching the subscriber, including a completion
        // with no item, which first turns into an error.
        loading.showObservable()
                .observeOn(Schedulers.io())
                .flatMap(dialog -> moveRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(e -> new GroupPostResponse((RetrofitError) e))
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribe(response -> finishMove(response, selection),
                        e -> Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show());
    }

    private void finishMove(GroupPostResponse answer, CaptureSelection selection) {
        // An error response shows the server's message and cancels; success returns the post's
        // group id and the chosen group. Both cases finish the screen.
        if (answer.hasError()) {
            Toast.makeText(this, answer.getMessage(), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        } else {
            Intent returnIntent = new Intent();
            // The group id comes from the post in the response; the selected group goes under the
            // literal key GROUP.
            returnIntent.putExtra(GROUP_ID, answer.getPost().getGroup_id());
            returnIntent.putExtra("GROUP", selection.getGroup());

            setResult(RESULT_OK, returnIntent);
        }
        finish();
    }

    // Entry points of the Rx and dialog adapters of this screen (MovePostClickListener,
    // MovePostViewFunc, MovePostErrorMapper, MovePostResultAction, MovePostErrorAction,
    // MovePostGroupAction, MovePostLoadErrorAction); each does what the matching step above does.

    static void onMoveClick(MovePostActivity activity, CaptureSelection selection,
                            Observable<GroupPostResponse> moveRequest, DialogInterface dialog, int which) {
        // Same as the dialog's positive button: runs the move.
        activity.executeMove(selection, moveRequest);
    }

    static Observable<GroupPostResponse> waitForLoading(Observable<GroupPostResponse> moveRequest,
                                                        LoadingDialog dialog) {
        // The dialog argument is ignored; it only puts the request after the dialog's emission, as
        // the flatMap step does.
        return moveRequest;
    }

    static GroupPostResponse toMovePostError(Throwable e) {
        // Same conversion as the onErrorReturn step, so a non-Retrofit error fails in the cast.
        return new GroupPostResponse((RetrofitError) e);
    }

    static void onMoveSuccess(MovePostActivity activity, CaptureSelection selection,
                              GroupPostResponse response) {
        activity.finishMove(response, selection);
    }

    static void onMoveError(MovePostActivity activity, Throwable e) {
        Toast.makeText(activity, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
    }

    static void onGroupsLoaded(GroupsListResponse groups) {
        // Nothing to do with the synced groups here
    }

    static void onGroupsLoadError(Throwable e) {
        timber.log.Timber.e("refreshGroups: ", e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful finalize passes that screen's data through as this screen's result and
        // closes it. A cancelled one that carries the job brings it back and reselects its target,
        // so the user can pick again.
        if (requestCode == MOVE_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else if (data != null && data.hasExtra(JOB_EXTRA)) {
                // User has yet to complete the move, returned to MovePostActivity
                captureFlow = data.getParcelableExtra(JOB_EXTRA);
                // onTargetLoaded updates the job, the adapter and the menu in one step.
                onTargetLoaded(captureFlow.getTarget());
            }
        } else if (requestCode == FOLDER_SEARCH_REQUEST && resultCode == RESULT_OK) {
            // A group was picked from the search
            final Group clickedGroup = data.getParcelableExtra("group_result");
            // A search result without a group is reported as non-fatal, and the user sees a
            // generic toast.
            if (clickedGroup != null) {
                // The searched group goes through saveMoveTarget, so it follows the same post,
                // capture or target-only branches as a tapped row.
                saveMoveTarget(new CaptureSelection(clickedGroup));
            } else {
                ThrowableReporter.reportNonFatal(
                        new IllegalStateException("Group cannot be null. REQUEST CODE:" + requestCode));
                Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Every other request code, LOGIN_ACTIVITY included, is left to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Destroy & unsubscribe /////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the loader started in onCreate.
        moveHelper.stop();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Load groups ///////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    public void loadGroups() {
        // Bound to DESTROY so the sync subscription ends with the activity; errors are only
        // logged.
        this.groupApi.syncGroups().compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .subscribe(groups -> {
                    // Nothing to do with the synced groups here
                }, e -> timber.log.Timber.e("refreshGroups: ", e));
    }


    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Util Methods //////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    public static CaptureSelection getTargetFromIntent(Intent data) {
        // Returns null when the intent, its extras or the TARGET_RESULT key is missing, and
        // otherwise the stored selection.
        return data != null && data.getExtras() != null && data.getExtras()
                .containsKey(TARGET_RESULT)
                ? data.getExtras().getParcelable(TARGET_RESULT) : null;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// Implementing Interfaces ///////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onTargetChosen(CaptureSelection captureSelection) {

    }

    @Override
    public void onTargetLoaded(CaptureSelection captureSelection) {
        // The job is updated only when one exists. The adapter selection is always set, and the
        // menu is invalidated so the OK item's visibility is recomputed.
        if (captureFlow != null) {
            captureFlow.setTarget(captureSelection);
        }
        movePostAdapter.setSelection(captureSelection);
        invalidateOptionsMenu();
    }

    @Override
    public void onGroupSelected(CaptureSelection captureSelection) {
        // Mode 4 lets the user search for a group
        if (captureSelection.getMode() == 4) {
            // Guests go to account creation instead of group search.
            if (loginState.isGuest()) {
                openCreateAccount();
            } else {
                Intent searchIntent = new Intent(this, SearchGroupActivity.class);
                startActivityForResult(searchIntent, FOLDER_SEARCH_REQUEST);
            }
        } else {
            // Every other mode acts at once, so in post mode tapping a row starts the move right
            // away.
            saveMoveTarget(captureSelection);
        }
    }

    /**
     * Only moves the adapter's selection to the group; neither the job nor the post is touched.
     */
    @Override
    public void onGroupChosen(Group movePostFolder) {
        movePostAdapter.setSelectedGroup(movePostFolder);
    }
}
