/*
 * Filter predicate kept as one shared instance. It passes a permission result through only when
 * the emitted Boolean is true.
 */
package com.lormetia.frontback.common.activities.avatar;

import rx.functions.Func1;

final class PermissionGrantedFunc implements Func1 {
    private static final PermissionGrantedFunc instance = new PermissionGrantedFunc();

    private PermissionGrantedFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return (Boolean) o;
    }
}
