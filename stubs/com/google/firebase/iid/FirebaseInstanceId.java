// Stand-in for Firebase Instance ID: no push token exists here unless a test sets one.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static volatile String testToken;

    public static FirebaseInstanceId getInstance() { return INSTANCE; }
    public String getToken() { return testToken; }

    /** For tests only: the token the app then reads from getToken(). */
    public static void setTestToken(String token) { testToken = token; }
}
