/*
 * Stores notifications in the local StorIO SQLite database: it saves pages fetched from the
 * server, creates a local notification when a post upload succeeds, and exposes an observable
 * cursor of notifications by internal type. Every saved notification is tagged with an internal
 * type, and the last item of a page carries the paging id from the list's meta. Local
 * notifications take negative ids, and each one gets an ExtraMention row that marks where the
 * group name sits inside its text.
 */
package com.lormetia.frontback.common.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.lormetia.frontback.API.NotificationList;
import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.schema.NotificationTable;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import java.util.List;

import rx.Observable;

public class NotificationStore {
    private final com.pushtorefresh.storio.sqlite.StorIOSQLite storIO;
    private final CurrentUserManager session;
    private final Context context;


    public NotificationStore(Context context, com.pushtorefresh.storio.sqlite.StorIOSQLite storIO, CurrentUserManager session) {
        this.context = context;
        this.storIO = storIO;
        this.session = session;
    }



    /**
     * Tags every notification with internalType, stores the meta's next_before_id on the last
     * item, clears notification_next_after_id on tmpNotification's row, then writes the whole
     * list. An empty list skips the tagging, but the clearing and the change notification still
     * run.
     */
    public void saveNotifications(int internalType, NotificationList notificationsList, Notification tmpNotification) {
        long startTime = System.currentTimeMillis();

        List<Notification> notifications = notificationsList.notifications;

        if (notifications.size() > 0) {
            for(int i = 0; i < notifications.size(); i++) {
                notifications.get(i).setInternalType(internalType);
            }
            notifications.get(notifications.size() - 1).setNextAfterId(notificationsList.meta.getNext_before_id());
        }


        // Only a non-null tmpNotification with a positive id has its paging column cleared.
        if (tmpNotification != null && tmpNotification.getId() > 0) {
            com.pushtorefresh.storio.sqlite.queries.RawQuery nextBeforeIdClearQuery =
                    com.pushtorefresh.storio.sqlite.queries.RawQuery.builder()
                            .query("UPDATE notification SET notification_next_after_id = NULL WHERE notification__id = ? ")
                            .args(tmpNotification.getId()).affectsTables("notification").build();

            // The UPDATE goes through rawQuery, which returns a cursor; stepping it with
            // moveToFirst makes SQLite actually run the statement before the cursor is closed.
            Cursor updateCursor = storIO.lowLevel().rawQuery(nextBeforeIdClearQuery);
            updateCursor.moveToFirst();
            updateCursor.close();
        }

        storIO.put().objects(notifications).prepare().executeAsBlocking();
        // One explicit change notification for the notification table follows both the raw update
        // and the batch write.
        storIO.lowLevel().notifyAboutChanges(com.pushtorefresh.storio.sqlite.Changes.newInstance("notification"));

        timber.log.Timber.v("Insertion of notification items" + (System.currentTimeMillis() - startTime));
    }



    /**
     * Does nothing for guest sessions. Picks the title and group label from the post's group id,
     * stores a post_upload notification under the next local id, then stores an ExtraMention
     * covering the group name's span in the final text.
     */
    public void createPostUploadNotification(PostJob postJob) {
        if (!session.isGuest()) {
            Post post = postJob.getPost();
            String notificationTitle;
            String groupName;
            // Group ids -1 and 0 use fixed string resources; any other id reads the group's name
            // from the groups table, falling back to an empty name when no row matches.
            if (post.getGroup_id() == -1) {
                notificationTitle = context.getString(R.string.notification_upload_sucess_to);
                groupName = context.getString(R.string.notification_to_public);
            } else if (post.getGroup_id() == 0) {
                notificationTitle = context.getString(R.string.notification_upload_sucess_to);
                groupName = context.getString(R.string.notification_to_private);
            } else {
                Group group = storIO.get().object(Group.class).withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder().table("groups").where("groups__id = ?")
                        .whereArgs(post.getGroup_id()).build()).prepare().executeAsBlocking();
                notificationTitle = context.getString(R.string.notification_upload_sucess_group);
                if (group != null) {
                    groupName = group.getName();
                } else {
                    groupName = "";
                }
            }

            long id = nextLocalNotificationId();

            Notification newNotification = new Notification();
            newNotification.setId(id);
            newNotification.setPostId(post.getId());
            newNotification.setPostGroupId(post.getGroup_id());
            newNotification.setUser_id(session.getCurrentUser().getId());
            newNotification.setSmall_avatar_url(session.getCurrentUser().getSmall_avatar_url());
            newNotification.setCreated_at(org.threeten.bp.Instant.now().toString());
            newNotification.setType(NotificationType.post_upload.name());
            newNotification.setThumb_url(post.getThumb_url());
            // The title resource is a format string that groupName fills, so the name's position
            // can only be found after formatting.
            newNotification.setText(String.format(notificationTitle, groupName));
            storIO.put().object(newNotification).prepare().executeAsBlocking();

            // Example: text "Uploaded to Friends" with groupName "Friends" gives indexOf 12 and
            // offset [12, 19]. An empty groupName gives indexOf 0, so the span is [0, 0].
            int mentionStartIndex = newNotification.getText().indexOf(groupName);
            ExtraMention extraMention = new ExtraMention();
            // The mention uses the group id as its own id and is linked to the notification
            // through both its internal id and its notification id.
            extraMention.setId(post.getGroup_id());
            extraMention.setType("group");
            extraMention.setInternalId(id);
            extraMention.setName(groupName);
            extraMention.setNotificationId(id);
            extraMention.setOffset(new int[]{mentionStartIndex, mentionStartIndex + groupName.length()});
            storIO.put().object(extraMention).prepare().executeAsBlocking();
        }
    }

    // Locally created notifications use negative ids, counting down from -1
    private long nextLocalNotificationId() {
        // Takes the lowest negative id present and counts one below it: with -3 stored the next id
        // is -4; with no negative rows it is -1.
        Notification oldestNotification = storIO.get().object(Notification.class)
                .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder()
                        .table("notification")
                        .where("notification__id < 0")
                        .orderBy("notification__id ASC")
                        .limit(1)
                        .build()).prepare().executeAsBlocking();

        if (oldestNotification == null) {
            return -1;
        }
        return oldestNotification.getId() - 1;
    }




    /**
     * Uses NotificationTable.getByInternalType, so it matches the internalType written by
     * saveNotifications; the Rx query emits again when the notification table changes.
     */
    public Observable<Cursor> observeNotificationsByType(int internalType) {
        return storIO.get()
                .cursor()
                .withQuery(NotificationTable.getByInternalType(internalType))
                .prepare().asRxObservable();
    }

}
