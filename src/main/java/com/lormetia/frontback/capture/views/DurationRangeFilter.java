/*
 * Rx predicate that holds a fixed start and end and decides for each emitted Long whether to pass
 * it, through CameraDualViewImpl.access$2300(start, end, value).
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Func1;

final class DurationRangeFilter implements Func1<Long, Boolean> {

    private final long start;
    private final long end;

    private DurationRangeFilter(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static Func1<Long, Boolean> create(long start, long end) {
        return new DurationRangeFilter(start, end);
    }

    @Override
    public Boolean call(Long integer) {
        return CameraDualViewImpl.access$2300(start, end, integer);
    }
}
