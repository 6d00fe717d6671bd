// Stand-in for Crashlytics core's LogFileManager: no custom log lines are kept, so the session has no log.
package com.crashlytics.android.core;

public class LogFileManager {
    /** The log as bytes: null, nothing was logged. */
    public ByteString getByteStringForLog() { return null; }

    public void clearLog() {}
}
