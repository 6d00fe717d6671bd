package com.lormetia.frontback.capture.detect.reedsolomon;

/**
 * A polynomial over a GaloisField, highest degree first (after ZXing's GenericGFPoly, Apache
 * License 2.0).
 */
final class GaloisPolynomial {
    private final GaloisField field;
    private final int[] coefficients;

    GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < length && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == length) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[length - firstNonZero];
                System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    boolean isZero() {
        return coefficients[0] == 0;
    }

    int getCoefficient(int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    int evaluateAt(int a) {
        if (a == 0) {
            return getCoefficient(0);
        }
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result = GaloisField.addOrSubtract(result, coefficient);
            }
            return result;
        }
        int result = coefficients[0];
        for (int i = 1; i < coefficients.length; i++) {
            result = GaloisField.addOrSubtract(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            int[] temp = smaller;
            smaller = larger;
            larger = temp;
        }
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = GaloisField.addOrSubtract(smaller[i - lengthDiff], larger[i]);
        }
        return new GaloisPolynomial(field, sum);
    }

    GaloisPolynomial multiply(GaloisPolynomial other) {
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        int[] a = coefficients;
        int[] b = other.coefficients;
        int[] product = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                product[i + j] = GaloisField.addOrSubtract(product[i + j], field.multiply(a[i], b[j]));
            }
        }
        return new GaloisPolynomial(field, product);
    }

    GaloisPolynomial multiply(int scalar) {
        if (scalar == 0) {
            return field.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int[] product = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GaloisPolynomial(field, product);
    }

    GaloisPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPolynomial(field, product);
    }
}
