package com.lormetia.frontback.common;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;

import rx.Observable;

public class ImageCache {

    /**
     * The stream is closed in finally whether or not the insert succeeds; an IOException is only
     * logged.
     */
    public static void insertLocalFile(Uri mUri, String filePath) {

        FileInputStream fileInputStream = null;

        try {

            fileInputStream = new FileInputStream(filePath);

            com.facebook.drawee.a.a.b_2.b().g().a(
                    com.facebook.imagepipeline.d.j.a()
                            .c(com.facebook.imagepipeline.n.c_2.a(mUri), new Object()),
                    com.facebook.d.a.k.a(fileInputStream)
            );

        } catch (IOException e) {
            f.a.a_2.e("insertLocalFileIntoCache: ", e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the key the same way as insertLocalFile; both must stay alike for a lookup to find an
     * inserted file.
     */
    public static boolean isCached(Uri mUri) {
        return com.facebook.drawee.a.a.b_2.b().g().d(
                com.facebook.imagepipeline.d.j.a()
                        .c(com.facebook.imagepipeline.n.c_2.a(mUri), new Object()));
    }

    public static void evict(Uri mUri) {

        com.facebook.drawee.a.a.b_2.c().a(mUri);
        // Key made from the URI string and used for both calls below.
        com.facebook.d.a.i cacheKey = new com.facebook.d.a.i(mUri.toString());
        com.facebook.drawee.a.a.b_2.b().g().b(cacheKey);
        com.facebook.drawee.a.a.b_2.b().k().b(cacheKey);

    }

    /**
     * unsafeCreate adds no wrapping, so BitmapOnSubscribe's calls reach the subscriber directly.
     */
    public static Observable<Bitmap> loadBitmap(Object callerContext, String url) {
        return Observable.unsafeCreate(BitmapOnSubscribe.create(url, callerContext));
    }

}
