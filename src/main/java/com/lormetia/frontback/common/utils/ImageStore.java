/*
 * Contract for producing, saving and tagging images as RxJava Observables: share pipelines that
 * turn a post or post job into a watermarked file, plus save helpers for several formats and
 * locations. Every method except getNewImageFile and addToGallery returns an Observable;
 * ImageStoreImpl implements it.
 */
package com.lormetia.frontback.common.utils;

import android.graphics.Bitmap;
import android.util.Pair;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.PostJob;

import java.io.File;

import rx.Observable;

public interface ImageStore {

    // Share pipeline

    Observable<File> createShareImage(Post post);

    Observable<File> createJobShareImage(PostJob job);

    Observable<File> applyJobWatermark(PostJob job, Bitmap original);

    /**
     * Emits the original and the watermarked bitmap as a pair, in that order.
     */
    Observable<Pair<Bitmap, Bitmap>> applyWatermark(Post post, Bitmap original);

    Observable<Bitmap> decodeBitmap(String filePath);

    Observable<File> saveAsWebp(Bitmap bitmap);

    // Utilities

    Observable<Bitmap> scaleToHeightOf(Bitmap refBitmap, Bitmap targetBitmap);

    Observable<File> saveAsJpeg(Bitmap bitmap, File file);

    Observable<File> saveToPublicDirectory(Bitmap bitmapImage);

    Observable<File> saveAsJpegNamed(Bitmap bitmapImage, String filename);

    Observable<File> saveAsPngNamed(Bitmap bitmapImage, String filename);

    Observable<String> saveToAppDirectory(Bitmap bitmap, String timestamp);

    Observable<File> writeExifTags(File file, Post post);

    File getNewImageFile(String filename);

    void addToGallery(File file);

}
