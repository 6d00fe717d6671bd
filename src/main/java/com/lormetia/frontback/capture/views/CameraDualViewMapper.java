/*
 * Rx function bound to one CameraDualViewImpl that turns each emitted Long into an Integer by
 * handing the view and the value to CameraDualViewImpl.access$2400.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Func1;

final class CameraDualViewMapper implements Func1<Long, Integer> {

    private final CameraDualViewImpl view;

    private CameraDualViewMapper(CameraDualViewImpl view) {
        this.view = view;
    }

    public static Func1<Long, Integer> create(CameraDualViewImpl view) {
        return new CameraDualViewMapper(view);
    }

    @Override
    public Integer call(Long elapsed) {
        return CameraDualViewImpl.access$2400(view, elapsed);
    }
}
