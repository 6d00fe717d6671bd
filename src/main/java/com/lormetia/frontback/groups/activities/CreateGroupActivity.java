/*
 * First step of group creation. The user types a name, may pick an image and searches invite
 * candidates through the presenter. Next opens EditGroupActivity with the name, the image URI and
 * the invited users under request code 1. When that step returns OK, this activity finishes and
 * forwards the result data if it was started for a result. Image picks go through
 * ImageSourceDialogFragment to ImageCropperActivity under code 99, and the returned URI lands on
 * the top view. Focusing the search field slides the whole root view up by the top view's height.
 */
package com.lormetia.frontback.groups.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;

import com.lormetia.frontback.API.UsersResponse;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.ImageCropperActivity;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.imagesource.ImageSourceDialogFragment;
import com.lormetia.frontback.groups.presenters.GroupInviteMembersPresenter;
import com.lormetia.frontback.groups.views.GroupCreationTopView;
import com.google.firebase.perf.metrics.AppStartTrace;

import rx.Observable;

public class CreateGroupActivity extends ToolbarActivity
    implements ImageSourceDialogFragment.ImageSourceListener, GroupInviteMembersPresenter.UserSearcher,
    GroupCreationTopView.CreateListener {
  AnalyticsTracker analyticsTracker;
  GroupRepository groupMembersApi;

  @BindInt(android.R.integer.config_mediumAnimTime) int animationDuration;
  @BindDimen(R.dimen.group_image_public_size) int groupImagePublicSize;

  @BindView(R.id.group_creation_top_view) GroupCreationTopView groupCreationTopView;
  @BindView(R.id.search_member) SearchView searchMember;
  @BindView(R.id.rootView) View rootView;

  private final Interpolator interpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();

  private ViewPropertyAnimatorCompat rootAnimator;
  private GroupInviteMembersPresenter invitePresenter;

  /**
   * Taken from the "for_result" extra, false when absent. It decides whether onActivityResult
   * passes EditGroupActivity's data back.
   */
  private boolean resultExpected;

  public static Intent createIntent(Context context, boolean setResult) {
    Intent intent = new Intent(context, CreateGroupActivity.class);
    intent.putExtra("for_result", setResult);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.groups.activities.CreateGroupActivity");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_create_group_layout);
    Injector.getFeedComponent().inject(this);

    resultExpected = getIntent().getBooleanExtra("for_result", false);
    groupCreationTopView.setCallback(this);

    // The saved state passed in here is what saveState wrote in onSaveInstanceState.
    invitePresenter = new GroupInviteMembersPresenter(this, savedInstanceState);
    setupSearch();
  }

  private void animateTopView(boolean up) {
    // The first call creates the animator and sets its duration and interpolator once, and later
    // calls reuse it. Going up translates by the top view's current height, e.g. a height of 180
    // px gives translationY of -180.
    if (rootAnimator == null) {
      rootAnimator = ViewCompat.animate(rootView);

      rootAnimator.setDuration(animationDuration);
      rootAnimator.setInterpolator(interpolator);
    } else {
      rootAnimator.start();
    }

    if (up) {
      rootAnimator.translationY(-groupCreationTopView.getHeight());
    } else {
      rootAnimator.translationY(0);
    }
  }

  private void setupSearch() {
    // Gaining focus slides the root up and losing it slides the root back to 0.
    searchMember.setOnQueryTextFocusChangeListener((view, hasFocus) -> animateTopView(hasFocus));
    searchMember.setIconifiedByDefault(false);
    searchMember.setQueryHint(getString(R.string.groups_invite_members_search_placeholder));
    invitePresenter.bindSearch(searchMember, this);
  }

  @Override protected void onStop() {
    invitePresenter.stop();
    super.onStop();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Presenter state is written after super, into the same bundle.
    invitePresenter.saveState(outState);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.group_next, menu);

    MenuItem nextMenuItem = menu.findItem(R.id.action_next);

    // RxTextView.textChanges emits the current text on subscribe, so Next starts disabled while
    // the name is empty and is enabled only while the name is non-empty.
    com.jakewharton.rxbinding.widget.RxTextView.textChanges(groupCreationTopView.getNameEditText())
        .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
        .subscribe(text -> nextMenuItem.setEnabled(!TextUtils.isEmpty(text)));
    return super.onCreateOptionsMenu(menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    final boolean result;

    if (item.getItemId() == R.id.action_next) {
      openEditGroup();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  private void openEditGroup() {
    // The new Group carries only the name. The image URI and the invited users travel as separate
    // intent arguments.
    Group group = new Group();
    group.setName(groupCreationTopView.getGroupName());

    // Request code 1 is matched in onActivityResult to finish this screen.
    startActivityForResult(
        EditGroupActivity.createIntent(this, group, groupCreationTopView.getSelectedImageUri(),
            invitePresenter.getInvitedUsers()),
        1);
    overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
  }

  @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Code 99 is the cropper result. Any exception from reading the URI, including one from a null
    // data intent, is reported and shown as a toast instead of crashing.
    if (requestCode == 99 && resultCode == RESULT_OK) {
      try {
        groupCreationTopView.setSelectedImageUri(data.getData());
      } catch (Exception exception) {
        ThrowableReporter.reportNonFatal(exception);
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();
      }
    } else if (requestCode == 1 && resultCode == RESULT_OK) {
      // Both branches finish. Only the for-result case passes EditGroupActivity's data on to the
      // caller.
      if (resultExpected) {
        setResult(RESULT_OK, data);
        finish();
      } else {
        finish();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    Injector.clearFeedComponent();
  }

  @Override public void onCreateRequested() {
    // The dialog finds this activity as its ImageSourceListener in onAttach, so its choice comes
    // back to pickFromLibrary or takePicture.
    new ImageSourceDialogFragment().show(getSupportFragmentManager(), null);
  }

  @Override public void pickFromLibrary() {
    // Square crop (1:1). The result comes back under code 99.
    startActivityForResult(
        ImageCropperActivity.newIntentWithRatio(this, 1, 1),
        99);
  }

  @Override public void takePicture() {
    // If the camera permission is denied, the filter drops the result and nothing happens. If it
    // is granted, the cropper opens with a 512 max size under the same code 99.
    new com.tbruyelle.rxpermissions.RxPermissions(this).request(new String[]{"android.permission.CAMERA"})
        .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
        .filter(granted -> granted)
        .subscribe(granted -> startActivityForResult(ImageCropperActivity.newIntentWithMaxSize(this, 512), 99));
  }

  @Override public Observable<UsersResponse> search(Group group, String query, User user) {
    // Candidates are looked up by query and user alone.
    return groupMembersApi.getInviteCandidates(query, user);
  }

  @Override
    protected void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.groups.activities.CreateGroupActivity");
    super.onResume();
  }

  @Override
    protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.groups.activities.CreateGroupActivity");
    super.onStart();
  }

  // Steps of the listeners above, as the helper classes of this package call them.

  static void onFocusChanged(CreateGroupActivity activity, View view, boolean hasFocus) {
    activity.animateTopView(hasFocus);
  }

  static void animateTopView(CreateGroupActivity activity, Boolean up) {
    activity.animateTopView(up.booleanValue());
  }

  static Boolean toggleTopView(Boolean hasFocus) {
    // Returns its argument unchanged.
    return hasFocus;
  }

  static void updateTitle(MenuItem nextMenuItem, CharSequence text) {
    // Same rule as the textChanges subscriber: Next is enabled only for a non-empty name.
    nextMenuItem.setEnabled(!TextUtils.isEmpty(text));
  }
}
