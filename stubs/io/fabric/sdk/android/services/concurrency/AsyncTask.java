// Stand-in for Fabric's copy of AsyncTask (io.fabric.sdk.android.services.concurrency.AsyncTask): background work on an executor, results on the main thread.
package io.fabric.sdk.android.services.concurrency;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    public enum Status { PENDING, RUNNING, FINISHED }

    public static final Executor THREAD_POOL_EXECUTOR =
            new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile Status status = Status.PENDING;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Thread worker;

    protected abstract Result doInBackground(Params... params);
    protected void onPreExecute() {}
    protected void onPostExecute(Result result) {}
    protected void onCancelled(Result result) { onCancelled(); }
    protected void onCancelled() {}

    public final Status getStatus() { return status; }
    public final boolean isCancelled() { return cancelled.get(); }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        if (status == Status.FINISHED) return false;
        cancelled.set(true);
        Thread t = worker;
        if (mayInterruptIfRunning && t != null) t.interrupt();
        return true;
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
        if (status != Status.PENDING) throw new IllegalStateException("Cannot execute task: " + status);
        status = Status.RUNNING;
        onPreExecute();
        exec.execute(new Runnable() {
            @Override public void run() {
                worker = Thread.currentThread();
                Result r = null;
                try {
                    if (!isCancelled()) r = doInBackground(params);
                } finally {
                    worker = null;
                }
                final Result result = r;
                MAIN.post(new Runnable() {
                    @Override public void run() {
                        if (isCancelled()) onCancelled(result); else onPostExecute(result);
                        status = Status.FINISHED;
                    }
                });
            }
        });
        return this;
    }
}
