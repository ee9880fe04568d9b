package app.di3;

import javax.inject.Provider;

/**
 * Decorates a {@link Provider} to memoize the result.
 */
public final class ScopedProvider<T> implements Provider<T> {
	/**
	 * Sentinel no provider can return, so a null result is still memoized.
	 */
	public static final Object UNINITIALIZED = new Object();

	public volatile Provider<T> provider;
	public volatile Object value = UNINITIALIZED;

	public ScopedProvider(Provider<T> provider) {
		// Initialise with 'provider'. The pointer to provider becomes null after initialisation.
		this.provider = provider;
	}

	/**
	 * Returns a new scoped provider delegating to the given provider.
	 */
	public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
		// If already scoped, no need to return a new instance.
		if (delegate instanceof ScopedProvider) {
			return delegate;
		}

		// Return a new instance of ScopedProvider delegating to the given provider.
		return new ScopedProvider<T>(delegate);
	}

	// Re-entrant calls must return the same instance, this double checks for re-entry. If a re-entry
	// occurs, the provider likely has a circular dependency which is disallowed.
	public static Object checkReentry(Object expected, Object actual) {
		if (expected != UNINITIALIZED && expected != actual) {
			throw new IllegalStateException("Scoped provider was invoked recursively returning "
				+ "different results: " + expected + " & " + actual + ". This is likely due to a "
				+ "circular dependency.");
		}
		return actual;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final T get() {
		// After the first call, reads never lock.
		Object result = value;
		// Double-checked locking: the delegate is queried at most once.
		if (result == UNINITIALIZED) {
			synchronized (this) {
				result = value;
				if (result == UNINITIALIZED) {
					result = provider.get();
					// A recursive get() on the same thread re-enters the lock and may already have
					// stored a value; a different result then throws.
					checkReentry(value, result);
					value = result;
					// Releasing the delegate lets it be collected; it is never called again.
					provider = null;
				}
			}
		}
		return (T) result;
	}
}
