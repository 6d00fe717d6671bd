// Stand-in for Smart Lock's CredentialRequestResult.
package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * A constructible class here; Play services declares an interface.
 */
public class CredentialRequestResult implements Result {
    private final Status status;
    private final Credential credential;

    public CredentialRequestResult(Status status, Credential credential) {
        this.status = status;
        this.credential = credential;
    }

    @Override public Status getStatus() { return status; }
    public Credential getCredential() { return credential; }
}
