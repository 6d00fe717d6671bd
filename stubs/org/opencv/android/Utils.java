// Stand-in for OpenCV's Android Utils (pure Java): Bitmap <-> RGBA Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        // getPixels gives unpremultiplied colours; OpenCV by default copies premultiplied pixels
        // as stored.
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        mat.create(h, w, CvType.CV_8UC4);
        double[] row = new double[w * 4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                row[x * 4] = (c >> 16) & 0xff;
                row[x * 4 + 1] = (c >> 8) & 0xff;
                row[x * 4 + 2] = c & 0xff;
                row[x * 4 + 3] = c >>> 24;
            }
            mat.put(y, 0, row);
        }
    }
}
