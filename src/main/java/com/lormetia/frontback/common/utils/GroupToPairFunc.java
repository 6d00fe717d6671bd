/*
 * Maps a GroupOperationResponse to the (group id, null) pair that OpenResultAction expects; group
 * results carry no Post.
 */
package com.lormetia.frontback.common.utils;

import android.util.Pair;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Func1;

final class GroupToPairFunc implements Func1 {
    private static final GroupToPairFunc INSTANCE = new GroupToPairFunc();

    private GroupToPairFunc() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return new Pair<>(((GroupOperationResponse) o).group.getId(), null);
    }
}
