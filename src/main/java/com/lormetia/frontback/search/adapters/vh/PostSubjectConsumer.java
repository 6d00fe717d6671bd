/*
 * Pushes each item the paginated adapter hands over into the subject, which
 * FeedSuggestionViewHolder turns into a page request. Every item must be a FeedPost, or the cast
 * throws.
 */
package com.lormetia.frontback.search.adapters.vh;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.FeedPost;

import rx.subjects.PublishSubject;

final class PostSubjectConsumer implements PaginatedAdapter.ItemConsumer {

    private final PublishSubject subject;

    private PostSubjectConsumer(PublishSubject subject) {
        this.subject = subject;
    }

    public static PostSubjectConsumer create(PublishSubject subject) {
        return new PostSubjectConsumer(subject);
    }

    @Override
    public void accept(Object item) {
        subject.onNext((FeedPost) item);
    }

}
