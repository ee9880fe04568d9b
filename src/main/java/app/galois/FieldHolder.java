/*
 * Holds a reference to the shared GaloisField singleton.
 */
package app.galois;

public final class FieldHolder {
    public final GaloisField field;
    public FieldHolder() {
        this.field = GaloisField.INSTANCE;
    }
}
