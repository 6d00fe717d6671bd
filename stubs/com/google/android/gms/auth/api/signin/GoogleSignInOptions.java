// Stand-in for Google Sign-In's GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    final boolean requestEmail;
    final String serverClientId;

    private GoogleSignInOptions(boolean email, String clientId) { requestEmail = email; serverClientId = clientId; }

    public static final class Builder {
        private boolean email;
        private String clientId;

        public Builder(GoogleSignInOptions base) { email = base.requestEmail; clientId = base.serverClientId; }
        public Builder requestEmail() { email = true; return this; }
        /**
         * Takes any client id, null included, while Play services requires a non-empty one.
         */
        public Builder requestIdToken(String serverClientId) { clientId = serverClientId; return this; }
        public GoogleSignInOptions build() { return new GoogleSignInOptions(email, clientId); }
    }
}
