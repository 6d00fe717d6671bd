/*
 * Reads a numeric ID from a camera bitmap by finding two matching triangles and decoding the
 * polygons laid out around them. readId drives the whole path: preprocess the image, find and pair
 * two similar triangles, and rotate the image about a point derived from them. It then crops
 * around the pair, straightens the crop with a perspective warp, and turns the centroids of the
 * remaining polygons into a 202-cell bit pattern. That pattern is packed into 40 five-bit values,
 * unmasked, split into two Reed-Solomon blocks and decoded. The two Canny thresholds are the only
 * fields, shared by every edge-detection step.
 */
package com.lormetia.frontback.capture.detect;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.imgproc.Moments;

import com.lormetia.frontback.capture.detect.reedsolomon.GaloisField;
import com.lormetia.frontback.capture.detect.reedsolomon.ReedSolomonDecoder;
import com.lormetia.frontback.capture.detect.reedsolomon.ReedSolomonException;
import timber.log.Timber;

public class TriangleIdReader {

  static {
    // Loads the OpenCV native libraries once, when the class is initialised, before any Mat or
    // Imgproc call in this class runs.
    OpenCVLoader.initDebug();
  }

  /**
   * Canny hysteresis thresholds used by findTriangles, rectifyToCorners and findOtherTriangles;
   * changing them changes which edges, and so which contours, all three steps see.
   */
  private double highThreshold = 300.0;
  private double lowThreshold = 100.0;

  /**
   * Returns the decoded ID, or -1 in these cases: fewer than two matching triangles are found, no
   * rotation centre exists, the two blocks give different IDs, or any step throws.
   */
  public long readId(Bitmap sourceBitmap) {
    long id = -1;

    try {
      Mat source = preprocess(sourceBitmap);
      List<MatOfPoint2f> trianglePair = findTrianglePair(source);

      if (trianglePair == null || trianglePair.size() != 2) {
        Timber.d("Stopping because it found only %d triangles",
            trianglePair != null ? trianglePair.size() : 0);
      } else {

        // Builds the rotation that uprights the pair; null means the two lines used for its centre
        // are parallel, and id stays -1.
        Mat alignMat = alignmentRotation(trianglePair.get(0).toArray(), trianglePair.get(1).toArray());
        if (alignMat != null) {
          MatOfPoint2f rotatedT1 = new MatOfPoint2f();
          Core.transform(trianglePair.get(0), rotatedT1, alignMat);
          trianglePair.set(0, rotatedT1);
          Point[] rotatedTriangle1 = rotatedT1.toArray();

          MatOfPoint2f rotatedT2 = new MatOfPoint2f();
          Core.transform(trianglePair.get(1), rotatedT2, alignMat);
          trianglePair.set(1, rotatedT2);
          Point[] rotatedTriangle2 = rotatedT2.toArray();

          Rect region;

          // The image is warped with the same matrix as the triangles, so their vertices still sit
          // on the right pixels when the crop is taken.
          Imgproc.warpAffine(source, source, alignMat, source.size());
          region = markerRegion(source, rotatedTriangle1, rotatedTriangle2);
          // Mat(source, region) is a view into source, so the later in-place warp of region1
          // writes into the shared pixel data.
          Mat region1 = new Mat(source, region);

          // Shifts the rotated vertices into the crop's coordinate frame, because
          // findOtherTriangles builds its overlap masks at the crop's size; for example a vertex
          // at (250, 310) in a crop at (160, 295) becomes (90, 15).
          for (int i = 0; i < 3; ++i) {
            rotatedTriangle1[i].x -= region.x;
            rotatedTriangle1[i].y -= region.y;

            rotatedTriangle2[i].x -= region.x;
            rotatedTriangle2[i].y -= region.y;
          }
          trianglePair.get(0).fromArray(rotatedTriangle1);
          trianglePair.get(1).fromArray(rotatedTriangle2);

          Mat region2 = rectifyToCorners(region1);
          // Collects the polygons other than the aligned pair, turns their centroids into grid
          // bits, and packs those bits into 40 five-bit values.
          List<MatOfPoint2f> trianglesLoc = findOtherTriangles(region2, trianglePair);
          List<Point> centers = triangleCenters(trianglesLoc);
          byte[] bitResult = sampleBits(region2, centers);
          int[] data = packBits(bitResult);

          // Remove the masks
          applyMask(data);

          // Reorders values 0 to 19 into the first block: values 6 to 13 go first, values 0 to 5
          // follow at 8 to 13, and values 14 to 19 keep their places, so the eight values decodeId
          // reads come first.
          int[] dataInNormalRS1 = new int[20];
          System.arraycopy(data, 0, dataInNormalRS1, 8, 6);
          System.arraycopy(data, 6, dataInNormalRS1, 0, 8);
          System.arraycopy(data, 14, dataInNormalRS1, 14, 6);

          // The second block is built the same way from values 20 to 39.
          int[] dataInNormalRS2 = new int[20];
          System.arraycopy(data, 20, dataInNormalRS2, 8, 6);
          System.arraycopy(data, 26, dataInNormalRS2, 0, 8);
          System.arraycopy(data, 34, dataInNormalRS2, 14, 6);

          // 2 << 4 evaluates to 32; one decoder serves both blocks.
          ReedSolomonDecoder rsDecoder =
              new ReedSolomonDecoder(new GaloisField(0x25 /*=100101*/, 2 << 4, 1));
          boolean error1 = false;
          boolean error2 = false;

          try {
            rsDecoder.decode(dataInNormalRS1, 12);
          } catch (ReedSolomonException e) {
            error1 = true;
          }

          try {
            rsDecoder.decode(dataInNormalRS2, 12);
          } catch (ReedSolomonException e) {
            error2 = true;
          }

          // When exactly one block fails, the other block's ID is used on its own. When both
          // succeed or both fail, the ID is accepted only if the two blocks agree; otherwise id
          // stays -1.
          if (!error1 && error2) {
            id = decodeId(dataInNormalRS1);
          } else if (!error2 && error1) {
            id = decodeId(dataInNormalRS2);
          } else {
            long id1 = decodeId(dataInNormalRS1);
            long id2 = decodeId(dataInNormalRS2);

            if (id1 == id2) {
              id = id1;
            }
          }
        }
      }
    } catch (Throwable t) {
      // Any failure, including exceptions thrown inside OpenCV calls, is only logged and leaves id
      // at -1.
      Timber.d(t);
    }

    return id;
  }

