/*
 * Multiplies and inverts integers modulo 929 through lookup tables, and supplies the constant and
 * monomial polynomials shared via INSTANCE.
 */
package app.galois;

import algebra.FieldPolynomial;

/**
 * Arithmetic over the prime field GF(929), using exponent and logarithm tables built from generator 3.
 */
public final class GaloisField {
    public static final GaloisField INSTANCE = new GaloisField();

    public final int[] powers = new int[929];
    public final int[] logs = new int[929];

    public final FieldPolynomial zero;
    public final FieldPolynomial one;

    public GaloisField() {
        int x = 1;
        for (int i = 0; i < 929; i++) {
            this.powers[i] = x;
            x = x * 3 % 929;
        }

        // Stops at 928 because powers[928] is 1 again and would overwrite logs[1] = 0. logs[0] is
        // never set.
        for (int i = 0; i < 928; i++) {
            this.logs[this.powers[i]] = i;
        }

        this.zero = new FieldPolynomial(this, new int[]{0});
        this.one = new FieldPolynomial(this, new int[]{1});
    }

    public final FieldPolynomial monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return this.zero;
        }

        int[] values = new int[degree + 1];
        values[0] = coefficient;
        return new FieldPolynomial(this, values);
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Example: a = 3 has log 1, so the result is powers[927] = 310, and 3 × 310 = 930 ≡ 1.
        return this.powers[929 - this.logs[a] - 1];
    }

    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo 928, the size of the multiplicative group. For example, 3 × 9 gives
        // powers[1 + 2] = 27.
        return this.powers[(this.logs[a] + this.logs[b]) % 928];
    }
}
