/*
 * Stores or processes each emitted Group entity through the static GroupRepository.persist and
 * returns its result. One stateless instance is shared by every stream.
 */
package com.lormetia.frontback.groups.api.callbacks;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Func1;

final class GroupPersister implements Func1 {
    private static final GroupPersister INSTANCE = new GroupPersister();

    private GroupPersister() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        // A non-Group input throws ClassCastException here.
        Group group = (Group) object;
        return GroupRepository.persist(group);
    }
}
