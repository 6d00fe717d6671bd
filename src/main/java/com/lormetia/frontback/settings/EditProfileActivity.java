/*
 * Lets the signed-in user edit their profile and avatar, then sends the changes to the server.
 * onCreate fills the fields from the current user and only then attaches the text watcher, so
 * later edits, avatar picks and finished uploads set hasUnsavedChanges, which onBackPressed checks
 * to offer a save. Avatar choices come back through the AvatarSourceDialog callbacks: a picked URL
 * is used as is, while library or camera picks go through the cropper, whose result is saved as a
 * JPEG, uploaded, and turned into an assets URL held in avatarUrl. saveProfile sends every field
 * plus avatarUrl and leaves the screen on success.
 */
package com.lormetia.frontback.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.ErrorsResponse;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.activities.ImageCropperActivity;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.error.RetrofitError;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.avatar.AvatarSourceDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.UUID;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditProfileActivity extends ToolbarActivity implements TextWatcher, View.OnClickListener, AvatarSourceDialog.AvatarSourceListener {

    @Inject UserManager   profileService;
    @Inject S3Uploader fileUploadService;
    @Inject CurrentUserManager    userProvider;
    @Inject ImageStore imageStore;
    @Inject Analytics analytics;

    /**
     * One progress dialog shared by the profile save and the avatar upload; it is created in
     * onCreate, so it is null before then.
     */
    LoadingDialog loadingDialog;

    @BindView(R.id.iv_avatar)              SimpleDraweeView avatar;
    @BindView(R.id.update_profile_picture) View             updatePicture;
    @BindView(R.id.et_username)            EditText         userName;
    @BindView(R.id.et_name)                EditText         name;
    @BindView(R.id.et_email)               EditText         email;
    @BindView(R.id.et_location)            EditText         location;
    @BindView(R.id.et_bio)                 EditText         bio;
    @BindView(R.id.tv_password)            View             password;
    @BindView(android.R.id.title)            TextView         copyright;

    /**
     * Avatar URL sent with the next save: it starts as the user's original avatar URL and is
     * replaced by a picked URL or by the assets URL of an upload.
     */
    String  avatarUrl         = null;
    /**
     * Set by any text edit, avatar pick or successful upload; cleared only after a successful save
     * or when the user declines to save on leaving.
     */
    boolean hasUnsavedChanges = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.settings.EditProfileActivity");
        super.onCreate(savedInstanceState);
        // Injection has to come before populateFields, which reads userProvider; the component is
        // cleared again in onDestroy.
        Injector.getStreamComponent().inject(this);

        setContentView(R.layout.activity_edit_profile);
        loadingDialog = new LoadingDialog(this);

        // The placeholder is fitted to the view and shown until the avatar image is drawn.
        avatar.getHierarchy().setPlaceholderImage(AppCompatResources.getDrawable(this, R.drawable.ic_avatar_placeholder),
                com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);

        // Fields are filled before the text watchers are attached; swapping these two calls would
        // mark the profile as changed as soon as the screen opens.
        populateFields(userProvider.getCurrentUser());
        registerListeners();

        copyright.setText(getString(R.string.copyright, 2017));
    }

    private void registerListeners() {
        password.setOnClickListener(this);
        avatar.setOnClickListener(this);
        updatePicture.setOnClickListener(this);

        userName.addTextChangedListener(this);
        name.addTextChangedListener(this);
        location.addTextChangedListener(this);
        bio.addTextChangedListener(this);
        email.addTextChangedListener(this);
    }

    @Override protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.settings.EditProfileActivity");
        super.onResume();
    }

    @Override protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.settings.EditProfileActivity");
        super.onStart();
    }

    private void populateFields(CurrentUser currentUser) {
        userName.setText(currentUser.getUsername());
        name.setText(currentUser.getName());
        location.setText(currentUser.getLocation());
        bio.setText(currentUser.getBio());
        email.setText(currentUser.getEmail());

        // avatarUrl must be set before loadAvatar, which reads the field rather than taking a
        // parameter.
        avatarUrl = currentUser.getOriginal_avatar_url();
        loadAvatar();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save action is handled here; other items go to the base class.
        if (item.getItemId() == R.id.action_save) {
            saveProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Injector.clearStreamComponent();
    }

    /**
     * Builds a fresh CurrentUser holding only the editable fields and avatarUrl, wraps it in a
     * CurrentUserResponse and sends it. A null Editable becomes an empty string, so a blank field
     * is sent as "" rather than left out.
     */
    final void saveProfile() {
        CurrentUser changes = new CurrentUser();
        changes.setUsername(userName.getText() != null ? String.valueOf(userName.getText()) : "");
        changes.setName(name.getText() != null ? String.valueOf(name.getText()) : "");
        changes.setBio(bio.getText() != null ? String.valueOf(bio.getText()) : "");
        changes.setLocation(location.getText() != null ? String.valueOf(location.getText()) : "");
        changes.setEmail(email.getText() != null ? String.valueOf(email.getText()) : "");
        changes.setOriginal_avatar_url(avatarUrl);

        CurrentUserResponse body = new CurrentUserResponse();
        body.user = changes;

        // The loading dialog shows on subscribe and hides on unsubscribe, which covers success,
        // error and the lifecycle binding ending the call early; the analytics event fires for
        // each response before the subscriber runs.
        profileService.updateUser(body)
                .doOnSubscribe(() -> runOnUiThread(loadingDialog::show))
                .doOnUnsubscribe(() -> runOnUiThread(loadingDialog::dismiss))
                .doOnNext(response -> analytics.trackEvent(500))
                .compose(bindToLifecycle())
                .subscribe(response -> {
                            // The toast needs a user in the response, but the flag is cleared and
                            // the screen left even without one.
                            if (response != null && response.user != null) {
                                Toast.makeText(this, R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
                            }
                            // Clearing the flag first lets onBackPressed finish the activity
                            // instead of asking about unsaved changes again.
                            hasUnsavedChanges = false;
                            setResult(RESULT_OK);
                            onBackPressed();
                        },
                        this::showSaveError);
    }

    /**
     * Errors whose body parses as ErrorsResponse mark the matching fields and show the server's
     * message; other throwables, or a null parsed body, show the generic update error.
     */
    private void showSaveError(Throwable e) {
        String message;
        if (e instanceof RetrofitError) {
            ErrorsResponse response = ((RetrofitError) e).getErrorBodyAs(ErrorsResponse.class);
            message = response != null ? showServerErrors(response) :getString(R.string.profile_updated_error);
        } else {
            message = getString(R.string.profile_updated_error);
        }

        SnackbarUtils.makeSnackbarText(R.color.white, avatar, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Puts each field error on its EditText and returns the top-level message for the snackbar.
     * For example, errors [{field: "email", message: "already taken"}] set that text as the email
     * field's error and leave the other fields untouched; a field name with no case is skipped.
     */
    private String showServerErrors(ErrorsResponse error) {
        String message = error.message;

        for (int i = 0; i < error.errors.size(); i++) {
            ErrorsResponse.FieldError fieldError = error.errors.get(i);
            switch (fieldError.field) {
                case "username":
                    userName.setError(fieldError.message);
                    break;
                case "name":
                    name.setError(fieldError.message);
                    break;
                case "location":
                    location.setError(fieldError.message);
                    break;
                case "bio":
                    bio.setError(fieldError.message);
                    break;
                case "email":
                    email.setError(fieldError.message);
                    break;
            }
        }
        return message;
    }

    /**
     * With no pending changes this leaves normally. Otherwise a dialog asks to save: yes runs
     * saveProfile, which leaves the screen itself on success; no clears the flag and calls back
     * in, so the second pass takes the plain path.
     */
    @Override public void onBackPressed() {
        if (!hasUnsavedChanges) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.settings_unsaved_title)
                    .setMessage(R.string.settings_unsaved_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> saveProfile())
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        hasUnsavedChanges = false;
                        onBackPressed();
                    })
                    .show();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // The avatar image and the update-picture view open the same source picker; its choice
            // comes back through the AvatarSourceListener methods below.
            case R.id.update_profile_picture:
            case R.id.iv_avatar:
                AvatarSourceDialog dialog = new AvatarSourceDialog();
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
        }
    }

    /**
     * Reloads the avatar view from the current avatarUrl, so callers set the field first.
     */
    final void loadAvatar() {
        ImageRequest.fromUri(avatarUrl).into(avatar);
    }

    @Override public void onAvatarUrlSelected(String avatarUrl) {
        // A picked URL counts as an unsaved change even though nothing is uploaded.
        hasUnsavedChanges = true;
        this.avatarUrl = avatarUrl;
        loadAvatar();
    }

    @Override public void onLibrarySelected() {
        // Library picks go to the cropper locked to a 1:1 ratio; request code 99 ties the result
        // back to onActivityResult.
        Intent intent = ImageCropperActivity.newIntentWithRatio(this, 1, 1);
        startActivityForResult(intent, 99);
    }

    // Opens the cropper for a new photo once the camera permission is granted
    @Override public void onCameraSelected() {
        // A denied permission is filtered out and nothing happens; the request is dropped when the
        // activity is destroyed. This cropper gets a maximum size of 512 instead of a fixed ratio.
        new com.tbruyelle.rxpermissions.RxPermissions(this)
                .request(new String[]{Manifest.permission.CAMERA})
                .compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .filter(granted -> granted)
                .subscribe(granted -> startActivityForResult(ImageCropperActivity.newIntentWithMaxSize(this, 512), 99));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 99 is handled here; a cancelled crop and every
        // other request fall through to the base class.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            handleCropResult(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleCropResult(Intent data) {
        try {
            // Kept so the error path can put the avatar back to the URL held before this upload.
            final String oldUrl = avatarUrl;
            Uri outputUri = data.getData();

            // The bitmap is read synchronously, so a null data intent or an unreadable URI throws
            // here and lands in the catch below.
            Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), outputUri);

            // Saves the cropped image, uploads it and points the avatar at the uploaded asset
            imageStore.saveAsJpegNamed(bmp, UUID.randomUUID() + ".jpg")
                    .compose(bindToLifecycle())
                    .doOnSubscribe(() -> runOnUiThread(loadingDialog::show))
                    .doOnTerminate(() -> runOnUiThread(loadingDialog::dismiss))
                    .subscribeOn(Schedulers.io())
                    .flatMap(file -> fileUploadService.uploadFileAsync("av", file))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(key -> {
                                // The loading dialog, shown on subscribe and hidden on terminate,
                                // spans both the JPEG save on the io scheduler and the upload;
                                // this key arrives on the main thread.
                                hasUnsavedChanges = true;
                                avatarUrl = getString(R.string.frontback_assets_api) + key;
                                loadAvatar();
                            },
                            error -> {
                                // On failure the avatar is reset and redrawn, and the
                                // unsaved-changes flag is left as it was.
                                avatarUrl = oldUrl;
                                loadAvatar();
                                SnackbarUtils.makeSnackbarRes(R.color.white, avatar, R.string.oops_something_went_wrong, Snackbar.LENGTH_LONG)
                                        .show();
                            });
        } catch (Exception e) {
            // Only failures before the chain is built, such as reading the bitmap, reach here;
            // errors inside the chain go to its own error handler.
            ThrowableReporter.reportNonFatal(e);
            SnackbarUtils.makeSnackbarRes(R.color.white, avatar, R.string.oops_something_went_wrong, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /*
     * Named steps of the save, crop-upload and camera chains above, used by the EditProfile*
     * helper classes of this package.
     */

    final void loadEditProfile() {
        // Each of these four steps only shows or hides the shared loading dialog through
        // runOnUiThread, so they can be called from any thread.
        runOnUiThread(loadingDialog::show);
    }

    final void cleanupEditProfile() {
        runOnUiThread(loadingDialog::dismiss);
    }

    final void saveEditProfile() {
        runOnUiThread(loadingDialog::show);
    }

    final void updateUserDetails() {
        runOnUiThread(loadingDialog::dismiss);
    }

    final void onDetailsUpdated(CurrentUserResponse response) {
        // Records the same analytics event as the save chain; the response is not read.
        analytics.trackEvent(500);
    }

    final void onProfileSaved(CurrentUserResponse response) {
        // Same success handling as saveProfile's subscriber: toast only when a user is returned,
        // then clear the flag so onBackPressed leaves without a dialog.
        if (response != null && response.user != null) {
            Toast.makeText(this, R.string.profile_updated_successfully, Toast.LENGTH_SHORT).show();
        }
        hasUnsavedChanges = false;
        setResult(RESULT_OK);
        onBackPressed();
    }

    final void onUpdateFailed(Throwable e) {
        showSaveError(e);
    }

    final void onEditProfileConfirmClick(DialogInterface dialog, int which) {
        saveProfile();
    }

    /**
     * The flag is cleared first so the repeated call takes the plain back path instead of
     * showing the unsaved-changes dialog again.
     */
    final void onEditProfileDialogClick(DialogInterface dialog, int which) {
        hasUnsavedChanges = false;
        onBackPressed();
    }

    static Boolean mapEditProfileBoolean(Boolean granted) {
        // Passes the permission result through unchanged, for use as the filter that drops
        // denials.
        return granted;
    }

    final void onEditProfileBoolean(Boolean granted) {
        // Launches the size-capped cropper under request code 99, as onCameraSelected does; the
        // granted value is not read.
        startActivityForResult(ImageCropperActivity.newIntentWithMaxSize(this, 512), 99);
    }

    final rx.Observable<String> mapEditProfileFile(java.io.File file) {
        // Upload step of the crop chain; emits the key that becomes part of the avatar URL.
        return fileUploadService.uploadFileAsync("av", file);
    }

    /**
     * The key is appended directly to the assets base string with no separator added.
     */
    final void showEditProfileString(String key) {
        hasUnsavedChanges = true;
        avatarUrl = getString(R.string.frontback_assets_api) + key;
        loadAvatar();
    }

    final void showEditProfileNamedError(String oldUrl, Throwable error) {
        // oldUrl should be the value captured before the upload started, as handleCropResult does.
        avatarUrl = oldUrl;
        loadAvatar();
        SnackbarUtils.makeSnackbarRes(R.color.white, avatar, R.string.oops_something_went_wrong, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any character change in any of the five watched fields marks the profile as edited, even
        // typing that restores the original text.
        hasUnsavedChanges = true;
    }

    @Override public void afterTextChanged(Editable s) {

    }
}
