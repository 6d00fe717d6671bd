/*
 * Comparator for candidates that casts both arguments to d_2 and returns reader.rankCandidates for
 * the pair, so the order is defined by that method; arguments of any other type throw
 * ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator2 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator2(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator2(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.rankCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
