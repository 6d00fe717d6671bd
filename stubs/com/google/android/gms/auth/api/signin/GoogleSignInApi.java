// Stand-in for Google Sign-In's GoogleSignInApi: signs in nobody; the result is a cancel unless a test set an account (setTestAccount), whose id token the back-end replacement then trusts.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ID = "googleSignInAccountId";
    private static final String EXTRA_TOKEN = "googleSignInIdToken";
    private static final String EXTRA_EMAIL = "googleSignInEmail";
    private static final String EXTRA_NAME = "googleSignInName";

    private static volatile GoogleSignInAccount testAccount;

    /** For tests only: the account the sign-in screen "returns" (null clears it). */
    public static void setTestAccount(GoogleSignInAccount account) { testAccount = account; }

    /** The Intent the app starts for a result; the test hands it back (see resultIntentForTest). */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    /** For tests only: the data Intent a finished sign-in screen returns, carrying the test account (or none). */
    public static Intent resultIntentForTest() {
        Intent data = new Intent();
        GoogleSignInAccount a = testAccount;
        if (a != null) {
            data.putExtra(EXTRA_ID, a.getId());
            data.putExtra(EXTRA_TOKEN, a.getIdToken());
            data.putExtra(EXTRA_EMAIL, a.getEmail());
            data.putExtra(EXTRA_NAME, a.getDisplayName());
        }
        return data;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED, "sign-in canceled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_NAME));
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
