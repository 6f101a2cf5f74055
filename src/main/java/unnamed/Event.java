/*
 * One update status for the Dart side: its code and the installer's message.
 */
package unnamed;

public final class Event {
    public final int status;
    public final String message;

    public Event(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
