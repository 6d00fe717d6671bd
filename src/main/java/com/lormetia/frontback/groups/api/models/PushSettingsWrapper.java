/*
 * Nests one GroupNotificationSettings under push_notification_settings; the reactions flag drives
 * all three activity flags.
 */
package com.lormetia.frontback.groups.api.models;

public class PushSettingsWrapper {

    public PushSettingsWrapper(boolean posts, boolean reactions) {
        push_notification_settings = new GroupNotificationSettings(posts, reactions);
    }

    public GroupNotificationSettings push_notification_settings;
}
