/*
 * Joins four values in order: ("a",1,"b",2) gives "a1b2", and a null string appears as "null".
 */
package util.text;

public final class TextJoiner {

    public static String concatParts(String s1, int i1, String s2, int i2) {
        return s1 + i1 + s2 + i2;
    }
}
