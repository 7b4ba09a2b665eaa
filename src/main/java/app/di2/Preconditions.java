package app.di2;

import java.util.Objects;

/** A collection of methods for checking contracts. */
public final class Preconditions {
    /**
     * Throws an exception with a standard error message unless {@code reference} is non-null.
     *
     * @param reference the reference that should not be null
     * @param referenceType the type being asserted against
     * @param <T> the type being asserted against
     * @throws IllegalStateException if {@code reference} is null.
     */
    public static <T> void requireSet(T reference, Class<T> referenceType) {
        // Throws IllegalStateException rather than NullPointerException. The message uses the
        // canonical name, which is null for anonymous and local classes.
        if (reference == null) {
            throw new IllegalStateException(referenceType.getCanonicalName() + " must be set");
        }
    }

    /**
     * Returns the first argument if it is non-null, otherwise throw.
     *
     * @param reference the reference that should not be null
     * @param <T> the type of the reference
     * @throws NullPointerException if {@code reference} is null.
     */
    public static <T> T checkNotNull(T reference) {
        // The NullPointerException carries no message.
        return Objects.requireNonNull(reference);
    }

    /**
     * Returns the first argument if it is non-null, otherwise throw.
     *
     * @param reference the reference that should not be null
     * @param errorMessage the error message
     * @param <T> the type of the reference
     * @throws NullPointerException if {@code reference} is null.
     */
    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        // errorMessage becomes the exception message as given, and a null message is allowed.
        return Objects.requireNonNull(reference, errorMessage);
    }

    /**
     * Returns the first argument if it is non-null, otherwise throw a NullPointerException.
     *
     * @param reference the reference that should not be null
     * @param <T> the type of the reference
     * @throws NullPointerException if {@code reference} is null.
     */
    public static <T> T checkProvidesNonNull(T reference) {
        // The message is fixed and always refers to a non-@Nullable @Provides method.
        return Objects.requireNonNull(
                reference, "Cannot return null from a non-@Nullable @Provides method");
    }

    /** Same as {@link #checkProvidesNonNull}, under Dagger's name. */
    public static <T> T checkNotNullFromProvides(T reference) {
        return checkProvidesNonNull(reference);
    }

    /** Throws an IllegalStateException with {@code errorMessage} unless {@code expression} holds. */
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
