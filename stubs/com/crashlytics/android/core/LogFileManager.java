// Stand-in for Crashlytics core's LogFileManager: keeps the custom log lines of the session in memory.
package com.crashlytics.android.core;

public class LogFileManager {
    private final StringBuilder log = new StringBuilder();

    public synchronized void writeToLog(long timestamp, String msg) { log.append(timestamp).append(' ').append(msg).append('\n'); }

    /** The log as bytes, or null when nothing was logged. */
    public synchronized ByteString getByteStringForLog() { return log.length() == 0 ? null : ByteString.copyFromUtf8(log.toString()); }

    public synchronized void clearLog() { log.setLength(0); }
}
