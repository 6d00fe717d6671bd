/*
 * Rx action that appends every element of each emitted List to the target list given at creation,
 * changing that list in place.
 */
package com.lormetia.frontback.services;

import java.util.List;

import rx.functions.Action1;

final class AddAllAction implements Action1 {
    private final List target;

    private AddAllAction(List target) {
        this.target = target;
    }

    public static Action1 create(List list) {
        return new AddAllAction(list);
    }

    @Override public void call(Object items) {
        target.addAll((List) items);
    }
}
