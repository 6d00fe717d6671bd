/*
 * Comparator that casts both arguments to d_2 and returns what reader.rankCandidates gives for
 * them, so the ordering lives in that method; any other argument type throws ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator9 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator9(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator9(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.rankCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
