// Stand-in for Fresco's BaseDataSubscriber: calls onNewResultImpl once a final result is there, onFailureImpl on failure.
package com.facebook.datasource;

public abstract class BaseDataSubscriber<T> implements DataSubscriber<T> {
    @Override
    public void onNewResult(DataSource<T> dataSource) {
        boolean finished = dataSource.isFinished();
        try {
            onNewResultImpl(dataSource);
        } finally {
            if (finished) dataSource.close();
        }
    }

    @Override
    public void onFailure(DataSource<T> dataSource) {
        try {
            onFailureImpl(dataSource);
        } finally {
            dataSource.close();
        }
    }

    protected abstract void onNewResultImpl(DataSource<T> dataSource);
    protected abstract void onFailureImpl(DataSource<T> dataSource);
}
