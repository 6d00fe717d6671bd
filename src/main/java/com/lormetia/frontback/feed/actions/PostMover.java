/*
 * Moves a feed post. A post in neither feed is removed from its group in place, after confirmation
 * when it has likes or reactions. A post already in a feed goes to MovePostActivity, and that
 * screen's choice returns through onActivityResult. Both paths end in showMoveResult, which shows
 * a message naming the destination.
 */
package com.lormetia.frontback.feed.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.views.LoadingDialog;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.MovePostActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostMover {

    private final Analytics tracker;
    final FeedActivity activity;
    final FeedManager feedApi;

    public PostMover(FeedActivity activity, Analytics tracker, FeedManager feedApi) {
        this.activity = activity;
        this.tracker = tracker;
        this.feedApi = feedApi;
    }

    /**
     * False is returned, with nothing tracked, for other request codes, a cancelled picker or
     * missing data.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9992
                && resultCode == Activity.RESULT_OK
                && data != null) {
            tracker.track(708);
            // A missing GROUP_ID defaults to -1, which showMoveResult reports as the public feed.
            final long destinationGroupId = data.getLongExtra("GROUP_ID", -1L);
            final Group group = data.getParcelableExtra("GROUP");
            showMoveResult(destinationGroupId, group);
            return true;
        }
        return false;
    }

    // -1 stands for the public feed, 0 for the private feed, anything else for a group
    final void showMoveResult(long groupId, Group group) {
        String moveResult;
        if (groupId == -1L) {
            moveResult = activity.getString(
                    R.string.post_move_feed_message,
                    activity.getString(R.string.public_feed));
        } else if (groupId == 0L) {
            moveResult = activity.getString(
                    R.string.post_move_feed_message,
                    activity.getString(R.string.post_button_private));
        } else {
            // Only this branch reads group, so it must be non-null whenever groupId is neither -1
            // nor 0.
            moveResult = activity.getString(R.string.post_move_feed_message, group.getName());
        }
        activity.showMessage(moveResult);
    }

    public void startMove(Post post) {
        // The picker is launched with request code 9992, the same code onActivityResult checks.
        if (!post.isInPrivateFeed() && !post.isInPublicFeed()) {
            confirmMove(post);
        } else {
            Intent moveIntent = new Intent(activity, MovePostActivity.class);
            moveIntent.putExtra("EXTRA_POST", post);
            activity.startActivityForResult(moveIntent, 9992);
        }
    }

    private void confirmMove(Post post) {
        // A post with 0 likes and 2 reactions shows the dialog; one with neither moves at once.
        if (post.getLikes_count() > 0 || post.getReactionsCount() > 0) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.move_group_post_feed_action)
                    .setMessage(R.string.move_post_feed_message)
                    .setPositiveButton(R.string.ok, MoveConfirmListener.create(this, post))
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(true)
                    .show();
        } else {
            performMove(post);
        }
    }

    final void performMove(Post post) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        // onErrorReturn turns a failed removal into an error response, so MoveResultAction handles
        // both outcomes; first() keeps one response.
        dialog.showObservable()
                .observeOn(Schedulers.io())
                .flatMap(MovePostFunc.create(this, post))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(MoveErrorMapper.getInstance())
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MoveResultAction.create(this), IgnoreErrorAction.getInstance());
    }

}
