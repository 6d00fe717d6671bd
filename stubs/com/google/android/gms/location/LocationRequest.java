// Stand-in for Play services' LocationRequest: priority, interval and number of updates wanted.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    /**
     * Play services then sets the fastest interval to a sixth of this; the stub keeps the default.
     */
    public LocationRequest setInterval(long millis) { this.interval = millis; return this; }
    public LocationRequest setNumUpdates(int n) { this.numUpdates = n; return this; }

    public int getPriority() { return priority; }
    public long getFastestInterval() { return fastestInterval; }
    public int getNumUpdates() { return numUpdates; }
}
