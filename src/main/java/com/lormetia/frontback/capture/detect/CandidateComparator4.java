/*
 * Comparator that casts its two arguments to d_2 and returns reader.compareCandidates for them, so
 * the sort order is whatever that method defines; any other argument type throws
 * ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator4 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator4(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator4(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.compareCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
