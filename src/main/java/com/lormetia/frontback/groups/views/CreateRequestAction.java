/*
 * Click handler that GroupCreationTopView subscribes to its throttled picture clicks; each call
 * forwards to the view's CreateListener and does nothing while none is set.
 */
package com.lormetia.frontback.groups.views;

import rx.functions.Action1;

/**
 * Forwards clicks on the group picture to the view's callback.
 *
 */
final class CreateRequestAction implements Action1 {

    private final GroupCreationTopView view;

    private CreateRequestAction(GroupCreationTopView view) {
        this.view = view;
    }

    public static Action1 create(GroupCreationTopView view) {
        return new CreateRequestAction(view);
    }

    @Override
    public void call(Object o) {
        if (view.callback != null) {
            view.callback.onCreateRequested();
        }
    }
}
