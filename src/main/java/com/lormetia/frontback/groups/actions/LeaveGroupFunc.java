/*
 * flatMap step of GroupActions.leaveGroup: ignoring the emitted value, it returns the observable
 * of api.resetGroupStateOf for the group captured at creation; LeaveResultAction receives its
 * response.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Func1;

final class LeaveGroupFunc implements Func1 {
    
    private final GroupActions actions;
    private final Group group;

    private LeaveGroupFunc(GroupActions actions, Group group) {
        this.actions = actions;
        this.group = group;
    }

    public static Func1 create(GroupActions actions, Group group) {
        return new LeaveGroupFunc(actions, group);
    }

    @Override
    public Object call(Object arg) {
        return actions.api.resetGroupStateOf(group);
    }
}
