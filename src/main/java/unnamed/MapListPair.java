/*
 * Pairs an attribute map with an item list. EMPTY shares the JDK's immutable empty collections,
 * and other instances hold the given map and list as passed in.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MapListPair {

    public static final MapListPair EMPTY = new MapListPair(Collections.EMPTY_MAP, Collections.EMPTY_LIST);
    public final Map attributes;
    public final List items;

    public MapListPair(Map map, List list) {
        this.attributes = map;
        this.items = list;
    }
}
