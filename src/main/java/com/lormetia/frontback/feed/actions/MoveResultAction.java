/*
 * Handles the result of PostMover.performMove. An error response shows its message on the feed
 * activity; a success reports the move through showMoveResult.
 */
package com.lormetia.frontback.feed.actions;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Action1;

final class MoveResultAction implements Action1 {

    private final PostMover mover;

    private MoveResultAction(PostMover mover) {
        this.mover = mover;
    }

    public static Action1 create(PostMover mover) {
        return new MoveResultAction(mover);
    }

    @Override
    public void call(Object result) {
        GroupPostResponse postResponse = (GroupPostResponse) result;
        if (postResponse.hasError()) {
            mover.activity.showMessage(postResponse.getMessage());
        } else {
            // Passing 0L selects the private-feed message, so the empty Group is never read.
            mover.showMoveResult(0L, new Group());
        }
    }
}
