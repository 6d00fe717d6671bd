/*
 * Shows an editable caption field that starts with the post's caption and uses a search suggestion
 * adapter. Save takes the trimmed text. For a guest (isGuest2), the caption is set on the post and
 * written only to the local FeedPostStore. Otherwise it goes through SocialActions: the returned
 * post is stored on the io thread, and the caption, tags and mentions of the Post passed in are
 * refreshed on the main thread. The constructor fills the three injected fields, so they are set
 * before create uses them.
 */
package com.lormetia.frontback.feed.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.lormetia.frontback.API.interactions.SocialActions;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.SearchAdapter;
import com.lormetia.frontback.common.database.dao.FeedPostStore;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditCaptionDialog {

  @Inject FeedPostStore feedPostStore;
  @Inject SocialActions socialActions;
  @Inject CurrentUserManager currentUserManager;

  public EditCaptionDialog() {
    Injector.getUserComponent().inject(this);
  }

  public Dialog create(Context context, final Post post) {
    View view = LayoutInflater.from(context).inflate(R.layout.part_popup_edit_caption, null, false);
    final AutoCompleteTextView etCaption = (AutoCompleteTextView) view.findViewById(R.id.et_caption);
    etCaption.setText(post.getCaption());
    // The adapter is bound to etCaption and released by the dismiss listener below, so each dialog
    // frees its own adapter.
    final SearchAdapter adapter = new SearchAdapter(context, etCaption);
    etCaption.setAdapter(adapter);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    builder.setTitle(R.string.post_caption_edit_action);
    // cancel() also dismisses the dialog, so the adapter is still released.
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel());
    builder.setOnDismissListener(dialog -> adapter.release());
    // Together with SOFT_INPUT_STATE_VISIBLE below, this opens the dialog with the keyboard
    // showing on the caption field.
    etCaption.requestFocus();
    builder.setPositiveButton(R.string.save, (dialog, which) -> {
      // Input made only of spaces becomes an empty caption.
      String newCaption = etCaption.getText().toString().trim();
      if (currentUserManager.isGuest2()) {
        post.setCaption(newCaption);
        // The guest's edit is saved under the post's own group id and never reaches the server.
        feedPostStore.savePost(post, post.getGroup_id());
      } else {
        socialActions.updatePostCaption(post, newCaption)
                .subscribeOn(Schedulers.io())
                .doOnNext(groupPostResponse -> {
                  if (!groupPostResponse.hasError()) {
                    feedPostStore.savePost(groupPostResponse.getPost(), post.getGroup_id());
                  }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupPostResponse -> {
                  // Copies the server's caption, tags and mentions into the caller's Post, so it
                  // matches the stored copy.
                  if (!groupPostResponse.hasError() || currentUserManager.isGuest2()) {
                    post.setCaption(groupPostResponse.post.getCaption());
                    post.setTags(groupPostResponse.post.getTags());
                    post.setUserMentions(groupPostResponse.post.getUserMentions());
                  } else {
                    Toast.makeText(context, context.getString(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
                  }
                  dialog.dismiss();
                }, throwable -> {
                  Toast.makeText(context, context.getString(R.string.oops_something_went_wrong), Toast.LENGTH_LONG).show();
                  dialog.dismiss();
                });
      }
      });
    builder.setCancelable(true);
    Dialog dialog = builder.create();
    if(dialog.getWindow() != null) dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    return dialog;
  }
}
