/*
 * Reads a DICOM file or a bare data set into a DicomObject through a DicomValueReader that can
 * push bytes back. The boolean read probes the first 132 bytes. A "DICM" prefix or a leading group
 * 0002 sends the stream through readFileMetaInformation, whose transfer syntax then drives
 * readDataSet. Otherwise the encoding is guessed from the first element. readDataSet reads element
 * by element and keeps or stops according to the status returned by ElementValue.readElement,
 * while the fire methods pass events to the listeners in the order they were added.
 */
package com.garberex.dicom;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Reads DICOM files (preamble, "DICM", file meta information, data set) and data sets, telling its
 * listeners about each element.
 */
public class DicomReader {

    private final List<TagReadListener> listeners = new ArrayList<TagReadListener>();

    public DicomReader() {
    }

    public void addTagReadListener(TagReadListener listener) {
        listeners.add(listener);
    }

    public DicomObject read(InputStream in) throws IOException, DicomException {
        return read(in, true);
    }

    /**
     * Reads a DICOM file, or a data set whose encoding (implicit or explicit VR, byte order) is
     * recognised from its first element.
     *
     * @param parsePixels read the pixel data of the data set too
     */
    public DicomObject read(InputStream in, boolean parsePixels) throws IOException, DicomException {
        DicomObject object = new DicomObject();
        read(object, in, parsePixels);
        return object;
    }

    /**
     * Reads a data set encoded in the transfer syntax.
     */
    public DicomObject read(InputStream in, int transferSyntax, boolean parsePixels) throws IOException, DicomException {
        DicomObject object = new DicomObject();
        read(object, in, transferSyntax, parsePixels);
        return object;
    }

    void read(DicomObject object, InputStream in, int transferSyntax, boolean parsePixels)
            throws IOException, DicomException {
        readDataSet(object, new DicomValueReader(in), transferSyntax, parsePixels);
    }

    void read(DicomObject object, InputStream in, boolean parsePixels) throws IOException, DicomException {
        DicomValueReader reader = new DicomValueReader(in);
        byte[] head = new byte[132];
        int n = 0;
        // Fills head until 132 bytes are in or the stream ends (r < 0); Math.max keeps the final
        // -1 from lowering n, so a short stream leaves n below 132.
        for (int r = 0; n < head.length && r >= 0; n += Math.max(r, 0)) {
            r = reader.read(head, n, head.length - n);
        }
        if (n == 132 && head[128] == 'D' && head[129] == 'I' && head[130] == 'C' && head[131] == 'M') {
            readDataSet(object, reader, readFileMetaInformation(object, reader), parsePixels);
            return;
        }
        // Without the prefix, the bytes are pushed back so that parsing starts at the stream's
        // first byte; in the "DICM" case the preamble stays consumed.
        reader.unread(head, n);
        // Bytes 02 00 are group 0002 in little endian, meaning file meta information without a
        // preamble.
        if (n >= 2 && head[0] == 2 && head[1] == 0) {
            readDataSet(object, reader, readFileMetaInformation(object, reader), parsePixels);
            return;
        }
        int ts = 8193;
        // Bytes 4 and 5 are where an explicit VR element holds its VR; if the dictionary accepts
        // them as a type code, explicit VR is chosen. A group written 00 08 rather than 08 00
        // selects 8195; otherwise 8194 is used.
        if (n >= 8 && Character.isUpperCase(head[4]) && Character.isUpperCase(head[5])) {
            try {
                DDict.getTypeCode(new String(head, 4, 2, "US-ASCII"));
                ts = head[0] == 0 && head[1] != 0 ? 8195 : 8194;
            } catch (DicomException e) {
                // not a VR: implicit VR
            }
        }
        readDataSet(object, reader, ts, parsePixels);
    }

