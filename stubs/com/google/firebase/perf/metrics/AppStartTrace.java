// Stand-in for Firebase Performance's AppStartTrace (com.google.firebase:firebase-perf): records launcher timings locally.
package com.google.firebase.perf.metrics;

public final class AppStartTrace {
    private static final java.util.Map<String, Long> TIMES = new java.util.concurrent.ConcurrentHashMap<>();

    private AppStartTrace() {}

    /**
     * Times stay in this map; no app-start trace is ever sent.
     */
    public static void setLauncherActivityOnCreateTime(String activity) { TIMES.put(activity + ":create", System.nanoTime()); }
    public static void setLauncherActivityOnStartTime(String activity) { TIMES.put(activity + ":start", System.nanoTime()); }
    public static void setLauncherActivityOnResumeTime(String activity) { TIMES.put(activity + ":resume", System.nanoTime()); }
}
