/*
 * Told about an entry just before a SafeIterableMap unlinks it.
 */
package unnamed;

public interface RemovalObserver {
    void onEntryRemoved(LinkedEntry entry);
}
