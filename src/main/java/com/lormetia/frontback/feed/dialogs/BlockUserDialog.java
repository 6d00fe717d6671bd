/*
 * Builds a confirmation dialog that flips whether the current user blocks the given user. The
 * title shows the action that OK will take. OK sends the opposite of the present state through the
 * injected social actions on the io scheduler. Failures come back on the main thread as a toast.
 */
package com.lormetia.frontback.feed.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.inject.Injector;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BlockUserDialog {

  public static AlertDialog create(Context context, final CompactUser user) {
    // If is_blocking() is already true, the title offers to unblock; otherwise it offers to block.
    int blockMessage = user.is_blocking() ? R.string.unblock_user : R.string.block_user;
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(blockMessage)
        .setCancelable(true)
        .setPositiveButton(R.string.ok, (dialog, which) -> {
          Injector.getCoreComponent()
              .socialActions()
              .setBlocked(user.getId(), !user.is_blocking())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(r -> {}, throwable -> {
                Toast.makeText(context, R.string.oops_something_went_wrong, Toast.LENGTH_LONG).show();});
        })
        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
    return builder.create();
  }
}
