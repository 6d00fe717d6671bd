// Stand-in for Firebase Performance's Trace: keeps its name; records and sends nothing.
package com.google.firebase.perf.metrics;

public class Trace {
    private final String name;

    public Trace(String name) { this.name = name; }

    public String getName() { return name; }
    public void start() {}
    public void stop() {}
    public void incrementCounter(String counter) {}
}
