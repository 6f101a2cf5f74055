/*
 * Walks a SafeIterableMap's entries from start to end along next (kind 0, forwards, is the only
 * kind in use). When an entry is removed under it, its position and end move off that entry, so
 * the walk goes on without it.
 */
package unnamed;

import java.util.Iterator;

public final class EntryIterator implements Iterator, RemovalObserver {
    public LinkedEntry nextEntry;
    public LinkedEntry expectedEnd;

    public EntryIterator(LinkedEntry start, LinkedEntry end, int kind) {
        this.nextEntry = start;
        this.expectedEnd = end;
    }

    @Override
    public boolean hasNext() {
        return nextEntry != null;
    }

    @Override
    public Object next() {
        LinkedEntry result = nextEntry;
        nextEntry = following();
        return result;
    }

    private LinkedEntry following() {
        return nextEntry == expectedEnd || expectedEnd == null ? null : nextEntry.next;
    }

    @Override
    public void onEntryRemoved(LinkedEntry entry) {
        if (expectedEnd == entry && nextEntry == entry) {
            nextEntry = null;
            expectedEnd = null;
        }
        if (expectedEnd == entry) {
            expectedEnd = entry.previous;
        }
        if (nextEntry == entry) {
            nextEntry = following();
        }
    }
}
