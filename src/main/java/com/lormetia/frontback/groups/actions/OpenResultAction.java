/*
 * Success handler of the reopen stream: the emitted value is cast to GroupOperationResponse and
 * given to GroupActions.showError, which toasts it only if it carries an error.
 */
package com.lormetia.frontback.groups.actions;

import com.lormetia.frontback.groups.api.models.GroupOperationResponse;

import rx.functions.Action1;

final class OpenResultAction implements Action1 {
    
    private final GroupActions actions;

    private OpenResultAction(GroupActions actions) {
        this.actions = actions;
    }

    public static Action1 create(GroupActions actions) {
        return new OpenResultAction(actions);
    }

    @Override
    public void call(Object arg) {
        actions.showError((GroupOperationResponse) arg);
    }
}
