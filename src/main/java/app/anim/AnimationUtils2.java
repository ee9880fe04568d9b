/*
 * Three unrelated static helpers: sampling an animation spec at its end, appending to a builder,
 * and one float hash step.
 */
package app.anim;

public final class AnimationUtils2 {
    /**
     * Samples the spec at its own computed duration for these inputs, giving the value the
     * animation settles at.
     */
    public static <V extends androidx.compose.animation.core.AnimationVector> V evaluateAtEnd(androidx.compose.animation.core.VectorizedAnimationSpec<V> spec, V initialValue, V targetValue, V velocity) {
        return spec.getValueFromNanos(spec.getDurationNanos(initialValue, targetValue, velocity), initialValue, targetValue, velocity);
    }

    /**
     * Mutates the caller's builder and returns all of its contents, not just the appended part.
     */
    public static String appendIntChar(StringBuilder builder, int value, char ch) {
        builder.append(value);
        builder.append(ch);
        return builder.toString();
    }

    // One step of combining a float into a hash code
    public static int mixFloatHash(float value, int offset, int multiplier) {
        // Overflow wraps silently; for example 0f has bits 0, so with offset 0 the result is 0 for
        // any multiplier.
        return (Float.floatToIntBits(value) + offset) * multiplier;
    }
}
