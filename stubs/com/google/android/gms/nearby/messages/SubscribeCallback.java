// Stand-in for Nearby Messages' SubscribeCallback.
package com.google.android.gms.nearby.messages;

public abstract class SubscribeCallback {
    public void onExpired() {}
}
