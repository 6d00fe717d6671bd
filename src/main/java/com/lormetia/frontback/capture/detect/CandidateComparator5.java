/*
 * Comparator whose compare casts both arguments to d_2 and returns reader.compareCandidates on
 * them, leaving the order entirely to the reader; arguments of another type throw
 * ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator5 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator5(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator5(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.compareCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
