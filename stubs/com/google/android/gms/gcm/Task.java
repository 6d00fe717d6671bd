// Stand-in for GCM Network Manager's Task: what to run, with which tag and network need.
package com.google.android.gms.gcm;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    final String serviceClassName;
    final String tag;
    final int requiredNetwork;
    /**
     * Stored but unreadable, unlike GCM's isPersisted().
     */
    final boolean persisted;
    final boolean updateCurrent;

    Task(String service, String tag, int network, boolean persisted, boolean updateCurrent) {
        this.serviceClassName = service;
        this.tag = tag;
        this.requiredNetwork = network;
        this.persisted = persisted;
        this.updateCurrent = updateCurrent;
    }

    public String getServiceName() { return serviceClassName; }
    public String getTag() { return tag; }
    public int getRequiredNetwork() { return requiredNetwork; }
    public boolean isUpdateCurrent() { return updateCurrent; }
}
