/*
 * Screen that lets a signed-in user change their username. onCreate closes it at once for guests
 * or when the stored username is null. Otherwise it fills the field with the current name and
 * wires two streams. A live availability check drives the field error and the Go button, and a
 * Go-click stream sends an update, saves the returned name in the session and finishes. The static
 * helpers repeat single steps of these streams as named functions.
 */
package com.lormetia.frontback.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.AvailabilityResult;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.RxFormBindings;
import com.lormetia.frontback.common.activities.ToolbarActivity;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.google.firebase.perf.metrics.AppStartTrace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangeUsernameActivity extends ToolbarActivity {

    @BindView(R.id.et_username)
    EditText username;
    @BindView(R.id.username_progress)
    View usernameProgress;
    @BindView(R.id.username_success)
    View usernameSuccess;
    @BindView(R.id.til_username)
    TextInputLayout tilUsername;
    @BindView(R.id.ib_go)
    Button goButton;
    FrontbackService frontbackService;
    LoadingDialog progressDialog;
    CurrentUserManager sessionManager;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, ChangeUsernameActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transparent_toolbart_fit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this activity's create time for the Firebase start trace before super runs;
        // onStart and onResume do the same for their stages.
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.login.ChangeUsernameActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        setTitle("");
        ButterKnife.bind(this);
        Injector.getMediaComponent().inject(this);
        // One dialog is created here, then shown and dismissed for every click.
        progressDialog = new LoadingDialog(this);

        CurrentUser currentUser = sessionManager.getCurrentUser();
        //No change if guest
        if (currentUser.isGuest() || currentUser.getUsername() == null) {
            // Finishing here skips setupValidation, so later code can rely on a non-null stored
            // username.
            finish();
        } else {
            // The field is empty after inflation, so append fills it with the current name.
            username.append(sessionManager.getCurrentUser().getUsername());

            setupValidation();
        }
    }

    private void setupValidation() {
        Observable<AvailabilityResult> formValidation = RxFormBindings.observeUsernameAvailability(this, frontbackService, username, tilUsername, usernameSuccess, usernameProgress);
        formValidation.subscribe(UsernameResultAction.create(this), ChangeUsernameErrorAction.create(this));

        observeGoClicks()
                .subscribe(response -> finish(), this::showError);
    }

    static void bindAvailabilityResult(ChangeUsernameActivity activity, AvailabilityResult availability) {
        // && binds before ||, so an unchanged name passes whatever the server reports, while
        // available=true with valid=false falls to the error branch.
        if (availability.available && availability.valid || activity.isUsernameUnchanged()) {
            activity.usernameSuccess.setVisibility(View.VISIBLE);
            activity.tilUsername.setError(null);
            // Even a passing result keeps Go disabled while the field is empty.
            activity.goButton.setEnabled(activity.hasUsername());
        } else {
            activity.goButton.setEnabled(false);
            // A name that is available but reaches this branch is invalid and gets the length
            // message; a name that is not available gets the taken message.
            activity.tilUsername.setError(activity.getString(availability.available
                    ? R.string.username_invalid_between_2_and_32_characters_error_message
                    : R.string.register_username_taken_error_message));
        }
    }

    /**
     * If the live check fails, Go falls back to an editor-action binding so the form stays usable.
     */
    static void onChangeUsernameError(ChangeUsernameActivity activity, Throwable throwable) {
        RxFormBindings.bindEnabledOnEditorAction(activity, activity.username, activity.goButton, ChangeUsernameCheck.create(activity));
    }

    static void onSecondChangeUsernameError(ChangeUsernameActivity activity, Throwable throwable) {
        activity.showError(throwable);
    }

    static void onChangeUsernameResult(ChangeUsernameActivity activity, CurrentUserResponse response) {
        activity.finish();
    }

    static void onChangeUsernameEvent(ChangeUsernameActivity activity, Void click) {
        activity.progressDialog.show();
    }

    /**
     * Dismissal goes through runOnUiThread, as in observeGoClicks, where this step runs on the io
     * scheduler.
     */
    static void onChangeUsernameComplete(ChangeUsernameActivity activity) {
        activity.runOnUiThread(activity.progressDialog::dismiss);
    }

    static void onChangeUsernameUpdate(ChangeUsernameActivity activity, CurrentUserResponse response) {
        activity.runOnUiThread(activity.progressDialog::dismiss);
    }

    static void onChangeUsernameSave(ChangeUsernameActivity activity, CurrentUserResponse response) {
        if (response != null) {
            activity.sessionManager.getCurrentUser().setUsername(response.user.getUsername());
            activity.sessionManager.saveCurrentUser();
        }
    }

    /**
     * Same choice as the flatMap in observeGoClicks: null for an unchanged name, otherwise an
     * update request.
     */
    static Observable<CurrentUserResponse> mapChangeUsernameEvent(ChangeUsernameActivity activity, Void click) {
        return activity.isUsernameUnchanged()
                ? Observable.<CurrentUserResponse>just(null)
                : activity.frontbackService.updateUser(activity.buildUserRequest());
    }

    /**
     * Resubscribing builds a fresh Go-click stream, as the error handler in observeGoClicks does.
     */
    static Observable<CurrentUserResponse> mapChangeUsernameError(ChangeUsernameActivity activity, Throwable throwable) {
        return activity.observeGoClicks();
    }

    /**
     * Each click emits one response, or null when the name is unchanged. The stream does not end
     * per click, so the dialog is also dismissed after every response, not only on unsubscribe.
     */
    final Observable<CurrentUserResponse> observeGoClicks() {
        // The dialog is shown on the click thread before observeOn moves the update call and the
        // session save to the io scheduler. The later observeOn then delivers responses and errors
        // on the main thread.
        return com.jakewharton.rxbinding.view.RxView.clicks(goButton)
                //Show dialog and ignore the Void event
                .doOnNext(click -> progressDialog.show())
                .observeOn(Schedulers.io())
                .doOnUnsubscribe(() -> runOnUiThread(progressDialog::dismiss))
                //bind to lifecycle
                .compose(bindToLifecycle())
                //User was unchanged, return empty response so we can finish
                .flatMap(click -> isUsernameUnchanged()
                        ? Observable.<CurrentUserResponse>just(null)
                        : frontbackService.updateUser(buildUserRequest()))
                .doOnNext(response -> {
                    // A null response stands for an unchanged name, so nothing is saved.
                    if (response != null) {
                        sessionManager.getCurrentUser().setUsername(response.user.getUsername());
                        sessionManager.saveCurrentUser();
                    }
                })
                .doOnNext(response -> runOnUiThread(progressDialog::dismiss))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    progressDialog.dismiss();
                    showError(throwable);
                    return observeGoClicks();
                });
    }

    final boolean isUsernameUnchanged() {
        // Compares the raw field text, while buildUserRequest trims it: a stored "bob" and a typed
        // "bob " count as changed and send "bob". Requires a non-null stored name, which onCreate
        // checks.
        return sessionManager.getCurrentUser().getUsername().equals(username.getText().toString());
    }

    final UserRequest buildUserRequest() {
        String username = this.username.getText().toString().trim();
        // Only the username is set; the other three request fields are passed as null.
        return new UserRequest(username, null, null, null);
    }

    private void showError(Throwable t) {
        ThrowableReporter.reportNonFatal(t);
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    final boolean hasUsername() {
        // Any non-empty text counts, including text of spaces only.
        return username.getText() != null && username.getText().length() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the media component injection in onCreate.
        Injector.clearMediaComponent();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.login.ChangeUsernameActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.login.ChangeUsernameActivity");
        super.onStart();
    }
}
