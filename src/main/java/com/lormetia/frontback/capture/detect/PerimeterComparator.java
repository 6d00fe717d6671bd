/*
 * Orders candidate triangles by closed perimeter for findTrianglePair by passing each comparison
 * to TriangleIdReader.perimeterDifference, which truncates to int, so perimeters less than one
 * pixel apart compare as equal.
 */
package com.lormetia.frontback.capture.detect;

import java.util.Comparator;

import org.opencv.core.MatOfPoint2f;

final class PerimeterComparator implements Comparator {

  private final TriangleIdReader reader;

  private PerimeterComparator(TriangleIdReader reader) {
    this.reader = reader;
  }

  public static Comparator create(TriangleIdReader reader) {
    return new PerimeterComparator(reader);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return reader.perimeterDifference((MatOfPoint2f) o1, (MatOfPoint2f) o2);
  }

}
