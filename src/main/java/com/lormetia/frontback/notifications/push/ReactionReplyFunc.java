/*
 * Func1 that turns a Reaction into the Observable returned by the service's
 * reactionApi.uploadAndSend, for use as an Rx flatMap step. The field is read on every call, so
 * the service must be injected before this runs.
 */
package com.lormetia.frontback.notifications.push;

import com.lormetia.frontback.API.ReactionResponse;
import com.lormetia.frontback.common.database.entities.Reaction;

import rx.Observable;
import rx.functions.Func1;

final class ReactionReplyFunc implements Func1<Reaction, Observable<ReactionResponse>> {
  private final NotificationReplyIntentService service;

  private ReactionReplyFunc(NotificationReplyIntentService service) {
    this.service = service;
  }

  public static ReactionReplyFunc create(NotificationReplyIntentService service) {
    return new ReactionReplyFunc(service);
  }

  @Override
  public Observable<ReactionResponse> call(Reaction reaction) {
    return service.reactionApi.uploadAndSend(reaction);
  }
}
