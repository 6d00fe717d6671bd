package com.lormetia.frontback.feed.resolvers;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;

/**
 * Resolver class that will return the exact user to display for reason username.
 */
public class ReasonUserResolver {

    public static CompactUser resolveReasonUser(CurrentUserManager currentUserManager, Post frontback) {
        CompactUser reason_user;

        // Use the current user when no reason user is set or when the reason user is the current user
        long authorId = frontback.getCombofeed_main_reason_user_id();
        // An id of 0 counts as no reason user. Any other id that isn't the current user's picks
        // the user stored on the post.
        if (authorId != 0 && !currentUserManager.isCurrentUserId(authorId)) {
            reason_user = frontback.getCombofeed_main_reason_user();
        } else {
            reason_user = currentUserManager.getCurrentUser();
        }

        return reason_user;
    }
}
