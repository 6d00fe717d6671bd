// Stand-in for the Facebook SDK's LoginManager: signs in nobody. A login ends in onCancel, unless a test set an account with setTestAccount, which then signs in with that account's id/token (the back-end replacement trusts that token).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile String testUserId, testToken, testEmail;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CallbackManagerImpl callbackManager;
    private Collection<String> pendingPermissions;

    public static LoginManager getInstance() { return INSTANCE; }

    /** For tests only: the account a login then signs in (null userId clears it). */
    public static void setTestAccount(String userId, String token, String email) {
        testUserId = userId; testToken = token; testEmail = email;
    }

    /** Email of the test account, read by GraphRequest's /me stand-in. */
    public static String testEmailFor(String token) {
        return token != null && token.equals(testToken) ? testEmail : null;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<LoginResult> callback) {
        if (!(manager instanceof CallbackManagerImpl)) throw new IllegalArgumentException("Unexpected CallbackManager");
        callbackManager = (CallbackManagerImpl) manager;
        callbackManager.registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override public boolean onActivityResult(int resultCode, Intent data) {
                        finishLogin(callback, resultCode);
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) { logIn(permissions); }
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) { logIn(permissions); }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }

    private void logIn(Collection<String> permissions) {
        pendingPermissions = permissions;
        final CallbackManagerImpl manager = callbackManager;
        if (manager == null) return;
        // No Facebook app or web dialog here: the "dialog" ends at once, as if it returned its result.
        main.post(new Runnable() {
            @Override public void run() {
                manager.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                        testUserId != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        });
    }

    private void finishLogin(FacebookCallback<LoginResult> callback, int resultCode) {
        if (resultCode != Activity.RESULT_OK || testUserId == null) {
            callback.onCancel();
            return;
        }
        Set<String> granted = new HashSet<>();
        AccessToken previous = AccessToken.getCurrentAccessToken();
        if (previous != null && testUserId.equals(previous.getUserId())) granted.addAll(previous.getPermissions());
        if (pendingPermissions != null) granted.addAll(pendingPermissions);
        AccessToken token = new AccessToken(testToken, null, testUserId, granted, null,
                AccessTokenSource.TEST_USER, null, null);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token, granted, new HashSet<String>()));
    }
}
