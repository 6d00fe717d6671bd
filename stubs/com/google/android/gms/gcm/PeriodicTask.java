// Stand-in for GCM Network Manager's PeriodicTask.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {
    final long periodSeconds;
    final long flexSeconds;

    private PeriodicTask(Builder b) {
        super(b.service, b.tag, b.network, b.persisted, b.updateCurrent);
        periodSeconds = b.period;
        // The default flex has a one-second floor that the library's ten-percent default lacks;
        // e.g. a 5-second period gets flex 1 here.
        flexSeconds = b.flex < 0 ? Math.max(1, b.period / 10) : b.flex;
    }

    public long getPeriod() { return periodSeconds; }
    public long getFlex() { return flexSeconds; }

    public static class Builder {
        private String service, tag;
        private int network = NETWORK_STATE_CONNECTED;
        private boolean persisted, updateCurrent;
        private long period = -1, flex = -1;

        public Builder setService(Class<? extends GcmTaskService> service) { this.service = service.getName(); return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setRequiredNetwork(int network) { this.network = network; return this; }
        public Builder setPeriod(long seconds) { this.period = seconds; return this; }
        public Builder setFlex(long seconds) { this.flex = seconds; return this; }
        public Builder setPersisted(boolean persisted) { this.persisted = persisted; return this; }
        public Builder setUpdateCurrent(boolean updateCurrent) { this.updateCurrent = updateCurrent; return this; }

        public PeriodicTask build() {
            if (service == null || tag == null || period <= 0) throw new IllegalArgumentException("service, tag and a positive period are required");
            return new PeriodicTask(this);
        }
    }
}
