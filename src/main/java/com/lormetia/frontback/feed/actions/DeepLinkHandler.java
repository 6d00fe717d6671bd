/*
 * Acts on deep-link parameters whose action is "register" and that carry a non-empty token. A
 * guest is sent to account creation with the token and a group name taken from the link path. A
 * signed-in user redeems the token at once through an Rx chain made of JoinGroupFunc,
 * JoinSuccessAction and JoinErrorAction. JoinGroupFunc reads the package-visible groupsApi field.
 */
package com.lormetia.frontback.feed.actions;

import android.net.Uri;
import android.text.TextUtils;

import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.login.CreateAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeepLinkHandler {

    GroupRepository groupsApi;
    private CurrentUserManager session;

    public DeepLinkHandler(CurrentUserManager session, GroupRepository groupsApi) {
        this.session = session;
        this.groupsApi = groupsApi;
    }

    public boolean handleDeepLink(JSONObject params, MainFeedActivity activity) throws JSONException {
        if (params.has("action") && params.getString("action").equals("register")) {
            if (params.has("token")) {
                final String token = params.getString("token");
                if (!TextUtils.isEmpty(token)) {
                    if (session.isGuest()) {
                        // If "$deeplink_path" is absent, getString throws a JSONException out of
                        // this method. The path's last segment is handed to CreateAccountActivity
                        // together with the token.
                        final String groupName = Uri.parse(params.getString("$deeplink_path"))
                                .getLastPathSegment();
                        activity.startActivityForResult(
                                CreateAccountActivity.start(activity, token, groupName),
                                9989);
                        return true;
                    } else {
                        joinGroup(token, activity);
                    }
                }
            }
        }
        // True is returned only when account creation was launched. A started join, an empty or
        // absent token, and any other action all return false.
        return false;
    }

    private void joinGroup(String groupToken, com.trello.rxlifecycle.components.support.RxAppCompatActivity provider) {
        final LoadingDialog dialog = new LoadingDialog(provider);
        // The loading dialog's emission starts the chain. Its later steps run on the io scheduler,
        // first() keeps one redemption result, and that result is delivered on the main thread.
        // Binding to DESTROY ends the stream if the activity is destroyed first.
        dialog.showObservable().compose(provider.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .flatMap(JoinGroupFunc.create(this, groupToken))
                .first().observeOn(AndroidSchedulers.mainThread())
                .subscribe(JoinSuccessAction.create(provider), JoinErrorAction.create(provider));
    }

}
