package com.lormetia.frontback.capture.gl.recording;

/**
 * One encoder of a recording (video or audio) on its own thread: onStart, then encodeLoop until
 * the stream ends, then onStop. When it is done the session is asked to finish; a failure is
 * reported to the session.
 */
abstract class EncoderThread extends Thread {
    private final MuxerSession session;
    private volatile boolean finished;

    EncoderThread(String name, MuxerSession session) {
        super(name);
        this.session = session;
    }

    protected abstract void onStart();

    protected abstract void encodeLoop();

    protected abstract void onStop();

    @Override
    public void run() {
        try {
            onStart();
            encodeLoop();
        } catch (Throwable throwable) {
            session.onError(throwable);
        } finally {
            try {
                onStop();
            } finally {
                finished = true;
                session.tryFinish();
            }
        }
    }

    /** Called once the encoder knows its output format; the muxer starts when both are known. */
    protected void startMuxerTrack() {
        session.startMuxer();
    }

    boolean isFinished() {
        return finished;
    }
}
