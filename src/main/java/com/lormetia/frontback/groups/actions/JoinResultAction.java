/*
 * Success handler of the join stream: it casts the value to GroupOperationResponse and hands it
 * with the stored callback to GroupActions.notifyResult, which toasts an error or passes the group
 * to a non-null callback.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class JoinResultAction implements Action1 {
    
    private final GroupActions actions;
    private final GroupActions.Callback callback;

    private JoinResultAction(GroupActions actions, GroupActions.Callback callback) {
        this.actions = actions;
        this.callback = callback;
    }

    public static Action1 create(GroupActions actions, GroupActions.Callback callback) {
        return new JoinResultAction(actions, callback);
    }

    @Override
    public void call(Object arg) {
        actions.notifyResult((GroupOperationResponse) arg, callback);
    }
}
