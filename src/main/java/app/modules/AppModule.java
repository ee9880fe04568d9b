package app.modules;

/**
 * The application's own module of the singleton component; it provides nothing beyond what the
 * component builds itself.
 */
public final class AppModule {
}
