/*
 * Comparator for candidates that casts both arguments to d_2 and returns whatever
 * reader.compareCandidates gives for them, so the order is set there; an argument of another type
 * throws ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator1 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator1(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator1(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.compareCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
