/*
 * Filter step of the group query chain: it ignores the emitted item and lets it through only while
 * the loader's autoSelect flag is true.
 */
package com.lormetia.frontback.capture.views;

import rx.functions.Func1;

final class GroupSelectionFilter implements Func1 {
    private final GroupSelectionLoader owner;

    private GroupSelectionFilter(GroupSelectionLoader owner) {
        this.owner = owner;
    }

    public static Func1 create(GroupSelectionLoader loader) {
        return new GroupSelectionFilter(loader);
    }

    @Override
    public Object call(Object autoSelect) {
        return owner.autoSelect;
    }
}
