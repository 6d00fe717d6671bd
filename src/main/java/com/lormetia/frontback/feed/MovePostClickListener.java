package com.lormetia.frontback.feed;

import android.content.DialogInterface;

import com.lormetia.frontback.capture.target.CaptureSelection;

import rx.Observable;

/**
 * Dialog click adapter that captures the activity, the selection and the move request, and forwards
 * every click to MovePostActivity.onMoveClick.
 */
final class MovePostClickListener implements DialogInterface.OnClickListener {
  private final MovePostActivity activity;

  private final CaptureSelection selection;

  private final Observable moveRequest;

  private MovePostClickListener(MovePostActivity activity,
      CaptureSelection selection,
      Observable moveRequest) {  
    this.activity = activity;  
    this.selection = selection;  
    this.moveRequest = moveRequest;
  }

  public static DialogInterface.OnClickListener create(MovePostActivity activity,
      CaptureSelection selection,
      Observable moveRequest) {  
    return new MovePostClickListener(activity, selection, moveRequest);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the button or list position the dialog reports, and it is passed on unchanged.
    MovePostActivity.onMoveClick(activity, selection, moveRequest, dialog, which);
  }
}
