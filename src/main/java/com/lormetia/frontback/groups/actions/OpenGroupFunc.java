/*
 * flatMap step of GroupActions.confirmOpen: it ignores the emitted value and returns
 * api.reOpenGroup for the group captured at creation, whose response OpenResultAction then checks
 * for an error.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Func1;

final class OpenGroupFunc implements Func1 {
    
    private final GroupActions actions;
    private final Group group;

    private OpenGroupFunc(GroupActions actions, Group group) {
        this.actions = actions;
        this.group = group;
    }

    public static Func1 create(GroupActions actions, Group group) {
        return new OpenGroupFunc(actions, group);
    }

    @Override
    public Object call(Object arg) {
        return actions.api.reOpenGroup(group);
    }
}
