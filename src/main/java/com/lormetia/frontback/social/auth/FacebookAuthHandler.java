/*
 * Wraps the Facebook SDK login and reports its outcome through an AuthCallback. The constructor
 * registers this object on the LoginManager singleton through a new CallbackManager. login starts
 * a read-permission login. The host activity must pass its onActivityResult here, so the
 * CallbackManager can dispatch to onSuccess, onCancel or onError. onSuccess starts an asynchronous
 * Graph "me" request, and its FacebookMeCallback builds the UserRequest and calls the callback.
 * The hasPermission helpers check the SDK's current access token.
 */
package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class FacebookAuthHandler implements AuthProvider, FacebookCallback<com.facebook.login.LoginResult> {

    /**
     * Package-private so that FacebookMeCallback can report success through it.
     */
    AuthProvider.AuthCallback callback;
    private CallbackManager callbackManager;
    /**
     * Requested at login. user_friends is also what hasUserFriendsPermission checks.
     */
    private static final Collection<String> readPermissions = Arrays.asList("public_profile", "email", "user_friends");
    /**
     * The SDK's request code for login results. onActivityResult forwards only this code to the
     * CallbackManager.
     */
    private static final int loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    private Activity activity;

    public FacebookAuthHandler(Activity activity, AuthProvider.AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, this);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        // Other request codes return false, so the host can route them to another handler.
        if (requestCode == loginRequestCode) {
            this.callbackManager.onActivityResult(requestCode, resultCode, data);
            consumed = true;
        }

        return consumed;
    }

    public void login() {
        LoginManager.getInstance().logInWithReadPermissions(activity, readPermissions);
    }

    public boolean hasPublishPermission() {
        return hasPermission("publish_actions");
    }

    public boolean hasUserFriendsPermission() {
        return hasPermission("user_friends");
    }

    private boolean hasPermission(String permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Returns false when there is no token or getPermissions() is null. Otherwise it checks
        // whether getPermissions() contains the name.
        return accessToken != null && accessToken.getPermissions() != null && accessToken.getPermissions().contains(permission);
    }

    public void requestPublishPermissions() {
        // A publish-permission login. Its result arrives through the same registered callbacks as
        // login.
        LoginManager.getInstance().logInWithPublishPermissions(activity, Collections.singleton("publish_actions"));
    }

    @Override
    public void onCancel() {
        callback.onFailure(new LoginResult("facebook", false,
                activity.getString(R.string.facebook_authentication_canceled_message)));
    }

    @Override
    public void onError(FacebookException error) {
        // The message appends the exception's toString to the localized connection-failed text.
        callback.onFailure(new LoginResult("facebook", false,
                activity.getString(R.string.provider_connection_failed_message, "Facebook")
                        + " - " + error));
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult) {
        // loginResult is handed on so that the Graph callback can read the user id and token from
        // its access token.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), FacebookMeCallback.create(this, loginResult));

        Bundle parameters = new Bundle();
        // Asks only for id and email. FacebookMeCallback reads email and nothing else from the
        // response.
        parameters.putString("fields","id,email");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
