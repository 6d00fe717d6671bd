/*
 * Stateless Func1 that maps each SearchResponse through the static FeedManager.handleMapperU.
 * instance() returns one shared object.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.SearchResponse;

import rx.functions.Func1;

final class MapperU implements Func1 {
    private static final MapperU INSTANCE;

    static {
        INSTANCE = new MapperU();
    }

    private MapperU() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object o) {
        return FeedManager.handleMapperU((SearchResponse) o);
    }
}
