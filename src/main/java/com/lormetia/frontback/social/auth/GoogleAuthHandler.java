package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.b.x;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.b_2;

/**
 * signIn starts the sign-in intent with RC_SIGN_IN. The host must pass the result to
 * onActivityResult for any callback to fire.
 */
public class GoogleAuthHandler implements AuthProvider, com.google.android.gms.common.api.f_2.c_2 {

    private final AuthProvider.AuthCallback callback;

    private Activity activity;
    private final com.google.android.gms.common.api.f_2 apiClient;


    public GoogleAuthHandler(x fragmentActivity, AuthProvider.AuthCallback callback) {
        this.activity = fragmentActivity;
        this.callback = callback;

        final GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.d)
                .b()
                .a(fragmentActivity.getString(R.string.frontback_gcm_sender_id))
                .d();

        apiClient = new com.google.android.gms.common.api.f_2.a_2(fragmentActivity)
                .a(fragmentActivity, this)
                .a(com.google.android.gms.auth.api.a_2.e, gso)
                .b();
    }

    /**
     * Exactly one callback fires. onSuccess needs a non-null result, c() true and a non-null
     * account; every other case goes to onFailure.
     */
    private void handleSignInResult(b_2 result) {
        boolean authSuccess = false;

        if(result != null && result.c()) {
            final GoogleSignInAccount acct = result.a();

            if(acct != null) {
                final SocialAccount socialAccount = new SocialAccount("google_id_token",
                        String.valueOf(acct.a()),
                        acct.b(),
                        null,
                        null,
                        null,
                        null);

                final UserRequest userRequest = new UserRequest(null, null, acct.c(), socialAccount);

                authSuccess = true;
                callback.onSuccess(userRequest);
            }
        }

        if(!authSuccess) {
            callback.onFailure(
                    new LoginResult("google_id_token", false, activity.getString(R.string.provider_connection_failed_message, "Google")));
        }
    }

    /**
     * Connection failures are only logged here. No AuthCallback method is called.
     */
    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {
        f.a.a_2.e("Connection failed "+connectionResult.toString());
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;

        if(requestCode == RC_SIGN_IN) {
            b_2 result = com.google.android.gms.auth.api.a_2.h.a(data);
            handleSignInResult(result);
            consumed = true;
        }

        return consumed;
    }

    /**
     * Differs from the Tumblr (4) and Twitter (140) request codes, so results can be routed by
     * code.
     */
    private static final int RC_SIGN_IN = 102;

    public void signIn() {
        Intent signInIntent = com.google.android.gms.auth.api.a_2.h.a(apiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

}