    /**
     * Reads the elements of group 0002 (Explicit VR Little Endian).
     *
     * @return the transfer syntax of the data set
     */
    private int readFileMetaInformation(DicomObject object, DicomValueReader reader) throws IOException, DicomException {
        reader.setByteOrder(8194);
        byte[] group = new byte[2];
        while (true) {
            // Peeks at the next group and pushes it back, stopping at end of stream or at the
            // first element outside group 0002, which readDataSet then reads.
            int n = reader.read(group, 0, 2);
            if (n > 0) {
                reader.unread(group, n);
            }
            if (n < 2 || group[0] != 2 || group[1] != 0) {
                break;
            }
            ElementValue element = new ElementValue(object);
            // Only elements whose read ends with READ_ITEM_CONTINUE are stored.
            if (element.readElement(object, this, reader, true) == ElementValue.READ_ITEM_CONTINUE) {
                object.push(element);
            }
        }
        Object uid = object.get_ge(2, 0x10);
        // With no transfer syntax UID, the data set is read in the meta information's own
        // encoding.
        if (uid == null) {
            return 8194;
        }
        try {
            return UID.getUIDEntry(uid.toString()).getConstant();
        } catch (UnknownUIDException e) {
            throw new DicomException("unknown transfer syntax " + uid);
        }
    }

    private void readDataSet(DicomObject object, DicomValueReader reader, int transferSyntax, boolean parsePixels)
            throws IOException, DicomException {
        // A raw inflater (nowrap true) matches the raw Deflater used when writing 8226, and the
        // inflated bytes are read as 8194.
        if (transferSyntax == 8226) {
            reader = new DicomValueReader(new InflaterInputStream(reader, new Inflater(true)));
            transferSyntax = 8194;
        }
        reader.setByteOrder(transferSyntax);
        while (true) {
            // A single byte is read to detect the end of the stream, then pushed back so
            // readElement starts at the tag.
            int b = reader.read();
            if (b < 0) {
                break;
            }
            reader.unread(new byte[] { (byte) b });
            ElementValue element = new ElementValue(object);
            int status = element.readElement(object, this, reader, parsePixels);
            // READ_STOP_IN_ITEM both keeps the element and ends the loop, while READ_STOP ends it
            // without keeping the element.
            if (status == ElementValue.READ_ITEM_CONTINUE || status == ElementValue.READ_STOP_IN_ITEM) {
                object.push(element);
            }
            if (status == ElementValue.READ_STOP || status == ElementValue.READ_STOP_IN_ITEM) {
                break;
            }
        }
    }

    /**
     * Reads one item of a sequence: its item tag, length and elements.
     */
    public DicomObject readSequenceItem(InputStream in, int transferSyntax) throws IOException, DicomException {
        DicomValueReader reader = new DicomValueReader(in);
        reader.setByteOrder(transferSyntax);
        int group = reader.readUnsignedShort();
        int element = reader.readUnsignedShort();
        // The stream must begin with the item tag (FFFE,E000) in the byte order of the transfer
        // syntax; readItem then reads its length and elements with no parent object.
        if (group != 0xFFFE || element != 0xE000) {
            throw new DicomException("expected an item tag, read " + DumpUtils.tagString(group, element));
        }
        return new ElementValue(null, 0xFFFE, 0xE000, 10).readItem(null, this, reader);
    }

    /**
     * Reads the 128 byte preamble and the prefix of a DICOM file.
     *
     * @return true when the prefix is "DICM"
     */
    public boolean checkIfDicomFile(InputStream in) throws IOException {
        byte[] head = new byte[132];
        int n = 0;
        // Unlike the probe in read, a stream shorter than 132 bytes returns false; the bytes read
        // are consumed either way.
        while (n < head.length) {
            int r = in.read(head, n, head.length - n);
            if (r < 0) {
                return false;
            }
            n += r;
        }
        return head[128] == 'D' && head[129] == 'I' && head[130] == 'C' && head[131] == 'M';
    }

    TagReadEvent fireAfterReadHeader(ElementValue element, DicomValueReader reader, long offset) {
        // Without listeners no event is created and null is returned.
        if (listeners.isEmpty()) {
            return null;
        }
        TagReadEvent event = new TagReadEvent(element, offset);
        for (TagReadListener listener : listeners) {
            listener.afterReadHeader(event);
        }
        return event;
    }

    TagReadEvent fireAfterReadData(TagReadEvent event) {
        for (TagReadListener listener : listeners) {
            listener.afterReadData(event);
        }
        return event;
    }

    void fireAfterReadSequenceItem(ElementValue sequence, DicomObject item, DicomValueReader reader) {
        for (TagReadListener listener : listeners) {
            listener.afterReadSequenceItem(sequence, item);
        }
    }
}
