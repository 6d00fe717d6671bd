package com.lormetia.frontback.capture.hierarchy;

/**
 * The size of a finished frontback: 750 by 1334 pixels, each half 750 by 667. Imported pictures
 * are scaled and cropped to it.
 */
public final class CaptureDimensions {
    private static final int WIDTH = 750;
    private static final int HEIGHT = 1334;

    private CaptureDimensions() {
    }

    public static int getWidth() {
        return WIDTH;
    }

    public static int getHeight() {
        return HEIGHT;
    }
}
