// Stand-in for OpenCV's Rect (pure Java).
package org.opencv.core;

public class Rect {
    public int x, y, width, height;

    public Rect() { this(0, 0, 0, 0); }
    public Rect(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; }
    public boolean contains(Point p) { return x <= p.x && p.x < x + width && y <= p.y && p.y < y + height; }
    @Override public String toString() { return "{" + x + ", " + y + ", " + width + "x" + height + "}"; }
}
