package com.lormetia.frontback.capture.detect.reedsolomon;

/**
 * Corrects a code word block in place with ZXing's Reed-Solomon decoder over the given field.
 */
public final class ReedSolomonDecoder {
    private final com.google.zxing.common.reedsolomon.ReedSolomonDecoder decoder;

    public ReedSolomonDecoder(GaloisField field) {
        decoder = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(field.field);
    }

    /**
     * twoS is the number of check symbols at the end of received.
     */
    public void decode(int[] received, int twoS) throws ReedSolomonException {
        try {
            decoder.decode(received, twoS);
        } catch (com.google.zxing.common.reedsolomon.ReedSolomonException e) {
            throw new ReedSolomonException(e.getMessage());
        }
    }
}
