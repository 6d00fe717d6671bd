package com.lormetia.frontback.feed;

import android.content.DialogInterface;

import com.lormetia.frontback.capture.target.CaptureSelection;

import rx.Observable;

/**
 * Dialog click adapter that captures the activity, the selection and the observable, and forwards
 * every click to MovePostActivity.onMoveClick.
 */
final class MovePostClickListener implements DialogInterface.OnClickListener {
  private final MovePostActivity activity;

  private final CaptureSelection captureHelper;

  private final Observable observable;

  private MovePostClickListener(MovePostActivity activity,
      CaptureSelection captureHelper,
      Observable observable) {  
    this.activity = activity;  
    this.captureHelper = captureHelper;  
    this.observable = observable;
  }

  public static DialogInterface.OnClickListener create(MovePostActivity activity,
      CaptureSelection captureHelper,
      Observable observable) {  
    return new MovePostClickListener(activity, captureHelper, observable);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the button or list position the dialog reports, and it is passed on unchanged.
    MovePostActivity.onMoveClick(activity, captureHelper, observable, dialog, which);
  }
}
