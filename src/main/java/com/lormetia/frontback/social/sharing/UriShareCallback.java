/*
 * Completes a prepared share intent once the content's URI is known, then forwards it to the
 * ShareIntentCallback.
 */
package com.lormetia.frontback.social.sharing;

import android.content.Intent;
import android.net.Uri;

final class UriShareCallback implements PostShareContent.UriCallback {

    private final Intent intent;
    private final ShareIntents.ShareIntentCallback callback;

    private UriShareCallback(Intent intent, ShareIntents.ShareIntentCallback callback) {
        this.intent = intent;
        this.callback = callback;
    }

    public static PostShareContent.UriCallback create(Intent intent, ShareIntents.ShareIntentCallback callback) {
        return new UriShareCallback(intent, callback);
    }

    @Override
    public void accept(Uri uri) {
        // A null URI, as TwitterShareBuilder passes, leaves the intent text-only. Otherwise the
        // URI goes into EXTRA_STREAM with a read grant, so the receiving app can open it.
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        callback.accept(intent);
    }
}
