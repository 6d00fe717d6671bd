// Stand-in for OpenCV's OpenCVLoader: this OpenCV is pure Java, so there is nothing to load.
package org.opencv.android;

public class OpenCVLoader {
    public static boolean initDebug() { return true; }
}
