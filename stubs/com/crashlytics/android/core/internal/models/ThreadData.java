// Stand-in for Crashlytics NDK model ThreadData (with FrameData).
package com.crashlytics.android.core.internal.models;

public class ThreadData {
    public final String name;
    public final int importance;
    public final FrameData[] frames;

    public ThreadData(String name, int importance, FrameData[] frames) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }

    public static final class FrameData {
        public final long address;
        public final String symbol;
        public final String file;
        public final long offset;
        public final int importance;

        public FrameData(long address, String symbol, String file, long offset, int importance) {
            this.address = address;
            this.symbol = symbol;
            this.file = file;
            this.offset = offset;
            this.importance = importance;
        }
    }
}
