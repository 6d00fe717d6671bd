/*
 * Builds ACTION_SEND intents aimed at one chosen activity and hands them to a ShareIntentCallback.
 * For a post, the target package picks the ShareContent: Facebook packages get TextShareContent,
 * Twitter gets TwitterShareBuilder, and any other package gets PostShareContent. That content
 * supplies the intent's type, subject and text, and its share step supplies an optional stream URI
 * before the callback fires. Profile sharing builds plain text and calls back at once, and the two
 * create methods return untargeted send intents.
 */
package com.lormetia.frontback.social.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageStore;

/**
 * Get share intents.
 */
class ShareIntents {

    public interface ShareIntentCallback {
        void accept(Intent intent);
    }

    /**
     * The intent is delivered from inside content.share's callback, so the callback may run after
     * this method returns, unless the returned Subscription is unsubscribed first.
     */
    static rx.Subscription shareToApp(Context context, Post post, ImageStore imageStore, ActivityInfo activityInfo, ShareIntentCallback callback) {
        ShareContent content;
        String packageName = activityInfo.applicationInfo.packageName;
        // These are prefix tests, so any package name that starts with these strings also matches.
        if (packageName.startsWith("com.facebook.katana") || packageName.startsWith("com.facebook.orca")) {
            content = new TextShareContent(context, imageStore, post);
        } else if (packageName.startsWith("com.twitter.android")) {
            content = new TwitterShareBuilder(context, imageStore, post);
        } else {
            content = new PostShareContent(context, imageStore, post);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Naming the component makes the intent explicit, so it goes straight to the chosen
        // activity.
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setType(content.getMimeType());
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, content.getText());

        // The intent is not delivered here. UriShareCallback adds the URI, if any, and forwards
        // the intent when content.share reports back.
        return content.share(UriShareCallback.create(intent, callback));
    }

    static void shareProfile(Context context, CompactUser compactUser, ActivityInfo activityInfo, ShareIntentCallback callback) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setType("text/plain");
        StringBuilder text = new StringBuilder();
        // Sharing one's own profile sends the invite message; any other user gets the profile
        // message.
        if (Injector.getCoreComponent().currentUserManager().isCurrentUser(compactUser)) {
            text.append(context.getString(R.string.friend_invite_share_message));
        } else {
            text.append(context.getString(R.string.profile_share_message));
        }
        text.append(" ");
        // The share URL resource is a format string that is filled with the username.
        text.append(String.format(context.getString(R.string.frontback_share_user_url), compactUser.getUsername()));

        intent.putExtra(Intent.EXTRA_TEXT, text.toString());

        // Delivered synchronously, unlike shareToApp.
        callback.accept(intent);
    }

    static Intent createImageIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*,text/plain");
        return intent;
    }

    static Intent createTextIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

}
