/*
 * Single-method callback contract through which each Event is passed to a handler.
 */
package unnamed;

public interface EventSink {
    void handle(Event event);
}
