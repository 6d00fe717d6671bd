// Stand-in for Twitter Kit's TwitterConfig.
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final Context context;
    final TwitterAuthConfig authConfig;
    final boolean debug;

    private TwitterConfig(Builder b) {
        context = b.context;
        authConfig = b.authConfig;
        debug = b.debug;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) { this.context = context.getApplicationContext(); }
        public Builder twitterAuthConfig(TwitterAuthConfig config) { this.authConfig = config; return this; }
        public Builder debug(boolean debug) { this.debug = debug; return this; }
        public TwitterConfig build() { return new TwitterConfig(this); }
    }
}
