/*
 * Receives a number from a DeferredTask.
 */
package unnamed;

public interface IntReceiver {
    void receive(int value);
}
