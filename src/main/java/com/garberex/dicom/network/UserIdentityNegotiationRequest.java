package com.garberex.dicom.network;

/**
 * The user identity an association requestor gives (PS3.7 D.3.3.7): its type (1 user name, 2 user
 * name and passcode, 3 Kerberos, 4 SAML), whether a positive response is asked, and its fields.
 */
public class UserIdentityNegotiationRequest {

    private final int userIdentityType;

    private final boolean positiveResponseRequested;

    private final byte[] primaryField;

    private final byte[] secondaryField;

    public UserIdentityNegotiationRequest(int userIdentityType, boolean positiveResponseRequested, byte[] primaryField,
            byte[] secondaryField) {
        this.userIdentityType = userIdentityType;
        this.positiveResponseRequested = positiveResponseRequested;
        // The arrays are kept, not copied, so later changes show here. The primary field must be
        // set before the item encodes it. A null secondary becomes empty, so its length is 0.
        this.primaryField = primaryField;
        this.secondaryField = secondaryField == null ? new byte[0] : secondaryField;
    }

    public int getUserIdentityType() {
        return userIdentityType;
    }

    public boolean isPositiveResponseRequested() {
        return positiveResponseRequested;
    }

    public byte[] getPrimaryField() {
        return primaryField;
    }

    public byte[] getSecondaryField() {
        return secondaryField;
    }
}
