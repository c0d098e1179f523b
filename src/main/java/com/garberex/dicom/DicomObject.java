package com.garberex.dicom;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * A DICOM data set (or sequence item): its data elements in tag order, the file meta information
 * (group 0002) among them. Elements are addressed by their dictionary index or by group and
 * element.
 */
public class DicomObject {

    /** Sequence option: sequences and items of undefined length. */
    static final int SEQ_UNDEFINED = 8200;

    /** Sequence option: sequences and items of defined length. */
    static final int SEQ_DEFINED = 8201;

    /** Offset of the item in the stream it was read from. */
    long offset;

    /** Length of the item as read or last computed. */
    int length;

    private DicomObject parent;

    private int seqItemLenState = 1;

    /**
     * Keyed by tag, so every enumeration and every write goes in ascending tag order.
     */
    private final TreeMap<Long, ElementValue> elements = new TreeMap<Long, ElementValue>();

    public DicomObject() {
        this(null);
    }

    /**
     * @param parent the object holding this one as a sequence item
     */
    public DicomObject(DicomObject parent) {
        this.parent = parent;
    }

    public DicomObject getParent() {
        return parent;
    }

    int getSeqItemLenState() {
        return seqItemLenState;
    }

    void setSeqItemLenState(int state) {
        seqItemLenState = state;
    }

    /**
     * The group fills the upper bits and the element the lower 16, so element must be 0..0xFFFF;
     * e.g. (7FE0,0010) gives 0x7FE00010. As a long, groups of 0x8000 and up stay positive, so the
     * TreeMap sorts in unsigned tag order.
     */
    private static Long key(int group, int element) {
        return Long.valueOf((long) group << 16 | element);
    }

    /**
     * Adds an element, replacing one of the same tag.
     */
    void push(ElementValue element) {
        // The owner is set before storing; an element of the same tag is dropped from the map.
        element.dcm = this;
        elements.put(key(element.group, element.element), element);
    }

    private static int group(int index) throws DicomException {
        check(index);
        return DDictBase.getGroup(index);
    }

    private static int element(int index) throws DicomException {
        check(index);
        return DDictBase.getElement(index);
    }

    private static void check(int index) throws DicomException {
        if (!DDictBase.isEntry(index)) {
            throw new DicomException("no dictionary entry " + index);
        }
    }

    // ---------------------------------------------------------------- access by group and element

    public DataElement getDataElement(int group, int element) {
        return elements.get(key(group, element));
    }

    /**
     * @return a new element without values, replacing the one of the same tag
     */
    public DataElement newDataElement_ge(int group, int element) {
        ElementValue el = new ElementValue(this, group, element, DDictBase.getTypeCode(group, element));
        push(el);
        return el;
    }

    public Object get_ge(int group, int element) {
        return get_ge(group, element, 0);
    }

    /**
     * @return the value at the index, null when the element or the value is absent
     */
    public Object get_ge(int group, int element, int index) {
        DataElement el = getDataElement(group, element);
        // A value that fails to convert also yields null here, so null does not prove the element
        // is absent.
        if (el == null || index < 0 || index >= el.size()) {
            return null;
        }
        try {
            return el.getValue(index);
        } catch (DicomException e) {
            return null;
        }
    }

    public void set_ge(int group, int element, Object value) throws DicomException {
        set_ge(group, element, value, 0);
    }

    /**
     * Sets the value at the index, or adds it when the index is the number of values; a null value
     * leaves the element without values. Items of a sequence become children of this object.
     */
    public void set_ge(int group, int element, Object value, int index) throws DicomException {
        // Every element stored goes through push, which only takes ElementValue, so the cast
        // holds.
        ElementValue el = (ElementValue) getDataElement(group, element);
        boolean added = el == null;
        // A new element is pushed only after its value is put, so a value that fails toRaw or put
        // leaves no empty element behind.
        if (added) {
            el = new ElementValue(this, group, element, DDictBase.getTypeCode(group, element));
        }
        if (value == null) {
            // The element is kept, or added, with no values; it does not count as absent for
            // getSize.
            el.val.removeAllElements();
        } else {
            Object raw = el.toRaw(value);
            // A sequence item is re-parented to this object even if it came from another.
            if (raw instanceof DicomObject) {
                ((DicomObject) raw).parent = this;
            }
            el.put(raw, index);
        }
        if (added) {
            push(el);
        }
    }