  /**
   * XORs each 5-bit value in place with an alternating pattern, 5 at even indices and 10 at odd
   * ones; for example 20 at index 0 becomes 17, and 20 at index 1 becomes 30.
   */
  private void applyMask(int[] codeWords) {
    for (int i = 0; i < codeWords.length; i++) {
      if (i % 2 == 0) {
        codeWords[i] = codeWords[i] ^ 5;  /* 000101 */
      } else {
        codeWords[i] = codeWords[i] ^ 10; /* 001010 */
      }
    }
  }

  /**
   * Converts the bitmap to a Mat, converts its colour with conversion code 7, and erodes it with a
   * 5×5 elliptical kernel anchored at its centre; only the eroded image is returned.
   */
  private Mat preprocess(Bitmap sourceBitmap) {
    Mat source = new Mat();
    Utils.bitmapToMat(sourceBitmap, source);
    Mat cg = new Mat();
    Imgproc.cvtColor(source, cg, 7);
    Mat dst2 = new Mat();
    Mat kernel = Imgproc.getStructuringElement(2/*ELLIPSE*/, new Size(5.0, 5.0), new Point(2, 2));
    Imgproc.erode(cg, dst2, kernel);

    source = dst2;

    return source;
  }

  /**
   * Returns null when fewer than two triangles are found or no pair matches; otherwise it sorts
   * the candidates by ascending perimeter before pairing them.
   */
  private List<MatOfPoint2f> findTrianglePair(Mat source) {
    List<MatOfPoint2f> trianglePair = null;
    List<MatOfPoint2f> triangleList = findTriangles(source);

    if (triangleList.size() < 2) {
      Timber.d("Stopping because it found only %d triangles", triangleList.size());
    } else {
      Collections.sort(triangleList, PerimeterComparator.create(this));
      trianglePair = pairTriangles(triangleList);
    }

    return trianglePair;
  }

