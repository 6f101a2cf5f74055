/*
 * A request to send log events.
 */
package unnamed;

public abstract class LogRequest {
}