    public void addSequenceItem_ge(int group, int element, DicomObject item) throws DicomException {
        DataElement el = getDataElement(group, element);
        // A new element takes the item at index 0; otherwise it goes after the last item.
        set_ge(group, element, item, el == null ? 0 : el.size());
    }

    /**
     * Removes the element.
     */
    public void deleteItem_ge(int group, int element) {
        remove_ge(group, element);
    }

    public void remove_ge(int group, int element) {
        elements.remove(key(group, element));
    }

    // ---------------------------------------------------------------- access by dictionary index

    public Object get(int index) {
        return get(index, 0);
    }

    public Object get(int index, int valueIndex) {
        // Unlike getString, this does not check the index against the dictionary first.
        return get_ge(DDictBase.getGroup(index), DDictBase.getElement(index), valueIndex);
    }

    /**
     * @return the first value as text, null when absent
     */
    public String getS(int index) throws DicomException {
        return getString(index, 0);
    }

    /**
     * @return the value at the index as text, null when absent
     */
    public String getString(int index, int valueIndex) throws DicomException {
        DataElement el = getDataElement(group(index), element(index));
        if (el == null || valueIndex >= el.size()) {
            return null;
        }
        return el.getString(valueIndex);
    }

    /**
     * @return the first value as an int, Integer.MAX_VALUE when absent
     */
    public int getI(int index) throws DicomException {
        return getI(index, 0);
    }

    /**
     * @return the value at the index as an int, Integer.MAX_VALUE when absent
     * @throws DicomException when the value is not a number
     */
    public int getI(int index, int valueIndex) throws DicomException {
        Object value = get(index, valueIndex);
        if (value == null) {
            // A stored Integer.MAX_VALUE reads the same as an absent value.
            return Integer.MAX_VALUE;
        }
        if (value instanceof Number) {
            // Longs and decimals are narrowed by intValue, not checked for range.
            return ((Number) value).intValue();
        }
        try {
            // Text values may carry the space added to reach an even length, so they are trimmed
            // first.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new DicomException("value of " + DDictBase.getDescription(index) + " is not an integer: " + value);
        }
    }

