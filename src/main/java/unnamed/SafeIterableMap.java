/*
 * Insertion-ordered map kept as a doubly linked list of LinkedEntry nodes, with head and tail
 * marking the ends and size counting the entries. Every iterator it hands out is registered in a
 * weak map, so remove can tell live iterators about an entry before it is unlinked, while
 * iterators nobody references can still be collected. Lookups walk the list from head, so finding
 * and removing take time linear in the size.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SafeIterableMap implements Iterable {
    public LinkedEntry head;
    public LinkedEntry tail;
    // live iterators, told about removed entries
    public final WeakHashMap listeners = new WeakHashMap();
    public int size = 0;

    /**
     * Compares using the stored key's equals, so a null argument never matches and the walk
     * returns null after passing the tail.
     */
    public LinkedEntry findEntry(Object k) {
        LinkedEntry entry = this.head;
        while (entry != null && !entry.key.equals(k)) {
            entry = entry.next;
        }
        return entry;
    }

    /**
     * A present key keeps its entry and its value is returned; a new key is appended at the tail
     * and null is returned.
     */
    public Object put(Object key, Object value) {
        LinkedEntry entry = findEntry(key);
        if (entry != null) {
            return entry.value;
        }
        LinkedEntry added = new LinkedEntry(key, value);
        this.size++;
        if (this.tail == null) {
            this.head = added;
        } else {
            this.tail.next = added;
            added.previous = this.tail;
        }
        this.tail = added;
        return null;
    }

    @SuppressWarnings("unchecked")
    public Object remove(Object key) {
        LinkedEntry entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        // Observers are told before the links change, so they still see the removed entry's
        // previous and next pointers.
        this.size--;
        if (!this.listeners.isEmpty()) {
            for (RemovalObserver observer : (Set<RemovalObserver>) this.listeners.keySet()) {
                observer.onEntryRemoved(entry);
            }
        }
        LinkedEntry previous = entry.previous;
        LinkedEntry next = entry.next;
        // Removing the head or the tail moves that field to the neighbour; in a single-entry map
        // both end up null.
        if (previous != null) {
            previous.next = next;
        } else {
            this.head = next;
        }
        if (next != null) {
            next.previous = previous;
        } else {
            this.tail = previous;
        }
        // Clearing the links detaches the node, so it no longer points into the list.
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Sizes are compared first; after that, equal maps must hold equal entries in the same
        // order, because the walk pairs entries position by position.
        if (this.size != safeIterableMap.size) {
            return false;
        }
        Iterator it = iterator();
        Iterator it2 = safeIterableMap.iterator();
        while (true) {
            EntryIterator iter = (EntryIterator) it;
            if (!iter.hasNext()) {
                EntryIterator otherIter = (EntryIterator) it2;
                return !iter.hasNext() && !otherIter.hasNext();
            }
            EntryIterator otherIter = (EntryIterator) it2;
            if (!otherIter.hasNext()) {
                return false;
            }
            Map.Entry entry = (Map.Entry) iter.next();
            Object next = otherIter.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Sums the entry hashes, so the result does not depend on order; an empty map hashes to 0.
        Iterator it = iterator();
        int i = 0;
        while (true) {
            EntryIterator iter = (EntryIterator) it;
            if (!iter.hasNext()) {
                return i;
            }
            i += ((Map.Entry) iter.next()).hashCode();
        }
    }

    @Override
    public final Iterator iterator() {
        EntryIterator iter = new EntryIterator(this.head, this.tail, 0);
        // Every call registers a new iterator, including those made by equals, hashCode and
        // toString; the weak keys let them drop out once unreferenced.
        this.listeners.put(iter, Boolean.FALSE);
        return iter;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator it = iterator();
        while (true) {
            EntryIterator iter = (EntryIterator) it;
            if (!iter.hasNext()) {
                break;
            }
            sb.append(((Map.Entry) iter.next()).toString());
            // The separator goes only between entries, giving "[]" for an empty map and no
            // trailing comma.
            if (iter.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
