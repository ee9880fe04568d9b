/*
 * Keeps one DraftKey, created when the class is first initialized. Each of the five static getters
 * returns that same instance, so callers going through any of them share its state.
 */
package session;

import app.keys.DraftKey;

/** Holds the one analytics/error logger of the app. */
public final class SessionManager {
    private static final DraftKey LOGGER = new DraftKey();

    private SessionManager() {
    }

    public static DraftKey getInstance() {
        return LOGGER;
    }

    public static DraftKey current() {
        return LOGGER;
    }

    public static DraftKey getLogger() {
        return LOGGER;
    }

    public static DraftKey getDraftKey() {
        return LOGGER;
    }

    public static DraftKey draftKey() {
        return LOGGER;
    }
}
