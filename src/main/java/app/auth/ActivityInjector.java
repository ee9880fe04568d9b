package app.auth;

/**
 * Implemented by the activity component for the activities that have no members to inject.
 */
public interface ActivityInjector {

    void inject();
}
