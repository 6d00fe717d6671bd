// Stand-in for OpenCV's Size (pure Java).
package org.opencv.core;

public class Size {
    public double width, height;

    public Size() { this(0, 0); }
    public Size(double width, double height) { this.width = width; this.height = height; }
    @Override public String toString() { return width + "x" + height; }
}
