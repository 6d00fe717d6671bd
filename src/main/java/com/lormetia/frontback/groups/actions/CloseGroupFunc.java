/*
 * flatMap step of GroupActions.confirmClose: it holds the GroupActions and the group, ignores the
 * emitted value, and returns the api's closeGroup observable, whose response then reaches
 * CloseResultAction.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Func1;

final class CloseGroupFunc implements Func1 {
    
    private final GroupActions actions;
    private final Group group;

    private CloseGroupFunc(GroupActions actions, Group group) {
        this.actions = actions;
        this.group = group;
    }

    public static Func1 create(GroupActions actions, Group group) {
        return new CloseGroupFunc(actions, group);
    }

    @Override
    public Object call(Object arg) {
        return actions.api.closeGroup(group);
    }
}
