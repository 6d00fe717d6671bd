/*
 * Creates a new group or edits an existing one, depending on the extra_edit flag that createIntent
 * or createEditIntent puts in the intent. onCreate reads the group and the flags, builds
 * DetailsGroupPresenter only for owners or for creation, and sets the two notification switches
 * from the group. The menu action then builds either a full group request or, when a non-owner is
 * editing, a notification-settings request. That request is cached, shown behind a LoadingDialog
 * by subscribeSave, and kept in pendingObservable so onRetainCustomNonConfigurationInstance can
 * hand it to the instance recreated after a configuration change.
 */
package com.lormetia.frontback.groups.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.ImageCropperActivity;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupOperationResponse;
import com.lormetia.frontback.groups.api.models.GroupWrapper;
import com.lormetia.frontback.groups.imagesource.ImageSourceDialogFragment;
import com.lormetia.frontback.groups.presenters.DetailsGroupPresenter;
import com.lormetia.frontback.groups.views.GroupCreationTopView;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * ImageSourceListener supplies pickFromLibrary and takePicture, which the image source dialog
 * calls. CreateListener supplies onCreateRequested, which opens that dialog.
 */
public class EditGroupActivity extends ToolbarActivity implements ImageSourceDialogFragment.ImageSourceListener, GroupCreationTopView.CreateListener {

