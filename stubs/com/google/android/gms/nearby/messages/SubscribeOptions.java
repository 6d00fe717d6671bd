// Stand-in for Nearby Messages' SubscribeOptions.
package com.google.android.gms.nearby.messages;

public final class SubscribeOptions {
    public static final SubscribeOptions DEFAULT = new Builder().build();

    private final Strategy strategy;
    private final SubscribeCallback callback;

    private SubscribeOptions(Builder b) { strategy = b.strategy; callback = b.callback; }

    /**
     * Lacks Nearby's setFilter for a MessageFilter.
     */
    public static class Builder {
        private Strategy strategy = Strategy.DEFAULT;
        private SubscribeCallback callback;

        public Builder setStrategy(Strategy strategy) { this.strategy = strategy; return this; }
        public Builder setCallback(SubscribeCallback callback) { this.callback = callback; return this; }
        public SubscribeOptions build() { return new SubscribeOptions(this); }
    }
}
