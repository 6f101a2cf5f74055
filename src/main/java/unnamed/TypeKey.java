/*
 * Immutable key pairing a class with a boolean, with equals and hashCode that both use the two
 * fields, so it can serve as a hash map key.
 */
package unnamed;

public final class TypeKey {
    public final boolean flag;
    public final Class type;

    public TypeKey(Class type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TypeKey)) {
            return false;
        }
        TypeKey typeKey = (TypeKey) obj;
        return typeKey.type.equals(this.type) && typeKey.flag == this.flag;
    }

    @Override
    public final int hashCode() {
        // Mixes the class hash with 1000003 and XORs in Boolean's hash (1231 for true, 1237 for
        // false), so keys that differ only in flag hash differently.
        int i = (this.type.hashCode() ^ 1000003) * 1000003;
        return Boolean.valueOf(this.flag).hashCode() ^ i;
    }
}
