/*
 * Comparator whose compare casts both arguments to d_2 and returns reader.rankCandidates on them,
 * so the reader fixes the order; objects of any other type throw ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator8 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator8(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator8(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.rankCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