  /**
   * Finds edge contours and keeps those that simplify to exactly three vertices; the tolerance is
   * a tenth of the perimeter, so a contour 200 pixels round may lose detail up to 20 pixels deep.
   */
  private List<MatOfPoint2f> findTriangles(Mat source) {
    Mat cannyOutput = new Mat();
    List<MatOfPoint2f> triangles = new ArrayList<MatOfPoint2f>();
    List<MatOfPoint> contours = new java.util.ArrayList<MatOfPoint>();

    Imgproc.Canny(source, cannyOutput, lowThreshold, highThreshold);
    Imgproc.findContours(cannyOutput, contours, new Mat(),
        1/*LIST*/,
        2/*SIMPLE*/);

    for (int i = 0; i < contours.size(); i++) {
      MatOfPoint2f contour = new MatOfPoint2f();
      MatOfPoint mat2point = contours.get(i);
      // Converts the integer contour to floating-point points, the form passed to approxPolyDP and
      // arcLength here.
      mat2point.convertTo(contour, 5);

      MatOfPoint2f approx = new MatOfPoint2f();
      Imgproc.approxPolyDP(contour, approx,
          Imgproc.arcLength(contour, true) * 0.1, true);

      if (approx.size().height == 3.0) {
        triangles.add(approx);
      } else if (approx.size().height > 3.0) {

        // A contour left with more than three vertices gets one more pass over its own
        // approximation, still using the original contour's perimeter for the tolerance.
        Imgproc.approxPolyDP(approx, approx,
            Imgproc.arcLength(contour, true) * 0.1, true);

        if (approx.size().height == 3.0) {
          triangles.add(approx);
        }
      }
    }

    return triangles;
  }

  /**
   * Expects the list sorted by ascending perimeter and returns the first two triangles whose
   * matchScore falls in [0, 0.1), or null.
   */
  private List<MatOfPoint2f> pairTriangles(List<MatOfPoint2f> triangleList) {
    List<MatOfPoint2f> trianglePair = new java.util.ArrayList<MatOfPoint2f>();

    if (triangleList.size() < 2) {
      trianglePair = null;
    } else if (triangleList.size() == 2) {
      // With exactly two candidates, only a score from 0 up to below 0.1 pairs them.
      double match = matchScore(triangleList.get(0), triangleList.get(1));
      if (match >= 0 && match < 0.1) {
        trianglePair.add(triangleList.get(0));
        trianglePair.add(triangleList.get(1));
      } else {
        trianglePair = null;
      }
    } else {

      // Tries pairs from the largest perimeter down; a negative score ends the inner loop for that
      // i, and the first score below 0.1 is returned with triangle i first.
      for (int i = triangleList.size() - 1; i >= 0; i--) {
        for (int j = triangleList.size() - 1; j >= 0; j--) {
          if (i == j) {
            continue;
          }

          double match = matchScore(triangleList.get(i), triangleList.get(j));
          if (match < 0) {
            break;
          } else if (match < 0.1) {
            trianglePair.add(triangleList.get(i));
            trianglePair.add(triangleList.get(j));
            return trianglePair;
          }

        }
      }
      trianglePair = null;
    }

    return trianglePair;
  }

  /**
   * Scores how well two triangles match when one is turned 180 degrees. It returns -1 when the
   * perimeters differ by more than a tenth of the larger, and 1.0 when their filled shapes
   * overlap. Otherwise it returns the matchShapes distance, where 0 means identical shapes.
   */
  private double matchScore(MatOfPoint2f t1, MatOfPoint2f t2) {
    double ret = 1.0;

    double peri1 = Imgproc.arcLength(t1, true);
    double peri2 = Imgproc.arcLength(t2, true);

    // larger / (larger - smaller) < 10 means the gap exceeds a tenth of the larger perimeter; for
    // example 100 and 85 give 6.7 and return -1, while 100 and 95 give 20 and pass; equal
    // perimeters divide by zero, give infinity and pass.
    if (peri2 > peri1) {
      if (peri2 / (peri2 - peri1) < 10) {
        return -1;
      }
    } else {
      if (peri1 / (peri1 - peri2) < 10) {
        return -1;
      }
    }

    // The largest x and the largest y over both triangles' vertices set the size of the masks that
    // overlaps draws into.
    Point maxT1 = Collections.max(t1.toList(), new Comparator<Point>() {
      @Override
      public int compare(Point point, Point t1) {
        return compareX(point, t1);
      }
    });

    Point maxT2 = Collections.max(t2.toList(), new Comparator<Point>() {
      @Override
      public int compare(Point point, Point t1) {
        return compareX(point, t1);
      }
    });

    double maxX = maxT1.x < maxT2.x ? maxT2.x : maxT1.x;

    maxT1 = Collections.max(t1.toList(), new Comparator<Point>() {
      @Override
      public int compare(Point point, Point t1) {
        return compareY(point, t1);
      }
    });

    maxT2 = Collections.max(t2.toList(), new Comparator<Point>() {
      @Override
      public int compare(Point point, Point t1) {
        return compareY(point, t1);
      }
    });

    double maxY = maxT1.y < maxT2.y ? maxT2.y : maxT1.y;

    // Only triangles that do not overlap are compared; t2 is turned 180 degrees about the mean of
    // its vertices before matching.
    if (!overlaps(t1, t2, new Size(maxX, maxY))) {
      Point center = new Point(0, 0);
      Point[] points = t2.toArray();
      for (int i = 0; i < t2.size().height; i++) {
        center.x += points[i].x;
        center.y += points[i].y;
      }

      center.x = 1.0f / (float) t2.size().height * center.x;
      center.y = 1.0f / (float) t2.size().height * center.y;

      Mat rotMat = Imgproc.getRotationMatrix2D(center, 180, 1.0);

      Mat result = new Mat();
      Core.transform(t2, result, rotMat);

      ret = Imgproc.matchShapes(t1, result,
          1/*CONTOURS_MATCH_I1*/,
          0.0);
    }

    return ret;
  }

