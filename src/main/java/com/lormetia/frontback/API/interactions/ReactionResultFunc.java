/*
 * Function for syncPending's flatMap that runs uploadAndSend on each stored reaction. Every
 * pending reaction therefore goes through the same upload, send and write-back path.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.common.database.entities.Reaction;

import rx.functions.Func1;

final class ReactionResultFunc implements Func1 {
    private final ReactionRepository repository;

    private ReactionResultFunc(ReactionRepository repository) {
        this.repository = repository;
    }

    public static Func1 create(ReactionRepository repository) {
        return new ReactionResultFunc(repository);
    }

    @Override
    public Object call(Object o) {
        return repository.uploadAndSend((Reaction) o);
    }
}
