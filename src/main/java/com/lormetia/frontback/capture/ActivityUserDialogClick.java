/*
 * Dialog click listener that binds one activity to one CompactUser at creation; each click on the
 * dialog goes to CaptureFrontbackActivity.handleUserDialogClick with that user, the dialog and the
 * click code.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.CompactUser;

final class ActivityUserDialogClick implements DialogInterface.OnClickListener {
    private final CaptureFrontbackActivity activity;
    private final CompactUser user;

    private ActivityUserDialogClick(CaptureFrontbackActivity activity, CompactUser user) {
        this.activity = activity;
        this.user = user;
    }

    public static DialogInterface.OnClickListener create(CaptureFrontbackActivity activity,
                                                         CompactUser user) {
        return new ActivityUserDialogClick(activity, user);
    }

    /**
     * The int passes through unchanged; on an Android dialog it is either the index of a tapped
     * list item or a negative button constant such as DialogInterface.BUTTON_NEGATIVE.
     */
    @Override public void onClick(DialogInterface dialogInterface, int i) {
        CaptureFrontbackActivity.handleUserDialogClick(activity, user, dialogInterface, i);
    }
}
