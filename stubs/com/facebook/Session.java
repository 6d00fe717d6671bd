// Stand-in for the Facebook SDK 3.x Session: no session is cached; one opens only from a token the app already holds (openActiveSessionWithAccessToken).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;
        private int requestCode;

        public NewPermissionsRequest(Activity activity, List<String> permissions) { this.permissions = permissions; }
        public NewPermissionsRequest setRequestCode(int requestCode) { this.requestCode = requestCode; return this; }
        public List<String> getPermissions() { return permissions; }
        public int getRequestCode() { return requestCode; }
    }

    private static volatile Session active;

    private final AccessToken token;
    private SessionState state;

    private Session(AccessToken token, SessionState state) {
        this.token = token;
        this.state = state;
    }

    public static Session getActiveSession() { return active; }

    /** No token cache exists here, so nothing is restored. */
    public static Session openActiveSessionFromCache(Context context) { return null; }

    public static Session openActiveSessionWithAccessToken(Context context, AccessToken token, StatusCallback callback) {
        Session session = new Session(token, token != null && token.getToken() != null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED);
        active = session.isOpened() ? session : null;
        if (callback != null) callback.call(session, session.state, null);
        return session;
    }

    public boolean isOpened() { return state.isOpened(); }
    public SessionState getState() { return state; }
    public String getAccessToken() { return token == null ? null : token.getToken(); }
    public List<String> getPermissions() { return token == null ? null : new ArrayList<>(token.getPermissions()); }

    /** A publish-permission dialog cannot be shown here: the request is refused. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        throw new UnsupportedOperationException("Facebook permission dialogs are not available");
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { return false; }

    public void closeAndClearTokenInformation() {
        state = SessionState.CLOSED;
        if (active == this) active = null;
    }
}
