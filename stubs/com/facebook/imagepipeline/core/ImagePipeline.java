// Stand-in for Fresco's ImagePipeline: really fetches (OkHttp/HTTP, file, content, res, asset), caches on disk and in memory, decodes, resizes and post-processes images on a pool thread.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LruCache;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImagePipeline {
    private final ImagePipelineConfig config;
    private final FileCache mainCache, smallCache;
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override protected int sizeOf(String key, Bitmap value) { return Math.max(1, value.getByteCount()); }
    };
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    ImagePipeline(ImagePipelineConfig config, FileCache mainCache, FileCache smallCache) {
        this.config = config;
        this.mainCache = mainCache;
        this.smallCache = smallCache;
    }

    private static String bitmapKey(ImageRequest r) { return DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(r, null).toString(); }

    public boolean isInBitmapMemoryCache(ImageRequest request) {
        return request != null && memory.get(bitmapKey(request)) != null;
    }

    public DataSource<CloseableReference<CloseableImage>> fetchImageFromBitmapCache(ImageRequest request, Object callerContext) {
        SimpleDataSource<CloseableReference<CloseableImage>> ds = SimpleDataSource.create();
        Bitmap b = request == null ? null : memory.get(bitmapKey(request));
        ds.setResult(b == null ? null : CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(b)));
        return ds;
    }

    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request, Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> ds = SimpleDataSource.create();
        if (request == null) {
            ds.setFailure(new NullPointerException("no image request"));
            return ds;
        }
        executor.execute(new Runnable() {
            @Override public void run() {
                try {
                    Bitmap b = load(request);
                    ds.setResult(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(b)));
                } catch (Throwable t) {
                    ds.setFailure(t);
                }
            }
        });
        return ds;
    }

    /** Loads synchronously (used on the pool thread). */
    Bitmap load(ImageRequest request) throws IOException {
        String key = bitmapKey(request);
        Bitmap cached = memory.get(key);
        if (cached != null) return cached;
        byte[] bytes = encodedBytes(request);
        Bitmap bitmap = bytes != null ? decode(bytes, request) : decodeDrawableResource(request.getSourceUri());
        if (bitmap == null) throw new IOException("cannot decode image " + request.getSourceUri());
        // The default autoRotate options give angle 0 here because no EXIF data is read, so photos
        // keep their stored orientation; Fresco turns JPEGs by their EXIF orientation tag.
        int angle = request.getRotationOptions() == null ? 0 : request.getRotationOptions().getForcedAngle();
        if (angle != 0) {
            Matrix m = new Matrix();
            m.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        Postprocessor p = request.getPostprocessor();
        if (p != null) {
            Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            p.process(dest, bitmap);
            bitmap = dest;
        }
        memory.put(key, bitmap);
        return bitmap;
    }

    private byte[] encodedBytes(ImageRequest request) throws IOException {
        Uri uri = request.getSourceUri();
        String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
        if (scheme.equals("http") || scheme.equals("https")) {
            FileCache cache = request.getCacheChoice() == ImageRequest.CacheChoice.SMALL ? smallCache : mainCache;
            CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
            BinaryResource res = cache.getResource(key);
            if (res == null) res = mainCache.getResource(key);
            if (res != null) return res.read();
            byte[] data = download(uri.toString());
            cache.insert(key, WriterCallbacks.from(data));
            return data;
        }
        Context context = config.getContext();
        if (scheme.equals("file")) {
            try (InputStream in = new FileInputStream(new File(uri.getPath()))) { return readAll(in); }
        }
        if (scheme.equals("content")) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) throw new IOException("no content for " + uri);
                return readAll(in);
            }
        }
        if (scheme.equals("asset")) {
            String path = uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
            try (InputStream in = context.getAssets().open(path)) { return readAll(in); }
        }
        if (scheme.equals("res") || scheme.equals("android.resource")) {
            int id = resourceId(uri);
            try (InputStream in = context.getResources().openRawResource(id)) {
                byte[] data = readAll(in);
                // An XML drawable is not an encoded image: render it instead.
                return isImage(data) ? data : null;
            } catch (android.content.res.Resources.NotFoundException e) {
                return null;
            }
        }
        throw new IOException("unsupported image uri " + uri);
    }

    private static BitmapFactory.Options boundsOnly() {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        return o;
    }

    private static boolean isImage(byte[] d) {
        if (d.length < 4) return false;
        boolean png = (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
        boolean jpeg = (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8;
        boolean gif = d[0] == 'G' && d[1] == 'I' && d[2] == 'F';
        boolean webp = d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E';
        return png || jpeg || gif || webp;
    }

    private static int resourceId(Uri uri) {
        String last = uri.getLastPathSegment();
        return Integer.parseInt(last);
    }

    private Bitmap decodeDrawableResource(Uri uri) {
        Context context = config.getContext();
        Drawable d = context.getResources().getDrawable(resourceId(uri), context.getTheme());
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    private Bitmap decode(byte[] data, ImageRequest request) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Resize options downsample every format here, by powers of two, and the config's
        // downsampleEnabled is never read; Fresco resizes only JPEGs unless downsampling is
        // enabled.
        if (request.getResizeOptions() != null) {
            BitmapFactory.Options bounds = boundsOnly();
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            int sample = 1;
            while (bounds.outWidth / (sample * 2) >= request.getResizeOptions().width
                    && bounds.outHeight / (sample * 2) >= request.getResizeOptions().height) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    private byte[] download(String url) throws IOException {
        OkHttpClient client = config.okHttpClient;
        if (client != null) {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code() + " for " + url);
                return response.body().bytes();
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode() + " for " + url);
            try (InputStream in = c.getInputStream()) { return readAll(in); }
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public void evictFromMemoryCache(Uri uri) {
        // Every key that starts with the Uri text is removed, so other Uris that share that prefix
        // are evicted too; Fresco removes only entries whose source Uri equals this one.
        String prefix = uri.toString();
        for (Map.Entry<String, Bitmap> e : memory.snapshot().entrySet()) {
            if (e.getKey().startsWith(prefix)) memory.remove(e.getKey());
        }
    }

    public void evictFromDiskCache(Uri uri) {
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        mainCache.remove(key);
        smallCache.remove(key);
    }

    public void evictFromCache(Uri uri) {
        evictFromMemoryCache(uri);
        evictFromDiskCache(uri);
    }

    public void clearMemoryCaches() { memory.evictAll(); }

    public void clearDiskCaches() {
        mainCache.clearAll();
        smallCache.clearAll();
    }

    public void clearCaches() {
        clearMemoryCaches();
        clearDiskCaches();
    }
}
