package com.lormetia.frontback.capture.detect.reedsolomon;

/**
 * Thrown when a code word block has more errors than the check symbols can correct.
 */
public final class ReedSolomonException extends Exception {
    public ReedSolomonException(String message) {
        super(message);
    }
}
