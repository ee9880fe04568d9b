package polynomial;

import galois.GaloisField;

/**
 * Polynomial over a {@link GaloisField}; coefficients run from the highest degree down to the
 * constant term, so {c, 0, 0} is c * x^2.
 */
public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        this.coefficients = coefficients;
    }
}
