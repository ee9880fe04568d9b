/*
 * Gives arithmetic in fields of power-of-two size: the constructor fills expTable with repeated
 * doublings reduced by primitive and logTable as its inverse, and multiply and inverse work by
 * adding or negating logs. zero and one are built after both tables.
 */
package galois;

import polynomial.GaloisPolynomial;
import text.StringBuilders;

public final class GaloisField {

    public static final GaloisField field4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField field1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField field64 = new GaloisField(67, 64, 1);
    public static final GaloisField field16 = new GaloisField(19, 16, 1);
    public static final GaloisField field256Base0 = new GaloisField(285, 256, 0);
    public static final GaloisField field256 = new GaloisField(301, 256, 1);

    /**
     * Aliases, not copies: field256Base1 is the same instance as field256, and field64Base1 is
     * field64.
     */
    public static final GaloisField field256Base1 = field256;
    public static final GaloisField field64Base1 = field64;

    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;

		/* Initialize tables */
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // Once x reaches size, XOR with primitive folds it back below size; in field16, 8
            // doubles to 16, 16 ^ 19 = 3, so expTable[4] = 3.
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // Only exponents 0 to size-2 are logged, the range multiply reduces into with % (size -
        // 1); logTable[0] stays 0, so zero is handled before any lookup.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new GaloisPolynomial(this, new int[]{0});
        this.one = new GaloisPolynomial(this, new int[]{1});
    }

    /**
     * Degree 2 with coefficient 5 gives {5, 0, 0}; coefficient 0 returns the shared zero whatever
     * the degree.
     */
    public final GaloisPolynomial buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        final int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    public final int inverse(int a) {
        if (a == 0) throw new ArithmeticException();
        // In field16, inverse(2) reads expTable[16 - 1 - 1] = 9, and multiply(2, 9) gives
        // expTable[15 % 15] = 1.
        return expTable[size - logTable[a] - 1];
    }

    @Override
    public final String toString() {
        return StringBuilders.appendIntAndChar(new StringBuilder("GF(0x").append(Integer.toHexString(primitive)).append(','), size, ')');
    }

    public final int multiply(int a, int b) {
        // Operands must lie in 0 to size-1 or the logTable lookup throws; in field16, multiply(8,
        // 3) = expTable[3 + 4] = 11.
        return (a == 0 || b == 0) ? 0 :
                expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
