package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

import org.opencv.core.MatOfPoint;

/**
 * Sorts contours by closed perimeter, smallest first, using the exact double comparison in
 * comparePerimeters.
 */
final class ContourPerimeterComparator implements Comparator {

  private final TriangleIdReader hmm;

  private ContourPerimeterComparator(TriangleIdReader ob) {
    hmm = ob;
  }

  public static Comparator create(TriangleIdReader ob) {
    return new ContourPerimeterComparator(ob);
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    return hmm.comparePerimeters((MatOfPoint) o1, (MatOfPoint) o2);
  }

}
