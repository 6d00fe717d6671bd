// Stand-in for uCrop's UCropActivity: no crop UI; it crops the source image around its centre to the requested aspect ratio, scales it within the max size, writes a JPEG to the output Uri and returns it (RESULT_OK), or RESULT_ERROR with the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.IOException;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri source = in.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = in.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (source == null || output == null) throw new IOException("input and output Uris are required");
            int maxW = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxH = in.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            Bitmap src = BitmapLoadUtils.decode(this, source, maxW, maxH,
                    BitmapLoadUtils.readExif(this, source).getExifDegrees());
            Bitmap cropped = crop(src, in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), in.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), maxW, maxH);
            int quality = in.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90);
            try (OutputStream os = output.getScheme() == null || "file".equals(output.getScheme())
                    ? new java.io.FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                if (os == null) throw new IOException("cannot write " + output);
                cropped.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra("com.yalantis.ucrop.ImageWidth", cropped.getWidth())
                    .putExtra("com.yalantis.ucrop.ImageHeight", cropped.getHeight()));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    /** Centre crop to x:y (when both are positive), then scale down to fit maxW x maxH (when given). */
    static Bitmap crop(Bitmap src, float x, float y, int maxW, int maxH) {
        int w = src.getWidth(), h = src.getHeight();
        int cw = w, ch = h;
        if (x > 0 && y > 0) {
            float target = x / y;
            if ((float) w / h > target) cw = Math.round(h * target); else ch = Math.round(w / target);
        }
        Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        if (maxW > 0 && maxH > 0 && (out.getWidth() > maxW || out.getHeight() > maxH)) {
            float scale = Math.min((float) maxW / out.getWidth(), (float) maxH / out.getHeight());
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * scale)),
                    Math.max(1, Math.round(out.getHeight() * scale)), true);
        }
        return out;
    }
}
