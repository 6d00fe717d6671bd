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
import com.lormetia.frontback.API.UsernameAvailability;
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

/**
 * Lets a signed-in, non-guest user change their username. Guests leave the screen at once.
 */
public class ChangeUsernameActivity extends ToolbarActivity {

    @BindView
    EditText username;
    @BindView
    View usernameProgress;
    @BindView
    View usernameSuccess;
    @BindView
    TextInputLayout tilUsername;
    @BindView
    Button goButton;
    FrontbackService frontbackService;
    LoadingDialog progressDialog;
    CurrentUserManager sessionManager;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, ChangeUsernameActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_transparent_toolbart_fit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.login.ChangeUsernameActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_username);
        setTitle("");
        ButterKnife.a(this);
        // Views and injected fields are used right below, so binding and injection must stay ahead
        // of them.
        Injector.getMediaComponent().inject(this);
        progressDialog = new LoadingDialog(this);

        CurrentUser currentUser = sessionManager.getCurrentUser();
        //No change if guest
        if (currentUser.isGuest() || currentUser.getUsername() == null) {
            finish();
        } else {
            username.append(sessionManager.getCurrentUser().getUsername());

            // Validation and Go clicks are wired only when the screen stays open.
            setupValidation();
        }
    }

    private void setupValidation() {
        Observable<UsernameAvailability> formValidation = RxFormBindings.observeUsernameAvailability(this, frontbackService, username, tilUsername, usernameSuccess, usernameProgress);
        formValidation.subscribe(availability -> {
            // && binds tighter than ||, so this reads (available && valid) || unchanged. The
            // user's current name passes even though the server reports it as taken.
            if (availability.available && availability.valid || isUsernameUnchanged()) {
                usernameSuccess.setVisibility(View.VISIBLE);
                tilUsername.setError(null);
                // Even when valid, Go stays disabled while the field is empty.
                goButton.setEnabled(hasUsername());
            } else {
                goButton.setEnabled(false);
                // Available but not accepted means the name is invalid, so the length message is
                // shown. Otherwise the name is taken.
                tilUsername.setError(getString(availability.available
                        ? R.string.username_invalid_between_2_and_32_characters_error_message
                        : R.string.register_username_taken_error_message));
            }
        }, throwable -> RxFormBindings.handleValidationError(this, username, goButton, this::setupValidation));

        observeGoClicks()
                .subscribe(response -> finish(), this::showError);
    }

    /**
     * Each click emits one response, or null when the name is unchanged. The stream does not end
     * per click, so the dialog is also dismissed after every response, not only on termination.
     */
    final Observable<CurrentUserResponse> observeGoClicks() {
        return com.e.a.c.a_2.a(goButton)
                //Show dialog and ignore the Void event
                .doOnNext(click -> progressDialog.show())
                .observeOn(Schedulers.io())
                .doOnTerminate(() -> runOnUiThread(progressDialog::dismiss))
                //bind to lifecycle
                .compose(G())
                //User was unchanged, return empty response so we can finish
                .flatMap(click -> isUsernameUnchanged()
                        ? Observable.<CurrentUserResponse>just(null)
                        : frontbackService.updateUser(buildUserRequest()))
                .doOnNext(response -> {
                    if (response != null) {
                        // Stores the username returned by the server, not the typed text.
                        sessionManager.getCurrentUser().setUsername(response.user.getUsername());
                        sessionManager.saveCurrentUser();
                    }
                })
                .doOnNext(response -> runOnUiThread(progressDialog::dismiss))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> observeGoClicks());
    }

    final boolean isUsernameUnchanged() {
        // Compares the raw text while buildUserRequest trims. With "bob" stored, "bob " counts as
        // changed and "bob" is sent.
        return sessionManager.getCurrentUser().getUsername().equals(username.getText().toString());
    }

    final UserRequest buildUserRequest() {
        String username = this.username.getText().toString().trim();
        // Only the username is sent. The other three request fields are null.
        return new UserRequest(username, null, null, null);
    }

    private void showError(Throwable t) {
        ThrowableReporter.reportNonFatal(t);
        Toast.makeText(this, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    final boolean hasUsername() {
        return username.getText() != null && username.getText().length() > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the getMediaComponent call in onCreate.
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