  /**
   * Difference of closed perimeters truncated toward zero, so 10.9 and 10.2 compare equal; only
   * the sign matters for sorting.
   */
  protected int perimeterDifference(MatOfPoint2f o1, MatOfPoint2f o2) {
    return (int) (Imgproc.arcLength(o1, true) - Imgproc.arcLength(o2, true));
  }

  /**
   * Picks as pivot the higher of the two farthest-apart vertices (smaller y), plus the line
   * through the other two vertices of the pivot's triangle and the far vertex of the other
   * triangle. Returns a rotation about the point where the pivot-to-far-vertex line meets that
   * line, or null when the two lines do not intersect.
   */
  private Mat alignmentRotation(Point[] t1, Point[] t2) {
    int[] maxIndexes = farthestPairIndices(t1, t2);

    Point centerT;
    List<Point> otherPoints;
    Point lineStart;
    Point lineEnd;
    Point farPoint;

    // A tie on y takes the else branch, pivoting on t2's vertex.
    if (t1[maxIndexes[0]].y < t2[maxIndexes[1]].y) {
      centerT = t1[maxIndexes[0]];
      otherPoints = new ArrayList<Point>();
      for (int i = 0; i < t1.length; i++) {
        if (i != maxIndexes[0]) {
          otherPoints.add(t1[i]);
        }
      }

      lineStart = Collections.max(otherPoints, new Comparator<Point>() {
        @Override
        public int compare(Point point, Point t1) {
          return compareX(point, t1);
        }
      });
      lineEnd = Collections.min(otherPoints, new Comparator<Point>() {
        @Override
        public int compare(Point point, Point t1) {
          return compareX(point, t1);
        }
      });
      farPoint = t2[maxIndexes[1]];
    } else {
      centerT = t2[maxIndexes[1]];
      otherPoints = new ArrayList<Point>();
      for (int i = 0; i < t2.length; i++) {
        if (i != maxIndexes[1]) {
          otherPoints.add(t2[i]);
        }
      }

      lineStart = Collections.min(otherPoints, new Comparator<Point>() {
        @Override
        public int compare(Point point, Point t1) {
          return compareX(point, t1);
        }
      });
      lineEnd = Collections.max(otherPoints, new Comparator<Point>() {
        @Override
        public int compare(Point point, Point t1) {
          return compareX(point, t1);
        }
      });
      farPoint = t1[maxIndexes[0]];
    }

    // Angle between the two farthest corners of the triangle pair
    float angle = Core.fastAtan2((float) Math.abs(
        farPoint.x - centerT.x), (float) Math.abs(farPoint.y - centerT.y));

    final Point intersection
        = intersectLines(centerT, farPoint, lineStart, lineEnd);
    if (intersection == null) {
      return null;
    }

    // fastAtan2 receives |dx| first and |dy| second, so angle is the line's tilt from vertical in
    // degrees, e.g. 45 for dx = dy = 10; the angle is negated when the far vertex lies right of
    // the pivot, so either way the rotation stands the line upright.
    return farPoint.x > centerT.x
        ? Imgproc.getRotationMatrix2D(intersection, angle * -1.0, 1.0)
        : Imgproc.getRotationMatrix2D(intersection, angle, 1.0);
  }

