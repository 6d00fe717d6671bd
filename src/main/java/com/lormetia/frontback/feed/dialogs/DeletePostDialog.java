/*
 * Builds a confirmation dialog for deleting a post. It shows the group-owner message only when the
 * current user owns the post's group and forceDelete is false. When OK is pressed, it works out a
 * delete mode under the same rule and sends the request on the io scheduler. The result is
 * reported on the main thread as a toast.
 */
package com.lormetia.frontback.feed.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.API.interactions.FeedManager;
import com.lormetia.frontback.common.database.entities.Post;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeletePostDialog {

  public static AlertDialog create(Context context, final FeedManager feedManager, Post post, final boolean forceDelete, long currentUserId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.message_confirmation_title);
    if (post.getGroup() != null && post.getGroup().isOwner(currentUserId) && !forceDelete) {
      builder.setMessage(R.string.group_owner_remove_single_post);
    } else {
      builder.setMessage(R.string.post_delete_action);
    }

    builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
      // Only posts that belong to a group carry a delete mode
      String delete_mode = post.getGroup_id() != -1L && post.getGroup_id() != 0L ? ((post.getGroup() != null && post.getGroup().isOwner(currentUserId)) && !forceDelete ? "remove" : "delete") : null;
      dialog.dismiss();
      feedManager.deletePost(post, delete_mode)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(groupPostResponse -> {
            // A response that arrives but reports failure shows the same toast as a thrown error.
            if (groupPostResponse.isSuccess()) {
              Toast.makeText(context, R.string.post_deleted_message, Toast.LENGTH_LONG).show();
            } else {
              Toast.makeText(context, R.string.post_delete_failed_message, Toast.LENGTH_LONG).show();
            }
          }, throwable -> Toast.makeText(context, R.string.post_delete_failed_message, Toast.LENGTH_LONG).show());
    });

    builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
    return builder.create();
  }

}
