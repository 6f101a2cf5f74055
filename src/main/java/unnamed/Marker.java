/*
 * Shared marker objects: the lock over the stored native log, and the value that tells a lazy
 * value not yet computed apart from a computed null.
 */
package unnamed;

public final class Marker {
    public static final Object NATIVE_LOG_LOCK = new Object();
    public static final Marker UNINITIALIZED_VALUE = new Marker();
}