  /**
   * Intersects the infinite line through p1 and p2 with the one through p3 and p4, computing p1 +
   * mua * (p2 - p1) with mua taken from a ratio of two cross products; the denominator is cast to
   * float before the threshold test.
   */
  private Point intersectLines(Point p1, Point p2, Point p3, Point p4) {
    final Point p13 = subtractPoints(p3, p1);
    final Point p21 = subtractPoints(p2, p1);
    final Point p43 = subtractPoints(p4, p3);

    // Cross product of both directions; close to zero means parallel lines
    float denom = (float) (p21.x * p43.y - p21.y * p43.x);
    if (Math.abs(denom) < 0.00000001) {
      return null;
    }

    double mua = (p13.x * p43.y - p13.y * p43.x) / denom;

    Point intersection = addPoints(p1, new Point(p21.x * mua, mua * p21.y));

    return intersection;
  }

  private Point addPoints(Point p1, Point p2) {
    return new Point(p1.x + p2.x, p1.y + p2.y);
  }

  private Point subtractPoints(Point p1, Point p2) {
    return new Point(p1.x - p2.x, p1.y - p2.y);
  }

  /**
   * Finds the vertex of t1 and the vertex of t2 that lie farthest apart; ties keep the first pair
   * found, and if every distance is zero both indices stay 0.
   */
  private int[] farthestPairIndices(Point[] t1, Point[] t2) {
    double max = 0;
    int[] indices = new int[2];
    for (int i = 0; i < t1.length; i++) {
      for (int j = 0; j < t2.length; j++) {
        double distance = distance(t1[i], t2[j]);
        if (distance > max) {
          indices[0] = i;
          indices[1] = j;
          max = distance;
        }
      }
    }

    return indices;
  }

  private double distance(Point p1, Point p2) {
    return Math.sqrt(Math.pow((p2.x - p1.x), 2) + Math.pow((p2.y - p1.y), 2));
  }

  final int compareX(Point point, Point t1) {
    return Double.compare(point.x, t1.x);
  }

  final int compareY(Point point, Point t1) {
    return Double.compare(point.y, t1.y);
  }

  /**
   * Bounds all six aligned vertices, grows the box by 20% in height and 80% in width, split evenly
   * on both sides, then clips it to the image; for example a 100×50 box at (200, 300) becomes
   * 180×60 at (160, 295).
   */
  private Rect markerRegion(Mat source,
      Point[] rotatedTriangle1, Point[] rotatedTriangle2) {
    MatOfPoint rotatedContourT = new MatOfPoint();

    List<Point> pointsT = new ArrayList<Point>(Arrays.asList(rotatedTriangle1));
    pointsT.addAll(Arrays.asList(rotatedTriangle2));

    rotatedContourT.fromList(pointsT);

    Rect rect = Imgproc.boundingRect(rotatedContourT);
    int yFactor = Math.round(rect.height * 0.2f);

    rect.height += yFactor;
    rect.y -= yFactor / 2;

    int xFactor = Math.round(rect.width * 0.8f);

    rect.width += xFactor;
    rect.x -= xFactor / 2;

    // Clipping the left or top edge also shrinks the size so the far edge stays where it was; the
    // right and bottom checks then cap the size at the image border.
    if (rect.x < 0) {
      rect.width += rect.x;
      rect.x = 0;
    }

    if (rect.y < 0) {
      rect.height += rect.y;
      rect.y = 0;
    }

    if (rect.x + rect.width > source.cols()) {
      rect.width = source.cols() - rect.x;
    }

    if (rect.y + rect.height > source.rows()) {
      rect.height = source.rows() - rect.y;
    }

    return rect;
  }

