// Stand-in for ReactiveNetwork's Connectivity: a snapshot of the active network as the Android ConnectivityManager reports it.
package com.github.pwittchen.reactivenetwork.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Connectivity {
    private final NetworkInfo.State state;
    private final NetworkInfo.DetailedState detailedState;
    private final int type;
    private final boolean available;
    private final boolean roaming;
    private final String typeName;

    private Connectivity(NetworkInfo info) {
        if (info == null) {
            state = NetworkInfo.State.DISCONNECTED;
            detailedState = NetworkInfo.DetailedState.IDLE;
            type = -1;
            available = false;
            roaming = false;
            typeName = "NONE";
        } else {
            state = info.getState();
            detailedState = info.getDetailedState();
            type = info.getType();
            available = info.isAvailable();
            roaming = info.isRoaming();
            typeName = info.getTypeName();
        }
    }

    public static Connectivity create(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return new Connectivity(cm == null ? null : cm.getActiveNetworkInfo());
    }

    public NetworkInfo.State getState() { return state; }
    public NetworkInfo.DetailedState getDetailedState() { return detailedState; }
    public int getType() { return type; }
    public boolean isAvailable() { return available; }
    public boolean isRoaming() { return roaming; }
    public String getTypeName() { return typeName; }

    /**
     * Only state, type, availability and roaming are compared here, so snapshots that differ only
     * in detailed state or type name count as equal and distinctUntilChanged drops them; the
     * library compares more fields.
     */
    @Override public boolean equals(Object o) {
        if (!(o instanceof Connectivity)) return false;
        Connectivity c = (Connectivity) o;
        return state == c.state && type == c.type && available == c.available && roaming == c.roaming;
    }
    @Override public int hashCode() { return state.hashCode() * 31 + type; }
    @Override public String toString() { return "Connectivity{state=" + state + ", type=" + typeName + "}"; }
}
