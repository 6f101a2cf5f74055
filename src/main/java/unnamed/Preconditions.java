/*
 * Argument checks that fail fast with the caller's message.
 */
package unnamed;

public final class Preconditions {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
