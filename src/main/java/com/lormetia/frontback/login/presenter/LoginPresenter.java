/*
 * Drives the login screen by sending each button tap to one of two sign-in paths. The first is an
 * email path that opens LoginActivity for a result. The second is a social path through the
 * Facebook, Twitter or Google handlers, which call back into onSuccess or onFailure. onSuccess
 * runs the credentials through an RxJava chain that shows a loading dialog, calls the auth
 * repository through LoginFunc, hides the dialog and passes the LoginResult to LoginResultAction.
 * The activity, callback, authService and analytics fields are package-visible so those helper
 * classes can reach them. onActivityResult must be forwarded from the hosting activity for either
 * path to finish.
 */
package com.lormetia.frontback.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.interactions.AuthRepository;
import com.lormetia.frontback.common.storage.AnalyticsTracker;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.login.LoginActivity;
import com.lormetia.frontback.login.adapters.vh.LoginPageViewHolder;
import com.lormetia.frontback.social.auth.AuthProvider;
import com.lormetia.frontback.social.auth.FacebookAuthHandler;
import com.lormetia.frontback.social.auth.GoogleAuthHandler;
import com.lormetia.frontback.social.auth.TwitterAuthHandler;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class LoginPresenter implements LoginPageViewHolder.LoginPageListener, AuthProvider.AuthCallback {

    /**
     * An RxAppCompatActivity rather than a plain Activity, because onSuccess needs bindUntilEvent
     * to tie the login stream to the activity's lifecycle.
     */
    final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
    final Callback callback;
    final AuthRepository authService;
    final AnalyticsTracker analytics;

    private final FacebookAuthHandler facebookProvider;
    private final TwitterAuthHandler twitterProvider;
    private final GoogleAuthHandler googleProvider;
    private CurrentUserManager currentUserManager;

    public LoginPresenter(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, Callback callback, AuthRepository authService, AnalyticsTracker analyticsTracker, CurrentUserManager currentUserManager) {
        this.activity = activity;
        this.callback = callback;
        this.authService = authService;
        // Each handler receives this presenter as its AuthCallback, so a social sign-in reports
        // back through onSuccess or onFailure.
        this.facebookProvider = new FacebookAuthHandler(activity, this);
        this.twitterProvider = new TwitterAuthHandler(activity, this);
        this.googleProvider = new GoogleAuthHandler(activity, this);
        this.analytics = analyticsTracker;
        this.currentUserManager = currentUserManager;
    }

    /**
     * Returns true when this presenter consumed the result, so the hosting activity can skip its
     * own handling.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // While isGuest2 is true, each social handler is offered the result in turn, and the ||
        // chain stops at the first handler that accepts it.
        if (currentUserManager.isGuest2() && (facebookProvider.onActivityResult(requestCode, resultCode, data)
                || twitterProvider.onActivityResult(requestCode, resultCode, data)
                || googleProvider.onActivityResult(requestCode, resultCode, data))) {
            return true;
        }
        // 9991 is the request code that onLoginClicked and onSignupClicked pass to
        // startActivityForResult. Only a RESULT_OK from that activity, once isGuest2 is false,
        // counts as a finished email login.
        if (requestCode == 9991 && resultCode == Activity.RESULT_OK && !currentUserManager.isGuest2()) {
            analytics.trackLoginCompleted("frontback");
            // A missing EXTRA_RESULT_NEW_ACCOUNT extra is treated as a returning user.
            callback.setFirstLogin(data.getBooleanExtra("EXTRA_RESULT_NEW_ACCOUNT", false));
            return true;
        }
        return false;
    }

    @Override
    public void onLoginClicked() {
        analytics.trackLoginStart("frontback");
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // EXTRA_TYPE 0 opens LoginActivity for login, while onSignupClicked passes 1 for
        // registration. Both use the same request code, so onActivityResult treats them alike.
        loginIntent.putExtra("EXTRA_TYPE", 0);
        activity.startActivityForResult(loginIntent, 9991);
    }

    @Override
    public void onSignupClicked() {
        analytics.trackRegistrationStart();
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        loginIntent.putExtra("EXTRA_TYPE", 1);
        activity.startActivityForResult(loginIntent, 9991);
    }

    @Override
    public void onFacebookClicked() {
        analytics.trackLoginStart("facebook");
        facebookProvider.login();
    }

    @Override
    public void onGoogleClicked() {
        analytics.trackLoginStart("google");
        googleProvider.signIn();
    }

    @Override
    public void onTwitterClicked() {
        analytics.trackLoginStart("twitter");
        twitterProvider.login();
    }

    /**
     * Called by a social handler once it has the provider's credentials, and exchanges them for a
     * LoginResult from the auth repository.
     */
    @Override
    public void onSuccess(UserRequest request) {
        // One dialog instance is shared by ShowDialogAction, DismissDialogAction and
        // LoginResultAction, so show and dismiss always act on the same window.
        LoadingDialog dialog = new LoadingDialog(activity);
        Observable.just(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(ShowDialogAction.create(dialog))
                .flatMap(LoginFunc.create(this, request))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(DismissDialogAction.create(dialog))
                .compose(activity.<LoginResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(LoginResultAction.create(this, dialog));
    }

    @Override
    public void onFailure(LoginResult result) {
        // Also receives null from LoginResultAction when the repository emits no result.
        // LoginResult.getErrorMessage is the only place that value is read.
        Toast.makeText(activity, LoginResult.getErrorMessage(result, activity), Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host to learn whether a completed login created a new account.
     */
    public interface Callback {
        void setFirstLogin(boolean firstLogin);
    }
}
