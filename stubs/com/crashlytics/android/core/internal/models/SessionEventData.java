// Stand-in for Crashlytics NDK model SessionEventData (one native crash event).
package com.crashlytics.android.core.internal.models;

public class SessionEventData {
    public final long timestamp;
    public final SignalData signal;
    public final ThreadData[] threads;
    public final BinaryImageData[] binaryImages;
    public final CustomAttributeData[] customAttributes;
    public final DeviceData deviceData;

    public SessionEventData(long timestamp, SignalData signal, ThreadData[] threads, BinaryImageData[] binaryImages,
                            CustomAttributeData[] customAttributes, DeviceData deviceData) {
        this.timestamp = timestamp;
        this.signal = signal;
        this.threads = threads;
        this.binaryImages = binaryImages;
        this.customAttributes = customAttributes;
        this.deviceData = deviceData;
    }
}
