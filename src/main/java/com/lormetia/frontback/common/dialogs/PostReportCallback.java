package com.lormetia.frontback.common.dialogs;

import com.lormetia.frontback.API.ApiMessage;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.common.database.entities.Post;
import com.i.a.b.a.a_2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a post report and shows a toast with the outcome.
 */
final class PostReportCallback implements ReportDialog.ReportCallback {

    private final FeedManager api;

    private final Post post;

    private final a_2 provider;

    private PostReportCallback(FeedManager api, Post post,
                               a_2 provider) {
        this.api = api;
        this.post = post;
        this.provider = provider;
    }

    public static ReportDialog.ReportCallback create(FeedManager api, Post post, a_2 provider) {
        return new PostReportCallback(api, post, provider);
    }

    @Override public void submitReport(ApiMessage reason) {
        // The request is subscribed on the io scheduler and its result delivered on the main
        // thread, where the actions show toasts.
        this.api.reportPost(this.post, reason)
            .subscribeOn(Schedulers.io())
            .compose(provider.a(com.i.a.a.a_2.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PostReportSuccessAction.create(provider),
                PostReportFailureAction.create(provider));
    }
}
