package com.garberex.tool;

/**
 * An entry of an IntHashtable: key, value, the key's hash and the next entry of its bucket.
 */
class Entry
{
        int hash;

        int key;

        int value;

        /**
         * Links the entries of one bucket; null ends the chain.
         */
        Entry next;
}
