// Stand-in for OpenCV's MatOfPoint2f (pure Java): n x 1 matrix of float points.
package org.opencv.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MatOfPoint2f extends Mat {
    public MatOfPoint2f() { super(0, 1, CvType.CV_32FC2); }
    public MatOfPoint2f(Point... points) { this(); fromArray(points); }

    public void fromArray(Point... points) {
        create(points.length, 1, type());
        for (int i = 0; i < points.length; i++) { set(i, 0, 0, points[i].x); set(i, 0, 1, points[i].y); }
    }

    public void fromList(List<Point> points) { fromArray(points.toArray(new Point[0])); }

    public Point[] toArray() {
        Point[] p = new Point[rows];
        for (int i = 0; i < rows; i++) p[i] = new Point(at(i, 0, 0), at(i, 0, 1));
        return p;
    }

    public List<Point> toList() { return new ArrayList<>(Arrays.asList(toArray())); }

    /** Copies the points into m (a MatOfPoint rounds them). */
    public void convertTo(Mat m, int rtype) {
        // rtype is ignored; the target's class alone picks the result, where OpenCV converts the
        // data to rtype's depth.
        Point[] p = toArray();
        if (m instanceof MatOfPoint) ((MatOfPoint) m).fromArray(p);
        else if (m instanceof MatOfPoint2f) ((MatOfPoint2f) m).fromArray(p);
        else m.assign(this);
    }
}
