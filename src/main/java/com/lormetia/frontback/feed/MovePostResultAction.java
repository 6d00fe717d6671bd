package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.capture.target.CaptureSelection;

import rx.functions.Action1;

/**
 * Success handler for a move. It forwards the GroupPostResponse with the captured activity and
 * selection, and any other item type fails the cast.
 */
final class MovePostResultAction implements Action1 {
  private final MovePostActivity activity;

  private final CaptureSelection captureHelper;

  private MovePostResultAction(MovePostActivity activity, CaptureSelection captureHelper) {  
    this.activity = activity;  
    this.captureHelper = captureHelper;
  }

  public static Action1 create(MovePostActivity activity, CaptureSelection captureHelper) {  
    return new MovePostResultAction(activity, captureHelper);
  }

  @Override
  public void call(Object response) {
    MovePostActivity.onMoveSuccess(activity, captureHelper, (GroupPostResponse) response);
  }
}
