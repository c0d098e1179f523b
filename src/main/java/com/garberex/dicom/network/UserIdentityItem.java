/*
 * Encodes and decodes the user identity sub-item an association requestor sends, wrapping a
 * UserIdentityNegotiationRequest. read builds the request from the bytes after the item header,
 * and write emits the header, then the type byte, the positive-response flag byte and the two
 * length-prefixed fields in that order. An instance made with no argument has no request until
 * read fills it.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The user identity negotiation sub-item of an A-ASSOCIATE-RQ.
 */
class UserIdentityItem extends PduItem {

    private static final int ITEM_TYPE = 0x58;

    private UserIdentityNegotiationRequest request;

    UserIdentityItem() {
    }

    UserIdentityItem(UserIdentityNegotiationRequest request) {
        this.request = request;
    }

    public UserIdentityNegotiationRequest getUserIdentityRequest() {
        return request;
    }

    @Override
    public int getEncodedSize() {
        // 4 header bytes, 2 for type and flag, and 2 length bytes for each field give 10; a 5-byte
        // user name with an empty second field encodes as 15 bytes.
        return 10 + request.getPrimaryField().length + request.getSecondaryField().length;
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, ITEM_TYPE, "user identity item");
        int type = in.read();
        // Any flag byte other than 1 reads as no positive response wanted.
        boolean positive = in.read() == 1;
        byte[] primary = new byte[in.readUnsignedShort()];
        in.readFully(primary);
        byte[] secondary = new byte[in.readUnsignedShort()];
        in.readFully(secondary);
        request = new UserIdentityNegotiationRequest(type, positive, primary, secondary);
        return 4 + length;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(ITEM_TYPE);
        out.write(0);
        // The length field excludes the 4-byte header.
        out.writeShort(getEncodedSize() - 4);
        out.write(request.getUserIdentityType());
        out.write(request.isPositiveResponseRequested() ? 1 : 0);
        out.writeShort(request.getPrimaryField().length);
        out.write(request.getPrimaryField());
        out.writeShort(request.getSecondaryField().length);
        out.write(request.getSecondaryField());
    }
}
