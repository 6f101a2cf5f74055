/*
 * A completion that ended with a throwable, and whether that throwable was handled.
 */
package unnamed;

public class ExceptionalCompletion {
    public final Throwable cause;
    public final boolean handled;

    public ExceptionalCompletion(Throwable cause, boolean handled) {
        this.cause = cause;
        this.handled = handled;
    }
}
