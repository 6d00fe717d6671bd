/*
 * Action1 that relays each received Throwable into a PublishSubject's onError, which terminates
 * that subject for all its subscribers. A non-Throwable argument fails the cast.
 */
package com.lormetia.frontback.services.jobqueue;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

final class PostJobErrorForwarder implements Action1 {
    private final PublishSubject subject;

    private PostJobErrorForwarder(PublishSubject subject) {
        this.subject = subject;
    }

    public static Action1 create(PublishSubject subject) {
        return new PostJobErrorForwarder(subject);
    }

    @Override
    public void call(Object throwable) {
        subject.onError((Throwable) throwable);
    }
}
