/*
 * Encodes and decodes the user identity sub-item of an acknowledge: after the item header comes a
 * single length-prefixed byte field holding the server response.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The user identity negotiation sub-item of an A-ASSOCIATE-AC.
 */
class UserIdentityResponseItem extends PduItem {

    private static final int ITEM_TYPE = 0x59;

    private UserIdentityNegotiationResponse response;

    UserIdentityResponseItem() {
    }

    UserIdentityResponseItem(UserIdentityNegotiationResponse response) {
        this.response = response;
    }

    public UserIdentityNegotiationResponse getResponse() {
        return response;
    }

    @Override
    public int getEncodedSize() {
        // 4 header bytes, 2 length bytes and the response itself, so a 20-byte response encodes as
        // 26 bytes.
        return 6 + response.getServerResponse().length;
    }

    @Override
    public int read(DataInputStream in) throws IOException, IllegalValueException {
        int length = readHeader(in, ITEM_TYPE, "user identity response item");
        byte[] serverResponse = new byte[in.readUnsignedShort()];
        in.readFully(serverResponse);
        response = new UserIdentityNegotiationResponse(serverResponse);
        // Returns the header plus the length the header declared, not a count of the bytes
        // actually consumed.
        return 4 + length;
    }

    @Override
    public void write(DataOutputStream out) throws IOException {
        out.write(ITEM_TYPE);
        out.write(0);
        out.writeShort(getEncodedSize() - 4);
        out.writeShort(response.getServerResponse().length);
        out.write(response.getServerResponse());
    }
}
