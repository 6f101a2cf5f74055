/*
 * Unchecked failure to read JSON: malformed input or an I/O error underneath.
 */
package unnamed;

public final class JsonReadException extends RuntimeException {
    public JsonReadException(Throwable cause) {
        super(cause);
    }
}
