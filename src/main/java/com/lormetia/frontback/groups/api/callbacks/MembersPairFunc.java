/*
 * Singleton Func2 that joins two GroupMembersResponse values into one support-library Pair, first
 * then second; if either argument fails its cast, a ClassCastException is thrown.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.groups.api.models.GroupMembersResponse;

import android.support.v4.util.Pair;

import rx.functions.Func2;

final class MembersPairFunc implements Func2 {
    private final static MembersPairFunc INSTANCE = new MembersPairFunc();

    private MembersPairFunc() {
    }

    public static Func2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object first, Object second) {
        return new Pair<>((GroupMembersResponse)first, (GroupMembersResponse)second);
    }

}
