/*
 * Report callback for a post. submitReport sends the post and the chosen reason through
 * FeedManager on an io thread, then delivers the outcome on the main thread to the success or
 * failure toast action.
 */
package com.lormetia.frontback.common.dialogs;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.common.database.entities.Post;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class PostReportCallback implements ReportDialog.ReportCallback {

    private final FeedManager api;

    private final Post post;

    private final RxAppCompatActivity provider;

    private PostReportCallback(FeedManager api, Post post,
                               RxAppCompatActivity provider) {
        this.api = api;
        this.post = post;
        this.provider = provider;
    }

    public static ReportDialog.ReportCallback create(FeedManager api, Post post, RxAppCompatActivity provider) {
        return new PostReportCallback(api, post, provider);
    }

    @Override public void submitReport(ApiMessage reason) {
        // The chain is bound to the activity's DESTROY event, so a result arriving after the
        // activity is destroyed shows no toast on it.
        this.api.reportPost(this.post, reason)
            .subscribeOn(Schedulers.io())
            .compose(provider.bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostReportSuccessAction.create(provider),
                PostReportFailureAction.create(provider));
    }
}
