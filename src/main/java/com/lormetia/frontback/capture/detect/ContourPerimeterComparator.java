/*
 * Sorts OpenCV integer contours by closed perimeter, ascending, by passing each comparison to
 * TriangleIdReader.comparePerimeters; rectifyToCorners sorts its contours with it.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

import org.opencv.core.MatOfPoint;

final class ContourPerimeterComparator implements Comparator {

  private final TriangleIdReader reader;

  private ContourPerimeterComparator(TriangleIdReader reader) {
    this.reader = reader;
  }

  public static Comparator create(TriangleIdReader reader) {
    return new ContourPerimeterComparator(reader);
  }

  @Override
  public int compare(final Object o1, final Object o2) {
    return reader.comparePerimeters((MatOfPoint) o1, (MatOfPoint) o2);
  }

}
