/*
 * Tracks which notifications have been read and how many remain unread, keeping both in
 * SharedPreferences along with an in-memory copy of the last read id. The unread count is the
 * stored value when there is one. Otherwise it is a count of stored rows whose id is greater than
 * the last read id. markAsRead stores a new id and drops the stored count, so the next load
 * recounts. setUnreadCount stores a count and pushes it to the subject if anyone has requested it.
 */
package com.lormetia.frontback.notifications;

import android.content.SharedPreferences;

import com.lormetia.frontback.common.database.entities.Notification;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class NotificationReadState {

    private final SharedPreferences preferences;
    private final com.pushtorefresh.storio.sqlite.StorIOSQLite storage;
    /**
     * -1 means not loaded yet; getLastReadId fills it on first use.
     */
    private long lastReadId = -1;
    private BehaviorSubject<Long> unreadCountSubject;

    public NotificationReadState(SharedPreferences preferences, com.pushtorefresh.storio.sqlite.StorIOSQLite storage) {
        this.preferences = preferences;
        this.storage = storage;
    }

    public Observable<Long> getUnreadCountObservable() {
        if (unreadCountSubject == null) {
            // Seeded on first request, which may run a blocking count on the caller's thread.
            unreadCountSubject = BehaviorSubject.create(loadUnreadCount());
        }
        return unreadCountSubject;
    }

    private long loadUnreadCount() {
        if (preferences.contains("UNREAD_NOTIFICATIONS_COUNT")) {
            return preferences.getLong("UNREAD_NOTIFICATIONS_COUNT", 0);
        }
        return storage.get().numberOfResults().withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder().table("notification")
                .where("notification__id > ?")
                .whereArgs(new Long[]{getLastReadId()})
                .build())
                .prepare().executeAsBlocking();
    }

    public long getLastReadId() {
        if (lastReadId == -1) {
            if (preferences.contains("LAST_READ_NOTIFICATION_ID")) {
                lastReadId = preferences.getLong("LAST_READ_NOTIFICATION_ID", 0);
            } else {
                // With no stored id, the newest row is forced as read, so the unread count starts
                // at 0; with no rows at all the id becomes 0.
                lastReadId = markLatestAsRead(true);
            }
        }
        return lastReadId;
    }

    public void markAsRead(long lastId) {
        lastReadId = lastId;
        preferences.edit()
                .putLong("LAST_READ_NOTIFICATION_ID", lastId)
                .remove("UNREAD_NOTIFICATIONS_COUNT")
                .apply();
    }

    long syncLatestRead() {
        return markLatestAsRead(false);
    }

    private long markLatestAsRead(boolean force) {
        long lastId = 0;
        Notification lastNotification = storage.get().object(Notification.class)
                .withQuery(com.pushtorefresh.storio.sqlite.queries.Query.builder().table("notification")
                        .orderBy("notification__id DESC")
                        .limit(1).build()
                ).prepare().executeAsBlocking();

        if (lastNotification != null) {
            // Example: with last read 40 and newest 45, this marks 45 and stores a recount of 0;
            // with newest 30 it changes nothing and returns 30. force short-circuits the
            // getLastReadId call, so this does not re-enter it when getLastReadId is the caller.
            if (force || lastNotification.getId() >= getLastReadId()) {
                markAsRead(lastNotification.getId());
                setUnreadCount(loadUnreadCount());
            }
            lastId = lastNotification.getId();
        }
        return lastId;
    }

    public void setUnreadCount(long unreadCount) {
        preferences.edit().putLong("UNREAD_NOTIFICATIONS_COUNT", unreadCount).apply();
        if (unreadCountSubject != null) {
            unreadCountSubject.onNext(unreadCount);
        }
    }
}