  /**
   * Straightens the crop by warping it in place so that the longest roughly rectangular
   * four-corner contour maps onto the crop's own corners. When no contour qualifies, the default
   * quad is those corners themselves, so the warp maps the image onto itself.
   */
  private Mat rectifyToCorners(Mat source) {
    Mat cannyOutput = new Mat();
    List<MatOfPoint> outerMostContours = new java.util.ArrayList<MatOfPoint>();

    Imgproc.Canny(source, cannyOutput, lowThreshold, highThreshold);

    Imgproc.findContours(cannyOutput, outerMostContours,
        new Mat(), 1/*LIST*/,
        2/*SIMPLE*/);

    // With zero or one contour the crop is returned unwarped.
    if (outerMostContours.size() <= 1) {
      return source;
    }

    Collections.sort(outerMostContours, ContourPerimeterComparator.create(this));

    List<Point> approxPerimeterPoints = new ArrayList<Point>();

    approxPerimeterPoints.add(new Point(0, 0));
    approxPerimeterPoints.add(new Point(source.cols() - 1, 0));
    approxPerimeterPoints.add(new Point(source.cols() - 1, source.rows() - 1));
    approxPerimeterPoints.add(new Point(0, source.rows() - 1));

    // Walks contours from the longest perimeter down and stops at the first one that passes the
    // checks below.
    for (int i = outerMostContours.size() - 1; i >= 0; i--) {

      MatOfPoint2f contour = new MatOfPoint2f();
      MatOfPoint mat2point = outerMostContours.get(i);
      mat2point.convertTo(contour, 5);

      MatOfPoint2f approx = new MatOfPoint2f();
      Imgproc.approxPolyDP(contour, approx,
          Imgproc.arcLength(contour, true) * 0.01, true);

      List<Point> approxPerimeterPointsTemp = approx.toList();
      if (approxPerimeterPointsTemp.size() == 4) {

        // After sorting by y, entries 0 and 1 are the top pair and 2 and 3 the bottom pair; the
        // swaps order them top-left, top-right, bottom-right, bottom-left, the same order as
        // cornerPoints.
        Collections.sort(approxPerimeterPointsTemp, new Comparator<Point>() {
          @Override
          public int compare(Point point, Point t1) {
            return compareY(point, t1);
          }
        });

        if (approxPerimeterPointsTemp.get(0).x > approxPerimeterPointsTemp.get(1).x) {
          Point tempP = approxPerimeterPointsTemp.get(0);
          approxPerimeterPointsTemp.set(0, approxPerimeterPointsTemp.get(1));
          approxPerimeterPointsTemp.set(1, tempP);
        }

        if (approxPerimeterPointsTemp.get(2).x < approxPerimeterPointsTemp.get(3).x) {
          Point tempP = approxPerimeterPointsTemp.get(2);
          approxPerimeterPointsTemp.set(2, approxPerimeterPointsTemp.get(3));
          approxPerimeterPointsTemp.set(3, tempP);
        }

        double matches = approxPerimeterPointsTemp.get(1).x
            - approxPerimeterPointsTemp.get(0).x;
        double matches1 = approxPerimeterPointsTemp.get(2).x
            - approxPerimeterPointsTemp.get(3).x;

        // Accepts the quad when the longer horizontal edge spans at least 80% of the crop width
        // and the shorter one is more than about 87% of the longer; e.g. in a 500-wide crop, edges
        // of 420 and 450 pass (450 ≥ 400, 420/450 ≈ 0.93).
        if ((matches >= source.cols() * 0.8 || matches1 >= source.cols() * 0.8)
            && (matches == matches1
            || matches < matches1 && (matches / matches1) > 0.8695652173913044
            || matches > matches1 && (matches1 / matches) > 0.8695652173913044)) {

          double heightMatches = approxPerimeterPointsTemp.get(3).y
              - approxPerimeterPointsTemp.get(0).y;
          double heightMatches1 = approxPerimeterPointsTemp.get(2).y
              - approxPerimeterPointsTemp.get(1).y;

          // The left and right heights must pass the same test against the crop height.
          if ((heightMatches >= source.rows() * 0.8 || heightMatches1 >= source.rows() * 0.8)
              && (heightMatches == heightMatches1
              || heightMatches < heightMatches1 && (heightMatches / heightMatches1) > 0.8695652173913044
              || heightMatches > heightMatches1 && (heightMatches1 / heightMatches) > 0.8695652173913044)) {
            approxPerimeterPoints.clear();
            approxPerimeterPoints.addAll(approxPerimeterPointsTemp);
            break;
          }
        }
      }
    }

    List<Point> cornerPoints = new ArrayList<Point>();
    cornerPoints.add(new Point(0, 0));
    cornerPoints.add(new Point(source.cols() - 1, 0));
    cornerPoints.add(new Point(source.cols() - 1, source.rows() - 1));
    cornerPoints.add(new Point(0, source.rows() - 1));

    MatOfPoint2f sourcePerimeter = new MatOfPoint2f();
    sourcePerimeter.fromList(approxPerimeterPoints);

    MatOfPoint2f corners = new MatOfPoint2f();
    corners.fromList(cornerPoints);

    Mat hom = Imgproc.getPerspectiveTransform(sourcePerimeter, corners);

    Imgproc.warpPerspective(source, source,
        hom, source.size());

    return source;
  }

