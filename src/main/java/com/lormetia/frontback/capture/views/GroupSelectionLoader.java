/*
 * Finds two groups for the capture screen and reports them through GroupSelectionListener: the
 * group whose id was requested, and the group whose id is stored under SAVED_GROUP. loadGroups
 * subscribes to a group cursor query. Each cursor is mapped to a GroupSelection by mapGroups,
 * moved to the main thread, dropped once autoSelect is false, and otherwise applied by
 * ApplySelectionAction. The autoSelect flag is shared by these helper classes: saveTarget and
 * ApplySelectionAction clear it, while setGroupId sets it and reloads.
 */
package com.lormetia.frontback.capture.views;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.resolvers.GroupGetResolver;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GroupSelectionLoader {

    final GroupSelectionListener listener;
    SharedPreferences preferences;
    CurrentUserManager userManager;
    GroupDao groupDao;
    GroupRepository groupService;
    com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite;
    private Subscription subscription;
    /**
     * Shared with GroupSelectionFilter and ApplySelectionAction; while true, the next query result
     * still reaches the listener.
     */
    boolean autoSelect = true;
    private long groupId;

    public GroupSelectionLoader(GroupSelectionListener listener, long groupId) {
        this.listener = listener;
        // Injection fills groupDao, preferences and storIOSQLite, which loadGroups and mapGroups
        // need, so it has to run before either is called.
        Injector.getActivityComponent().inject(this);
        this.groupId = groupId;
    }

    public void loadGroups() {
        // Ending any earlier subscription keeps a single query chain delivering to the listener.
        unsubscribeGroups();

        // The map step comes before observeOn, so mapGroups runs on the thread the query emits on;
        // only filtering and delivery happen on the main thread.
        subscription = groupDao.searchGroupCursor("")
            .map(CursorToGroupsFunc.create(this))
            .observeOn(AndroidSchedulers.mainThread())
            .filter(GroupSelectionFilter.create(this))
            .subscribe(ApplySelectionAction.create(this));
    }

    GroupSelection mapGroups(Cursor cursor) {
        GroupGetResolver resolver = new GroupGetResolver(storIOSQLite);
        GroupSelection selection = new GroupSelection();

        // -1 means no saved group; the early-exit check below then needs only the current group.
        long savedGroupId = preferences.getLong("SAVED_GROUP", -1);

        // Walks rows from position 0 until moveToPositionSafely returns false.
        for (int i = 0; CursorUtils.moveToPositionSafely(cursor, i); i++) {
            long groupId = cursor.getLong(cursor.getColumnIndex("groups__id"));
            if (groupId == this.groupId) {
                selection.currentGroup = resolver.mapFromCursor(cursor);
            }

            if (groupId == savedGroupId) {
                selection.savedGroup = resolver.mapFromCursor(cursor);
            }

            // Example: requested id 5 and no saved group (-1) stops at the row with id 5; if id 5
            // is never found, every row is scanned.
            if (selection.currentGroup != null && (savedGroupId == -1 || selection.savedGroup != null)) {
                break;
            }
        }

        // The cursor is closed here, so each emitted cursor is consumed by this single call.
        if (cursor != null) {
            cursor.close();
        }

        return selection;
    }

    public void saveTarget(CaptureSelection selection) {
        // Clearing the flag stops any later query result from replacing the choice that was just
        // saved.
        autoSelect = false;
        // Mode -1 is never stored; mode 6 stores the group's id under SAVED_GROUP, and every other
        // mode is stored under SAVED_TARGET.
        if (selection.getMode() != -1) {
            if (selection.getMode() != 6) {
                preferences.edit().putInt("SAVED_TARGET", selection.getMode()).apply();
            } else {
                preferences.edit().putLong("SAVED_GROUP", selection.getGroup().getId()).apply();
            }
        }
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
        // autoSelect is set before loadGroups so that the new query's first result is applied.
        autoSelect = true;
        loadGroups();
    }

    public void stop() {
        unsubscribeGroups();
    }

    private void unsubscribeGroups() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public interface GroupSelectionListener {
        void onTargetChosen(CaptureSelection captureSelection);

        void onGroupChosen(Group savedGroup);

        void onTargetLoaded(CaptureSelection captureSelection);
    }

    static class GroupSelection {
        Group currentGroup;
        Group savedGroup;

        private GroupSelection() {}
    }
}
