// Stand-in for OpenCV's Point (pure Java).
package org.opencv.core;

public class Point {
    public double x, y;

    public Point() { this(0, 0); }
    public Point(double x, double y) { this.x = x; this.y = y; }
    @Override public Point clone() { return new Point(x, y); }
    @Override public boolean equals(Object o) { return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y; }
    @Override public int hashCode() { return Double.hashCode(x) * 31 + Double.hashCode(y); }
    @Override public String toString() { return "{" + x + ", " + y + "}"; }
}
