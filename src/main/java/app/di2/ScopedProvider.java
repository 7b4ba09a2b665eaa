package app.di2;

import dagger.internal.Factory;

/** A {@link Factory} that memoizes the result of an underlying factory. */
public final class ScopedProvider<T> implements Factory<T> {

    /**
     * Sentinel that no factory returns, so a cached null result is still never recomputed.
     */
    private static final Object UNINITIALIZED = new Object();

    private volatile Factory<T> delegate;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Factory<T> delegate) {
        this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Factory<T>, T> Factory<T> create(P delegate) {
        Preconditions.checkNotNull(delegate);
        // Rewrapping a ScopedProvider would only add a second cache and lock.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider<T>(delegate);
    }

    /** Returns {@code second}, or throws if {@code first} was already set to a different instance. */
    public static Object checkSameResult(Object first, Object second) {
        boolean initialized = first != UNINITIALIZED;
        if (initialized && first != second) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + first
                            + " & "
                            + second
                            + ". This is likely due to a circular dependency.");
        }
        return second;
    }

    @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
    @Override
    public T get() {
        // double-checked locking
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                // Another thread may have stored a value while this one waited for the lock.
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // delegate.get() can reenter get() on this thread and store a result first, so
                    // instance is checked again here.
                    instance = checkSameResult(instance, result);
                    delegate = null; // not needed once the instance is cached
                }
            }
        }
        return (T) result;
    }
}
