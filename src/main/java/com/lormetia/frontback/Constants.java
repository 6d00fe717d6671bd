package com.lormetia.frontback;

/**
 * App-wide constants used by the capture screens.
 */
public final class Constants {
    /**
     * Longest video clip the dual camera records, in milliseconds. The capture button's progress
     * and the presenter's "done" check use the same 5-second limit (TimeConstants.SHORT_TIMEOUT).
     */
    public static final long MAX_VIDEO_DURATION = TimeConstants.SHORT_TIMEOUT;

    private Constants() {
    }
}
