// Stand-in for Play services' Status: a status code, optionally with a PendingIntent that resolves it.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(CommonStatusCodes.SUCCESS);

    private final int code;
    /**
     * Read only by toString, as there is no getStatusMessage like Play services has.
     */
    private final String message;
    private final PendingIntent resolution;

    public Status(int code) { this(code, null, null); }
    public Status(int code, String message) { this(code, message, null); }
    public Status(int code, String message, PendingIntent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    public int getStatusCode() { return code; }
    public boolean isSuccess() { return code <= 0; }
    public boolean isCanceled() { return code == CommonStatusCodes.CANCELED; }
    public boolean hasResolution() { return resolution != null; }
    @Override public Status getStatus() { return this; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    @Override public String toString() { return "Status{code=" + code + ", message=" + message + "}"; }
}