    /**
     * @return the value at the index as a Long, null when absent
     */
    public Long getLong(int index, int valueIndex) throws DicomException {
        Object value = get(index, valueIndex);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return Long.valueOf(((Number) value).longValue());
        }
        try {
            return Long.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new DicomException("value of " + DDictBase.getDescription(index) + " is not an integer: " + value);
        }
    }

    /**
     * @return the value at the index as a BigDecimal, null when absent
     */
    public BigDecimal getBigDecimal(int index, int valueIndex) throws DicomException {
        String value = getString(index, valueIndex);
        if (value == null) {
            return null;
        }
        try {
            // A leading plus sign is removed before parsing; e.g. "+12.5" gives 12.5.
            return new BigDecimal(value.startsWith("+") ? value.substring(1) : value);
        } catch (NumberFormatException e) {
            throw new DicomException("value of " + DDictBase.getDescription(index) + " is not a number: " + value);
        }
    }

    /**
     * @return the value at the index as bytes (the text of a string value), null when absent
     */
    public byte[] getBytes(int index, int valueIndex) throws DicomException {
        DataElement el = getDataElement(group(index), element(index));
        if (el == null || valueIndex >= el.size()) {
            return null;
        }
        // The value is returned as stored, with no conversion, and is not a copy.
        Object raw = el.val.elementAt(valueIndex);
        if (!(raw instanceof byte[])) {
            throw new DicomException("value of " + DDictBase.getDescription(index) + " is not held as bytes");
        }
        return (byte[]) raw;
    }

    /**
     * @return the number of values, -1 when the element is absent
     */
    public int getSize(int index) {
        DataElement el = getDataElement(DDictBase.getGroup(index), DDictBase.getElement(index));
        // -1 keeps an absent element apart from one present with no values (0).
        return el == null ? -1 : el.size();
    }

    public void set(int index, Object value) throws DicomException {
        set(index, value, 0);
    }

    public void set(int index, Object value, int valueIndex) throws DicomException {
        set_ge(group(index), element(index), value, valueIndex);
    }

    public void setBytes(int index, byte[] value, int valueIndex) throws DicomException {
        set(index, value, valueIndex);
    }

    public void setBigDecimal(int index, BigDecimal value, int valueIndex) throws DicomException {
        set(index, value, valueIndex);
    }

    public void setFloat(int index, float value, int valueIndex) throws DicomException {
        set(index, Float.valueOf(value), valueIndex);
    }

    public void setInteger(int index, Integer value, int valueIndex) throws DicomException {
        set(index, value, valueIndex);
    }

    public void setLong(int index, Long value, int valueIndex) throws DicomException {
        set(index, value, valueIndex);
    }

    /**
     * Adds a value after the values of the element.
     */
    public void append(int index, Object value) throws DicomException {
        set(index, value, Math.max(getSize(index), 0));
    }

    public void addSequenceItem(int index, DicomObject item) throws DicomException {
        append(index, item);
    }

    /**
     * Removes the value at the index (an item of a sequence).
     */
    public void deleteItem(int index, int valueIndex) {
        DataElement el = getDataElement(DDictBase.getGroup(index), DDictBase.getElement(index));
        if (el != null && valueIndex >= 0 && valueIndex < el.size()) {
            // Only the value goes; the element stays even when it has none left.
            el.val.removeElementAt(valueIndex);
        }
    }

    // ---------------------------------------------------------------- structure

    /**
     * @param withMeta also the elements of the file meta information (group 0002)
     * @return the elements, in tag order
     */
    public Enumeration enumerateVRs(boolean withMeta) {
        List<ElementValue> list = new ArrayList<ElementValue>();
        for (ElementValue el : elements.values()) {
            if (withMeta || el.group != 2) {
                list.add(el);
            }
        }
        return Collections.enumeration(list);
    }

    /**
     * @return the elements of the data set (without group 0002) in tag order, each with its value
     *         length computed for writing in the byte order with the sequence options
     */
    Enumeration enumerateVRs(int byteOrder, int seqType, int seqItemLenState) {
        List<ElementValue> list = new ArrayList<ElementValue>();
        for (ElementValue el : elements.values()) {
            if (el.group != 2) {
                // As a side effect, dataLen is stored on each element; writeElements relies on it
                // when summing group lengths.
                el.dataLen = ElementLengthCalculator.computeValueLength(el, el.dcm_type, byteOrder, seqType, seqItemLenState);
                list.add(el);
            }
        }
        return Collections.enumeration(list);
    }

    public int numberOfGroups() {
        Set<Integer> groups = new HashSet<Integer>();
        for (ElementValue el : elements.values()) {
            groups.add(Integer.valueOf(el.group));
        }
        return groups.size();
    }

    /**
     * @return the file meta information (the elements of group 0002, shared with this object),
     *         null when there is none
     */
    public DicomObject getFileMetaInformation() {
        DicomObject meta = null;
        for (ElementValue el : elements.values()) {
            if (el.group == 2) {
                if (meta == null) {
                    meta = new DicomObject();
                }
                // The meta object shares these element instances, and their owner is still this
                // object, so changes to them show here too.
                meta.elements.put(key(el.group, el.element), el);
            }
        }
        return meta;
    }

    /**
     * Writes a text dump of the elements, one per line.
     */
    public void dumpVRs(OutputStream out) throws IOException {
        StringBuffer text = new StringBuffer();
        new DumpUtils(true, true).dump(this, text);
        // ISO-8859-1 writes each character up to 0xFF as one byte.
        out.write(text.toString().getBytes("ISO-8859-1"));
        out.flush();
    }

    // ---------------------------------------------------------------- reading

    /**
     * Reads a data set encoded in the transfer syntax into this object.
     */
    public void read(InputStream in, int transferSyntax, boolean parsePixels) throws IOException, DicomException {
        new DicomReader().read(this, in, transferSyntax, parsePixels);
    }

    /**
     * Reads a DICOM file (or a data set, its encoding recognised) into this object.
     */
    public void read(InputStream in, boolean parsePixels) throws IOException, DicomException {
        new DicomReader().read(this, in, parsePixels);
    }

    // ---------------------------------------------------------------- writing

    /**
     * Writes the object as a file (preamble, "DICM", file meta information, data set in the transfer
     * syntax of the meta information, Implicit VR Little Endian without) or as a data set in
     * Implicit VR Little Endian.
     */
    public void write(OutputStream out, boolean asFile) throws IOException, DicomException {
        // Used when not writing a file or when there is no transfer syntax UID in group 0002.
        int ts = 8193;
        Object uid = get_ge(2, 0x10);
        if (asFile && uid != null) {
            try {
                ts = UID.getUIDEntry(uid.toString()).getConstant();
            } catch (UnknownUIDException e) {
                throw new DicomException("unknown transfer syntax " + uid);
            }
        }
        write(out, asFile, ts, true);
    }

    public void write(OutputStream out, boolean asFile, int transferSyntax, boolean seqUndefLen)
            throws IOException, DicomException {
        write(out, asFile, transferSyntax, seqUndefLen, false);
    }

    /**
     * Writes the object in the transfer syntax.
     *
     * @param asFile with preamble and file meta information
     * @param seqUndefLen sequences and items of undefined length
     * @param groupLengths a group length element for every group (group 0000 and the file meta
     *            information always have theirs)
     */
    public void write(OutputStream out, boolean asFile, int transferSyntax, boolean seqUndefLen, boolean groupLengths)
            throws IOException, DicomException {
        // The caller's stream is flushed, never closed; it stays theirs.
        BufferedOutputStream buffered = new BufferedOutputStream(out, 16384);
        if (asFile) {
            // 128 zero bytes of preamble ahead of the prefix.
            buffered.write(new byte[128]);
            buffered.write(new byte[] { 'D', 'I', 'C', 'M' });
            DicomValueWriter metaWriter = new DicomValueWriter(buffered);
            // The meta information always uses byte order 8194 and defined lengths, whatever the
            // data set's transfer syntax.
            metaWriter.setByteOrder(8194);
            fileMetaInformation(transferSyntax).writeElements(metaWriter, SEQ_DEFINED, true, true);
            // Flushed before any deflater is put on, so the meta bytes reach the output
            // uncompressed and ahead of the data set.
            metaWriter.flush();
        }
        DeflaterOutputStream deflater = null;
        OutputStream data = buffered;
        if (transferSyntax == 8226) {
            // nowrap gives raw deflate with no zlib header or checksum, matching the reader's
            // Inflater(true).
            deflater = new DeflaterOutputStream(buffered, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
            data = deflater;
        }
        DicomValueWriter writer = new DicomValueWriter(data);
        writer.setByteOrder(transferSyntax);
        writeElements(writer, seqUndefLen ? SEQ_UNDEFINED : SEQ_DEFINED, groupLengths, false);
        // The writer is flushed first so all its bytes reach the deflater. finish then writes the
        // rest without closing the caller's stream.
        writer.flush();
        if (deflater != null) {
            deflater.finish();
        }
        buffered.flush();
    }

    /**
     * @return the file meta information to write with the data set: the object's own with the
     *         transfer syntax set, or one made from the SOP Class and Instance UIDs
     */
    private DicomObject fileMetaInformation(int transferSyntax) throws DicomException {
        // A fresh map, so replacing the transfer syntax element does not touch this object's own,
        // though the other elements are shared.
        DicomObject meta = new DicomObject();
        DicomObject own = getFileMetaInformation();
        if (own != null) {
            meta.elements.putAll(own.elements);
        } else {
            meta.set_ge(2, 1, new byte[] { 0, 1 });
            // A missing SOP Class or Instance UID gives null, which leaves that element with no
            // values.
            meta.set_ge(2, 2, get_ge(8, 0x16));
            meta.set_ge(2, 3, get_ge(8, 0x18));
            meta.set_ge(2, 0x12, Jdt.getImplementationClassUID());
            meta.set_ge(2, 0x13, Jdt.getImplementationVersionName());
        }
        // Type code 2 is the one the writer pads with a zero byte.
        ElementValue ts = new ElementValue(meta, 2, 0x10, 2);
        try {
            ts.put(ts.toRaw(UID.getUIDEntry(transferSyntax).getValue()), 0);
        } catch (IllegalValueException e) {
            throw new DicomException("unknown transfer syntax " + transferSyntax);
        }
        meta.elements.put(key(2, 0x10), ts);
        return meta;
    }

    /**
     * Writes the elements of group 0002 (meta set) or those of the data set.
     */
    private void writeElements(DicomValueWriter writer, int seqOption, boolean groupLengths, boolean meta)
            throws IOException, DicomException {
        int byteOrder = writer.getByteOrder();
        List<ElementValue> list = new ArrayList<ElementValue>();
        // The meta path takes every element and computes lengths below in byte order 8194. The
        // data set path has them computed by enumerateVRs.
        Enumeration e = meta ? enumerateVRs(true) : enumerateVRs(byteOrder, seqOption, seqOption);
        while (e.hasMoreElements()) {
            ElementValue el = (ElementValue) e.nextElement();
            // Stored group length elements are skipped and written anew. Meta takes only group
            // 0002, the data set everything else.
            if ((el.group == 2) == meta && el.element != 0) {
                if (meta) {
                    el.dataLen = ElementLengthCalculator.computeValueLength(el, el.dcm_type, 8194, seqOption, seqOption);
                }
                list.add(el);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            ElementValue el = list.get(i);
            // Elements come in tag order, so a group's elements are contiguous and the first one
            // starts the group.
            boolean first = i == 0 || list.get(i - 1).group != el.group;
            if (first && (groupLengths || el.group == 0 || el.group == 2)) {
                int length = 0;
                for (int j = i; j < list.size() && list.get(j).group == el.group; j++) {
                    ElementValue g = list.get(j);
                    // The sum covers header plus value of each element, not the group length
                    // element itself. E.g. headers of 8 with values of 10 and 4 give 8+10+8+4 =
                    // 30.
                    length += ElementLengthCalculator.elementHeaderLength(g.dcm_type, el.group == 2 ? 8194 : byteOrder)
                            + g.dataLen;
                }
                ElementValue groupLength = new ElementValue(this, el.group, 0, 1, Long.valueOf(length), 4);
                groupLength.writeHeader(writer, seqOption);
                groupLength.writeValue(writer, seqOption, seqOption);
            }
            el.writeHeader(writer, seqOption);
            el.writeValue(writer, seqOption, seqOption);
        }
    }

    /**
     * Writes the elements with tags from fromTag to toTag (compared unsigned) as a data set.
     */
    void writeDataSet(OutputStream out, int transferSyntax, int fromTag, int toTag) throws IOException, DicomException {
        DicomObject part = new DicomObject(parent);
        for (ElementValue el : elements.values()) {
            // Tags with group 0x8000 or above are negative as int, hence the unsigned compare;
            // e.g. 0xFFFEE000 sorts above 0x00080016.
            int tag = el.group << 16 | el.element;
            if (Integer.compareUnsigned(tag, fromTag) >= 0 && Integer.compareUnsigned(tag, toTag) <= 0) {
                // Shared, not copied; the elements keep this object as owner.
                part.elements.put(key(el.group, el.element), el);
            }
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DicomValueWriter writer = new DicomValueWriter(buffer);
        writer.setByteOrder(transferSyntax);
        // Undefined-length sequences with no group lengths, except that group 0000 still gets its
        // own.
        part.writeElements(writer, SEQ_UNDEFINED, false, false);
        writer.flush();
        // Nothing reaches out unless encoding the whole range succeeded.
        buffer.writeTo(out);
    }

    @Override
    public String toString() {
        StringBuffer text = new StringBuffer();
        new DumpUtils(true, true).dump(this, text);
        return text.toString();
    }
}
