package com.lormetia.frontback.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

/**
 * Tells videos from pictures among the Uris picked from the gallery, and finds a video's file path.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The content resolver's MIME type for content Uris, the file extension's for file Uris.
     */
    public static boolean isVideo(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type != null && type.startsWith("video/");
    }

    public static boolean isVideoUri(Context context, Uri uri) {
        return isVideo(context, uri);
    }

    /**
     * The file path of a file Uri, or the DATA column of a media content Uri; null when it cannot
     * be resolved.
     */
    public static String getVideoPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
