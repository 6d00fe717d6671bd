/*
 * Last step of uploadPost's chain: wraps the job that SendPostFunc returned in a single-item
 * observable for flatMap, so the caller receives that job followed by completion.
 */
package com.lormetia.frontback.services.postjob;

import android.graphics.Bitmap;

import com.lormetia.frontback.common.database.entities.PostJob;

import rx.Observable;
import rx.functions.Func1;

final class ReturnJobFunc implements Func1 {
  private final PostJobUploader owner;
  private final Bitmap bitmap;
  private final String format;

  private ReturnJobFunc(PostJobUploader owner, Bitmap bitmap, String format) {
    this.owner = owner;
    this.bitmap = bitmap;
    this.format = format;
  }

  public static Func1 create(PostJobUploader owner, Bitmap bitmap, String format) {
    return new ReturnJobFunc(owner, bitmap, format);
  }

  @Override
  public Object call(Object o) {
    PostJob job = (PostJob) o;
    return Observable.just(job);
  }
}
