// Stand-in for OpenCV's Mat in pure Java: a dense matrix of doubles (row-major, interleaved channels); a submatrix shares its parent's data.
package org.opencv.core;

public class Mat {
    double[] data;
    int offset;
    int step;      // elements per row of the backing data
    int rows, cols, type;

    public Mat() { this(0, 0, CvType.CV_8UC1); }

    public Mat(int rows, int cols, int type) { create(rows, cols, type); }

    public Mat(Size size, int type) { this((int) size.height, (int) size.width, type); }

    /** A view of the region roi of m. */
    public Mat(Mat m, Rect roi) {
        if (roi.x < 0 || roi.y < 0 || roi.x + roi.width > m.cols || roi.y + roi.height > m.rows) {
            throw new IllegalArgumentException("roi " + roi + " outside " + m.cols + "x" + m.rows);
        }
        data = m.data;
        type = m.type;
        step = m.step;
        rows = roi.height;
        cols = roi.width;
        offset = m.offset + roi.y * m.step + roi.x * m.channels();
    }

    public static Mat zeros(Size size, int type) { return new Mat(size, type); }

    public void create(int rows, int cols, int type) {
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        // Always allocates a new zeroed array, cutting off views of the old data; OpenCV keeps the
        // buffer when size and type already match.
        this.offset = 0;
        this.step = cols * CvType.channels(type);
        this.data = new double[rows * step];
    }

    /** Makes this a copy of m (own data). */
    public void assign(Mat m) {
        double[] copy = new double[m.rows * m.cols * m.channels()];
        int ch = m.channels();
        for (int r = 0; r < m.rows; r++) System.arraycopy(m.data, m.offset + r * m.step, copy, r * m.cols * ch, m.cols * ch);
        rows = m.rows; cols = m.cols; type = m.type; offset = 0; step = m.cols * ch; data = copy;
    }

    /** Writes m's values into this matrix's (same-size) storage, so views see them. */
    public void copyValuesFrom(Mat m) {
        if (m.rows != rows || m.cols != cols || m.channels() != channels()) { assign(m); return; }
        int ch = channels();
        for (int r = 0; r < rows; r++) System.arraycopy(m.data, m.offset + r * m.step, data, offset + r * step, cols * ch);
    }

    public int rows() { return rows; }
    public int cols() { return cols; }
    public int type() { return type; }
    public int channels() { return CvType.channels(type); }
    public int depth() { return CvType.depth(type); }
    public Size size() { return new Size(cols, rows); }
    public int width() { return cols; }
    public int height() { return rows; }
    public void release() { data = new double[0]; rows = cols = 0; }

    public Mat clone() {
        Mat m = new Mat();
        m.assign(this);
        return m;
    }

    public double at(int r, int c, int ch) { return data[offset + r * step + c * channels() + ch]; }
    public void set(int r, int c, int ch, double v) { data[offset + r * step + c * channels() + ch] = saturate(v); }

    double saturate(double v) {
        // Only 8U is clamped; 8S, 16U and 16S keep any value, so 70000 in a 16U matrix stays
        // 70000, where OpenCV saturates it to 65535.
        switch (depth()) {
            case CvType.CV_8U: return Math.max(0, Math.min(255, Math.rint(v)));
            case CvType.CV_32S: return Math.rint(v);
            case CvType.CV_32F: return (float) v;
            default: return v;
        }
    }

    public int put(int row, int col, double... values) {
        int ch = channels();
        for (int i = 0; i < values.length; i++) {
            int idx = col * ch + i;
            int r = row + idx / (cols * ch), c = (idx % (cols * ch)) / ch, k = idx % ch;
            if (r >= rows) break;
            set(r, c, k, values[i]);
        }
        return values.length;
    }

    @Override public String toString() { return "Mat [" + rows + "*" + cols + "*CV_" + type + "]"; }
}
