/*
 * Performs Google Sign-In through a Play services GoogleApiClient and turns the result into a
 * UserRequest carrying an ID token. The constructor builds sign-in options that request the email
 * and an ID token for the client id held in a string resource. signIn launches the sign-in intent
 * with request code 102. The host must pass its onActivityResult here, where the
 * GoogleSignInResult is extracted and sent to handleSignInResult, which calls exactly one
 * callback.
 */
package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.API.UserRequest;
import com.lormetia.frontback.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleAuthHandler implements AuthProvider, GoogleApiClient.OnConnectionFailedListener {

    private final AuthProvider.AuthCallback callback;

    private Activity activity;
    private final GoogleApiClient apiClient;


    public GoogleAuthHandler(FragmentActivity fragmentActivity, AuthProvider.AuthCallback callback) {
        this.activity = fragmentActivity;
        this.callback = callback;

        final GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(fragmentActivity.getString(R.string.frontback_gcm_sender_id))
                .build();

        // enableAutoManage ties the client's connection to the FragmentActivity's lifecycle and
        // sends unresolved connection errors to onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(fragmentActivity)
                .enableAutoManage(fragmentActivity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Exactly one callback fires. onSuccess needs a non-null result, isSuccess() true and a non-null
     * account; every other case goes to onFailure.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        boolean authSuccess = false;

        if(result != null && result.isSuccess()) {
            final GoogleSignInAccount acct = result.getSignInAccount();

            if(acct != null) {
                // The ID token goes in the token slot under the provider tag "google_id_token".
                // String.valueOf turns a null id into the text "null".
                final SocialAccount socialAccount = new SocialAccount("google_id_token",
                        String.valueOf(acct.getId()),
                        acct.getIdToken(),
                        null,
                        null,
                        null,
                        null);

                final UserRequest userRequest = new UserRequest(null, null, acct.getEmail(), socialAccount);

                authSuccess = true;
                callback.onSuccess(userRequest);
            }
        }

        if(!authSuccess) {
            callback.onFailure(
                    new LoginResult("google_id_token", false, activity.getString(R.string.provider_connection_failed_message, "Google")));
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection failures are only logged. Neither onSuccess nor onFailure fires on this path.
        timber.log.Timber.e("Connection failed "+connectionResult.toString());
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;

        // resultCode is not checked. Success is decided only from the extracted
        // GoogleSignInResult.
        if(requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
            consumed = true;
        }

        return consumed;
    }

    private static final int RC_SIGN_IN = 102;

    public void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

}
