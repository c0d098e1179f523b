/*
 * Maps int keys to int values with separately chained buckets held in an Entry array. Each key is
 * its own hash, and get, containsKey, put and remove all find its bucket as (key & 0x7FFFFFFF) %
 * table.length. put grows the table through rehash to 2n+1 buckets once count reaches threshold
 * (capacity × load factor), and absence is reported as Integer.MAX_VALUE rather than by exception
 * or null.
 */
package com.garberex.tool;

import java.util.Enumeration;

public class IntHashtable
{
        private Entry[] table;
        private int count;
        private int threshold;
        private float loadFactor;

        public IntHashtable(int initialCapacity, float loadFactor)
        {
                if ((initialCapacity <= 0) || (loadFactor <= 0.0D))
                {
                        throw new IllegalArgumentException();
                }
                this.loadFactor = loadFactor;
                this.table = new Entry[initialCapacity];
                // Threshold truncates: the default 101 × 0.75 = 75.75 becomes 75. A table built
                // with (1, 0.5) gets threshold 0, so its first put rehashes at once to 3 buckets
                // with threshold 1.
                this.threshold = ((int)(initialCapacity * loadFactor));
        }

        public IntHashtable(int initialCapacity)
        {
                this(initialCapacity, 0.75F);
        }

        public IntHashtable()
        {
                this(101, 0.75F);
        }

        public int getCount()
        {
                return this.count;
        }

        public boolean isEmpty()
        {
                return this.count == 0;
        }

        /**
         * Both enumerators receive the current bucket array; the flag picks keys (true) or values
         * (false).
         */
        public Enumeration keys()
        {
                return new HashtableEnumerator(this.table, true);
        }

        public Enumeration elements()
        {
                return new HashtableEnumerator(this.table, false);
        }

        public boolean containsValue(int value)
        {
                // Values are not indexed, so this walks every chain from the last bucket down;
                // cost grows with table length plus count.
                Entry[] tab = this.table;
                int i = tab.length;

                i--;
                while (i >= 0)
                {
                        for (Entry entry = tab[(i--)];
                             entry != null; entry = entry.next)
                        {
                                if (entry.value == value)
                                {
                                        return true;
                                }
                        }
                }
                return false;
        }

        public boolean containsKey(int key)
        {
                Entry[] tab = this.table;
                int i = key;
                // Masking the sign bit keeps the index non-negative: key -5 becomes 2147483643,
                // which lands in bucket 29 of 101.
                int j = (i & 0x7FFFFFFF) % tab.length;
                Entry entry;
                for (entry = tab[j]; entry != null; entry = entry.next)
                {
                        if ((entry.hash == i) && (entry.key == key))
                        {
                                return true;
                        }
                }
                return false;
        }

        // Returns Integer.MAX_VALUE when the key is absent
        public int get(int key)
        {
                Entry[] tab = this.table;
                int i = key;
                int j = (i & 0x7FFFFFFF) % tab.length;
                Entry entry;
                for (entry = tab[j]; entry != null; entry = entry.next)
                {
                        if ((entry.hash == i) && (entry.key == key))
                        {
                                return entry.value;
                        }
                }
                // A stored Integer.MAX_VALUE reads the same as a miss here, so containsKey is
                // needed to tell the two apart.
                return Integer.MAX_VALUE;
        }

        protected void rehash()
        {
                int i = this.table.length;
                Entry[] oldTable = this.table;

                // New size is 2n+1, e.g. 101 becomes 203 with threshold 152; the existing Entry
                // objects are relinked, each pushed onto the head of its recomputed bucket.
                int j = (i << 1) + 1;
                Entry[] newTable = new Entry[j];
                this.threshold = ((int)(j * this.loadFactor));
                this.table = newTable;

                i--;
                while (i >= 0)
                {
                        for (Entry old = oldTable[(i--)];
                             old != null; )
                        {
                                Entry entry = old;
                                old = old.next;

                                int k = (entry.hash & 0x7FFFFFFF) % j;
                                entry.next = newTable[k];
                                newTable[k] = entry;
                        }
                }
        }

        // Returns the previous value, or Integer.MAX_VALUE if the key was new
        public int put(int key, int value)
        {
                Entry[] tab = this.table;
                int i = key;
                int j = (i & 0x7FFFFFFF) % tab.length;
                Entry entry = null;

                // A matching key is overwritten in place, returning the old value without changing
                // count or checking the threshold.
                for (entry = tab[j]; entry != null; entry = entry.next)
                {
                        if ((entry.hash == i) && (entry.key == key))
                        {
                                int k = entry.value;
                                entry.value = value;
                                return k;
                        }
                }
                // Growth happens before a new key is inserted; the recursive call is needed
                // because tab and j still refer to the old array.
                if (this.count >= this.threshold)
                {
                        rehash();
                        return put(key, value);
                }
                entry = new Entry();
                entry.hash = i;
                entry.key = key;
                entry.value = value;

                // New entries go to the head of their chain.
                entry.next = tab[j];
                tab[j] = entry;

                this.count += 1;
                return Integer.MAX_VALUE;
        }

        public int remove(int key)
        {
                Entry[] tab = this.table;
                int i = key;
                int j = (i & 0x7FFFFFFF) % tab.length;
                Entry entry = tab[j];
                // previous trails one entry behind, so a match in the middle of a chain can be
                // unlinked.
                for (Entry previous = null; entry != null; entry = entry.next)
                {
                        if ((entry.hash == i) && (entry.key == key))
                        {
                                if (previous != null)
                                {
                                        previous.next = entry.next;
                                }
                                else
                                {
                                        tab[j] = entry.next;
                                }

                                // The table never shrinks after removals; count only drives growth
                                // in put.
                                this.count -= 1;
                                int k = entry.value;
                                return k;
                        }
                        previous = entry;
                }
                return Integer.MAX_VALUE;
        }

        public synchronized void clear()
        {
                Entry[] tab = this.table;

                // Empties every bucket but keeps the current capacity and threshold.
                int i = tab.length;
                while (--i >= 0)
                {
                        tab[i] = null;
                }
                this.count = 0;
        }
}