    /**
     * Intent for the create flow. extra_edit is false, and the cover image URI and the chosen
     * members travel with it, because createGroup in buildGroupUpdate reads both.
     */
    public static Intent createIntent(Context context, Group group, Uri selectedImageUri, ArrayList<User> users) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        intent.putExtra("EXTRA_GROUP", group);
        intent.putExtra("EXTRA_GROUP_IMAGE_URI", selectedImageUri);
        intent.putExtra("extra_edit", false);
        intent.putParcelableArrayListExtra("extra_users", users);
        return intent;
    }

    /**
     * Intent for the edit flow. No users or image URI are put here, so users stays null in this
     * mode, and the cover comes from the presenter's top view instead.
     */
    public static Intent createEditIntent(Context context, Group group) {
        Intent intent = new Intent(context, EditGroupActivity.class);
        intent.putExtra("EXTRA_GROUP", group);
        intent.putExtra("extra_edit", true);
        return intent;
    }

    @Inject AnalyticsTracker analyticsTracker;
    @Inject GroupRepository groupApi;

    @BindView(R.id.stub_owner) ViewStub ownerStub;

    @BindView(R.id.posts_switch) SwitchCompat postsSwitch;
    @BindView(R.id.activities_switch) SwitchCompat activitiesSwitch;
    @BindView(R.id.posts_layout) View postsLayout;
    @BindView(R.id.activities_layout) View activitiesLayout;

    /**
     * Chooses createGroup or updateGroupWithCover, the menu title, the screen title, whether a
     * success returns a result, and whether finish plays the slide animation.
     */
    private boolean editMode;
    private boolean isOwner;
    private Group group;

    /**
     * Stays null when a non-owner edits, because onCreate builds it only under isOwner ||
     * !editMode. Every use in buildGroupUpdate sits behind the same condition.
     */
    private DetailsGroupPresenter presenter;
    private ArrayList<User> users;
    /**
     * Set by subscribeSave and cleared when a response or an error arrives, so it is non-null only
     * while a save is in flight.
     */
    private Observable<GroupOperationResponse> pendingObservable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start trace is stamped with this class name before super.onCreate runs, and onStart
        // and onResume below do the same.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.activities.EditGroupActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_layout);
        Injector.getFeedComponent().inject(this);

        group = getIntent().getParcelableExtra("EXTRA_GROUP");
        users = getIntent().getParcelableArrayListExtra("extra_users");
        editMode = getIntent().getBooleanExtra("extra_edit", false);
        // getParcelableExtra returns null when EXTRA_GROUP is absent, and this call would then
        // throw. Both factory methods put EXTRA_GROUP.
        isOwner = group.isCurrentUserOwner();

        // Owners, and anyone creating a group, get the full details form inflated from the stub. A
        // non-owner who is editing sees only the notification switches.
        if (isOwner || !editMode) {
            presenter = new DetailsGroupPresenter(this, ownerStub.inflate(), this);
            presenter.bindGroup(group, editMode);
        }

        // In create mode no title is set here, so the activity keeps its default title.
        if (editMode) {
            if (isOwner) {
                setTitle(R.string.groups_edit);
            } else {
                setTitle(R.string.settings_title);
            }
        }

        initSwitches();

        // After a configuration change this returns the cached request retained below. Subscribing
        // to it again shows the dialog and replays the result instead of sending the request
        // twice.
        Observable<GroupOperationResponse> observable = (Observable<GroupOperationResponse>) getLastCustomNonConfigurationInstance();
        if (observable != null) {
            subscribeSave(observable);
        }
    }

    /**
     * Tapping the whole posts or activities row flips its switch, the same as tapping the switch
     * itself.
     */
    private void initSwitches() {
        postsSwitch.setChecked(group.isPostsNotificationsEnabled());
        activitiesSwitch.setChecked(group.isActivitiesNotificationsEnabled());

        postsLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                postsSwitch.toggle();
            }
        });
        activitiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                activitiesSwitch.toggle();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_create, menu);
        // The title is set only if the inflated menu contains action_creation.
        final MenuItem menuItem = menu.findItem(R.id.action_creation);
        if (menuItem != null) {
            if (editMode) {
                menuItem.setTitle(R.string.save);
            } else {
                menuItem.setTitle(R.string.groups_create_group_members_create_button);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final boolean handled;
        if (menuItem.getItemId() == R.id.action_creation) {

            Observable<GroupOperationResponse> update;

            // Members who don't own the group can only change their notification settings
            if (isOwner || !editMode) {
                update = buildGroupUpdate();
            } else {
                update = buildSettingsUpdate();
            }

            // cache() runs the upstream request once and replays its result, so resubscribing
            // after a rotation does not repeat the network call.
            Observable<GroupOperationResponse> pendingObservable = update.cache();

            subscribeSave(pendingObservable);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;

    }

    private Observable<GroupOperationResponse> buildSettingsUpdate() {
        return groupApi.setNotificationsSettings(group.getId(), postsSwitch.isChecked(), activitiesSwitch.isChecked());
    }

    /**
     * Writes the form values into the group held in the field itself, not a copy. The name is
     * taken only when editing, because in create mode the group from the intent keeps its name.
     */
    private Observable<GroupOperationResponse> buildGroupUpdate() {
        Group theGroup = group;
        if (editMode) {
            theGroup.setName(presenter.getGroupCreationTopView().getNameEditText().getText().toString());
        }
        theGroup.setCaption(presenter.getCaptionEditText().getText().toString());
        theGroup.setRestricted(presenter.getRestrictedSwitch().isChecked());
        theGroup.setMemberListVisibleToMembers(presenter.getUserListVisibleSwitch().isChecked());

        // The group is public only if the public switch is checked and its view is shown. For
        // example, checked and visible with moderated on gives "moderated", checked and visible
        // with moderated off gives "public", and checked but hidden gives "private".
        final boolean isPublic = presenter.getPublicSwitch().isChecked() && presenter.getPublicView().getVisibility() == View.VISIBLE;
        final boolean isModerated = presenter.getModeratedSwitch().isChecked();
        if (isPublic) {
            if (isModerated) {
                theGroup.setGroupType("moderated");
            } else {
                theGroup.setGroupType("public");
            }
        } else {
            theGroup.setGroupType("private");
        }
        // listed follows isPublic, so only public or moderated groups are listed.
        theGroup.setListed(isPublic);

        GroupWrapper wrapper = new GroupWrapper(theGroup);

        final Observable<GroupOperationResponse> update;
        if (editMode) {
            update = groupApi.updateGroupWithCover(wrapper, presenter.getGroupCreationTopView().getSelectedImageUri(), postsSwitch.isChecked(), activitiesSwitch.isChecked());
        } else {
            // The cover URI may be null if the creation screen sent none. users is the list passed
            // to createIntent.
            update = groupApi.createGroup(wrapper, (Uri) getIntent().getParcelableExtra("EXTRA_GROUP_IMAGE_URI"), users, postsSwitch.isChecked(), activitiesSwitch.isChecked());
        }
        return update;
    }

    /**
     * An error response shows its message and keeps the screen open so the user can retry.
     */
    private void handleSaveResult(GroupOperationResponse response) {
        pendingObservable = null;
        if (response.hasError()) {
            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            // On creation, the group returned by the server is sent back under group_id_result and
            // group_result with RESULT_OK. In edit mode the screen simply closes with no result
            // data.
            if (!editMode) {
                analyticsTracker.trackGroupCreated(response.group.getId());
                group = response.group;

                Intent result = new Intent();
                result.putExtra("group_id_result", group.getId());
                result.putExtra("group_result", group);

                setResult(RESULT_OK, result);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 99 is the request code used by both pickFromLibrary and takePicture. Any other code
            // is ignored.
            case 99:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri selectedImageUri = data.getData();
                        presenter.getGroupCreationTopView().setSelectedImageUri(selectedImageUri);
                    } catch (Exception e) {
                        ThrowableReporter.reportNonFatal(e);
                        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * The field is stored first so onRetainCustomNonConfigurationInstance can hand this request to a recreated
     * instance. The subscription ends on DESTROY, first() takes one response, and an error only
     * shows a short toast.
     */
    private void subscribeSave(Observable<GroupOperationResponse> observable) {
        pendingObservable = observable;

        // The request observable is subscribed only after showObservable emits the dialog. Binding
        // to DESTROY drops the subscription when the activity is destroyed, and the retained
        // observable can then be picked up by the next instance.
        new LoadingDialog(this)
                .showObservable()
                .compose(this.<LoadingDialog>bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Func1<LoadingDialog, Observable<GroupOperationResponse>>() {
                    @Override public Observable<GroupOperationResponse> call(LoadingDialog dialog) {
                        return observable;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GroupOperationResponse>() {
                    @Override public void call(GroupOperationResponse response) {
                        handleSaveResult(response);
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        // Clearing the field here keeps a failed request from being retained and
                        // replayed after a configuration change.
                        pendingObservable = null;
                        Toast.makeText(EditGroupActivity.this, getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // The running request is kept so that it can be resumed after a configuration change
    @Override public Object onRetainCustomNonConfigurationInstance() {
        if (pendingObservable != null) {
            return pendingObservable;
        } else {
            return super.onRetainCustomNonConfigurationInstance();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and pairs with the getFeedComponent call that injected this
        // activity in onCreate.
        Injector.clearFeedComponent();
    }

    @Override
    public void finish() {
        super.finish();
        // Only the create flow plays the slide-out transition. Edit mode uses the default
        // animation.
        if (!editMode) {
            overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
        }
    }

    @Override public void onCreateRequested() {
        // The dialog reports the user's choice through pickFromLibrary or takePicture.
        new ImageSourceDialogFragment().show(getSupportFragmentManager(), null);
    }

    @Override public void pickFromLibrary() {
        // Asks the cropper for a 1 by 1 crop. The result returns to onActivityResult under code
        // 99.
        startActivityForResult(ImageCropperActivity.newIntentWithRatio(this, 1, 1), 99);
    }

    @Override public void takePicture() {
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA)
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .filter(new Func1<Boolean, Boolean>() {
                    @Override public Boolean call(Boolean granted) {
                        return granted;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean granted) {
                        startActivityForResult(ImageCropperActivity.newIntentWithMaxSize(EditGroupActivity.this, 512), 99);
                    }
                });
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.activities.EditGroupActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.activities.EditGroupActivity");
        super.onStart();
    }

    // Steps of the listeners and streams above, as the helper classes of this package call them.

    static void onSaveClicked(EditGroupActivity activity, View view) {
        // Toggles the posts notification switch, the same step as the posts row listener in
        // initSwitches. The view argument is unused.
        activity.postsSwitch.toggle();
    }

    /**
     * Toggles the activities notification switch, the same step as the activities row listener.
     */
    static void onCancelClicked(EditGroupActivity activity, View view) {
        activity.activitiesSwitch.toggle();
    }

    /**
     * Ignores the dialog and returns the request observable unchanged, matching the flatMap step
     * in subscribeSave.
     */
    static Observable<GroupOperationResponse> showLoadingDialog(Observable<GroupOperationResponse> observable, LoadingDialog dialog) {
        return observable;
    }

    static void onGroupUpdated(EditGroupActivity activity, GroupOperationResponse response) {
        activity.handleSaveResult(response);
    }

    /**
     * Shows the same short toast as the error handler in subscribeSave, but does not touch
     * pendingObservable.
     */
    static void onUpdateError(EditGroupActivity activity, Throwable throwable) {
        Toast.makeText(activity, activity.getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    /** The camera permission answer: only a grant goes on. */
    static Boolean isSaveEnabled(Boolean granted) {
        return granted;
    }

    /** The camera permission was granted: the cropper opens on the camera. */
    static void setSaveEnabled(EditGroupActivity activity, Boolean granted) {
        activity.startActivityForResult(ImageCropperActivity.newIntentWithMaxSize(activity, 512), 99);
    }
}
