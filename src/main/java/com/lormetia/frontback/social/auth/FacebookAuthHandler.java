package com.lormetia.frontback.social.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.R;
import com.facebook.h_2;
import com.facebook.j.m;
import com.facebook.j.o;
import com.facebook.j_2;
import com.facebook.q;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Bridges the Facebook SDK login to AuthCallback. The host activity must forward its
 * onActivityResult here, or no callback ever fires.
 */
public class FacebookAuthHandler implements AuthProvider, h_2<o> {

    AuthProvider.AuthCallback callback;
    private com.facebook.e_2 callbackManager;
    private static final Collection<String> readPermissions = Arrays.asList("public_profile", "email", "user_friends");
    private static final int loginRequestCode = com.facebook.internal.e_2.b_2.Login.a();

    private Activity activity;

    public FacebookAuthHandler(Activity activity, AuthProvider.AuthCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.callbackManager = com.facebook.e_2.a_2.a();

        // This handler is registered with callbackManager, so callbackManager has to be created
        // first. onActivityResult feeds this same instance.
        m.a().a(callbackManager, this);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        // Only results with loginRequestCode go to callbackManager. Any other code returns false
        // so another handler can take it.
        if (requestCode == loginRequestCode) {
            this.callbackManager.a(requestCode, resultCode, data);
            consumed = true;
        }

        return consumed;
    }

    public void login() {
        m.a().a(activity, readPermissions);
    }

    public boolean hasPublishPermission() {
        return hasPermission("publish_actions");
    }

    public boolean hasUserFriendsPermission() {
        return hasPermission("user_friends");
    }

    private boolean hasPermission(String permission) {
        com.facebook.a_2 accessToken = com.facebook.a_2.a();
        // Returns false when there is no token or d() is null. Otherwise it checks whether d()
        // contains the name.
        return accessToken != null && accessToken.d() != null && accessToken.d().contains(permission);
    }

    public void requestPublishPermissions() {
        m.a().b(activity, Collections.singleton("publish_actions"));
    }

    /**
     * A cancel is reported as a failure that carries the canceled message.
     */
    @Override
    public void e() {
        callback.onFailure(new LoginResult("facebook", false,
                activity.getString(R.string.facebook_authentication_canceled_message)));
    }

    @Override
    public void a(j_2 error) {
        callback.onFailure(new LoginResult("facebook", false,
                activity.getString(R.string.provider_connection_failed_message, "Facebook")
                        + " - " + error));
    }

    @Override
    public void a(o loginResult) {
        q request = q.a(loginResult.a(), FacebookMeCallback.create(this, loginResult));

        Bundle parameters = new Bundle();
        // Requests only id and email, and FacebookMeCallback reads just the email key.
        parameters.putString("fields","id,email");
        request.a(parameters);
        request.j();
    }
}
