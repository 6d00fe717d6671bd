// Stand-in for com.facebook.GraphRequest: only the /me request, answered from the test account that signed in (id, email); nothing is sent to Facebook.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) { this.parameters = parameters; }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                JSONObject me = null;
                if (token != null && token.getUserId() != null) {
                    me = new JSONObject();
                    try {
                        // Requested fields are matched as substrings, and only id and email are
                        // ever filled in; the Graph API also answers other fields, such as name.
                        String fields = parameters.getString("fields", "id");
                        if (fields.contains("id")) me.put("id", token.getUserId());
                        String email = LoginManager.testEmailFor(token.getToken());
                        if (fields.contains("email") && email != null) me.put("email", email);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
