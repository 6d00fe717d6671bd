/*
 * Adapts a NotificationsListFragment to a dialog button listener: create captures the fragment,
 * and each click forwards the dialog and the pressed button index unchanged to the fragment's
 * onDialogCancel.
 */
package com.lormetia.frontback.notifications;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    private final NotificationsListFragment fragment;

    private DialogCancelListener(NotificationsListFragment notificationsListFragment) { 
        fragment = notificationsListFragment;
    }

    public static DialogInterface.OnClickListener create(NotificationsListFragment notificationsListFragment) { 
        return new DialogCancelListener(notificationsListFragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { 
        fragment.onDialogCancel(dialog, which);
    }

}
