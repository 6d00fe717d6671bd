package com.lormetia.frontback.capture.detect.reedsolomon;

import com.google.zxing.common.reedsolomon.GenericGF;

/**
 * The Galois field of the frontcode's Reed-Solomon code: ZXing's GenericGF built from a primitive
 * polynomial, a size and the generator base (1 for the frontcode).
 */
public final class GaloisField {
    final GenericGF field;

    public GaloisField(int primitive, int size, int generatorBase) {
        field = new GenericGF(primitive, size, generatorBase);
    }
}
