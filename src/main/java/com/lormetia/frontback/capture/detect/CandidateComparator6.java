/*
 * Comparator that casts both arguments to d_2 and hands them to reader.rankCandidates, whose
 * result it returns, so ordering follows that method; other argument types throw
 * ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator6 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator6(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator6(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.rankCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
