/*
 * Two independent helpers: one fetches the Tumblr user's blog URLs through SocialAccountsFunc, and
 * the other checks whether the Instagram app is installed.
 */
package com.lormetia.frontback.API.interactions;

import android.content.pm.PackageManager;

import com.lormetia.frontback.API.services.TumblrService;

import java.util.List;

import rx.Observable;

public class SocialAccounts {

    public SocialAccounts() {
    }

    public Observable<List<String>> fetchAccountNames(TumblrService service) {
        return service.getUserInfo().flatMap(SocialAccountsFunc.getInstance());
    }

    public boolean isInstagramInstalled(PackageManager pm) {
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent; that is
            // the only case reported as not installed.
            pm.getApplicationInfo("com.instagram.android", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }
}
