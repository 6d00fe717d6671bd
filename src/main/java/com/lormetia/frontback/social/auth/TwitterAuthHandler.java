/*
 * Signs in with the Twitter SDK's TwitterAuthClient and reports a "twitter" SocialAccount through
 * the callback. After authorization succeeds, login requests the user's email. Both outcomes of
 * that request report success, and only the success outcome adds the email and user name. Only a
 * failed authorization reaches onFailure. The host must pass results with request code 140 to
 * onActivityResult so the client can complete authorization.
 */
package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthHandler implements AuthProvider {

    private AuthCallback callback;
    /**
     * This handler owns the client. Its authorize callbacks fire only after onActivityResult
     * forwards the matching result to it.
     */
    private final TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
    private Activity activity;

    public TwitterAuthHandler(Activity activity, AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
        timber.log.Timber.v("Twitter: Constructor"+activity, new Object[0]);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        if(requestCode == REQUEST_CODE_FOR_ACCOUNT) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
            consumed = true;
        }

        return consumed;
    }

    public void login() {
        timber.log.Timber.v("Twitter: StartAuthentication"+activity, new Object[0]);
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(final Result<TwitterSession> sessionResult) {
                final TwitterSession session = sessionResult.data;

                twitterAuthClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> emailResult) {
                        final SocialAccount socialAccount = new SocialAccount("twitter",
                                "" + session.getUserId(),
                                session.getAuthToken().token,
                                session.getAuthToken().secret,
                                session.getUserName(),
                                null,
                                null);

                        final UserRequest userRequest = new UserRequest(null, null, emailResult.data, socialAccount);
                        timber.log.Timber.v("Twitter: success"+ String.valueOf(
                                activity), new Object[0]);
                        callback.onSuccess(userRequest);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // Even when the email request fails, the session token and secret are
                        // still sent through onSuccess, with the user name and email left null.
                        final SocialAccount socialAccount = new SocialAccount("twitter",
                                "" + session.getUserId(),
                                session.getAuthToken().token,
                                session.getAuthToken().secret,
                                null,
                                null,
                                null);

                        final UserRequest userRequest = new UserRequest(null, null, null, socialAccount);
                        timber.log.Timber.v("Twitter: error"+ String.valueOf(
                                activity), new Object[0]);
                        callback.onSuccess(userRequest);
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                timber.log.Timber.v("Twitter: error"+ String.valueOf(
                        activity), new Object[0]);
                // The only onFailure path. It carries the localized connection-failed message
                // naming twitter.
                callback.onFailure(new LoginResult("twitter",
                        false,
                        activity.getString(R.string.provider_connection_failed_message,
                                "twitter")));
            }
        });
    }

    private static final int REQUEST_CODE_FOR_ACCOUNT = 140;
}
