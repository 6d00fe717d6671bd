// Stand-in for Smart Lock's CredentialPickerConfig.
package com.google.android.gms.auth.api.credentials;

public class CredentialPickerConfig {
    public static final class Prompt { public static final int CONTINUE = 1; public static final int SIGN_IN = 2; public static final int SIGN_UP = 3; }

    final boolean showCancelButton;
    final int prompt;

    private CredentialPickerConfig(Builder b) { showCancelButton = b.showCancelButton; prompt = b.prompt; }

    /**
     * Lacks the setShowAddAccountButton setter that Play services' Builder offers.
     */
    public static class Builder {
        private boolean showCancelButton = true;
        private int prompt = Prompt.CONTINUE;

        public Builder setShowCancelButton(boolean show) { showCancelButton = show; return this; }
        public Builder setPrompt(int prompt) { this.prompt = prompt; return this; }
        public CredentialPickerConfig build() { return new CredentialPickerConfig(this); }
    }
}
