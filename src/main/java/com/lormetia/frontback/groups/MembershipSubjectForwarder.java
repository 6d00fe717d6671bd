/*
 * Bridges PaginatedAdapter item callbacks into Rx by pushing each item, cast to Membership, onto
 * the PublishSubject given at creation. As with any PublishSubject, subscribers see only the items
 * emitted after they subscribe.
 */
package com.lormetia.frontback.groups;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.Membership;

import rx.subjects.PublishSubject;

final class MembershipSubjectForwarder implements PaginatedAdapter.ItemConsumer {
  private final PublishSubject subject;

  private MembershipSubjectForwarder(PublishSubject subject) {
    this.subject = subject;
  }

  public static PaginatedAdapter.ItemConsumer create(PublishSubject subject) {
    return new MembershipSubjectForwarder(subject);
  }

  @Override
  public void accept(Object arg) {
    subject.onNext((Membership) arg);
  }
}
