/*
 * Links and unlinks Facebook and Twitter logins on the current account. logoutProvider either
 * shows an unlink confirmation, whose confirm button hands off to LogoutProviderClickListener, or
 * starts the provider's login flow with a ProviderLoginCallback. handleActivityResult routes the
 * login result back to the matching provider handler. The callback then authenticates with the
 * server while a loading dialog shows and passes the outcome to the SocialLoginListener. The
 * static helpers post dialog changes to the UI thread and forward unlink results.
 */
package com.lormetia.frontback.settings.account;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lormetia.frontback.API.ApiError;
import com.lormetia.frontback.API.AuthenticatedRequest;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.API.interactions.AuthRepository2;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.social.auth.AuthProvider;
import com.lormetia.frontback.social.auth.FacebookAuthHandler;
import com.lormetia.frontback.social.auth.TwitterAuthHandler;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialLoginManager {

    /**
     * Package-private so LogoutProviderClickListener can call removeSocial.
     */
    final AuthRepository2 userApi;
    private CurrentUserManager sessionManager;

    public SocialLoginManager(AuthRepository2 userApi, CurrentUserManager sessionManager) {
        this.userApi = userApi;
        this.sessionManager = sessionManager;
    }

    /**
     * Returns true on every path that does not throw. When unlinking, an unknown provider throws
     * before any dialog is shown; when linking, an unknown provider is silently ignored. A null
     * provider fails in the switch or in equals.
     */
    public boolean logoutProvider(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, SocialLoginListener listener, String provider, boolean isRemoving) {
        if (isRemoving) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            switch (provider) {
                case "facebook":
                    builder.setTitle(activity.getString(R.string.facebook));
                    break;
                case "twitter":
                    builder.setTitle(activity.getString(R.string.twitter));
                    break;
                default:
                    throw new RuntimeException("There is no login handler for " + provider);
            }
            builder.setMessage(activity.getString(R.string.settings_logout_confirm_message));

            // Created here but handed to the click listener, which hooks it to the removal
            // request.
            LoadingDialog dialog = new LoadingDialog(activity);
            builder.setPositiveButton(activity.getString(R.string.settings_logout_action), LogoutProviderClickListener.create(this, provider, activity, dialog, listener));
            builder.setNegativeButton(activity.getString(R.string.cancel), DismissClickListener.getInstance());
            builder.create().show();
        } else if (provider.equals("facebook")) {
            new FacebookAuthHandler(activity,
                new ProviderLoginCallback(activity, userApi, listener)).login();
        } else if (provider.equals("twitter")) {
            new TwitterAuthHandler(activity,
                new ProviderLoginCallback(activity, userApi, listener)).login();
        }

        return true;
    }

    static void onRemoveSocialSubscribe(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, LoadingDialog dialog) {
        activity.runOnUiThread(DialogShowRunnable.create(dialog));
    }

    static void onRemoveSocialTerminate(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, LoadingDialog dialog) {
        activity.runOnUiThread(DismissDialogRunnable.create(dialog));
    }

    /**
     * The response body is ignored, and a null listener makes success a no-op.
     */
    static void onRemoveSocialSuccess(SocialLoginListener listener, ResponseBody body) {
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * The error is dropped and onError receives null, so listeners must accept a null LoginResult.
     */
    static void onRemoveSocialError(SocialLoginListener listener, Throwable error) {
        if (listener != null) {
            listener.onError(null);
        }
    }

    /**
     * Guests always get false. Otherwise the Facebook handler is asked first, and short-circuiting
     * means the Twitter handler is asked only if Facebook did not claim the result. Each call
     * builds new handlers and callbacks.
     */
    public boolean handleActivityResult(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, SocialLoginListener listener, int requestCode, int resultCode, Intent data) {
        return !sessionManager.isGuest2() &&
                (new FacebookAuthHandler(activity,
                        new ProviderLoginCallback(activity, userApi, listener)).onActivityResult(requestCode, resultCode, data)
                        ||
                        new TwitterAuthHandler(activity,
                                new ProviderLoginCallback(activity, userApi, listener)).onActivityResult(requestCode, resultCode, data));
    }

    /**
     * Receives the provider's login result and exchanges its authentication for a server session.
     * activity and listener are package-visible.
     */
    static class ProviderLoginCallback implements AuthProvider.AuthCallback {

        final com.trello.rxlifecycle.components.support.RxAppCompatActivity activity;
        private final AuthRepository2 userApi;
        final SocialLoginListener listener;

        public ProviderLoginCallback(com.trello.rxlifecycle.components.support.RxAppCompatActivity activity, AuthRepository2 userApi, SocialLoginListener listener) {
            this.activity = activity;
            this.userApi = userApi;
            this.listener = listener;
        }

        @Override
        public void onSuccess(UserRequest parameters) {

            LoadingDialog loadingDialog = new LoadingDialog(activity);

            // Authenticates on an IO thread, with the loading dialog hooked to subscription start
            // and end. The call is dropped when the activity lifecycle ends, and results are
            // delivered on the main thread. parameters is passed to the error action.
            userApi.authenticate(parameters.getUser().getAuthentication())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(StartLoadingAction.create(this, loadingDialog))
                    .doOnUnsubscribe(StopLoadingAction.create(this, loadingDialog))
                    .compose(activity.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FeedResponseAction.create(this),
                            FeedErrorAction.create(this, parameters));

        }

        /**
         * runOnUiThread runs the action at once on the UI thread and posts it otherwise, so this
         * works from whichever thread the subscription uses.
         */
        void onAuthenticateSubscribe(LoadingDialog dialog) {
            activity.runOnUiThread(DialogShowRunnable.create(dialog));
        }

        void onAuthenticateTerminate(LoadingDialog dialog) {
            activity.runOnUiThread(DismissDialogRunnable.create(dialog));
        }

        void onAuthenticated(AuthenticatedRequest request) {
            if (listener != null) {
                listener.onSuccess(request);
            }
        }

        void onAuthenticateError(UserRequest parameters, Throwable error) {
            // ApiError.getBody builds a LoginResult from the request and the error, so server
            // failures reach listeners in the same form as provider login failures.
            onFailure(ApiError.getBody(parameters, error));
        }

        @Override
        public void onFailure(LoginResult error) {
            // A null listener makes every outcome a no-op.
            if (listener != null) {
                listener.onError(error);
            }
        }

    }

    public interface SocialLoginListener {
        void onError(LoginResult error);

        void onSuccess(AuthenticatedRequest request);

        void onLogout();
    }

}
