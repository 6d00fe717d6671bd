// Stand-in for the AWS SDK's TransferObserver: the state of one transfer; a listener set late first hears the current state.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private final String key;
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;
    private long bytesTransferred, bytesTotal;
    private Exception error;

    TransferObserver(int id, String bucket, String key, long bytesTotal) {
        this.id = id;
        this.key = key;
        this.bytesTotal = bytesTotal;
    }

    /**
     * Only the id, key and state can be read back here, whereas the SDK's observer also exposes
     * the bucket and the transferred and total byte counts.
     */
    public int getId() { return id; }
    public String getKey() { return key; }
    public synchronized TransferState getState() { return state; }

    public void setTransferListener(TransferListener l) {
        TransferState s;
        Exception e;
        long cur, total;
        synchronized (this) {
            listener = l;
            s = state; e = error; cur = bytesTransferred; total = bytesTotal;
        }
        if (l == null) return;
        if (cur > 0) l.onProgressChanged(id, cur, total);
        if (e != null) l.onError(id, e);
        if (s != TransferState.WAITING) l.onStateChanged(id, s);
    }

    void updateState(TransferState s) {
        TransferListener l;
        synchronized (this) { state = s; l = listener; }
        if (l != null) l.onStateChanged(id, s);
    }

    void updateProgress(long current, long total) {
        TransferListener l;
        synchronized (this) { bytesTransferred = current; bytesTotal = total; l = listener; }
        if (l != null) l.onProgressChanged(id, current, total);
    }

    void fail(Exception e) {
        TransferListener l;
        synchronized (this) { error = e; l = listener; }
        if (l != null) l.onError(id, e);
        updateState(TransferState.FAILED);
    }
}
