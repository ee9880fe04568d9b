package app.anim;

public final class AnimationUtils2 {
    public static r.o_2 evaluateAtEnd(r.h1_2 spec, r.o_2 initialValue, r.o_2 targetValue, r.o_2 velocity) {
        return spec.d(spec.e(initialValue, targetValue, velocity), initialValue, targetValue, velocity);
    }

    /**
     * The builder is modified, and its whole contents are returned, not only the appended part.
     */
    public static String appendIntChar(StringBuilder builder, int value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    // One step of combining a float into a hash code
    public static int mixFloatHash(float value, int offset, int multiplier) {
        // Int overflow wraps silently here, as usual for hash arithmetic.
        return (Float.floatToIntBits(value) + offset) * multiplier;
    }
}
