/*
 * Rx callback that casts each emitted item to a ReactionUser and passes it, together with the
 * captured ReactionsActivity, to the static handleFileResult.
 */
package com.lormetia.frontback.reactions;

import com.lormetia.frontback.reactions.model.ReactionUser;

import rx.functions.Action1;

final class FileResultAction implements Action1 {
    private final ReactionsActivity activity;

    private FileResultAction(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ReactionsActivity activity) {
        return new FileResultAction(activity);
    }

    @Override
    public void call(Object res) {
        ReactionsActivity.handleFileResult(activity, (ReactionUser) res);
    }


}
