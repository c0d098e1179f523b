package com.garberex.dicom;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The data dictionary. An entry's index is its line in the resource <code>ddict.txt</code>
 * ("gggg,eeee", type code, keyword, tab separated); entries added at run time
 * follow.
 */
public class DDictBase {

    /**
     * An entry's index is its position here. Entries are only appended, so indexes never move.
     */
    private static final Vector<DDictEntry> ENTRIES = new Vector<DDictEntry>();

    /**
     * The key is group << 16 | element, and the value is the index in ENTRIES.
     */
    private static final Map<Integer, Integer> BY_TAG = new HashMap<Integer, Integer>();

    static {
        // This runs once when the class loads. Any failure here, including a malformed line,
        // leaves the class unusable.
        InputStream in = DDictBase.class.getResourceAsStream("ddict.txt");
        if (in == null) {
            throw new IllegalStateException("data dictionary ddict.txt not found");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] f = line.split("\t");
                // The tag is written as "gggg,eeee": the group comes before the comma and the
                // element after it, both in hex. The type code is decimal.
                put(new DDictEntry(Integer.parseInt(f[0].substring(0, 4), 16), Integer.parseInt(f[0].substring(5), 16),
                        Integer.parseInt(f[1]), f[2], null));
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("data dictionary ddict.txt unreadable", e);
        }
    }

    protected DDictBase() {
    }

    /**
     * This is only reached during class initialization or under the class lock, and that lock
     * guards the HashMap.
     */
    private static int put(DDictEntry entry) {
        ENTRIES.addElement(entry);
        int index = ENTRIES.size() - 1;
        // If a tag appears twice, the key keeps the later index, while the earlier entry stays in
        // ENTRIES.
        BY_TAG.put(Integer.valueOf(entry.getGroup() << 16 | entry.getElement()), Integer.valueOf(index));
        return index;
    }

    /**
     * @return the index of the tag, Integer.MAX_VALUE when the dictionary does not hold it
     */
    public static synchronized int lookupDDict(int group, int element) {
        // Integer.MAX_VALUE lies outside ENTRIES, so passing it to the getters gives their
        // defaults.
        Integer index = BY_TAG.get(Integer.valueOf(group << 16 | element));
        return index == null ? Integer.MAX_VALUE : index.intValue();
    }

    static synchronized boolean isEntry(int index) {
        return index >= 0 && index < ENTRIES.size();
    }

    private static synchronized DDictEntry entry(int index) {
        return index >= 0 && index < ENTRIES.size() ? ENTRIES.elementAt(index) : null;
    }

    public static int getGroup(int index) {
        DDictEntry e = entry(index);
        return e == null ? 0 : e.getGroup();
    }

    public static int getElement(int index) {
        DDictEntry e = entry(index);
        return e == null ? 0 : e.getElement();
    }

    /**
     * @return the type code of the entry, 0 (unknown) for an index outside the dictionary
     */
    public static int getTypeCode(int index) {
        DDictEntry e = entry(index);
        return e == null ? 0 : e.getType();
    }

    /**
     * @return the type code of the tag: 1 (UL) for a group length, 0 (unknown) for a tag outside
     *         the dictionary
     */
    public static int getTypeCode(int group, int element) {
        // Element 0 is a group length and reads as UL whatever the dictionary holds.
        if (element == 0) {
            return 1;
        }
        return getTypeCode(lookupDDict(group, element));
    }

    public static String getDescription(int index) {
        DDictEntry e = entry(index);
        return e == null ? "Unknown" : e.getDescription();
    }

    /**
     * Adds an entry to the dictionary.
     *
     * @return the index of the new entry
     * @throws DicomException when the dictionary already holds the tag
     */
    public static synchronized int addEntry(DDictEntry entry) throws DicomException {
        // The check and the append share the class lock, so two threads cannot add the same tag.
        if (lookupDDict(entry.getGroup(), entry.getElement()) != Integer.MAX_VALUE) {
            throw new DicomException("tag " + DumpUtils.tagString(entry.getGroup(), entry.getElement())
                    + " already in the dictionary");
        }
        return put(entry);
    }

    /**
     * @return the entries, in index order
     */
    public static synchronized Enumeration<DDictEntry> ddictEntries() {
        // This returns a copy, so an entry added later does not disturb an enumeration in
        // progress.
        return new Vector<DDictEntry>(ENTRIES).elements();
    }
}
