// Stand-in for Smart Lock's HintRequest.
package com.google.android.gms.auth.api.credentials;

public class HintRequest {
    final CredentialPickerConfig config;
    final boolean emailSupported;

    private HintRequest(Builder b) { config = b.config; emailSupported = b.email; }

    public static final class Builder {
        private CredentialPickerConfig config;
        private boolean email;

        public Builder setHintPickerConfig(CredentialPickerConfig config) { this.config = config; return this; }
        public Builder setEmailAddressIdentifierSupported(boolean supported) { email = supported; return this; }
        /**
         * Never throws, while Play services rejects a hint request with no identifier type.
         */
        public HintRequest build() { return new HintRequest(this); }
    }
}
