/*
 * Comparator that casts both arguments to d_2 and returns reader.rankCandidates for them, so the
 * reader alone decides the order; passing objects of any other type throws ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator3 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator3(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator3(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.rankCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
