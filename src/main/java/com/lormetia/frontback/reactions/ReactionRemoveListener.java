package com.lormetia.frontback.reactions;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.Reaction;

/**
 * Dialog click listener tied to one Reaction. Any button press forwards the activity, that
 * reaction, the dialog and the pressed button index to ReactionsActivity.onRemoveReactionClicked,
 * which decides what the press does.
 */
final class ReactionRemoveListener implements DialogInterface.OnClickListener {
    private final ReactionsActivity activity;
	private final Reaction reaction;

    private ReactionRemoveListener(ReactionsActivity activity, Reaction reaction) {
        this.activity = activity;
		this.reaction = reaction;
    }

    public static DialogInterface.OnClickListener create(ReactionsActivity activity, Reaction reaction) {
        return new ReactionRemoveListener(activity, reaction);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReactionsActivity.onRemoveReactionClicked(activity, reaction, dialog, which);
    }


}
