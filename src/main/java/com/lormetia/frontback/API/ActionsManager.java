/*
 * Sends follow and unfollow requests for a user id through the shared Retrofit service,
 * authenticated with the current user's token, and records a Mixpanel event for each.
 */
package com.lormetia.frontback.API;

import android.content.Context;

import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.common.inject.Injector;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActionsManager {

    public static void followUser(final Context ctx, final String id) {
        RequestUtils.FrontbackService fs = MyApplication.getApplicationInstance().getFrontbackService();
        // The callback ignores both outcomes, so callers get no result; Retrofit runs the request
        // asynchronously, so the track call below fires before any reply arrives and even if the
        // request fails.
        fs.followUser(id, Injector.getCoreComponent().currentUserManager().getAuthToken(), new Callback<Object> () {

            @Override
            public void success(Object result, Response response) {}

            @Override
            public void failure(RetrofitError error) {}

        });
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("User follow (in app)", null);
    }

    /**
     * Mirrors followUser, using the unfollow endpoint and its own event name.
     */
    public static void unfollowUser(final Context ctx, final String id) {
        RequestUtils.FrontbackService fs = MyApplication.getApplicationInstance().getFrontbackService();
        fs.unfollowUser(id, Injector.getCoreComponent().currentUserManager().getAuthToken(), new Callback<Object> () {

            @Override
            public void success(Object result, Response response) {}

            @Override
            public void failure(RetrofitError error) {}
        });
        MyApplication.getApplicationInstance().getMixpanelAPIInstance().track("User unfollow (in app)", null);
    }

}
