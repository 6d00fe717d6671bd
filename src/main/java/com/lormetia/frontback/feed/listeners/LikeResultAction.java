/*
 * Success callback for a like toggle. It keeps the handler and the adapter position of the liked
 * row so that a failed result can be reported against that row.
 */
package com.lormetia.frontback.feed.listeners;

import com.lormetia.frontback.API.LikeResult;

import rx.functions.Action1;

final class LikeResultAction implements Action1<LikeResult> {

    private final PostActionHandler handler;
    private final int position;

    private LikeResultAction(PostActionHandler handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    public static Action1<LikeResult> create(PostActionHandler handler, int position) {
        return new LikeResultAction(handler, position);
    }

    @Override
    public void call(LikeResult result) {
        // Only a result flagged as an error has any effect. It shows the server message, or the
        // fallback when that message is empty, and asks the handler's adapter to refresh the item
        // at the captured position.
        if (result.error) {
            handler.showError(result.errorMessage);
            handler.adapter.refreshItem(position);
        }
    }
}
