// Stand-in for Amplitude's Amplitude entry point.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() { return INSTANCE; }
}