  /**
   * Compares the closed perimeters of two integer contours after converting each to floating-point
   * points; ContourPerimeterComparator uses it to sort ascending.
   */
  int comparePerimeters(final MatOfPoint o1, final MatOfPoint o2) {
    MatOfPoint2f contour = new MatOfPoint2f();
    MatOfPoint mat2point = o1;
    mat2point.convertTo(contour, 5);

    final MatOfPoint2f rightContour = new MatOfPoint2f();
    mat2point = o2;
    mat2point.convertTo(rightContour, 5);

    return Double.compare(Imgproc.arcLength(contour, true), Imgproc.arcLength(rightContour, true));
  }

  /**
   * Keeps every contour approximated to four or more vertices whose filled shape shares no pixel
   * with either aligned triangle; excludedTriangles must hold at least two entries, given in crop
   * coordinates.
   */
  private List<MatOfPoint2f> findOtherTriangles(Mat rectified,
      List<MatOfPoint2f> excludedTriangles) {

    List<MatOfPoint2f> otherTriangles = new ArrayList<MatOfPoint2f>();

    Mat cannyOutputLoc = new Mat();
    List<MatOfPoint> contoursLoc = new java.util.ArrayList<MatOfPoint>();

    Imgproc.Canny(rectified, cannyOutputLoc, lowThreshold, highThreshold);
    Imgproc.findContours(cannyOutputLoc, contoursLoc, new Mat(),
        1/*LIST*/,
        2/*SIMPLE*/);

    for (int i = 0; i < contoursLoc.size(); i++) {
      MatOfPoint2f contour = new MatOfPoint2f();
      MatOfPoint mat2point = contoursLoc.get(i);
      mat2point.convertTo(contour, 5);

      MatOfPoint2f approx = new MatOfPoint2f();
      Imgproc.approxPolyDP(contour, approx,
          Imgproc.arcLength(contour, true) * 0.1, true);

      Size size = approx.size();
      if (size.height >= 4
          && !overlaps(approx, excludedTriangles.get(0), cannyOutputLoc.size())
          && !overlaps(approx, excludedTriangles.get(1), cannyOutputLoc.size())) {
        otherTriangles.add(approx);
      }
    }

    return otherTriangles;
  }

  /**
   * Draws each polygon filled into its own blank mask of the given size, with vertices truncated
   * to integers, and reports whether the two masks share any set pixel; parts that fall outside
   * the mask are not counted.
   */
  private boolean overlaps(MatOfPoint2f t1, MatOfPoint2f t2, Size size) {
    Mat t1Mat = Mat.zeros(size, CvType.CV_8UC1);

    Mat t2Mat = Mat.zeros(size, CvType.CV_8UC1);

    MatOfPoint t1PolyPoints = new MatOfPoint();
    t1.convertTo(t1PolyPoints, 4);

    MatOfPoint t2PolyPoints = new MatOfPoint();
    t2.convertTo(t2PolyPoints, 4);

    Imgproc.fillConvexPoly(t1Mat, t1PolyPoints, new Scalar(255, 255, 255));

    Imgproc.fillConvexPoly(t2Mat, t2PolyPoints, new Scalar(255, 255, 255));

    Mat result = new Mat();

    Core.bitwise_and(t1Mat, t2Mat, result);

    return Core.countNonZero(result) > 0;
  }

  /**
   * Takes each polygon's centroid from its moments as (m10/m00, m01/m00); a polygon of zero area
   * gives m00 = 0, so its centre is not finite and falls in no grid cell in sampleBits.
   */
  private List<Point> triangleCenters(List<MatOfPoint2f> trianglesLoc) {
    List<Point> centers = new ArrayList<Point>();
    for (int i = 0; i < trianglesLoc.size(); i++) {
      Moments m =
          Imgproc.moments(trianglesLoc.get(i));
      Point center =
          new Point(m.m10 / m.m00, m.m01 / m.m00);

      centers.add(center);
    }
    return centers;
  }

