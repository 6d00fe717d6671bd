/*
 * Handles the OK button of the dialog that PostMover.confirmMove shows when a post has likes or
 * reactions. It starts PostMover.performMove for the stored post, whichever dialog or button index
 * is passed.
 */
package com.lormetia.frontback.feed.actions;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.Post;

final class MoveConfirmListener implements DialogInterface.OnClickListener {

    private final PostMover mover;
    private final Post post;

    private MoveConfirmListener(PostMover mover, Post post) {
        this.mover = mover;
        this.post = post;
    }

    public static DialogInterface.OnClickListener create(PostMover mover, Post post) {
        return new MoveConfirmListener(mover, post);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mover.performMove(post);
    }

}
