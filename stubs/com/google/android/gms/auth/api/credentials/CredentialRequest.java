// Stand-in for Smart Lock's CredentialRequest.
package com.google.android.gms.auth.api.credentials;

public class CredentialRequest {
    final boolean passwordLoginSupported;
    final CredentialPickerConfig pickerConfig;

    private CredentialRequest(Builder b) { passwordLoginSupported = b.password; pickerConfig = b.config; }

    public boolean isPasswordLoginSupported() { return passwordLoginSupported; }

    public static final class Builder {
        private boolean password;
        private CredentialPickerConfig config;

        public Builder setPasswordLoginSupported(boolean supported) { password = supported; return this; }
        public Builder setCredentialPickerConfig(CredentialPickerConfig config) { this.config = config; return this; }
        /**
         * Never throws, while Play services rejects a request with no sign-in method.
         */
        public CredentialRequest build() { return new CredentialRequest(this); }
    }
}
