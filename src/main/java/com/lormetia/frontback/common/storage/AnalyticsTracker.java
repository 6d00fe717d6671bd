/*
 * Wraps an Amplitude client to log named product events, some carrying a one-key JSON property
 * map, and to set or clear the tracked user id. Two helpers translate app values before logging:
 * trackPostVisibility maps a capture mode to a destination label, and trackSocialLogin maps a
 * login provider name. Both end in a completed-event call.
 */
package com.lormetia.frontback.common.storage;

import com.amplitude.api.AmplitudeClient;
import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.LoginResult;
import com.lormetia.frontback.capture.target.CaptureSelection;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    private AmplitudeClient tracker;

    public AnalyticsTracker(AmplitudeClient tracker) {
        this.tracker = tracker;
    }

    public void trackLoginStart(String provider) {
        JSONObject params = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number. Neither is possible
        // with a literal key and a string value, so this catch is not reached.
        try {
            params.put("provider", provider);
        } catch (JSONException e) {
            // do nothing
        }
        tracker.logEvent("LOGIN_START", params);
    }

    public void trackLoginCompleted(String provider) {
        JSONObject params = new JSONObject();
        try {
            params.put("provider", provider);
        } catch (JSONException e) {
            // do nothing
        }
        tracker.logEvent("LOGIN_COMPLETED", params);
    }

    public void trackRegistrationStart() {
        tracker.logEvent("REGISTRATION_START");
    }

    public void trackRegistrationCompleted() { tracker.logEvent("REGISTRATION_COMPLETED");}

    public void trackTakeFrontbackStart() {
        tracker.logEvent("TAKE_FRONTBACK_START");
    }

    public void trackTakeFrontbackCompleted(String group) {
        JSONObject params = new JSONObject();
        try {
            params.put("destination", group);
        } catch (JSONException e) {
            // do nothing
        }
        tracker.logEvent("TAKE_FRONTBACK_COMPLETED", params);
    }

    public void trackOpenMenu() {
        tracker.logEvent("OPEN_MENU");
    }


    public void trackGroupCreated(long id) {
        JSONObject params = new JSONObject();
        try {
            // The id is sent as a string; for example, 42 becomes "42".
            params.put("groupId", String.valueOf(id));
        } catch (JSONException e) {
            // do nothing
        }
        tracker.logEvent("CREATE_GROUP_COMPLETED", params);
    }

    public void trackPostVisibility(CaptureSelection selection) {
        // Modes 0, 1, 2, 3 and 6 map to Public, Followers, Private, SaveToLibrary and Group. Any
        // other mode logs nothing.
        if (selection.getMode() == 3) {
            trackTakeFrontbackCompleted("SaveToLibrary");
        } else if (selection.getMode() == 1) {
            trackTakeFrontbackCompleted("Followers");
        } else if (selection.getMode() == 0) {
            trackTakeFrontbackCompleted("Public");
        } else if (selection.getMode() == 2) {
            trackTakeFrontbackCompleted("Private");
        } else if (selection.getMode() == 6) {
            trackTakeFrontbackCompleted("Group");
        }
    }

    public void trackSocialLogin(LoginResult loginResult) {
        String provider = loginResult.getSocialProvider();
        if (provider != null) {
            // Both google and google_id_token are reported as google. A null or unrecognised
            // provider logs nothing.
            switch (provider) {
                case "facebook" :
                trackLoginCompleted("facebook");
                break;

                case "twitter" :
                trackLoginCompleted("twitter");
                break;

                case "google" :
                case "google_id_token":
                trackLoginCompleted("google");
                break;
            }
        }
    }

    public void identifyUser(CurrentUser currentUser) {
        // The id is sent in its String.valueOf form.
        tracker.setUserId(String.valueOf(currentUser.getId()));
    }

    public void trackLogout() {
        // LOGOUT is passed before setUserId is given null, the same call that identifyUser feeds the user
        // id.
        tracker.logEvent("LOGOUT");
        tracker.setUserId(null);
    }

    public void trackAutoPlayEnabled(boolean checked) {
        JSONObject params = new JSONObject();
        try {
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            params.put("enabled", String.valueOf(checked));
        } catch (JSONException e) {
            // do nothing
        }
        tracker.logEvent("ENABLE_AUTO_PLAY", params);
    }
}
