// Stand-in for Firebase Performance's Trace: keeps counters and start/stop times in memory, sends nothing.
package com.google.firebase.perf.metrics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Trace {
    private final String name;
    private final Map<String, Long> counters = new ConcurrentHashMap<>();
    private long startNanos, stopNanos;

    public Trace(String name) { this.name = name; }

    public String getName() { return name; }
    public void start() { startNanos = System.nanoTime(); }
    public void stop() { stopNanos = System.nanoTime(); }
    public void incrementCounter(String counter) { incrementCounter(counter, 1); }
    public void incrementCounter(String counter, long by) { counters.merge(counter, by, Long::sum); }
    public long getCounter(String counter) { Long v = counters.get(counter); return v == null ? 0 : v; }
    public long getDurationNanos() { return stopNanos - startNanos; }
}
