/*
 * Zip function for uploadAndSend that pairs the outgoing reaction with the uploaded file's key. It
 * sets the url to mediaBaseUrl immediately followed by the key, with no separator added, and
 * returns that same reaction object.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func2;

final class ReactionUrlFunc implements Func2 {
    private final ReactionRepository repository;

    private ReactionUrlFunc(ReactionRepository repository) {
        this.repository = repository;
    }

    public static Func2 create(ReactionRepository repository) {
        return new ReactionUrlFunc(repository);
    }

    @Override
    public Object call(Object o, Object o2) {
        Reaction reaction = (Reaction) o;
        String uploadKey = (String) o2;
        reaction.setUrl(repository.mediaBaseUrl + uploadKey);
        return reaction;
    }
}
