/*
 * Drives a RecyclerView of notifications: pending PostJob uploads come first, then rows derived
 * from a Cursor plus precomputed groups of cursor positions. bindCursor stores the groups and
 * rebuilds the row list, where each group yields one header row and, when expanded, one sub row
 * per member; toggleGroup flips a group's expansion and notifies the changed range. Items are
 * built on demand from cursor positions through an ObjectPool that reuses objects handed back by
 * onViewRecycled. The rows list, groupIds and expandedGroups must stay consistent with the current
 * cursor.
 */
package com.lormetia.frontback.notifications;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.PostJob;
import com.lormetia.frontback.common.database.resolvers.NotificationGetResolver;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.notifications.grouped.GroupedNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NotificationsAdapter extends PaginatedAdapter<Cursor, GroupedNotification, SubscriptionViewHolder<GroupedNotification>> {

    /**
     * Five notification icons loaded once in the constructor, keyed by resource id, and shared by
     * every NotificationViewHolder.
     */
    private final SparseArray<Drawable> drawableCache = new SparseArray<>();
    private final List<PostJob> postJobs = new ArrayList<>();
    /**
     * Cursor-backed rows in display order; adapter position p maps to rows.get(p -
     * postJobs.size()). Always rebuilt in full by rebuildRows.
     */
    private final List<GroupRow> rows = new ArrayList<>();
    // group index -> id of the group's first notification, for expanded groups
    private final SparseIntArray expandedGroups = new SparseIntArray();
    private final ObjectPool viewPool = new ObjectPool();
    private final Context context;
    private final NotificationListener listener;
    private final NotificationGetResolver cursorMapper;
    private final List<Notification> notificationBuffer = new ArrayList<>();
    /**
     * Each inner list holds one group's cursor positions; null until bindCursor runs, so
     * toggleGroup and rebuildRows need bindCursor first.
     */
    private List<List<Integer>> groupIds = null;
    private final RecyclerView.RecycledViewPool recycledViewPool;

    NotificationsAdapter(Context context,
                         ItemConsumer<GroupedNotification> itemConsumer,
                         com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite,
                         RecyclerView.RecycledViewPool recycledViewPool,
                         NotificationListener notificationListener) {
        super(itemConsumer);
        this.recycledViewPool = recycledViewPool;
        // getItemId derives the stable id from the cursor position of the row's first notification.
        setHasStableIds(true);
        this.context = context;
        this.listener = notificationListener;
        cursorMapper = new NotificationGetResolver(storIOSQLite);
        drawableCache.put(R.drawable.notification_friend, AppCompatResources.getDrawable(context, R.drawable.notification_friend));
        drawableCache.put(R.drawable.notification_like, AppCompatResources.getDrawable(context, R.drawable.notification_like));
        drawableCache.put(R.drawable.notification_reaction, AppCompatResources.getDrawable(context, R.drawable.notification_reaction));
        drawableCache.put(R.drawable.notification_generic, AppCompatResources.getDrawable(context, R.drawable.notification_generic));
        drawableCache.put(R.drawable.notification_groups, AppCompatResources.getDrawable(context, R.drawable.notification_groups));
    }

    @Override
    protected int getItemType(final int position) {
        // The layout id doubles as the view type; e.g. with 2 jobs, positions 0 and 1 are uploads
        // and position 2 is rows[0].
        if (position < postJobs.size()) {
            return R.layout.item_list_synchronization;
        } else {
            return rows.get(position - postJobs.size()).subItem ? R.layout.item_list_sub_notification : R.layout.item_list_notification;
        }
    }

    @Override
    public int getDataCount() {
        return postJobs.size() + rows.size();
    }

    @Override
    protected SubscriptionViewHolder<GroupedNotification> onCreateItemViewHolder(final ViewGroup parent, final int viewType) {
        SubscriptionViewHolder vh;

        // Header and sub rows share NotificationViewHolder but inflate different layouts; any
        // other type becomes an upload row.
        if (viewType == R.layout.item_list_sub_notification) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sub_notification, parent, false);
            vh = new NotificationViewHolder(view, listener, recycledViewPool, drawableCache);
        } else if (viewType == R.layout.item_list_notification) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_notification, parent, false);
            vh = new NotificationViewHolder(view, listener, recycledViewPool, drawableCache);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_synchronization, parent, false);
            vh = new UploadViewHolder(view, listener);
        }
        return vh;
    }

    @Override
    public void onViewRecycled(final RecyclerView.ViewHolder holder) {
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder vh = (NotificationViewHolder) holder;
            viewPool.recycleItem(vh.notificationItem);
        }
        super.onViewRecycled(holder);
    }

    @Override
    protected void onDataReleased(final Cursor data) {
        data.close();
    }

    /**
     * Nothing is cached: every call takes a fresh GroupedNotification from the pool, wrapping a
     * PostJob for upload positions or reading the cursor for the rest.
     */
    public GroupedNotification getItem(final int position) {
        final int postJobSize = postJobs.size();
        if (position < postJobSize) {
            return viewPool.createFromJob(context, postJobs.get(position));
        } else {
            return buildCursorItem(position - postJobSize);
        }
    }

    @Override
    public int getBlankLayout() {
        return R.layout.item_no_notifications;
    }

    private GroupedNotification buildCursorItem(int index) {
        GroupedNotification item = null;
        if (rows.size() > index) {
            final Cursor cursor = getData();
            final GroupRow row = rows.get(index);
            final List<Integer> ids = row.ids;
            notificationBuffer.clear();
            // The first position is mapped with the full resolver; the other members use
            // ObjectPool.readNotification, which fills only id, next-after id, user id, avatar,
            // thumbnail and mention username. If the cursor cannot reach the first position, the
            // buffer stays empty and the item gets no notifications.
            if (CursorUtils.moveToPositionSafely(cursor, ids.get(0))) {
                notificationBuffer.add(cursorMapper.mapFromCursor(cursor));
                for (int i = 1; i < ids.size(); i++) {
                    if (CursorUtils.moveToPositionSafely(cursor, ids.get(i))) {
                        notificationBuffer.add(viewPool.readNotification(cursor));
                    }
                }
            }
            item = viewPool.createFromList(context, notificationBuffer);
        }
        return item;
    }

    public interface NotificationListener extends UploadViewHolder.UploadActionListener {

        void onUserLinkClick(long userId, String userName);

        void onItemClick(NotificationViewHolder notificationView, Notification item);

        void onLikeClick(NotificationViewHolder notificationView, Notification item);

        void onCommentClick(NotificationViewHolder notificationView, Notification item);

        void onAvatarClick(NotificationViewHolder notificationView, Notification item);
    }

    /**
     * Groups and rows are replaced before setDataAndNotify, and rows are built from the incoming
     * cursor passed in directly, so the expansion check reads ids from the new data.
     */
    public void bindCursor(final Cursor cursor, final List<List<Integer>> groupIds) {
        this.groupIds = groupIds;
        rebuildRows(cursor);
        setDataAndNotify(cursor);
    }

    /**
     * position is the adapter position of a header row. Expanding stores the id of the group's
     * first notification, and collapsing deletes it; either way, count rows right after the header
     * are reported, e.g. a header at 4 with a 3-member group inserts or removes positions 5 to 7.
     */
    void toggleGroup(final int position) {
        if (position >= 0) {
            final GroupRow row = rows.get(position - postJobs.size());
            int count;
            boolean add;

            final int groupIndex = row.groupIndex;
            if (expandedGroups.get(groupIndex, -1) != -1) {
                add = false;
                count = groupIds.get(groupIndex).size();
                expandedGroups.delete(groupIndex);
            } else {
                add = true;
                int adapterId = row.ids.get(0); //finds the first one
                final Cursor cursor = getData();
                if (CursorUtils.moveToPositionSafely(cursor, adapterId)) {
                    // The database id is stored rather than the cursor position, so rebuildRows
                    // can tell when a different notification now leads this group.
                    int notificationId = cursor.getInt(cursor.getColumnIndex("notification__id"));
                    expandedGroups.append(groupIndex, notificationId);
                }
                count = groupIds.get(groupIndex).size();
            }

            //now notify the adapter
            rebuildRows();
            if (add) {
                notifyItemRangeInserted(position + 1, count);
            } else {
                notifyItemRangeRemoved(position + 1, count);
            }
        }
    }

    private void rebuildRows() {
        rebuildRows(getData());
    }

    /**
     * Regenerates every row: one header per group holding all its positions, then, if the group is
     * expanded and its first notification still has the stored id, one single-position sub row per
     * member. On an id mismatch the expansion is deleted and the group shows collapsed.
     */
    private void rebuildRows(final Cursor cursor) {
        rows.clear();
        for (int i = 0; i < groupIds.size(); i++) {
            final List<Integer> ids = groupIds.get(i);
            rows.add(new GroupRow(i, ids, false));
            final int expandedGroup = expandedGroups.get(i, -1);
            if (expandedGroup != -1 && CursorUtils.moveToPositionSafely(cursor, ids.get(0))) {
                int notificationId = cursor.getInt(cursor.getColumnIndex("notification__id"));
                if (expandedGroup == notificationId) {
                    for (int j = 0; j < ids.size(); j++) {
                        rows.add(new GroupRow(i, Collections.singletonList(ids.get(j)), true));
                    }
                } else {
                    expandedGroups.delete(i);
                }
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        final Cursor data = getData();
        if (data != null) {
            final int offsetPosition = position - postJobs.size();
            if (offsetPosition >= 0 && offsetPosition < rows.size()) {
                final GroupRow row = rows.get(offsetPosition);
                // A header's id is its first member's cursor position; sub rows add 2^32 so the
                // first sub row, which shares that position, stays distinct. E.g. position 7 gives
                // 7 for the header and 4294967303 for its sub row.
                return row.subItem ? (1L << 32) + row.ids.get(0) : row.ids.get(0);
            }
        }
        // Upload rows, and every row while there is no cursor, fall back to the base class id.
        return super.getItemId(position);
    }

    /**
     * Copies the jobs into the adapter's own list; because every later position shifts, the whole
     * data set is invalidated.
     */
    void setPostJobs(final List<PostJob> postJobs) {
        this.postJobs.clear();
        this.postJobs.addAll(postJobs);
        notifyDataSetChanged();
    }

    /**
     * groupIndex points into groupIds; ids holds all member positions for a header, or a single
     * position for a sub row.
     */
    private static class GroupRow {

        List<Integer> ids;
        boolean subItem;
        int groupIndex;

        GroupRow(final int groupIndex, final List<Integer> ids, final boolean subItem) {
            this.ids = ids;
            this.subItem = subItem;
            this.groupIndex = groupIndex;
        }
    }

    /**
     * Reuse pools for items and notifications, each capped at 100; obtain takes from the front or
     * allocates when empty.
     */
    private static class ObjectPool {

        List<GroupedNotification> itemPool = new ArrayList<>();
        List<Notification> notificationPool = new ArrayList<>();

        public Notification readNotification(final Cursor cursor) {
            Notification item = obtainNotification();
            item.setId(cursor.getLong(cursor.getColumnIndex("notification__id")));
            item.setNextAfterId(cursor.getLong(cursor.getColumnIndex("notification_next_after_id")));
            item.setUser_id(cursor.getLong(cursor.getColumnIndex("notification_user_id")));
            item.setSmall_avatar_url(cursor.getString(cursor.getColumnIndex("notification_small_avatar_url")));
            item.setThumb_url(cursor.getString(cursor.getColumnIndex("notification_thumb_url")));
            item.setUserName(cursor.getString(cursor.getColumnIndex("mention_username")));
            return item;
        }

        public GroupedNotification createFromJob(final Context context, final PostJob postJob) {
            GroupedNotification item = obtainItem(context);
            item.setPostJob(postJob);
            return item;
        }

        public GroupedNotification createFromList(final Context context, final List<Notification> notifications) {
            GroupedNotification item = obtainItem(context);
            item.addNotifications(notifications);
            return item;
        }

        private GroupedNotification obtainItem(final Context context) {
            return itemPool.isEmpty() ? new GroupedNotification(context) : itemPool.remove(0);
        }

        private Notification obtainNotification() {
            return notificationPool.isEmpty() ? new Notification() : notificationPool.remove(0);
        }

        /**
         * Only notifications from index 1 onward are pooled, matching buildCursorItem, where index
         * 0 comes from the resolver; the item is then reset and kept if the pool has room,
         * otherwise dropped.
         */
        public void recycleItem(GroupedNotification notification) {
            final List<Notification> notifications = notification.getNotifications();
            for (int i = 1; i < notifications.size(); i++) {
                if (notificationPool.size() < 100) {
                    notificationPool.add(notifications.get(i));
                }
            }
            notification.reset();
            if (itemPool.size() < 100) {
                itemPool.add(notification);
            }
        }
    }
}
