// Stand-in for Nearby Messages' Strategy.
package com.google.android.gms.nearby.messages;

public class Strategy {
    public static final Strategy DEFAULT = new Strategy("DEFAULT");
    public static final Strategy BLE_ONLY = new Strategy("BLE_ONLY");
    private final String name;

    /**
     * No Strategy.Builder here, unlike Nearby.
     */
    private Strategy(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
