package com.lormetia.frontback.reactions;

import android.content.DialogInterface;

/**
 * Dialog click listener that is not tied to a reaction. Any press forwards the activity, the
 * dialog and the button index to the static ReactionsActivity.dismissDialog.
 */
final class ReactionsDialogDismissListener implements DialogInterface.OnClickListener {
    private final ReactionsActivity activity;

    private ReactionsDialogDismissListener(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(ReactionsActivity activity) {
        return new ReactionsDialogDismissListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ReactionsActivity.dismissDialog(activity, dialog, which);
    }


}
