package com.lormetia.frontback.friends.contacts;

import rx.Observable;
import rx.functions.Func0;

/**
 * Func0 for Observable.defer that captures the query and runs it on each call.
 */
final class ContactsSearchFunc implements Func0 {
    private final String query;


    private ContactsSearchFunc(String query) {

        this.query = query;
    }

    public static Func0 create(String query) {
        return new ContactsSearchFunc(query);
    }

    // Runs the contacts query only when the deferred observable is subscribed to
    @Override
    public Object call() {
        return Observable.just(ContactsQuery.queryContacts(query));
    }
}
