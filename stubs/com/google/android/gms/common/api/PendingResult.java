// Stand-in for Play services' PendingResult: a result delivered to its callback on the main thread unless canceled.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;
    private boolean canceled;

    public PendingResult(R result) { this.result = result; }

    public R await() { return result; }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { if (!canceled) callback.onResult(result); }
        });
    }

    public void cancel() { canceled = true; }
    public boolean isCanceled() { return canceled; }
}
