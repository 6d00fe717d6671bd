// Stand-in for Fresco's SimpleDataSource: a settable DataSource (the stand-in pipeline completes it from its worker thread).
package com.facebook.datasource;

import com.facebook.common.references.CloseableReference;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class SimpleDataSource<T> implements DataSource<T> {
    private final List<Object[]> subscribers = new ArrayList<>();
    private T result;
    private Throwable failure;
    private boolean finished, closed;

    public static <T> SimpleDataSource<T> create() { return new SimpleDataSource<>(); }

    public boolean setResult(T value) {
        synchronized (this) {
            if (closed || finished) return false;
            result = value;
            finished = true;
        }
        notifySubscribers();
        return true;
    }

    public boolean setFailure(Throwable t) {
        synchronized (this) {
            if (closed || finished) return false;
            failure = t;
            finished = true;
        }
        notifySubscribers();
        return true;
    }

    @Override public synchronized boolean isClosed() { return closed; }
    @Override public synchronized T getResult() { return result; }
    @Override public synchronized boolean hasResult() { return result != null; }
    @Override public synchronized boolean isFinished() { return finished; }
    @Override public synchronized boolean hasFailed() { return failure != null; }
    @Override public synchronized Throwable getFailureCause() { return failure; }
    @Override public synchronized float getProgress() { return finished ? 1f : 0f; }

    /**
     * Closing here notifies no subscriber; Fresco's data source, closed before it finishes, tells
     * its subscribers that the fetch was cancelled.
     */
    @Override
    public boolean close() {
        T old;
        synchronized (this) {
            if (closed) return false;
            closed = true;
            old = result;
            result = null;
        }
        if (old instanceof CloseableReference) ((CloseableReference<?>) old).close();
        return true;
    }

    @Override
    public void subscribe(DataSubscriber<T> subscriber, Executor executor) {
        boolean now;
        synchronized (this) {
            if (closed) return;
            subscribers.add(new Object[]{subscriber, executor});
            now = finished;
        }
        if (now) notify(subscriber, executor);
    }

    private void notifySubscribers() {
        List<Object[]> copy;
        synchronized (this) { copy = new ArrayList<>(subscribers); }
        for (Object[] s : copy) {
            @SuppressWarnings("unchecked") DataSubscriber<T> sub = (DataSubscriber<T>) s[0];
            notify(sub, (Executor) s[1]);
        }
    }

    private void notify(final DataSubscriber<T> subscriber, Executor executor) {
        final boolean failed = hasFailed();
        executor.execute(new Runnable() {
            @Override public void run() {
                if (failed) subscriber.onFailure(SimpleDataSource.this);
                else subscriber.onNewResult(SimpleDataSource.this);
            }
        });
    }
}
