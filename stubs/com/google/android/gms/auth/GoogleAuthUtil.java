// Stand-in for Play services' GoogleAuthUtil: no Google account exists on this host, so no token is issued (a test may give one account a token).
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private static volatile String testAccount, testToken;

    private GoogleAuthUtil() {}

    /** For tests only: the account name that gets a token, and that token. */
    public static void setTestAccount(String accountName, String token) {
        testAccount = accountName;
        testToken = token;
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (accountName != null && accountName.equals(testAccount)) return testToken;
        throw new GoogleAuthException("BadUsername: no such account on this device");
    }
}
