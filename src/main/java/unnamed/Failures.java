/*
 * Throws the failures of the JSON helpers.
 */
package unnamed;

public final class Failures {
    public static void raise(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void raiseFrom(Throwable cause) {
        throw new IllegalStateException(cause);
    }
}
