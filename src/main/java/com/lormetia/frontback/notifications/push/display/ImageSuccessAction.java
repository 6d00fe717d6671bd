/*
 * Success callback for PostHandler's image chain. It passes each loaded bitmap to showWithImage
 * with the stored PendingIntent and id, using the same "post" plus post id tag as the text
 * fallback in ImageErrorAction.
 */
package com.lormetia.frontback.notifications.push.display;

import android.app.PendingIntent;
import android.graphics.Bitmap;

import rx.functions.Action1;

final class ImageSuccessAction implements Action1<Bitmap> {
    private final PostHandler handler;
    private final PendingIntent intent;
    private final int id;

    private ImageSuccessAction(PostHandler handler, PendingIntent intent, int id) {
        this.handler = handler;
        this.intent = intent;
        this.id = id;
    }

    public static ImageSuccessAction create(PostHandler handler, PendingIntent intent, int id) {
        return new ImageSuccessAction(handler, intent, id);
    }

    @Override
    public void call(Bitmap bitmap) {
        handler.showWithImage(intent, id, handler.alert, "post", handler.postIdString, bitmap);
    }
}
