// Stand-in for OpenCV's Core functions used here (pure Java).
package org.opencv.core;

public final class Core {
    private Core() {}

    /** Applies the 2x3 (or 3x3) matrix m to every point of src (2-channel) into dst. */
    public static void transform(Mat src, Mat dst, Mat m) {
        Point[] in = src instanceof MatOfPoint2f ? ((MatOfPoint2f) src).toArray()
                : src instanceof MatOfPoint ? ((MatOfPoint) src).toArray() : null;
        // Only point matrices are accepted here; OpenCV transforms any matrix whose channel count
        // fits m.
        if (in == null) throw new IllegalArgumentException("transform supports point matrices only");
        Point[] out = new Point[in.length];
        for (int i = 0; i < in.length; i++) {
            double x = in[i].x, y = in[i].y;
            out[i] = new Point(m.at(0, 0, 0) * x + m.at(0, 1, 0) * y + m.at(0, 2, 0),
                    m.at(1, 0, 0) * x + m.at(1, 1, 0) * y + m.at(1, 2, 0));
        }
        if (dst instanceof MatOfPoint) ((MatOfPoint) dst).fromArray(out);
        else {
            MatOfPoint2f r = new MatOfPoint2f(out);
            dst.assign(r);
        }
    }

    public static void bitwise_and(Mat a, Mat b, Mat dst) {
        Mat out = new Mat(a.rows, a.cols, a.type);
        for (int r = 0; r < a.rows; r++)
            for (int c = 0; c < a.cols; c++)
                for (int k = 0; k < a.channels(); k++)
                    out.set(r, c, k, ((int) a.at(r, c, k)) & ((int) b.at(r, c, k)));
        dst.assign(out);
    }

    public static int countNonZero(Mat m) {
        int n = 0;
        // Only channel 0 is read; OpenCV rejects a multi-channel matrix instead.
        for (int r = 0; r < m.rows; r++) for (int c = 0; c < m.cols; c++) if (m.at(r, c, 0) != 0) n++;
        return n;
    }

    /** Angle of (x, y) in degrees, 0..360. */
    public static float fastAtan2(float y, float x) {
        double d = Math.toDegrees(Math.atan2(y, x));
        return (float) (d < 0 ? d + 360 : d);
    }
}
