/*
 * Walks an IntHashtable's bucket array from the last bucket down, following each bucket's chain
 * from its head, and hands out either keys or values boxed as Integers.
 */
package com.garberex.tool;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the keys or the values of the entries of an IntHashtable's buckets, as Integers.
 */
class HashtableEnumerator implements Enumeration
{
        private final Entry[] table;

        private final boolean keys;

        private int index;

        private Entry entry;

        HashtableEnumerator(Entry[] table, boolean keys)
        {
                this.table = table;
                this.keys = keys;
                // Starts past the end, because hasMoreElements decrements before indexing; bucket
                // 0 is the last one visited.
                this.index = table.length;
        }

        public boolean hasMoreElements()
        {
                // Skips empty buckets; calling this again before nextElement leaves the position
                // where it was.
                while (entry == null && index > 0)
                {
                        entry = table[--index];
                }
                return entry != null;
        }

        public Object nextElement()
        {
                if (!hasMoreElements())
                {
                        throw new NoSuchElementException("IntHashtable enumerator");
                }
                Entry e = entry;
                // Moves along the chain; at its end entry becomes null and the next check moves
                // back to an earlier bucket.
                entry = e.next;
                return Integer.valueOf(keys ? e.key : e.value);
        }
}
