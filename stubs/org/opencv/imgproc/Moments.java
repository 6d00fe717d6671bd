// Stand-in for OpenCV's Moments (pure Java): spatial, central and normalised central moments up to order 3.
package org.opencv.imgproc;

public class Moments {
    public double m00, m10, m01, m20, m11, m02, m30, m21, m12, m03;
    public double mu20, mu11, mu02, mu30, mu21, mu12, mu03;
    public double nu20, nu11, nu02, nu30, nu21, nu12, nu03;

    void complete() {
        // With m00 exactly 0 this stub leaves every mu and nu field unchanged, unlike OpenCV,
        // which then takes the centroid as 0 and fills them.
        if (m00 == 0) return;
        double cx = m10 / m00, cy = m01 / m00;
        mu20 = m20 - cx * m10;
        mu11 = m11 - cx * m01;
        mu02 = m02 - cy * m01;
        mu30 = m30 - cx * (3 * mu20 + cx * m10);
        mu21 = m21 - cx * (2 * mu11 + cx * m01) - cy * mu20;
        mu12 = m12 - cy * (2 * mu11 + cy * m10) - cx * mu02;
        mu03 = m03 - cy * (3 * mu02 + cy * m01);
        double s2 = m00 * m00, s3 = Math.pow(Math.abs(m00), 2.5);
        nu20 = mu20 / s2; nu11 = mu11 / s2; nu02 = mu02 / s2;
        nu30 = mu30 / s3; nu21 = mu21 / s3; nu12 = mu12 / s3; nu03 = mu03 / s3;
    }

    /** The seven Hu invariants. */
    double[] hu() {
        double t0 = nu30 + nu12, t1 = nu21 + nu03, q0 = nu20 - nu02, q1 = 4 * nu11;
        double n4 = 3 * nu12 - nu30, n5 = 3 * nu21 - nu03;
        return new double[]{
                nu20 + nu02,
                q0 * q0 + nu11 * q1,
                n4 * n4 + n5 * n5,
                t0 * t0 + t1 * t1,
                (nu30 - 3 * nu12) * t0 * (t0 * t0 - 3 * t1 * t1) + (3 * nu21 - nu03) * t1 * (3 * t0 * t0 - t1 * t1),
                q0 * (t0 * t0 - t1 * t1) + q1 * t0 * t1,
                n5 * t0 * (t0 * t0 - 3 * t1 * t1) - n4 * t1 * (3 * t0 * t0 - t1 * t1)
        };
    }
}
