/*
 * Stateless Func1 that maps each PostsResult through the static FeedManager.handleMapperS.
 * instance() returns one shared object.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.PostsResult;

import rx.functions.Func1;

final class MapperS implements Func1 {
    private static final MapperS INSTANCE;

    static {
        INSTANCE = new MapperS();
    }

    private MapperS() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object o) {
        return FeedManager.handleMapperS((PostsResult) o);
    }
}
