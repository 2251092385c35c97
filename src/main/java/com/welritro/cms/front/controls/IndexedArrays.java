package com.welritro.cms.front.controls;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps an array of keys onto the distinct keys it contains. Every distinct
 * key gets an index in the order of its first appearance, and the keys and
 * values are stored once per index. Where a key appears several times, the
 * value kept for it is the one at its last position.
 */
final class IndexedArrays<K, V> {

    /** Index mapping the members of keys to their values **/
    public final int[] indices;

    /** The retained keys **/
    public final K[] keys;

    /** The retained values **/
    public final V[] values;

    // Constructors
    // ------------

    /**
     * Create a new instance of the class.
     *
     * @param keys the keys to be optimized
     * @param vals the values corresponding to the keys
     */
    IndexedArrays(K[] keys, V[] vals) {
        // indices must be built first, because compact sizes each output array from the highest
        // index in it.
        this.indices = buildIndices(keys);
        // keys and vals go through the same index array, so keys[j] and values[j] describe the
        // same distinct key.
        this.keys = compact(keys, indices);
        this.values = compact(vals, indices);
    }

    // Public Methods
    // --------------

    /**
     * Return the value at the supplied position
     *
     * @param pos a position in the original key array
     * @return the value for the key at the specified position
     */
    public V valueAt(int pos) {
        // pos is a position in the original key array. It must be below keys.length, while values
        // holds only one slot per distinct key.
        return values[indices[pos]];
    }

    // Helper Methods
    // --------------

    // Build the index array. Each distinct key gets the next free index on
    // its first occurrence; later occurrences of the same key reuse it.
    private static <K> int[] buildIndices(K[] keys) {

        // Example: keys {a, b, a, c} give indices {0, 1, 0, 2}. An empty key array gives an empty
        // index array. HashMap accepts null, so null counts as one distinct key.
        final int itemCount = keys.length;

        // Storage for the indices
        final int[] indices = new int[itemCount];

        // From the key to the index assigned to it
        final Map<K, Integer> keys2pos = new HashMap<K, Integer>();

        for (int i = 0; i < itemCount; i++) {
            final K key = keys[i];
            Integer pos = keys2pos.get(key);
            if (pos == null) {
                // size() is the number of distinct keys seen so far, so indices run densely from 0
                // with no gaps.
                pos = keys2pos.size(); // new free position
                keys2pos.put(key, pos);
            }
            indices[i] = pos;
        }

        return indices;
    }

    // Compaction of an array using the supplied index array. The result has
    // one slot per index; where several items share an index, the last one
    // is kept.
    @SuppressWarnings("unchecked")
    private static <K> K[] compact(K[] items, int[] pointer) {

        final int from = items.length;

        // Create a new array, the size of which is the value of the
        // highest index + 1 of the pointer array
        final K[] result = (K[]) Array.newInstance(items.getClass()
                .getComponentType(), QuiltBase.max(pointer, -1) + 1);

        // Copy the reference to the items
        for (int i = 0; i < from; i++) {
            // A later item overwrites an earlier one at the same index, so the last occurrence
            // wins. items is read up to its own length, so it must not be longer than pointer.
            result[pointer[i]] = items[i];
        }

        return result;
    }
}
