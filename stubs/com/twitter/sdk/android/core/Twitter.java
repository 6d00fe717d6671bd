// Stand-in for Twitter Kit's Twitter entry point: keeps the configuration; no Twitter servers are reached.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) { config = twitterConfig; }
    public static boolean isInitialized() { return config != null; }
}
