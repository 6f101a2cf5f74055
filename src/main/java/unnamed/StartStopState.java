/*
 * Whether the observed owner is between its start and its stop.
 */
package unnamed;

public final class StartStopState {
    public boolean started;
}
