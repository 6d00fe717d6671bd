/*
 * flatMap step of GroupActions.joinGroup: it ignores the loading dialog's emitted value and
 * returns api.acceptInvitationForGroup for the captured group, whose response JoinResultAction
 * then handles.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.common.database.entities.Group;

import rx.functions.Func1;

final class JoinGroupFunc implements Func1 {
    
    private final GroupActions actions;
    private final Group group;

    private JoinGroupFunc(GroupActions actions, Group group) {
        this.actions = actions;
        this.group = group;
    }

    public static Func1 create(GroupActions actions, Group group) {
        return new JoinGroupFunc(actions, group);
    }

    @Override
    public Object call(Object arg) {
        return actions.api.acceptInvitationForGroup(group);
    }
}
