/*
 * RxJava action that fixes a MovePostActivity and a CaptureSelection when it is created, then
 * casts each emitted value to GroupPostResponse and passes it with both to
 * MovePostActivity.onMoveSuccess.
 */
package com.lormetia.frontback.feed;

import com.lormetia.frontback.API.GroupPostResponse;
import com.lormetia.frontback.capture.target.CaptureSelection;

import rx.functions.Action1;

final class MovePostResultAction implements Action1 {
  private final MovePostActivity activity;

  /**
   * The selection is stored as given and passed unchanged to every call, so one instance reports
   * results for one selection only.
   */
  private final CaptureSelection selection;

  private MovePostResultAction(MovePostActivity activity, CaptureSelection selection) {  
    this.activity = activity;  
    this.selection = selection;
  }

  public static Action1 create(MovePostActivity activity, CaptureSelection selection) {  
    return new MovePostResultAction(activity, selection);
  }

  @Override
  public void call(Object response) {
    MovePostActivity.onMoveSuccess(activity, selection, (GroupPostResponse) response);
  }
}
