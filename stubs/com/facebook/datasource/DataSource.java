// Stand-in for Fresco's DataSource: the result of an image fetch, delivered to subscribers on their executor.
package com.facebook.datasource;

import java.util.concurrent.Executor;

public interface DataSource<T> {
    boolean isClosed();
    T getResult();
    boolean hasResult();
    boolean isFinished();
    boolean hasFailed();
    Throwable getFailureCause();
    float getProgress();
    boolean close();
    void subscribe(DataSubscriber<T> dataSubscriber, Executor executor);
}
