/*
 * Dialog click listener that binds one activity to one Group at creation; each click on the dialog
 * goes to CaptureFrontbackActivity.handleGroupDialogClick with that group, the dialog and the
 * click code.
 */
package com.lormetia.frontback.capture;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.Group;

final class ActivityGroupDialogClick implements DialogInterface.OnClickListener {
    private final CaptureFrontbackActivity activity;
    private final Group group;

    private ActivityGroupDialogClick(CaptureFrontbackActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    public static DialogInterface.OnClickListener create(CaptureFrontbackActivity activity,
                                                         Group group) {
        return new ActivityGroupDialogClick(activity, group);
    }

    /**
     * The int passes through unchanged; on an Android dialog it is either the index of a tapped
     * list item or a negative button constant such as DialogInterface.BUTTON_POSITIVE.
     */
    @Override public void onClick(DialogInterface dialogInterface, int i) {
        CaptureFrontbackActivity.handleGroupDialogClick(activity, group, dialogInterface, i);
    }
}
