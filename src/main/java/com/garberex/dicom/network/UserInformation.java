/*
 * Holds the sub-items of a user information item and reads or writes them as one item. On read the
 * whole declared content is buffered, then each sub-item's type byte is peeked to choose a reader,
 * and types with no reader are skipped. The request flag decides which user identity variant is
 * understood. Write emits the header with the summed size, then each sub-item in the order it was
 * added or read.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The user information item of an association PDU and its sub-items.
 */
class UserInformation extends PduItem {

    private static final int ITEM_TYPE = 0x50;

    /** Sub-items of the request (user identity) or of the acknowledge (its response). */
    private final boolean request;

    /**
     * Raw Vector; every element must be a PduItem, since the size and write loops cast to it.
     */
    private final Vector items = new Vector();

    UserInformation(boolean request) {
        this.request = request;
    }

    public void addItem(PduItem item) {
        items.addElement(item);
    }

    public Vector getItems() {
        return items;
    }

    public int getLength() {
        // Same as the encoded size, the 4 header bytes included.
        return getEncodedSize();
    }

    @Override
    public int getEncodedSize() {
        // Starts from the 4 header bytes: one sub-item of 8 bytes gives 12.
        int length = 4;
        for (int i = 0; i < items.size(); i++) {
            length += ((PduItem) items.elementAt(i)).getEncodedSize();
        }
        return length;
    }

    public int read(InputStream in) throws IOException, IllegalValueException {
        return read(new DataInputStream(in));
    }

    /**
     * Reads the item and the sub-items it knows; other sub-items are skipped.
     */
    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, ITEM_TYPE, "user information item");
        // Reading exactly the declared length keeps the sub-item readers from consuming bytes past
        // this item; a sub-item that overruns hits the end of this buffer instead.
        byte[] content = new byte[length];
        in.readFully(content);
        ByteArrayInputStream bytes = new ByteArrayInputStream(content);
        DataInputStream sub = new DataInputStream(bytes);
        while (bytes.available() > 0) {
            // Peeks the type byte without consuming it, because each sub-item's read expects its
            // whole header, type included.
            bytes.mark(1);
            int type = bytes.read();
            bytes.reset();
            PduItem item = newItem(type);
            if (item == null) {
                // Skips an unknown sub-item: its type and reserved bytes, then as many body bytes
                // as its length field says.
                sub.readFully(new byte[2]);
                sub.readFully(new byte[sub.readUnsignedShort()]);
            } else {
                item.read(sub);
                items.addElement(item);
            }
        }
        return 4 + length;
    }

    private PduItem newItem(int type) {
        switch (type) {
        case 0x51:
            return new MaxPduSizeItem();
        case 0x52:
            return new ImplementationClassUidItem();
        case 0x53:
            return new AsyncOperationsWindowItem();
        case 0x54:
            return new RoleSelectionItem();
        case 0x55:
            return new ImplementationVersionNameItem();
        case 0x56:
            return new ExtendedNegotiationItem();
        case 0x58:
            // A user identity item is read only in a request and its response only in an
            // acknowledge; on the other side each is skipped as unknown.
            return request ? new UserIdentityItem() : null;
        case 0x59:
            return request ? null : new UserIdentityResponseItem();
        default:
            return null;
        }
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(ITEM_TYPE);
        out.write(0);
        out.writeShort(getEncodedSize() - 4);
        for (int i = 0; i < items.size(); i++) {
            ((PduItem) items.elementAt(i)).write(out);
        }
    }
}
