/*
 * Handles a successful server authentication in SocialShareView.onSuccess by reading the provider
 * name from the returned account and turning on that network's share toggle. For tumblr it does
 * not select directly: it starts the blog lookup, and tumblr is selected only after a non-empty
 * blog name is picked.
 */
package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.API.AuthenticatedRequest;
import com.lormetia.frontback.API.SocialAccount;

import rx.functions.Action1;

final class SocialAuthAction implements Action1 {
    private final SocialShareView view;

    private SocialAuthAction(SocialShareView view) {
        this.view = view;
    }

    public static Action1 create(SocialShareView view) {
        return new SocialAuthAction(view);
    }

    @Override
    public void call(Object authenticatedRequest) {
        AuthenticatedRequest request = (AuthenticatedRequest) authenticatedRequest;
        SocialAccount account = request.getAuthentication();

        // Provider names are matched exactly; a name matching none of the four leaves the view
        // unchanged.
        if (account.getProvider().equals("facebook")) {
            view.setFacebookShareSelected(true);
        }

        if (account.getProvider().equals("tumblr")) {
            view.getTumblrBlogs();
        }

        if (account.getProvider().equals("twitter")) {
            view.setTwitterShareSelected(true);
        }

        if (account.getProvider().equals("instagram")) {
            view.setInstagramShareSelected(true);
        }
    }
}
