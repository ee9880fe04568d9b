/*
 * Holds one int in a final field, fixed once constructed.
 */
package status;

public final class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}
