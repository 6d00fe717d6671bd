// Stand-in for OpenCV's Imgproc functions used by the app, in pure Java (grey/RGB 8-bit images, point contours).
package org.opencv.imgproc;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import java.util.ArrayList;
import java.util.List;

public final class Imgproc {
    public static final int COLOR_BGR2GRAY = 6, COLOR_RGB2GRAY = 7, COLOR_BGRA2GRAY = 10, COLOR_RGBA2GRAY = 11;
    public static final int MORPH_RECT = 0, MORPH_CROSS = 1, MORPH_ELLIPSE = 2;
    public static final int RETR_EXTERNAL = 0, RETR_LIST = 1;
    public static final int CHAIN_APPROX_NONE = 1, CHAIN_APPROX_SIMPLE = 2;
    public static final int CONTOURS_MATCH_I1 = 1, CONTOURS_MATCH_I2 = 2, CONTOURS_MATCH_I3 = 3;

    private Imgproc() {}

    private static void store(Mat dst, Mat out) {
        if (dst.rows() == out.rows() && dst.cols() == out.cols() && dst.channels() == out.channels() && dst.type() == out.type()) dst.copyValuesFrom(out);
        else dst.assign(out);
    }

    public static void cvtColor(Mat src, Mat dst, int code) {
        // A one-channel source is copied unchanged and any other code gives grey; OpenCV checks
        // the channel count each code needs and throws on a mismatch.
        if (src.channels() == 1) { store(dst, src.clone()); return; }
        boolean bgr = code == COLOR_BGR2GRAY || code == COLOR_BGRA2GRAY;
        Mat out = new Mat(src.rows(), src.cols(), CvType.CV_8UC1);
        for (int r = 0; r < src.rows(); r++) {
            for (int c = 0; c < src.cols(); c++) {
                double ch0 = src.at(r, c, 0), ch1 = src.at(r, c, 1), ch2 = src.at(r, c, 2);
                double red = bgr ? ch2 : ch0, blue = bgr ? ch0 : ch2;
                out.set(r, c, 0, 0.299 * red + 0.587 * ch1 + 0.114 * blue);
            }
        }
        store(dst, out);
    }

    public static Mat getStructuringElement(int shape, Size ksize, Point anchor) {
        int w = (int) ksize.width, h = (int) ksize.height;
        Mat k = new Mat(h, w, CvType.CV_8UC1);
        int ry = h / 2, rx = w / 2;
        for (int r = 0; r < h; r++) {
            // the ellipse's row r spans rx +/- round(rx * sqrt(1 - dy^2 / ry^2)), as OpenCV draws it
            int dy = r - ry;
            int half = ry == 0 ? rx : (int) Math.round(rx * Math.sqrt(Math.max(0, ry * ry - dy * dy) / (double) (ry * ry)));
            for (int c = 0; c < w; c++) {
                // The cross centres on anchor as given, so the usual anchor (-1, -1) sets no
                // pixel; OpenCV reads a negative anchor as the kernel centre.
                boolean on;
                if (shape == MORPH_RECT) on = true;
                else if (shape == MORPH_CROSS) on = r == (int) anchor.y || c == (int) anchor.x;
                else on = Math.abs(c - rx) <= half;
                k.set(r, c, 0, on ? 1 : 0);
            }
        }
        return k;
    }

    private static void morph(Mat src, Mat dst, Mat kernel, boolean max) {
        int kh = kernel.rows(), kw = kernel.cols(), ay = kh / 2, ax = kw / 2;
        Mat out = new Mat(src.rows(), src.cols(), src.type());
        for (int r = 0; r < src.rows(); r++) {
            for (int c = 0; c < src.cols(); c++) {
                for (int ch = 0; ch < src.channels(); ch++) {
                    double best = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
                    for (int i = 0; i < kh; i++) {
                        int y = r + i - ay;
                        if (y < 0 || y >= src.rows()) continue;
                        for (int j = 0; j < kw; j++) {
                            int x = c + j - ax;
                            if (x < 0 || x >= src.cols() || kernel.at(i, j, 0) == 0) continue;
                            double v = src.at(y, x, ch);
                            best = max ? Math.max(best, v) : Math.min(best, v);
                        }
                    }
                    out.set(r, c, ch, best);
                }
            }
        }
        store(dst, out);
    }

    public static void erode(Mat src, Mat dst, Mat kernel) { morph(src, dst, kernel, false); }

