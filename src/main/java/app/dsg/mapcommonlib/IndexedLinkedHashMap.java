package app.dsg.mapcommonlib;

import java.util.LinkedHashMap;

/**
 * A LinkedHashMap that also answers by position in insertion order.
 */
public class IndexedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    /**
     * Position of the key in insertion order, or -1 when it is absent.
     */
    public int getIndexOf(K key) {
        int index = 0;
        for (K k : keySet()) {
            if (k == null ? key == null : k.equals(key)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * The key at the given position, or null when the index is out of range.
     */
    public K getKeyAtIndex(int index) {
        if (index < 0 || index >= size()) {
            return null;
        }
        int i = 0;
        for (K k : keySet()) {
            if (i == index) {
                return k;
            }
            i++;
        }
        return null;
    }
}
