/*
 * Sign-in screen that sends each sign-in button to a LoginPresenter and gets the outcome back
 * through setFirstLogin. When launched with an invitation token, it also inflates a group header,
 * fills it from the group fetched by its permalink and, after sign-in, joins that group by token
 * and opens it. Without a token it finishes with RESULT_OK, first opening AddFriendsActivity on a
 * first login. The static helpers repeat the inline lambda steps as named functions.
 */
package com.lormetia.frontback.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.ScreenUtils;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageRequest;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.common.views.SnackbarUtils;
import com.lormetia.frontback.API.GroupMembershipResponse;
import com.lormetia.frontback.API.RedeemTokenResponse;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.friends.AddFriendsActivity;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.login.presenter.LoginPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.perf.metrics.AppStartTrace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateAccountActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements View.OnClickListener, LoginPresenter.Callback {

    private static final String EXTRA_TOKEN = "EXTRA_TOKEN";
    private static final String EXTRA_GROUP_PERMALINK = "EXTRA_GROUP_PERMALINK";

    CurrentUserManager userSession;

    AuthRepository accountApi;

    GroupRepository groupApi;

    AnalyticsTracker tracker;

    /**
     * Invitation token from the launch intent; null or empty means a plain sign-in.
     */
    String token;

    @BindView(R.id.group_logo_stub)
    ViewStub groupLogoStub;

    @BindView(R.id.main_content)
    ViewGroup mainContent;

    @BindView(R.id.logo_container)
    ViewGroup logoContainer;

    @BindView(R.id.signup_button)
    View signup;

    @BindView(R.id.login_button)
    View username;

    @BindView(R.id.facebook_login_button)
    ImageView facebook;

    @BindView(R.id.twitter_login_button)
    ImageView twitter;

    @BindView(R.id.google_login_button)
    ImageView google;

    private LoginPresenter loginPresenter;

    public static Intent start(Context context, String token, String groupPermalink) {
        Intent i = new Intent(context, CreateAccountActivity.class);
        i.putExtra(EXTRA_TOKEN, token);
        i.putExtra(EXTRA_GROUP_PERMALINK, groupPermalink);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.lormetia.frontback.login.CreateAccountActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        ButterKnife.bind(this);
        // Injection runs after binding and before the presenter at the end of onCreate is built
        // from the injected fields.
        Injector.getCreateAccountComponent().inject(this);

        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        google.setOnClickListener(this);
        username.setOnClickListener(this);
        signup.setOnClickListener(this);

        //Setup main view so that it will not be masked by navigation bar (transparent)
        ViewGroup container = mainContent;
        // Bottom padding grows by the visible navigation bar height, e.g. 24 px of padding and a
        // 48 px bar give 72, so the buttons stay above the bar.
        int navigationHeight = ScreenUtils.getVisibleNavigationBarHeight(this);
        container.setPadding(container.getPaddingLeft(),
                container.getPaddingTop(),
                container.getPaddingRight(),
                container.getPaddingBottom() + navigationHeight);

        //Handle intent extras
        Bundle args = getIntent().getExtras();
        // Extras may be absent, in which case both the token and the permalink stay null.
        token = args != null ? args.getString(EXTRA_TOKEN) : null;
        String groupPermalink = args != null ? args.getString(EXTRA_GROUP_PERMALINK) : null;

        //If we have a token, display group logo and name for joining that specific group only
        if (hasToken()) {
            // The group header is inflated from its stub only on this path, so it takes no layout
            // space otherwise.
            View view = groupLogoStub.inflate();
            SimpleDraweeView groupImage = (SimpleDraweeView) view.findViewById(R.id.group_image);
            TextView secondaryText = (TextView) view.findViewById(R.id.secondary_text);

            // Fetches on the io scheduler, then draws the cover with a dark overlay and the
            // welcome name on the main thread; bindToLifecycle ties the request to the activity,
            // and a failed load only shows the error snackbar.
            groupApi.getGroupByPermalink(groupPermalink)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(group -> {
                                ImageRequest.fromUri(group.getMedium_cover_photo_url())
                                        .overlayColor(R.color.black_50_opacity)
                                        .placeholder(R.drawable.ic_group_placeholder)
                                        .into(groupImage);
                                secondaryText.setText(getString(R.string.group_login_screen_welcome_message_bottom, group.getName()));
                            },
                            throwable -> showError());
        }

        // Created last, after injection, since it takes the account API, tracker and session.
        loginPresenter = new LoginPresenter(this, this, accountApi, tracker, userSession);
    }

    final void showError() {
        SnackbarUtils.makeSnackbarRes(R.color.white, findViewById(android.R.id.content), R.string.oops_something_went_wrong, 0).show();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean hasToken() {
        // Both null and empty strings count as no token.
        return !TextUtils.isEmpty(token);
    }

    @Override
    public void onClick(View v) {
        // Routes each button to its presenter action; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.facebook_login_button:
                loginPresenter.onFacebookClicked();
                break;
            case R.id.twitter_login_button:
                loginPresenter.onTwitterClicked();
                break;
            case R.id.google_login_button:
                loginPresenter.onGoogleClicked();
                break;
            case R.id.login_button:
                loginPresenter.onLoginClicked();
                break;
            case R.id.signup_button:
                loginPresenter.onSignupClicked();
                break;
            default:
                //NOOP
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setFirstLogin(boolean firstLogin) {
        // Tracked only for a first login, before the branch, for both the token and the no-token paths.
        if (firstLogin) {
            tracker.trackRegistrationCompleted();
        }
        // With a token the activity does not finish here; joinGroupByToken finishes it once the
        // join response arrives.
        if (hasToken()) {
            joinGroupByToken();
        } else {
            if (firstLogin) {
                //register has been completed, this is the first login, jump in the register flow
                AddFriendsActivity.start(this);
            }
            // RESULT_OK reaches the caller whether or not AddFriendsActivity was started.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Joins the group of the invitation token, then opens that group or shows the error message, and finishes.
     */
    public void joinGroupByToken() {
        // Each value from the dialog's showObservable triggers a join request on the io scheduler.
        // first takes a single response, which is then handled on the main thread, and
        // bindUntilEvent ends the chain when the activity is destroyed.
        new LoadingDialog(this).
                showObservable().
                compose(bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)).
                observeOn(Schedulers.io()).
                flatMap(dialog -> groupApi.joinByToken(token)).
                first().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(response -> {
                    // On success the group screen opens by the returned group's id; on an error
                    // response its message is shown in a long toast. Both cases finish the
                    // activity.
                    if (!response.hasError()) {
                        startActivity(GroupDetailsActivity.createIntent(this, response.group.getId().longValue()));
                    } else {
                        Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    finish();
                }, throwable -> {
                    // A failed request shows the snackbar and logs the error but leaves the
                    // activity open.
                    showError();
                    timber.log.Timber.d(throwable);
                });
    }

    /**
     * Same rendering as the inline header subscriber in onCreate, as a standalone function.
     */
    static void showGroup(CreateAccountActivity activity, SimpleDraweeView coverView, TextView nameView, Group group) {
        ImageRequest.fromUri(group.getMedium_cover_photo_url())
                .overlayColor(R.color.black_50_opacity)
                .placeholder(R.drawable.ic_group_placeholder)
                .into(coverView);
        nameView.setText(activity.getString(R.string.group_login_screen_welcome_message_bottom, group.getName()));
    }

    static void onCreateAccountError(CreateAccountActivity activity, Throwable throwable) {
        activity.showError();
    }

    static Observable<RedeemTokenResponse> mapLoadingDialog(CreateAccountActivity activity, LoadingDialog dialog) {
        // Same step as the flatMap in joinGroupByToken: the dialog is ignored and the stored token
        // is redeemed.
        return activity.groupApi.joinByToken(activity.token);
    }

    static void onGroupMembershipResponse(CreateAccountActivity activity, GroupMembershipResponse response) {
        // Mirrors the response handling in joinGroupByToken.
        if (!response.hasError()) {
            activity.startActivity(GroupDetailsActivity.createIntent(activity, response.group.getId().longValue()));
        } else {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }

    static void onGroupMembershipError(CreateAccountActivity activity, Throwable throwable) {
        activity.showError();
        timber.log.Timber.d(throwable);
    }

    @Override
    protected void onResume() {
        // As in onCreate and onStart, the stage time is recorded for the start trace before super.
        AppStartTrace.setLauncherActivityOnResumeTime("com.lormetia.frontback.login.CreateAccountActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.lormetia.frontback.login.CreateAccountActivity");
        super.onStart();
    }
}
