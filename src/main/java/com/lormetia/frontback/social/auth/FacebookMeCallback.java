/*
 * Handles the Graph "me" response started by FacebookAuthHandler.onSuccess and turns it into a
 * UserRequest. It reads the email when present and builds a "facebook" SocialAccount from the
 * login's access-token user id and token. It reports success through the owner's callback even
 * when the email is null or the JSON read fails.
 */
package com.lormetia.frontback.social.auth;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {

    private final FacebookAuthHandler owner;
    private final LoginResult loginResult;

    private FacebookMeCallback(FacebookAuthHandler owner, LoginResult loginResult) {
        this.owner = owner;
        this.loginResult = loginResult;
    }

    /**
     * A factory that returns the interface type while the constructor stays private.
     */
    public static GraphRequest.GraphJSONObjectCallback create(FacebookAuthHandler owner, LoginResult loginResult) {
        return new FacebookMeCallback(owner, loginResult);
    }

    @Override
    public void onCompleted(JSONObject me, GraphResponse response) {
        String email = null;

        try {
            // email stays null when the response object is null or has no email field. On a
            // JSONException the error is logged and reported as non-fatal, and email stays null.
            email = me == null || !me.has("email") ? null : me.getString("email");
        } catch (JSONException e) {
            timber.log.Timber.e("Error in FeedActivity(onFacebookClicked) ", e);
            ThrowableReporter.reportNonFatal(e);
        }

        final AccessToken accessToken = loginResult.getAccessToken();
        final SocialAccount socialAccount = new SocialAccount("facebook",
                accessToken.getUserId(),
                accessToken.getToken(),
                null,
                null,
                null,
                null);

        final UserRequest userRequest = new UserRequest(null, null, email, socialAccount);
        owner.callback.onSuccess(userRequest);
    }
}
