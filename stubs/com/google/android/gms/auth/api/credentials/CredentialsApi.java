// Stand-in for Smart Lock's CredentialsApi: an in-memory credential store (empty unless the app saved one or a test stored one); no picker UI.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public class CredentialsApi {
    public static final int ACTIVITY_RESULT_NO_HINTS_AVAILABLE = 1002;

    private final List<Credential> saved = new ArrayList<>();

    /** For tests only: puts a credential in the store. */
    public synchronized void storeTestCredential(Credential credential) { saved.add(credential); }

    public synchronized PendingResult<CredentialRequestResult> request(GoogleApiClient client, CredentialRequest request) {
        if (client == null || !client.isConnected()) {
            return new PendingResult<>(new CredentialRequestResult(new Status(CommonStatusCodes.API_NOT_CONNECTED), null));
        }
        if (saved.size() == 1 && request.isPasswordLoginSupported()) {
            return new PendingResult<>(new CredentialRequestResult(Status.RESULT_SUCCESS, saved.get(0)));
        }
        // None saved (or several, which would need the picker UI that does not exist here).
        return new PendingResult<>(new CredentialRequestResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED), null));
    }

    public synchronized PendingResult<Status> save(GoogleApiClient client, Credential credential) {
        removeId(credential.getId());
        saved.add(credential);
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public synchronized PendingResult<Status> delete(GoogleApiClient client, Credential credential) {
        return new PendingResult<>(removeId(credential.getId()) ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.ERROR, "not found"));
    }

    public PendingResult<Status> disableAutoSignIn(GoogleApiClient client) { return new PendingResult<>(Status.RESULT_SUCCESS); }

    /** A PendingIntent for the hint picker; nothing on this host answers it. */
    public PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        Intent intent = new Intent("com.google.android.gms.auth.api.credentials.PICKER");
        return PendingIntent.getActivity(client.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private boolean removeId(String id) {
        for (int i = 0; i < saved.size(); i++) {
            if (saved.get(i).getId() != null && saved.get(i).getId().equals(id)) { saved.remove(i); return true; }
        }
        return false;
    }
}
