/*
 * Launches TumblrAuthActivity for a result and turns its reply into a "tumblr" SocialAccount.
 * login starts the activity with request code 4. The host must pass its onActivityResult here, so
 * the token and secret extras reach the callback.
 */
package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.social.activities.TumblrAuthActivity;

public class TumblrAuthHandler implements AuthProvider {
    private final Activity activity;
    private final AuthProvider.AuthCallback callback;

    public TumblrAuthHandler(Activity activity, AuthProvider.AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;

        if (requestCode == ACTIVITY_REQUEST_CODE) {
            consumed = true;

            // With RESULT_OK the data carries both extras set by finishWithTokens. Any other code,
            // including RESULT_CANCELED, reports failure with a null message.
            if(resultCode == Activity.RESULT_OK) {
                String token = data.getStringExtra(TumblrAuthActivity.RESULT_TOKEN_KEY);
                String tokenSecret = data.getStringExtra(TumblrAuthActivity.RESULT_TOKEN_SECRET_KEY);
                final SocialAccount socialAccount = new SocialAccount("tumblr",
                        null,
                        token,
                        tokenSecret,
                        null,
                        null,
                        null);

                // This flow yields neither an email nor a user id, so only the token and secret
                // are sent.
                final UserRequest userRequest = new UserRequest(null, null, null, socialAccount);
                callback.onSuccess(userRequest);

            } else {
                callback.onFailure(new LoginResult("tumblr", false, null));
            }
        }

        return consumed;
    }

    public void login() {
        Intent intent = new Intent(activity, TumblrAuthActivity.class);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
    }

    private static final int ACTIVITY_REQUEST_CODE = 4;
}
