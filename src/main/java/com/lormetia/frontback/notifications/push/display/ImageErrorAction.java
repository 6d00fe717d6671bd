/*
 * Error callback for PostHandler's image chain. Whatever failed, such as an NSFW post or a failed
 * bitmap load, it still shows the post notification as plain grouped text with the same
 * PendingIntent and id, under the tag "post" plus the post id.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.PendingIntent;

import rx.functions.Action1;

final class ImageErrorAction implements Action1<Throwable> {
    private final PostHandler handler;
    private final PendingIntent intent;
    private final int id;

    private ImageErrorAction(PostHandler handler, PendingIntent intent, int id) {
        this.handler = handler;
        this.intent = intent;
        this.id = id;
    }

    public static ImageErrorAction create(PostHandler handler, PendingIntent intent, int id) {
        return new ImageErrorAction(handler, intent, id);
    }

    @Override
    public void call(Throwable throwable) {
        // Fallback without image
        handler.showGrouped(intent, id, handler.alert, "post", handler.postIdString);
    }
}
