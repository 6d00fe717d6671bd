/*
 * Stateless singleton Func1 that casts an error to Throwable and returns the result of
 * GroupRepository.mapPosterError for it.
 */
package com.lormetia.frontback.groups.api.callbacks;

import rx.functions.Func1;

final class PosterErrorMapper implements Func1 {

    private final static PosterErrorMapper INSTANCE = new PosterErrorMapper();
    private PosterErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return GroupRepository.mapPosterError((Throwable)o);
    }

}
