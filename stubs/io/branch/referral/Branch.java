// Stand-in for Branch deep links (io.branch.referral.Branch): no link service here, so a session init reports no Branch link (plain links come back as "+non_branch_link") unless a test's own call set the parameters of a clicked link.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Branch {
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    private static volatile Branch instance;
    private static JSONObject testLinkParams;

    public static Branch getAutoInstance(Context context) {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static Branch getInstance() { return instance; }

    public boolean initSession(final BranchReferralInitListener listener, final Uri data, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                boolean clicked = testLinkParams != null;
                JSONObject params = clicked ? testLinkParams : new JSONObject();
                testLinkParams = null;
                try {
                    params.put("+clicked_branch_link", clicked);
                    params.put("+is_first_session", false);
                    if (data != null) params.put("+non_branch_link", data.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                if (listener != null) listener.onInitFinished(params, null);
            }
        });
        return true;
    }

    /** A test's own call: the next session reports a clicked Branch link with these parameters. */
    public static void setTestLinkParams(JSONObject params) { testLinkParams = params; }

    public void userCompletedAction(String action) {}
}
