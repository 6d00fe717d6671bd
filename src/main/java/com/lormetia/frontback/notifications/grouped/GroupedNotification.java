/*
 * Merges several Notification entities into one list item and derives a combined caption, plus the
 * mention ranges inside it, for CaptionFormatter. Users, user mentions and extra mentions are
 * built lazily from the notification list the first time they are asked for and then cached behind
 * flags, as is the caption. reset clears the list and every cache, so the object can be refilled.
 * Most derived values read the first notification, so callers must add at least one notification
 * before asking for the caption, tags or mentions, or get(0) throws.
 */
package com.lormetia.frontback.notifications.grouped;

import android.content.Context;
import android.text.TextUtils;

import com.lormetia.frontback.API.NotificationType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.PostJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupedNotification implements CaptionFormatter.CaptionSource, PaginatedAdapter.PageableItem {

    private final Context context;

    private final List<Notification> notifications = new ArrayList<>();

    private final List<SmallUser> users = new ArrayList<>();

    private final List<Mention> userMentions = new ArrayList<>();

    private final List<ExtraMention> extraMentions = new ArrayList<>();

    /**
     * These flags, and a null caption, mark which cached values are still to be built;
     * addNotifications does not clear them, so notifications added after a getter ran are not
     * reflected until reset.
     */
    private boolean usersBuilt = false;

    private boolean userMentionsBuilt = false;

    private boolean extraMentionsBuilt = false;

    private String caption;

    private PostJob postJob;

    public GroupedNotification(Context context) {
        // Only the application context is kept, so the object does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void addNotifications(List<Notification> newNotifications) {
        notifications.addAll(newNotifications);
    }

    public void setPostJob(PostJob postJob) {
        this.postJob = postJob;
    }

    public void reset() {
        notifications.clear();
        users.clear();
        userMentions.clear();
        extraMentions.clear();
        usersBuilt = false;
        userMentionsBuilt = false;
        extraMentionsBuilt = false;
        caption = null;
        postJob = null;
    }

    public Notification getFirstNotification() {
        return notifications.isEmpty() ? null : notifications.get(0);
    }

    public Notification getFirstNotificationWithNextId() {
        if (notifications != null) {
            for (int i = 0; i < notifications.size(); i++) {

                if (notifications.get(i).hasNextId()) {

                    return notifications.get(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public PostJob getPostJob() {
        return postJob;
    }

    @Override
    public boolean hasNextId() {
        // The group is pageable when any member notification has a next id.
        if (notifications != null) {
            for (int i = 0; i < notifications.size(); i++) {
                if (notifications.get(i).hasNextId()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public String getCaption() {
        if (caption == null) {
            caption = buildCaption(true, true);
        }
        return caption;
    }

    /**
     * bold and wrap choose which name gets the **![...]!** marker: bold false wraps the first
     * mention's username, and wrap false wraps the group name. getUserMentions and
     * getExtraMentions search the result for that marker to place their offsets.
     */
    public String buildCaption(boolean bold, boolean wrap) {
        int count = getUsers().size();
        final Notification firstNotification = notifications.get(0);

        // Notification without a user mention.
        if (firstNotification.getFirstMention() == null) {
            // Without a mention there is nothing to merge, so the first notification's own caption
            // is used.
            return firstNotification.getCaption();
        }

        final String username = bold ? firstNotification.getFirstMention().getUsername()
            : String.format("**![%1$s]!**", firstNotification.getFirstMention().getUsername());
        String groupName = firstNotification.getGroupName() != null ? firstNotification.getGroupName() : "";
        if (!TextUtils.isEmpty(groupName) && !wrap) {
            groupName = String.format("**![%1$s]!**", groupName);
        }

        // One distinct user with several like or group_like notifications: the format gets the
        // user and the number of notifications, e.g. three likes from one user pass 3.
        if (isSingleLikeGroup()) {
            String caption;
            if (TextUtils.isEmpty(groupName)) {
                caption = context.getString(R.string.notification_user_multiple_likes_format, username, notifications.size());
            } else {
                caption =
                    context.getString(R.string.notification_group_user_multiple_likes_format, username, notifications.size(), groupName);
            }
            return caption;
        } else if (count < 2) {
            return firstNotification.getCaption();
        } else {
            // The plural counts the other users: with 4 distinct users the quantity and first
            // format argument are 3, followed by the first username and the group name, which is
            // empty when there is none.
            count = count - 1;
            return context.getResources()
                .getQuantityString(firstNotification.getType().getPluralKey(), count, count, username, groupName);
        }
    }

    @Override
    public List<Hashtag> getTags() {
        return notifications.get(0).getTags();
    }

    /**
     * Distinct users in first-appearance order, deduplicated by user id through isNewUser's linear
     * scan.
     */
    public List<SmallUser> getUsers() {
        if (!usersBuilt) {
            if (notifications != null) {
                for (int i = 0; i < notifications.size(); i++) {
                    final Notification notification = notifications.get(i);

                    if (isNewUser(notification.getUser_id())) {
                        users.add(new SmallUser(notification.getUser_id(), notification.getUserName(), notification.getSmall_avatar_url(),
                            notification.isFollowingUser()));
                    }
                }
            }
            usersBuilt = true;
        }

        return users;
    }

    private boolean isNewUser(long user_id) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId() == user_id) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<ExtraMention> getExtraMentions() {
        if (!extraMentionsBuilt) {
            // Use first notification only to display only single group
            final Notification firstNotification = notifications.get(0);
            // The caption is rebuilt with the group name wrapped, so its marker can be located
            // below.
            final String caption = buildCaption(true, false);

            // If caption has been changed, a new ExtraMention must be built.
            if (!caption.equals(firstNotification.getCaption()) && //
                firstNotification.getPost_group_id() != 0 && //
                firstNotification.getPost_group_id() != -1) {

                final ExtraMention extraMention;

                if (firstNotification.getExtraMentions().isEmpty()) {
                    extraMention = new ExtraMention();
                    extraMention.setId(firstNotification.getPost_group_id());
                    if (firstNotification.getGroupName() != null) {
                        extraMention.setName(firstNotification.getGroupName());
                    } else {
                        extraMention.setName("");
                    }
                } else {
                    // An existing extra mention is reused and its offset overwritten in place, so
                    // the change is visible through the first notification too.
                    extraMention = firstNotification.getExtraMentions().get(0);
                }

                final String mentionText = extraMention.getText();
                // The offset starts at the marker and spans the length of the bare text: a text of
                // length 5 found at index 12 gives {12, 17}; if the marker is absent, indexOf
                // gives -1 and the offset is {-1, 4}.
                final int start = caption.indexOf(String.format("**![%1$s]!**", mentionText));
                final int end = start + mentionText.length();

                extraMention.setOffset(new int[] { start, end });

                extraMentions.add(extraMention);
            } else {
                extraMentions.addAll(firstNotification.getExtraMentions());
            }
            extraMentionsBuilt = true;
        }

        return extraMentions;
    }

    @Override
    public List<Mention> getUserMentions() {
        if (!userMentionsBuilt) {
            // Built with bold false so the username carries the marker searched for below, e.g.
            // the name "ann" found at index 0 gives the offset {0, 3}.
            final String caption = buildCaption(false, true);
            if (notifications.get(0).getFirstMention() != null && !caption.equals(notifications.get(0).getCaption())) {
                // The first mention object itself receives the new offset, so the first
                // notification sees the change.
                final Mention mention = notifications.get(0).getFirstMention();
                final String mentionText = mention.getUsername();
                final int start = caption.indexOf(String.format("**![%1$s]!**", mentionText));
                final int end = start + mentionText.length();

                mention.setOffset(new int[] { start, end });

                userMentions.add(mention);
            } else {
                userMentions.addAll(notifications.get(0).getUserMentions());
            }

            userMentionsBuilt = true;
        }

        return userMentions;
    }

    @Override
    public List<Mention> getTaggedUsers() {
        return Collections.emptyList();
    }

    /**
     * Requires exactly one distinct user, more than one notification, and a first notification of
     * type like or group_like.
     */
    public boolean isSingleLikeGroup() {
        return getUsers().size() == 1 && //
            notifications.size() > 1 && //
            (NotificationType.like.equals(notifications.get(0).getType()) || NotificationType.group_like.equals(notifications.get(0).getType()));
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
