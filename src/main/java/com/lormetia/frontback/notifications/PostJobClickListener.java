/*
 * Dialog button listener bound to one fragment and one PostJob: create captures both, and each
 * click calls the fragment's unreactToJob with that job plus the dialog and the pressed button
 * index. Since the job is fixed, a different job needs a new instance.
 */
package com.lormetia.frontback.notifications;

import android.content.DialogInterface;

import com.lormetia.frontback.common.database.entities.PostJob;

final class PostJobClickListener implements DialogInterface.OnClickListener {
    private final NotificationsListFragment fragment;

    private final PostJob job;

    private PostJobClickListener(NotificationsListFragment notificationsListFragment, PostJob postJob) { 
        fragment = notificationsListFragment;
        job = postJob;
    }

    public static DialogInterface.OnClickListener create(NotificationsListFragment notificationsListFragment, PostJob postJob) { 
        return new PostJobClickListener(notificationsListFragment, postJob);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { 
        fragment.unreactToJob(job, dialog, which);
    }

}
