/*
 * Maps rating reason codes 1 to 7 to the event names postponeRating logs, plus a helper that
 * applies a predicate.
 */
package app.helper.endpoints;

import java.util.function.Function;

public final class RatingReasonNames {
    /**
     * The result is cast to Boolean, so a non-Boolean result throws ClassCastException and a null
     * result throws NullPointerException on unboxing.
     */
    public static boolean matches(Object ratingResult, Function<Object, Object> predicate) {
        return (Boolean) predicate.apply(ratingResult);
    }

    public static String toReasonName(int ratingReason) {
        if (ratingReason == 1) {
            return "DISMISSED";
        } else if (ratingReason == 2) {
            return "FEEDBACK_DISMISS";
        } else if (ratingReason == 3) {
            return "FEEDBACK_GIVEN";
        } else if (ratingReason == 4) {
            return "FEEDBACK_NOT_INTERESTED";
        } else if (ratingReason == 5) {
            return "RATING_DISMISS";
        } else if (ratingReason == 6) {
            return "RATING_MAYBE_LATER";
        } else if (ratingReason == 7) {
            return "CRASH";
        } else {
            // throw null raises NullPointerException, so any code outside 1 to 7 fails here.
            throw null;
        }
    }

    public static String toReasonNameOrNull(int ratingReason) {
        if (ratingReason == 1) {
            return "DISMISSED";
        } else if (ratingReason == 2) {
            return "FEEDBACK_DISMISS";
        } else if (ratingReason == 3) {
            return "FEEDBACK_GIVEN";
        } else if (ratingReason == 4) {
            return "FEEDBACK_NOT_INTERESTED";
        } else if (ratingReason == 5) {
            return "RATING_DISMISS";
        } else if (ratingReason == 6) {
            return "RATING_MAYBE_LATER";
        } else if (ratingReason == 7) {
            return "CRASH";
        } else {
            // Unknown codes give the text "null" rather than a null reference.
            return "null";
        }
    }
}
