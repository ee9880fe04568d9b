package algebra;

import app.galois.GaloisField;

/**
 * Polynomial over GF(929); coefficients run from the highest degree down to the constant term.
 */
public final class FieldPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public FieldPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        this.coefficients = coefficients;
    }
}
