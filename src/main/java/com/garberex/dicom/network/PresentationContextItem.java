/*
 * Reads and writes the presentation context item of an A-ASSOCIATE-AC: context id, result and an
 * optional transfer syntax sub-item. Read uses the item length to decide whether a transfer syntax
 * follows and skips any bytes left over. Write derives the length field from getEncodedSize, so
 * the same null check on transferSyntax governs both size and content.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UIDEntry;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A presentation context item of an A-ASSOCIATE-AC: context id, result and transfer syntax.
 */
class PresentationContextItem extends PduItem {

    private static final int ITEM_TYPE = 0x21;

    private int id;

    private int result;

    private TransferSyntaxItem transferSyntax;

    PresentationContextItem() {
    }

    PresentationContextItem(int id, int result, TransferSyntaxItem transferSyntax) {
        this.id = id;
        this.result = result;
        this.transferSyntax = transferSyntax;
    }

    public int getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    /**
     * @return the accepted transfer syntax, null when none was given
     */
    public UIDEntry getTransferSyntax() {
        // A missing transfer syntax sub-item yields null rather than an exception.
        return transferSyntax == null ? null : transferSyntax.getUidEntry();
    }

    @Override
    public int getEncodedSize() {
        // The 8 is the 4-byte header plus id, reserved, result and reserved bytes.
        return 8 + (transferSyntax == null ? 0 : transferSyntax.getEncodedSize());
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, ITEM_TYPE, "presentation context item");
        // The four fixed content bytes are id, reserved, result and reserved; the reserved ones
        // are discarded.
        id = in.read();
        in.read();
        result = in.read();
        in.read();
        // This is the content after the four fixed bytes. For example, with length 25 and a
        // 21-byte transfer syntax item, left drops to 0.
        int left = length - 4;
        if (left > 0) {
            transferSyntax = new TransferSyntaxItem();
            // read returns the sub-item's full size, header included, so left reflects the bytes
            // actually consumed.
            left -= transferSyntax.read(in);
        }
        if (left > 0) {
            // Trailing bytes inside the item are skipped so the stream sits at the next item; a
            // negative left skips nothing.
            in.readFully(new byte[left]);
        }
        return 4 + length;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(ITEM_TYPE);
        out.write(0);
        // The length field excludes this item's 4-byte header.
        out.writeShort(getEncodedSize() - 4);
        out.write(id);
        out.write(0);
        out.write(result);
        out.write(0);
        if (transferSyntax != null) {
            transferSyntax.write(out);
        }
    }
}
