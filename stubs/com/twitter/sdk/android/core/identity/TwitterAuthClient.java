// Stand-in for Twitter Kit's TwitterAuthClient: signs in nobody. authorize fails unless a test set an account with setTestAccount; the back-end replacement then trusts that account's token.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static volatile TwitterSession testSession;
    private static volatile String testEmail;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Callback<TwitterSession> pending;

    /** For tests only: the account authorize() then signs in (null userName clears it). */
    public static void setTestAccount(long userId, String userName, String token, String secret, String email) {
        testSession = userName == null ? null : new TwitterSession(new TwitterAuthToken(token, secret), userId, userName);
        testEmail = email;
    }

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        pending = callback;
        // No Twitter app or web page here: the authorization ends at once.
        main.post(new Runnable() {
            @Override public void run() {
                if (pending != callback) return;
                pending = null;
                TwitterSession session = testSession;
                if (session != null) callback.success(new Result<>(session, null));
                else callback.failure(new TwitterException("Authorization failed: no Twitter account on this device"));
            }
        });
    }

    public void requestEmail(final TwitterSession session, final Callback<String> callback) {
        main.post(new Runnable() {
            @Override public void run() {
                TwitterSession signedIn = testSession;
                if (signedIn != null && session != null && signedIn.getUserId() == session.getUserId() && testEmail != null) {
                    callback.success(new Result<>(testEmail, null));
                } else {
                    callback.failure(new TwitterException("Email not available"));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void cancelAuthorize() { pending = null; }
}
