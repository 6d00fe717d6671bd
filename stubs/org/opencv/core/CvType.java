// Stand-in for OpenCV's CvType constants (pure Java).
package org.opencv.core;

public final class CvType {
    public static final int CV_8U = 0, CV_8S = 1, CV_16U = 2, CV_16S = 3, CV_32S = 4, CV_32F = 5, CV_64F = 6;
    public static final int CV_8UC1 = 0, CV_8UC3 = 16, CV_8UC4 = 24, CV_32SC2 = 12, CV_32FC2 = 13, CV_64FC1 = 6;

    private CvType() {}
    public static int channels(int type) { return (type >> 3) + 1; }
    public static int depth(int type) { return type & 7; }
}
