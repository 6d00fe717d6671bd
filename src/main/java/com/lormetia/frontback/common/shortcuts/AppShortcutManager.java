/*
 * Keeps the launcher's dynamic app shortcuts in line with the login state, using the
 * ShortcutManager API from Android 7.1. When the user is logged out it removes the notifications
 * and profile shortcuts by ID. When the user is logged in it builds both shortcuts, each opening
 * the main feed with a cleared task and then its target screen, and adds them. Each call rebuilds
 * the shortcuts from the current session.
 */
package com.lormetia.frontback.common.shortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.feed.MainFeedActivity;
import com.lormetia.frontback.notifications.NotificationsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class AppShortcutManager {
    private final CurrentUserManager session;
    private final Context context;

    public AppShortcutManager(Context context, CurrentUserManager session) {
        this.context = context;
        this.session = session;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void updateShortcuts() {
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        // Removal uses the same IDs, "notifications" and "profile", that the logged-in branch
        // assigns.
        if (session.isLoggedOut()) {
            shortcutManager.removeDynamicShortcuts(Arrays.asList("notifications", "profile"));
        } else {
            // Notifications
            ShortcutInfo notificationInfo =
                    new ShortcutInfo.Builder(context, "notifications")
                            .setShortLabel(context.getString(R.string.notifications_title))
                            .setLongLabel(context.getString(R.string.notifications_title))
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_notification))
                            .setRank(2)
                            .setIntents(new Intent[]{
                                    new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, MainFeedActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK),
                                    new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, NotificationsActivity.class)
                            })
                            .build();
            // In the intent array the last intent is the one shown, and the feed sits beneath it
            // for Back; rank 2 places this shortcut before the profile one, which has rank 3.
            shortcuts.add(notificationInfo);
            // Profile root
            ShortcutInfo profileInfo =
                    new ShortcutInfo.Builder(context, "profile")
                            .setShortLabel(session.getCurrentUser().getUsername())
                            .setLongLabel(session.getCurrentUser().getName() + " (" + session.getCurrentUser().getUsername() + ")")
                            .setIcon(Icon.createWithResource(context, R.drawable.ic_shortcut_profile))
                            .setRank(3)
                            .setIntents(new Intent[]{
                                    new Intent(Intent.ACTION_MAIN, Uri.EMPTY, context, MainFeedActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK),
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("frontback://users/" + session.getCurrentUser().getId())),
                            })
                            .build();
            shortcuts.add(profileInfo);

            // Shortcuts are added only while fewer than four dynamic ones exist; at four or more
            // this call changes nothing, so the existing labels are not refreshed either.
            if (shortcutManager.getDynamicShortcuts().size() < 4) {
                shortcutManager.addDynamicShortcuts(shortcuts);
            }
        }
    }
}