  /**
   * Splits the crop into a 19×19 grid after setting aside a 4.1% margin, half on each side, and
   * sets a cell to 1 when any centroid falls in it; cells are numbered row by row, skipping the
   * middle region that the switch defines.
   */
  private byte[] sampleBits(Mat rectified, List<Point> centers) {
    byte[] ret = new byte[202]; // cells of the 19*19 grid outside the skipped middle area

    double unitGapX = rectified.cols() * 0.041;// 4.1%
    double unitGapY = rectified.rows() * 0.041;// 4.1%

    // For a 500-pixel-wide crop, the gap is 20.5 and blockW is 479.5 / 19 ≈ 25.24, so column 2
    // starts at 60.7 and its cell rect, truncated, is x = 60 with width 25.
    double blockW = (rectified.cols() - unitGapX) / 19.0;
    double blockH = (rectified.rows() - unitGapY) / 19.0;

    int index = 0;
    for (int i = 0; i < 19; i++) {
      double offsetY = unitGapY / 2.0;
      double y = (i * blockH) + offsetY;

      for (int j = 0; j < 19; j++) {
        // Each row skips a centred run of columns; row 0 skips columns 8 to 10 and keeps 16 cells,
        // rows 7 to 11 skip 3 to 15 and keep 6, and all rows together keep 202 cells.
        switch (i) {
          case 0:
          case 1:
          case 17:
          case 18:
            if (j > 7 && j < 11) {
              continue;
            }
            break;
          case 2:
          case 16:
            if (j > 6 && j < 12) {
              continue;
            }
            break;
          case 3:
          case 15:
            if (j > 5 && j < 13) {
              continue;
            }
            break;
          case 4:
          case 5:
          case 13:
          case 14:
            if (j > 4 && j < 14) {
              continue;
            }
            break;
          case 6:
          case 12:
            if (j > 3 && j < 15) {
              continue;
            }
            break;
          case 7:
          case 8:
          case 9:
          case 10:
          case 11:
            if (j > 2 && j < 16) {
              continue;
            }
            break;
        }

        double offsetX = unitGapX / 2.0;
        double x = (j * blockW) + offsetX;

        Rect rect = new Rect(
            (int) x, (int) y, (int) blockW, (int) blockH);
        ret[index] = 0;
        for (int k = 0; k < centers.size(); ++k) {
          Point next = centers.get(k);

          if (rect.contains(next)) {
            ret[index] = 1;
            break;
          }
        }

        index++;
      }
    }

    return ret;
  }

  /**
   * Packs cells 0 to 99 into values 0 to 19 and cells 201 down to 102 into values 20 to 39, five
   * cells per value with the first cell as the top bit; cells 100 and 101 are not used.
   */
  private int[] packBits(byte[] bitResult) {
    int[] data = new int[20 * 2]; // 5 bits per entry

    int n = 5;
    int index = 0;
    int m = 0;
    for (int k = 0; k < 100; k++) {
      if (bitResult[k] == 1) {
        // For example cells 1, 0, 1, 0, 0 give 16 + 4 = 20.
        int shift = 4 - (k % n);
        m |= 1 << shift;
      }

      if ((k + 1) % n == 0) {
        data[index++] = m;
        m = 0;
      }
    }

    m = 0;
    for (int k = 201; k > 101; k--) {
      // k2 counts from 0 to 99 as k runs down from 201 to 102, so the second half of the cells is
      // read in reverse order.
      int k2 = 100 - (k - 101);
      if (bitResult[k] == 1) {
        int shift = 4 - (k2 % n);
        m |= 1 << shift;
      }

      if ((k2 + 1) % n == 0) {
        data[index++] = m;
        m = 0;
      }
    }

    return data;
  }

  /**
   * Joins the first eight 5-bit values into a 40-bit ID, with value i placed at bit 5i; for
   * example values 3 and 1 followed by zeros give 3 + 32 = 35.
   */
  private long decodeId(int[] dataInNormal) {
    long ret = 0;
    for (int i = 0; i < 8; i++) {
      ret |= (long) dataInNormal[i] << (i * 5);
    }
    Timber.d("Resulted in ID : %d", ret);

    return ret;
  }
}
