package com.lormetia.frontback.social.auth;

import com.facebook.j.o;
import com.facebook.q;
import com.facebook.t;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the response into a UserRequest. It always ends in onSuccess, even when no email is
 * available.
 */
final class FacebookMeCallback implements q.c_2 {

    private final FacebookAuthHandler owner;
    private final o loginResult;

    private FacebookMeCallback(FacebookAuthHandler owner, o loginResult) {
        this.owner = owner;
        this.loginResult = loginResult;
    }

    public static q.c_2 create(FacebookAuthHandler owner, o loginResult) {
        return new FacebookMeCallback(owner, loginResult);
    }

    @Override
    public void a(JSONObject me, t response) {
        String email = null;

        // email stays null when me is null, when the key is absent, or when parsing fails. The
        // login still succeeds without it.
        try {
            email = me == null || !me.has("email") ? null : me.getString("email");
        } catch (JSONException e) {
            f.a.a_2.e("Error in FeedActivity(onFacebookClicked) ", e);
            ThrowableReporter.reportNonFatal(e);
        }

        final com.facebook.a_2 accessToken = loginResult.a();
        // Uses the same "facebook" provider name that FacebookAuthHandler uses for its failures.
        final SocialAccount socialAccount = new SocialAccount("facebook",
                accessToken.i(),
                accessToken.b(),
                null,
                null,
                null,
                null);

        final UserRequest userRequest = new UserRequest(null, null, email, socialAccount);
        owner.callback.onSuccess(userRequest);
    }
}
