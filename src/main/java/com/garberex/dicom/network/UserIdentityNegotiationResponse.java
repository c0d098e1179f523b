package com.garberex.dicom.network;

/**
 * The server response to a user identity negotiation.
 */
public class UserIdentityNegotiationResponse {

    private final byte[] serverResponse;

    public UserIdentityNegotiationResponse(byte[] serverResponse) {
        // Kept as given, not copied, and must be set before encoding.
        this.serverResponse = serverResponse;
    }

    public byte[] getServerResponse() {
        return serverResponse;
    }
}
