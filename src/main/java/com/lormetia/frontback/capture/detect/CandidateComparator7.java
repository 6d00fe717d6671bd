/*
 * Comparator that casts its arguments to d_2 and returns the result of reader.rankCandidates for
 * the pair, so that method fully defines the order; other types throw ClassCastException.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

final class CandidateComparator7 implements Comparator {
    private final TriangleIdReader reader;

    private CandidateComparator7(TriangleIdReader triangleIdReader) {
        this.reader = triangleIdReader;
    }

    public static Comparator create(TriangleIdReader triangleIdReader) {
        return new CandidateComparator7(triangleIdReader);
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return this.reader.rankCandidates((org.opencv.core.d_2) obj, (org.opencv.core.d_2) obj2);
    }
}
