// Stand-in for Play services' Nearby entry point.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.messages.Messages;

public final class Nearby {
    public static final Api<Void> MESSAGES_API = new Api<>("Nearby.MESSAGES_API");
    public static final Messages Messages = new Messages();

    private Nearby() {}
}
