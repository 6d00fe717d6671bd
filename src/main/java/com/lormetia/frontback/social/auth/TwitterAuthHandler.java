package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.R;
import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.identity.h;
import com.twitter.sdk.android.core.k;
import com.twitter.sdk.android.core.w;
import com.twitter.sdk.android.core.y;

/**
 * Twitter login runs through twitterAuthClient. The host must forward onActivityResult so
 * twitterAuthClient receives the result.
 */
public class TwitterAuthHandler implements AuthProvider {

    private AuthCallback callback;
    private final h twitterAuthClient = new h();
    private Activity activity;

    public TwitterAuthHandler(Activity activity, AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
        f.a.a_2.a("Twitter: Constructor"+activity, new Object[0]);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        // Only REQUEST_CODE_FOR_ACCOUNT results are forwarded. Others return false.
        if(requestCode == REQUEST_CODE_FOR_ACCOUNT) {
            twitterAuthClient.a(requestCode, resultCode, data);
            consumed = true;
        }

        return consumed;
    }

    public void login() {
        f.a.a_2.a("Twitter: StartAuthentication"+activity, new Object[0]);
        twitterAuthClient.a(activity, new c_2<y>() {
            @Override
            public void a(final k<y> sessionResult) {
                final y session = sessionResult.a;

                // The second step asks for the email using the session from the first. Only a
                // failure of the first step reaches onFailure.
                twitterAuthClient.a(session, new c_2<String>() {
                    @Override
                    public void a(k<String> emailResult) {
                        final SocialAccount socialAccount = new SocialAccount("twitter",
                                "" + session.c(),
                                session.a().b,
                                session.a().c,
                                session.d(),
                                null,
                                null);

                        final UserRequest userRequest = new UserRequest(null, null, emailResult.a, socialAccount);
                        f.a.a_2.a("Twitter: success"+ String.valueOf(
                                activity), new Object[0]);
                        callback.onSuccess(userRequest);
                    }

                    // An email failure still counts as a successful login. The account is the
                    // same, but the email and the fifth field are null.
                    @Override
                    public void a(w exception) {
                        final SocialAccount socialAccount = new SocialAccount("twitter",
                                "" + session.c(),
                                session.a().b,
                                session.a().c,
                                null,
                                null,
                                null);

                        final UserRequest userRequest = new UserRequest(null, null, null, socialAccount);
                        f.a.a_2.a("Twitter: error"+ String.valueOf(
                                activity), new Object[0]);
                        callback.onSuccess(userRequest);
                    }
                });
            }

            @Override
            public void a(w exception) {
                f.a.a_2.a("Twitter: error"+ String.valueOf(
                        activity), new Object[0]);
                callback.onFailure(new LoginResult("twitter",
                        false,
                        activity.getString(R.string.provider_connection_failed_message,
                                "twitter")));
            }
        });
    }

    /**
     * Differs from the Tumblr (4) and Google (102) request codes.
     */
    private static final int REQUEST_CODE_FOR_ACCOUNT = 140;
}
