/*
 * One entry of a SafeIterableMap: its key and value, linked to the entries before and after it.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * Key and value are fixed once the entry is made, so setValue refuses any change; only next and
 * previous change, as the map links and unlinks the entry.
 */
public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    /**
     * Null at either end of the chain; EntryIterator walks forward along next and, when an entry
     * is removed, moves its end back along previous.
     */
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry other = (LinkedEntry) obj;
        // Equality looks only at key and value, never at the links; key must be non-null here,
        // while a null value compares through Objects.equals.
        return key.equals(other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes keeps equal entries hashing alike; a null value adds 0.
        return key.hashCode() ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
