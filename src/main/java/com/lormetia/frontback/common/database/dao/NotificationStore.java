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

/**
 * Notifications are stored per internalType. Locally created ones get negative ids so they can be
 * told apart from the rows saved from a NotificationList.
 */
public class NotificationStore {
    private final com.f.a.c.c_2 storIO;
    private final CurrentUserManager session;
    private final Context context;


    public NotificationStore(Context context, com.f.a.c.c_2 storIO, CurrentUserManager session) {
        this.context = context;
        this.storIO = storIO;
        this.session = session;
    }



    /**
     * Every notification in the page is tagged with internalType. Only the last one carries meta's
     * next_before_id, so paging continues from the end of the stored list.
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


        // A null tmpNotification or one with an id of 0 or less keeps its cursor. Otherwise its
        // stored next-after id is cleared, so only the newest page end keeps one. An empty page
        // still clears it.
        if (tmpNotification != null && tmpNotification.getId() > 0) {
            com.f.a.c.c.d_2 nextBeforeIdClearQuery =
                    com.f.a.c.c.d_2.e()
                            .a("UPDATE notification SET notification_next_after_id = NULL WHERE notification__id = ? ")
                            .a(tmpNotification.getId()).a("notification").a();

            // The returned Cursor is stepped once and closed right away. Nothing is read from it.
            Cursor updateCursor = storIO.f().b(nextBeforeIdClearQuery);
            updateCursor.moveToFirst();
            updateCursor.close();
        }

        storIO.c().a(notifications).a().b();
        storIO.f().a(com.f.a.c.a_2.a("notification"));

        f.a.a_2.a("Insertion of notification items" + (System.currentTimeMillis() - startTime));
    }



    /**
     * Guests get no notification. Group id -1 and 0 pick the public and private wording. Any other
     * id is looked up locally, and an unknown group gives an empty name.
     */
    public void createPostUploadNotification(PostJob postJob) {
        if (!session.isGuest()) {
            Post post = postJob.getPost();
            String notificationTitle;
            String groupName;
            if (post.getGroup_id() == -1) {
                notificationTitle = context.getString(R.string.notification_upload_sucess_to);
                groupName = context.getString(R.string.notification_to_public);
            } else if (post.getGroup_id() == 0) {
                notificationTitle = context.getString(R.string.notification_upload_sucess_to);
                groupName = context.getString(R.string.notification_to_private);
            } else {
                Group group = storIO.b().b(Group.class).a(com.f.a.c.c.c_2.j().a("groups").a("groups__id = ?")
                        .a(post.getGroup_id()).a()).a().a();
                notificationTitle = context.getString(R.string.notification_upload_sucess_group);
                if (group != null) {
                    groupName = group.getName();
                } else {
                    groupName = "";
                }
            }

            // The same id links the notification to its ExtraMention, as both its internal id and
            // notification id.
            long id = nextLocalNotificationId();

            Notification newNotification = new Notification();
            newNotification.setId(id);
            newNotification.setPostId(post.getId());
            newNotification.setPostGroupId(post.getGroup_id());
            newNotification.setUser_id(session.getCurrentUser().getId());
            newNotification.setSmall_avatar_url(session.getCurrentUser().getSmall_avatar_url());
            newNotification.setCreated_at(org.a.a.e_2.a().toString());
            newNotification.setType(NotificationType.post_upload.name());
            newNotification.setThumb_url(post.getThumb_url());
            newNotification.setText(String.format(notificationTitle, groupName));
            storIO.c().a(newNotification).a().b();

            // The mention span covers groupName inside the formatted text. For example, the name
            // "Friends" found at index 12 gives offset {12, 19}. An empty name gives {0, 0}.
            int mentionStartIndex = newNotification.getText().indexOf(groupName);
            ExtraMention extraMention = new ExtraMention();
            extraMention.setId(post.getGroup_id());
            extraMention.setType("group");
            extraMention.setInternalId(id);
            extraMention.setName(groupName);
            extraMention.setNotificationId(id);
            extraMention.setOffset(new int[]{mentionStartIndex, mentionStartIndex + groupName.length()});
            storIO.c().a(extraMention).a().b();
        }
    }

    // Locally created notifications use negative ids, counting down from -1
    private long nextLocalNotificationId() {
        Notification oldestNotification = storIO.b().b(Notification.class)
                .a(com.f.a.c.c.c_2.j()
                        .a("notification")
                        .a("notification__id < 0")
                        .b("notification__id ASC")
                        .a(1)
                        .a()).a().a();

        // With no local row yet, ids start at -1. Otherwise the next id is one below the lowest,
        // so -3 gives -4.
        if (oldestNotification == null) {
            return -1;
        }
        return oldestNotification.getId() - 1;
    }




    /**
     * internalType must match the value saveNotifications wrote for the rows to be found.
     */
    public Observable<Cursor> observeNotificationsByType(int internalType) {
        return storIO.b()
                .a()
                .a(NotificationTable.getByInternalType(internalType))
                .a().c();
    }

}