    /** Canny edges: Sobel 3x3, L1 magnitude, non-maximum suppression, hysteresis. Output 0/255, 8UC1. */
    public static void Canny(Mat image, Mat edges, double threshold1, double threshold2) {
        double low = Math.min(threshold1, threshold2), high = Math.max(threshold1, threshold2);
        int h = image.rows(), w = image.cols();
        double[] gx = new double[w * h], gy = new double[w * h], mag = new double[w * h];
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                double tl = px(image, r - 1, c - 1), t = px(image, r - 1, c), tr = px(image, r - 1, c + 1);
                double l = px(image, r, c - 1), rt = px(image, r, c + 1);
                double bl = px(image, r + 1, c - 1), b = px(image, r + 1, c), br = px(image, r + 1, c + 1);
                double x = (tr + 2 * rt + br) - (tl + 2 * l + bl);
                double y = (bl + 2 * b + br) - (tl + 2 * t + tr);
                gx[r * w + c] = x; gy[r * w + c] = y; mag[r * w + c] = Math.abs(x) + Math.abs(y);
            }
        }
        int[] state = new int[w * h]; // 0 none, 1 weak, 2 strong
        List<int[]> stack = new ArrayList<>();
        for (int r = 1; r < h - 1; r++) {
            for (int c = 1; c < w - 1; c++) {
                int i = r * w + c;
                double m = mag[i];
                if (m <= low) continue;
                double ax = Math.abs(gx[i]), ay = Math.abs(gy[i]);
                double n1, n2;
                if (ay <= ax * 0.4142) { n1 = mag[i - 1]; n2 = mag[i + 1]; }
                else if (ay >= ax * 2.4142) { n1 = mag[i - w]; n2 = mag[i + w]; }
                else if (gx[i] * gy[i] > 0) { n1 = mag[i - w - 1]; n2 = mag[i + w + 1]; }
                else { n1 = mag[i - w + 1]; n2 = mag[i + w - 1]; }
                if (m < n1 || m <= n2) continue;
                state[i] = m > high ? 2 : 1;
                if (state[i] == 2) stack.add(new int[]{r, c});
            }
        }
        while (!stack.isEmpty()) {
            int[] p = stack.remove(stack.size() - 1);
            for (int dr = -1; dr <= 1; dr++) for (int dc = -1; dc <= 1; dc++) {
                int rr = p[0] + dr, cc = p[1] + dc;
                if (rr < 0 || cc < 0 || rr >= h || cc >= w) continue;
                int j = rr * w + cc;
                if (state[j] == 1) { state[j] = 2; stack.add(new int[]{rr, cc}); }
            }
        }
        Mat out = new Mat(h, w, CvType.CV_8UC1);
        for (int i = 0; i < w * h; i++) if (state[i] == 2) out.set(i / w, i % w, 0, 255);
        // The result replaces edges' storage, so a submatrix view passed as edges leaves its
        // parent unchanged; OpenCV writes into the view when its size and type already fit.
        edges.assign(out);
    }

    private static double px(Mat m, int r, int c) {
        r = Math.max(0, Math.min(m.rows() - 1, r));
        c = Math.max(0, Math.min(m.cols() - 1, c));
        return m.at(r, c, 0);
    }

    // Neighbours clockwise on screen (y down), starting east.
    private static final int[] NX = {1, 1, 0, -1, -1, -1, 0, 1};
    private static final int[] NY = {0, 1, 1, 1, 0, -1, -1, -1};

    /**
     * Border following of Suzuki and Abe, as OpenCV does it: non-zero pixels are foreground
     * (8-connected), and every border is reported, the outer border of each component and the
     * border of each hole in it. RETR_EXTERNAL keeps only the outer borders of components that lie
     * in no hole; RETR_LIST (and the other modes) keep all, without a hierarchy.
     */
    public static void findContours(Mat image, List<MatOfPoint> contours, Mat hierarchy, int mode, int method) {
        // hierarchy is never written here; OpenCV fills it with one four-number entry per contour.
        int h = image.rows(), w = image.cols(), W = w + 2;
        // f is padded by one zero pixel on each side; labels: 1 unvisited, +/-NBD visited borders
        int[] f = new int[(h + 2) * W];
        for (int r = 0; r < h; r++) for (int c = 0; c < w; c++) if (image.at(r, c, 0) != 0) f[(r + 1) * W + c + 1] = 1;
        int nbd = 1;
        java.util.Map<Integer, Boolean> isHole = new java.util.HashMap<>();
        java.util.Map<Integer, Integer> parent = new java.util.HashMap<>();
        isHole.put(1, true); // the frame counts as a hole border
        for (int r = 1; r <= h; r++) {
            int lnbd = 1;
            for (int c = 1; c <= w; c++) {
                int i = r * W + c;
                int v = f[i];
                if (v == 0) continue;
                int startDir = -1;
                boolean hole = false;
                if (v == 1 && f[i - 1] == 0) {
                    startDir = 4; // west
                } else if (v >= 1 && f[i + 1] == 0) {
                    startDir = 0; // east
                    hole = true;
                    if (v > 1) lnbd = v;
                }
                if (startDir >= 0) {
                    nbd++;
                    int lnbdKey = Math.abs(lnbd);
                    boolean lnbdHole = isHole.getOrDefault(lnbdKey, true);
                    parent.put(nbd, hole == lnbdHole ? parent.getOrDefault(lnbdKey, 0) : lnbdKey);
                    isHole.put(nbd, hole);
                    List<Point> border = follow(f, W, r, c, startDir, nbd);
                    boolean keep = mode != RETR_EXTERNAL || (!hole && parent.get(nbd) == 1);
                    if (keep) {
                        if (method == CHAIN_APPROX_SIMPLE) border = compress(border);
                        contours.add(new MatOfPoint(border.toArray(new Point[0])));
                    }
                }
                if (f[i] != 1) lnbd = f[i];
            }
        }
    }

    /** Follows one border from (r0, c0), whose zero neighbour lies in direction startDir; points are image coordinates. */
    private static List<Point> follow(int[] f, int W, int r0, int c0, int startDir, int nbd) {
        List<Point> out = new ArrayList<>();
        int i0 = r0 * W + c0;
        // 3.1: clockwise from the zero neighbour, the first non-zero pixel
        int d1 = -1;
        for (int k = 0; k < 8; k++) {
            int d = (startDir + k) % 8;
            if (f[i0 + NY[d] * W + NX[d]] != 0) { d1 = d; break; }
        }
        if (d1 < 0) {
            f[i0] = -nbd;
            out.add(new Point(c0 - 1, r0 - 1));
            return out;
        }
        int i1 = i0 + NY[d1] * W + NX[d1];
        int i2 = i1, i3 = i0;
        int guard = f.length * 4;
        while (guard-- > 0) {
            // 3.3: counter-clockwise from the neighbour after i2, the first non-zero pixel
            int r3 = i3 / W, c3 = i3 % W;
            int back = dirOf(i2 / W - r3, i2 % W - c3);
            boolean eastZero = false;
            int i4 = -1;
            for (int k = 1; k <= 8; k++) {
                int d = ((back - k) % 8 + 8) % 8;
                int j = i3 + NY[d] * W + NX[d];
                if (f[j] != 0) { i4 = j; break; }
                if (d == 0) eastZero = true;
            }
            // 3.4
            if (eastZero) f[i3] = -nbd;
            else if (f[i3] == 1) f[i3] = nbd;
            out.add(new Point(c3 - 1, r3 - 1));
            // 3.5
            if (i4 == i0 && i3 == i1) break;
            i2 = i3;
            i3 = i4;
        }
        return out;
    }

    private static int dirOf(int dy, int dx) {
        for (int d = 0; d < 8; d++) if (NY[d] == dy && NX[d] == dx) return d;
        throw new IllegalStateException();
    }

    /** Keeps only the points where the direction changes. */
    private static List<Point> compress(List<Point> pts) {
        int n = pts.size();
        if (n < 3) return pts;
        List<Point> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Point prev = pts.get((i + n - 1) % n), p = pts.get(i), nx = pts.get((i + 1) % n);
            double dx1 = Math.signum(p.x - prev.x), dy1 = Math.signum(p.y - prev.y);
            double dx2 = Math.signum(nx.x - p.x), dy2 = Math.signum(nx.y - p.y);
            if (dx1 != dx2 || dy1 != dy2) out.add(p);
        }
        return out.isEmpty() ? pts : out;
    }

    private static Point[] points(Mat m) {
        if (m instanceof MatOfPoint2f) return ((MatOfPoint2f) m).toArray();
        if (m instanceof MatOfPoint) return ((MatOfPoint) m).toArray();
        Point[] p = new Point[m.rows()];
        for (int i = 0; i < p.length; i++) p[i] = new Point(m.at(i, 0, 0), m.at(i, 0, 1));
        return p;
    }

    public static double arcLength(MatOfPoint2f curve, boolean closed) {
        Point[] p = curve.toArray();
        double len = 0;
        for (int i = 1; i < p.length; i++) len += Math.hypot(p[i].x - p[i - 1].x, p[i].y - p[i - 1].y);
        if (closed && p.length > 1) len += Math.hypot(p[0].x - p[p.length - 1].x, p[0].y - p[p.length - 1].y);
        return len;
    }

    /** Douglas-Peucker simplification: a point stays where the curve strays more than epsilon from the chord. */
    public static void approxPolyDP(MatOfPoint2f curve, MatOfPoint2f approxCurve, double epsilon, boolean closed) {
        Point[] p = curve.toArray();
        List<Point> out = new ArrayList<>();
        if (p.length < 3) {
            for (Point q : p) out.add(q);
        } else if (!closed) {
            out.add(p[0]);
            dp(p, 0, p.length - 1, epsilon, out);
            out.add(p[p.length - 1]);
        } else {
            // A closed curve is first split at two roughly farthest points: three rounds of
            // "the point farthest from the current start", the last start and its farthest point.
            int n = p.length, pos = 0, far = 0;
            double best = 0;
            for (int round = 0; round < 3; round++) {
                pos = (pos + far) % n;
                best = 0;
                for (int j = 1; j < n; j++) {
                    Point q = p[(pos + j) % n];
                    double d = Math.hypot(q.x - p[pos].x, q.y - p[pos].y);
                    if (d > best) { best = d; far = j; }
                }
            }
            if (best <= epsilon) {
                out.add(p[pos]);
            } else {
                Point[] ring = new Point[n + 1];
                for (int i = 0; i <= n; i++) ring[i] = p[(pos + i) % n];
                out.add(ring[0]);
                dp(ring, 0, far, epsilon, out);
                out.add(ring[far]);
                dp(ring, far, n, epsilon, out);
            }
        }
        approxCurve.fromList(out);
    }

    private static void dp(Point[] p, int a, int b, double eps, List<Point> out) {
        double best = -1;
        int idx = -1;
        double dx = p[b].x - p[a].x, dy = p[b].y - p[a].y, len = Math.hypot(dx, dy);
        for (int i = a + 1; i < b; i++) {
            double d = len == 0 ? Math.hypot(p[i].x - p[a].x, p[i].y - p[a].y)
                    : Math.abs(dy * p[i].x - dx * p[i].y + p[b].x * p[a].y - p[b].y * p[a].x) / len;
            if (d > best) { best = d; idx = i; }
        }
        if (idx >= 0 && best > eps) {
            dp(p, a, idx, eps, out);
            out.add(p[idx]);
            dp(p, idx, b, eps, out);
        }
    }

    public static Rect boundingRect(Mat points) {
        // Any matrix is read as points; OpenCV takes a one-channel 8-bit image as a mask and
        // bounds its non-zero pixels.
        Point[] p = points(points);
        if (p.length == 0) return new Rect();
        double minX = p[0].x, minY = p[0].y, maxX = p[0].x, maxY = p[0].y;
        for (Point q : p) { minX = Math.min(minX, q.x); minY = Math.min(minY, q.y); maxX = Math.max(maxX, q.x); maxY = Math.max(maxY, q.y); }
        int x = (int) Math.floor(minX), y = (int) Math.floor(minY);
        return new Rect(x, y, (int) Math.floor(maxX) - x + 1, (int) Math.floor(maxY) - y + 1);
    }

    /** Moments of a polygon (point matrix), by Green's theorem. */
    public static Moments moments(Mat array) {
        // Any matrix is read as a polygon; OpenCV computes the moments of a raster image's pixel
        // values instead.
        Point[] p = points(array);
        Moments m = new Moments();
        int n = p.length;
        for (int i = 0; i < n; i++) {
            double x0 = p[i].x, y0 = p[i].y, x1 = p[(i + 1) % n].x, y1 = p[(i + 1) % n].y;
            double a = x0 * y1 - x1 * y0;
            m.m00 += a;
            m.m10 += a * (x0 + x1);
            m.m01 += a * (y0 + y1);
            m.m20 += a * (x0 * x0 + x0 * x1 + x1 * x1);
            m.m11 += a * (2 * x0 * y0 + x0 * y1 + x1 * y0 + 2 * x1 * y1);
            m.m02 += a * (y0 * y0 + y0 * y1 + y1 * y1);
            m.m30 += a * (x0 + x1) * (x0 * x0 + x1 * x1);
            m.m21 += a * (x0 * x0 * (3 * y0 + y1) + 2 * x0 * x1 * (y0 + y1) + x1 * x1 * (y0 + 3 * y1));
            m.m12 += a * (y0 * y0 * (3 * x0 + x1) + 2 * y0 * y1 * (x0 + x1) + y1 * y1 * (x0 + 3 * x1));
            m.m03 += a * (y0 + y1) * (y0 * y0 + y1 * y1);
        }
        m.m00 /= 2; m.m10 /= 6; m.m01 /= 6; m.m20 /= 12; m.m11 /= 24; m.m02 /= 12;
        m.m30 /= 20; m.m21 /= 60; m.m12 /= 60; m.m03 /= 20;
        if (m.m00 < 0) {
            m.m00 = -m.m00; m.m10 = -m.m10; m.m01 = -m.m01; m.m20 = -m.m20; m.m11 = -m.m11; m.m02 = -m.m02;
            m.m30 = -m.m30; m.m21 = -m.m21; m.m12 = -m.m12; m.m03 = -m.m03;
        }
        m.complete();
        return m;
    }

    /** Hu-moment shape distance (method 1, 2 or 3 as in OpenCV). */
    public static double matchShapes(Mat contour1, Mat contour2, int method, double parameter) {
        double[] a = moments(contour1).hu(), b = moments(contour2).hu();
        double result = 0;
        for (int i = 0; i < 7; i++) {
            double ha = Math.abs(a[i]), hb = Math.abs(b[i]);
            if (ha < 1e-5 || hb < 1e-5) continue;
            double ma = Math.signum(a[i]) * Math.log10(ha), mb = Math.signum(b[i]) * Math.log10(hb);
            if (method == CONTOURS_MATCH_I1) result += Math.abs(1 / ma - 1 / mb);
            else if (method == CONTOURS_MATCH_I2) result += Math.abs(ma - mb);
            else result = Math.max(result, Math.abs(ma - mb) / Math.abs(ma));
        }
        return result;
    }

    /** 2x3 matrix rotating by angle degrees (counter-clockwise) and scaling about center. */
    public static Mat getRotationMatrix2D(Point center, double angle, double scale) {
        double a = Math.toRadians(angle), alpha = scale * Math.cos(a), beta = scale * Math.sin(a);
        Mat m = new Mat(2, 3, CvType.CV_64FC1);
        m.put(0, 0, alpha, beta, (1 - alpha) * center.x - beta * center.y,
                -beta, alpha, beta * center.x + (1 - alpha) * center.y);
        return m;
    }

    private static double sample(Mat src, double x, double y, int ch) {
        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        // Within a pixel of the border the nearest pixel is taken whole, or 0 past it; OpenCV
        // blends such samples bilinearly with the constant zero border.
        if (x0 < 0 || y0 < 0 || x0 + 1 >= src.cols() || y0 + 1 >= src.rows()) {
            int xi = (int) Math.round(x), yi = (int) Math.round(y);
            return xi >= 0 && yi >= 0 && xi < src.cols() && yi < src.rows() ? src.at(yi, xi, ch) : 0;
        }
        double fx = x - x0, fy = y - y0;
        double top = src.at(y0, x0, ch) * (1 - fx) + src.at(y0, x0 + 1, ch) * fx;
        double bot = src.at(y0 + 1, x0, ch) * (1 - fx) + src.at(y0 + 1, x0 + 1, ch) * fx;
        return top * (1 - fy) + bot * fy;
    }

    /** Affine warp with bilinear sampling; M maps source to destination. */
    public static void warpAffine(Mat src, Mat dst, Mat M, Size dsize) {
        double a = M.at(0, 0, 0), b = M.at(0, 1, 0), c = M.at(0, 2, 0), d = M.at(1, 0, 0), e = M.at(1, 1, 0), f = M.at(1, 2, 0);
        double det = a * e - b * d;
        if (det == 0) throw new IllegalArgumentException("singular affine matrix");
        double ia = e / det, ib = -b / det, id = -d / det, ie = a / det;
        Mat out = new Mat((int) dsize.height, (int) dsize.width, src.type());
        for (int r = 0; r < out.rows(); r++) {
            for (int col = 0; col < out.cols(); col++) {
                double x = col - c, y = r - f;
                double sx = ia * x + ib * y, sy = id * x + ie * y;
                for (int ch = 0; ch < src.channels(); ch++) out.set(r, col, ch, sample(src, sx, sy, ch));
            }
        }
        store(dst, out);
    }

    /** The 3x3 homography taking the 4 src points to the 4 dst points. */
    public static Mat getPerspectiveTransform(Mat src, Mat dst) {
        Point[] s = points(src), d = points(dst);
        double[][] a = new double[8][9];
        for (int i = 0; i < 4; i++) {
            a[i] = new double[]{s[i].x, s[i].y, 1, 0, 0, 0, -s[i].x * d[i].x, -s[i].y * d[i].x, d[i].x};
            a[i + 4] = new double[]{0, 0, 0, s[i].x, s[i].y, 1, -s[i].x * d[i].y, -s[i].y * d[i].y, d[i].y};
        }
        for (int col = 0; col < 8; col++) {
            int piv = col;
            for (int r = col + 1; r < 8; r++) if (Math.abs(a[r][col]) > Math.abs(a[piv][col])) piv = r;
            double[] t = a[col]; a[col] = a[piv]; a[piv] = t;
            if (Math.abs(a[col][col]) < 1e-12) throw new IllegalArgumentException("degenerate points");
            for (int r = 0; r < 8; r++) {
                if (r == col) continue;
                double k = a[r][col] / a[col][col];
                for (int j = col; j < 9; j++) a[r][j] -= k * a[col][j];
            }
        }
        Mat h = new Mat(3, 3, CvType.CV_64FC1);
        double[] v = new double[9];
        for (int i = 0; i < 8; i++) v[i] = a[i][8] / a[i][i];
        v[8] = 1;
        h.put(0, 0, v);
        return h;
    }

    /** Perspective warp with bilinear sampling; M maps source to destination. */
    public static void warpPerspective(Mat src, Mat dst, Mat M, Size dsize) {
        double[] m = new double[9];
        for (int i = 0; i < 9; i++) m[i] = M.at(i / 3, i % 3, 0);
        double[] inv = invert3(m);
        Mat out = new Mat((int) dsize.height, (int) dsize.width, src.type());
        for (int r = 0; r < out.rows(); r++) {
            for (int c = 0; c < out.cols(); c++) {
                double w = inv[6] * c + inv[7] * r + inv[8];
                if (w == 0) continue;
                double sx = (inv[0] * c + inv[1] * r + inv[2]) / w, sy = (inv[3] * c + inv[4] * r + inv[5]) / w;
                for (int ch = 0; ch < src.channels(); ch++) out.set(r, c, ch, sample(src, sx, sy, ch));
            }
        }
        store(dst, out);
    }

    private static double[] invert3(double[] m) {
        double a = m[0], b = m[1], c = m[2], d = m[3], e = m[4], f = m[5], g = m[6], h = m[7], i = m[8];
        double A = e * i - f * h, B = -(d * i - f * g), C = d * h - e * g;
        double det = a * A + b * B + c * C;
        if (det == 0) throw new IllegalArgumentException("singular homography");
        return new double[]{A / det, -(b * i - c * h) / det, (b * f - c * e) / det,
                B / det, (a * i - c * g) / det, -(a * f - c * d) / det,
                C / det, -(a * h - b * g) / det, (a * e - b * d) / det};
    }

    /** Fills a convex polygon with color. */
    public static void fillConvexPoly(Mat img, MatOfPoint points, Scalar color) {
        Point[] p = points.toArray();
        if (p.length < 3) return;
        Rect box = boundingRect(points);
        for (int r = Math.max(0, box.y); r < Math.min(img.rows(), box.y + box.height); r++) {
            for (int c = Math.max(0, box.x); c < Math.min(img.cols(), box.x + box.width); c++) {
                if (inside(p, c, r)) for (int ch = 0; ch < img.channels(); ch++) img.set(r, c, ch, color.val[Math.min(ch, 3)]);
            }
        }
    }

    private static boolean inside(Point[] p, double x, double y) {
        int pos = 0, neg = 0;
        for (int i = 0; i < p.length; i++) {
            Point a = p[i], b = p[(i + 1) % p.length];
            double cross = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x);
            if (cross > 0) pos++; else if (cross < 0) neg++;
        }
        return pos == 0 || neg == 0;
    }
}
