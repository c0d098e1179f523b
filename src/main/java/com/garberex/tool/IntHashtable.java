package com.garberex.tool;

import java.util.Enumeration;

/**
 * Hashtable with int keys and int values, chained buckets, and Integer.MAX_VALUE as the "absent"
 * marker, so that value cannot be told apart from a missing key.
 */
public class IntHashtable
{
        private Entry[] table;
        private int count;
        private int threshold;
        private float loadFactor;

        public IntHashtable(int paramInt, float paramFloat)
        {
                // The capacity must be positive, because it is used as the modulus in bucket
                // indexing.
                if ((paramInt <= 0) || (paramFloat <= 0.0D))
                {
                        throw new IllegalArgumentException();
                }
                this.loadFactor = paramFloat;
                this.table = new Entry[paramInt];
                this.threshold = ((int)(paramInt * paramFloat));
        }

        public IntHashtable(int paramInt)
        {
                this(paramInt, 0.75F);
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

        public Enumeration keys()
        {
                return new HashtableEnumerator(this.table, true);
        }

        public Enumeration elements()
        {
                return new HashtableEnumerator(this.table, false);
        }

        public boolean containsValue(int paramInt)
        {
                Entry[] arrayOfEntry = this.table;
                int i = arrayOfEntry.length;

                // Walks the buckets from the last to the first; within each chain, the inner loop
                // advances i.
                i--;
                while (i >= 0)
                {
                        for (Entry localObject = arrayOfEntry[(i--)];
                             localObject != null; localObject = localObject.next)
                        {
                                if (localObject.value == paramInt)
                                {
                                        return true;
                                }
                        }
                }
                return false;
        }

        public boolean containsKey(int paramInt)
        {
                Entry[] arrayOfEntry = this.table;
                int i = paramInt;
                // Masking the sign bit keeps the bucket index non-negative for negative keys.
                int j = (i & 0x7FFFFFFF) % arrayOfEntry.length;
                Entry localObject;
                for (localObject = arrayOfEntry[j]; localObject != null; localObject = localObject.next)
                {
                        if ((localObject.hash == i) && (localObject.key == paramInt))
                        {
                                return true;
                        }
                }
                return false;
        }

        // Returns Integer.MAX_VALUE when the key is absent
        public int get(int paramInt)
        {
                Entry[] arrayOfEntry = this.table;
                int i = paramInt;
                int j = (i & 0x7FFFFFFF) % arrayOfEntry.length;
                Entry localEntry;
                for (localEntry = arrayOfEntry[j]; localEntry != null; localEntry = localEntry.next)
                {
                        if ((localEntry.hash == i) && (localEntry.key == paramInt))
                        {
                                return localEntry.value;
                        }
                }
                return Integer.MAX_VALUE;
        }

        protected void rehash()
        {
                int i = this.table.length;
                Entry[] arrayOfEntry1 = this.table;

                // The capacity grows to 2n+1, so 101 becomes 203, and the threshold with load 0.75
                // becomes 152.
                int j = (i << 1) + 1;
                Entry[] localObject1 = new Entry[j];
                this.threshold = ((int)(j * this.loadFactor));
                this.table = localObject1;

                i--;
                while (i >= 0)
                {
                        for (Entry localObject = arrayOfEntry1[(i--)];
                             localObject != null; )
                        {
                                Entry localEntry = localObject;
                                localObject = localObject.next;

                                int k = (localEntry.hash & 0x7FFFFFFF) % j;
                                // Each entry is moved into the new table, not copied, so the old
                                // table is left unusable.
                                localEntry.next = localObject1[k];
                                localObject1[k] = localEntry;
                        }
                }
        }

        // Returns the previous value, or Integer.MAX_VALUE if the key was new
        public int put(int paramInt1, int paramInt2)
        {
                Entry[] arrayOfEntry1 = this.table;
                int i = paramInt1;
                int j = (i & 0x7FFFFFFF) % arrayOfEntry1.length;
                Entry localObject = null;

                for (localObject = arrayOfEntry1[j]; localObject != null; localObject = localObject.next)
                {
                        if ((localObject.hash == i) && (localObject.key == paramInt1))
                        {
                                int k = localObject.value;
                                localObject.value = paramInt2;
                                return k;
                        }
                }
                // The threshold is checked only when inserting a new key; updates never trigger a
                // rehash.
                if (this.count >= this.threshold)
                {
                        rehash();
                        // The put is retried because j was computed for the old table length.
                        return put(paramInt1, paramInt2);
                }
                localObject = new Entry();
                localObject.hash = i;
                localObject.key = paramInt1;
                localObject.value = paramInt2;

                // New entries are placed at the head of their chain.
                localObject.next = arrayOfEntry1[j];
                arrayOfEntry1[j] = localObject;

                this.count += 1;
                return Integer.MAX_VALUE;
        }

        public int remove(int paramInt)
        {
                Entry[] arrayOfEntry = this.table;
                int i = paramInt;
                int j = (i & 0x7FFFFFFF) % arrayOfEntry.length;
                Entry localEntry1 = arrayOfEntry[j];
                // localObject trails one entry behind, so a match in the middle of a chain can be
                // unlinked.
                for (Entry localObject = null; localEntry1 != null; localEntry1 = localEntry1.next)
                {
                        if ((localEntry1.hash == i) && (localEntry1.key == paramInt))
                        {
                                if (localObject != null)
                                {
                                        localObject.next = localEntry1.next;
                                }
                                else
                                {
                                        arrayOfEntry[j] = localEntry1.next;
                                }

                                this.count -= 1;
                                int k = localEntry1.value;
                                return k;
                        }
                        localObject = localEntry1;
                }
                // A missing key returns Integer.MAX_VALUE and leaves the count unchanged.
                return Integer.MAX_VALUE;
        }

        /**
         * Only clear is synchronized; all other methods do no locking.
         */
        public synchronized void clear()
        {
                Entry[] arrayOfEntry = this.table;

                int i = arrayOfEntry.length;
                while (--i >= 0)
                {
                        arrayOfEntry[i] = null;
                }
                this.count = 0;
        }
}
