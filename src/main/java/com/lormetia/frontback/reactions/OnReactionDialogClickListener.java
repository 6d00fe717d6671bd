/*
 * Dialog click listener bound to one Reaction at creation. Whatever button or item is clicked, it
 * forwards that reaction, the dialog and the which index to
 * ReactionsActivity.onReactionDialogClick, which decides what the index means. Each reaction
 * therefore needs its own listener.
 */
package com.lormetia.frontback.reactions;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.Reaction;

final class OnReactionDialogClickListener implements DialogInterface.OnClickListener {
    private final ReactionsActivity activity;
    private final Reaction reaction;

    private OnReactionDialogClickListener(ReactionsActivity activity, Reaction reaction) {
        this.activity = activity;
        this.reaction = reaction;
    }

    public static DialogInterface.OnClickListener create(ReactionsActivity activity, Reaction reaction) {
        return new OnReactionDialogClickListener(activity, reaction);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onReactionDialogClick(reaction, dialog, which);
    }
}
