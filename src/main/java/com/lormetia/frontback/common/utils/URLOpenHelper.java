/*
 * Routes incoming VIEW intents to app screens. Links with the app's own scheme are handled by
 * host, web links to the app's hosts are parsed by path prefix, and any other link opens in
 * another app or a Custom Tab. Group, post and user links are fetched by permalink, saved locally,
 * mapped to an (id, post) pair and opened by OpenResultAction, with a cancelable loading dialog
 * shown meanwhile; errors go to showError.
 */
package com.lormetia.frontback.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.lormetia.frontback.API.ApiResult;
import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.friends.AddFriendsActivity;
import com.lormetia.frontback.settings.account.CustomTabsOpener;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class URLOpenHelper {

    /**
     * Links to this host are dropped by routeLink instead of being opened.
     */
    private static final String appLinkHost;
    /**
     * Optional dialog set through setProgressDialog; when it is null, loadAndOpen creates a new
     * LoadingDialog for each request.
     */
    LoadingDialog progressDialog;

    static {
        appLinkHost = "staging".equals("production") ? "test-links.example" : "app.short.example";
    }

    private final FrontbackService service;
    /**
     * Package-visible so that SaveGroupAction and SaveUserAction can write to these stores.
     */
    final GroupDao groupStore;
    final UserStore userStore;
    private final FeedPostStore postStore;

    public URLOpenHelper(FrontbackService service, GroupDao groupStore, UserStore userStore, FeedPostStore postStore) {
        this.service = service;
        this.groupStore = groupStore;
        this.userStore = userStore;
        this.postStore = postStore;
    }

    /**
     * Returns a FeedParam only for the app-scheme host private. Other handled links navigate by
     * themselves and return null, as do non-VIEW intents and intents without data.
     */
    public FeedParam resolveIntent(RxAppCompatActivity context, Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return null;
        }
        if (intent.getData() == null) {
            return null;
        }
        String path = intent.getData().getEncodedPath();
        // The leading slash is stripped so prefixes like u/ and g/ match directly, e.g. /u/abc
        // becomes u/abc.
        if (path != null && path.startsWith("/")) {
            path = path.substring(1);
        }

        switch (intent.getData().getScheme()) {
            case "frontback":
                return openAppUri(context, intent.getData(), path);
            default:
                routeLink(context, intent.getData(), path);
        }
        return null;
    }

    /**
     * Navigates to the destination of a web link to one of the app's hosts, or opens the link externally.
     */
    private void routeLink(RxAppCompatActivity context, Uri url, String path) {
        boolean isOfficialUrl = "short.example".equals(url.getHost()) || "groups.example".equals(url.getHost()) || url.getHost().contains("web.example");
        // Check order matters: u/ is tested first on any official host, so groups.example/u/abc
        // opens user abc. On groups.example a g/ path goes to openGroupOrPost and is passed to
        // openGroup whole, with g/ still in it.
        if (isOfficialUrl && path != null) {
            //Link to one of the app's own hosts
            if (path.startsWith("u/")) {
                openUser(context, path);
                return;
            }
            if ("groups.example".equals(url.getHost())) {
                openGroupOrPost(context, path);
                return;
            }
            if (path.startsWith("g/")) {
                openGroup(context, path.substring("g/".length()));
                return;
            }
            // On short.example a path without a known prefix is a post permalink, e.g.
            // short.example/abc opens post abc.
            if (url.getHost().equals("short.example")) {
                openPost(context, path, false);
                return;
            }
            if (path.startsWith("p/")) {
                openPost(context, path.substring("p/".length()), false);
                return;
            }
        } else if (appLinkHost.equals(url.getHost())) {
            //App link host: nothing to open
            return;
        }

        // Foreign hosts reach this line, and so do official hosts with a null path or an unmatched
        // one, such as a web.example path without p/, g/ or u/.
        openExternalLink(context, url);
    }

    private void openExternalLink(Activity acc, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // When nothing handles the link, or this app is among the handlers, the link opens in a
        // Custom Tab so it is not routed back into this app; otherwise the plain VIEW intent is
        // started.
        final List<ResolveInfo> infoList = acc.getPackageManager().queryIntentActivities(intent, 0);
        if (infoList.isEmpty() || containsOwnApp(infoList)) {
            android.support.customtabs.CustomTabsIntent.Builder builder = new android.support.customtabs.CustomTabsIntent.Builder();
            builder.setToolbarColor(android.support.v4.content.ContextCompat.getColor(acc, R.color.fb_pink));
            CustomTabsOpener.launchUrl(acc, builder.build(), uri, new CustomTabsOpener.BrowserIntentOpener());
        } else {
            acc.startActivity(intent);
        }
    }

    private boolean containsOwnApp(List<ResolveInfo> infoList) {
        for (ResolveInfo info : infoList) {
            if ("com.lormetia.frontback".equals(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    private void openGroupOrPost(RxAppCompatActivity context, String path) {
        // On the groups host, p/ paths are group posts and everything else is a group permalink.
        if (path.startsWith("p/")) {
            openPost(context, path.substring("p/".length()), true);
        } else {
            openGroup(context, path);
        }
    }

    private void openGroup(RxAppCompatActivity context, String permalink) {
        loadAndOpen(context, service.getGroupFromPermalink(permalink)
                        .onErrorReturn(GroupErrorMapper.getInstance())
                        .doOnNext(SaveGroupAction.create(this))
                        .map(GroupToPairFunc.getInstance()),
                FeedType.GROUPS, context.getString(R.string.group_does_not_exist_error_message));
    }

    private void openPost(RxAppCompatActivity context, String permalink, boolean isGroupUrl) {
        // Group-host posts are fetched with the group prefix, and other posts with an empty
        // prefix.
        String postPrefix = isGroupUrl ? "group" : "";
        loadAndOpen(context, service.getPostFromPermalink(postPrefix, permalink)
                        .onErrorReturn(PostErrorMapper.getInstance())
                        .doOnNext(SavePostAction.create(postStore))
                        .map(PostToPairFunc.getInstance()),
                FeedType.SINGLE_POST, context.getString(R.string.post_does_not_exist_error_message));
    }

    private void openUser(RxAppCompatActivity context, String path) {

        String permalink = path.substring("u/".length());
        // Here the save comes before onErrorReturn, so an exception thrown while saving also
        // passes through UserErrorMapper.
        loadAndOpen(context, service.getUserFromPermalink(permalink)
                        .doOnNext(SaveUserAction.create(this))
                        .onErrorReturn(UserErrorMapper.getInstance())
                        .map(UserToPairFunc.getInstance()),
                FeedType.USER, context.getString(R.string.user_doesnt_exist));
    }

    @Keep
    protected void setProgressDialog(LoadingDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    private void loadAndOpen(RxAppCompatActivity context, Observable<Pair<Long, Post>> observable, FeedType type, String errorMessage) {
        LoadingDialog progressDialog = this.progressDialog != null ? this.progressDialog : new LoadingDialog(context);
        // Cancelling the dialog unsubscribes the request through UnsubscribeOnCancel, so no screen
        // opens after a cancel.
        progressDialog.setCancelable(true);
        // The request runs on the io scheduler and delivers on the main thread. The dialog is
        // shown on subscribe and hidden on completion or error, and the stream ends when the
        // activity is destroyed. subscribe runs at once, so the cancel listener holds the live
        // Subscription.
        progressDialog.setOnCancelListener(UnsubscribeOnCancel.create(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(ShowDialogOnSubscribe.create(context, progressDialog))
                        .doOnTerminate(HideDialogOnTerminate.create(context, progressDialog))
                        .compose(context.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
                        .subscribe(OpenResultAction.create(type, context),
                                HandleErrorAction.create(this, context, errorMessage))));
    }

    void showError(Activity context, Throwable error, CharSequence defaultMessage) {
        CharSequence errorMessage = defaultMessage;
        // The exception's message replaces the default only for an ApiErrorException with
        // non-empty text, which comes from the error mappers; every error is reported as non-fatal
        // before the toast.
        if (error instanceof ApiErrorException && !TextUtils.isEmpty(error.getMessage())) {
            errorMessage = error.getMessage();
        }
        ThrowableReporter.reportNonFatal(error);
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens a link that uses the app's own scheme.
     *
     * @param context Context to launch the intent.
     * @param uri     uri to open by the app
     * @param path    remaining encoded path after host.
     */
    private FeedParam openAppUri(RxAppCompatActivity context, Uri uri, String path) {
        // The host selects the screen; for groups, invite, posts and users a null path does
        // nothing, and invite ignores the path's value.
        switch (uri.getHost()) {
            case "private":
                // Returned to resolveIntent's caller instead of starting a screen: a groups feed
                // with identifier 0L.
                return new FeedParam.FeedParamBuilder().type(FeedType.GROUPS).identifier(0L).build();
            case "groups":
                if (path != null) {
                    openGroup(context, path);
                }
                break;
            case "invite":
                if (path != null) {
                    AddFriendsActivity.start(context);
                }
                break;
            case "posts":
                if (path != null) {
                    // The path must be a decimal id, e.g. host posts with path 42 opens post 42; a
                    // non-numeric path makes Long.valueOf throw NumberFormatException.
                    FeedActivity.start(context, new FeedParam.FeedParamBuilder().type(FeedType.SINGLE_POST).identifier(Long.valueOf(path)).build());
                }
                break;
            case "users":
                if (path != null) {
                    FeedActivity.start(context, new FeedParam.FeedParamBuilder().type(FeedType.USER).identifier(Long.valueOf(path)).build());
                }
                break;
        }
        return null;
    }

    public static String getShareUrl(Context context, Post post) {
        // Public posts get the public share URL, private-feed posts an empty string, and all
        // others the group post share URL, each built from the permalink.
        return post.isInPublicFeed() ?
                context.getString(R.string.frontback_share_url, post.getPermalink()) :
                post.isInPrivateFeed() ? "" :
                        context.getString(R.string.frontback_group_post_share_url, post.getPermalink());
    }

    /**
     * Carries an ApiResult's message so showError can show it instead of the default text.
     */
    static class ApiErrorException extends RuntimeException {

        ApiErrorException(ApiResult result) {
            super(result.getMessage());
        }
    }
}
