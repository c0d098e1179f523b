/*
 * Exposes four Transfer Syntax entries of the UID table as constants, each fetched by its integer
 * constant while the class initializes. A failed lookup there is rethrown unchecked, so the class
 * fails to load instead of leaving a constant null.
 */
package com.garberex.dicom;

/**
 * The Transfer Syntaxes of the UID table.
 */
public final class TransferSyntax {

    public static final TransferSyntaxUID ImplicitVRLittleEndianUID = entry(8193);

    public static final TransferSyntaxUID ExplicitVRLittleEndianUID = entry(8194);

    public static final TransferSyntaxUID ExplicitVRBigEndianUID = entry(8195);

    public static final TransferSyntaxUID DeflatedExplicitVRLittleEndianUID = entry(8226);

    private TransferSyntax() {
    }

    private static TransferSyntaxUID entry(int constant) {
        try {
            return (TransferSyntaxUID) UID.getUIDEntry(constant);
        } catch (IllegalValueException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @throws IllegalValueException when the constant is not the one of a Transfer Syntax
     */
    public static UIDEntry getUIDEntry(int constant) throws IllegalValueException {
        UIDEntry entry = UID.getUIDEntry(constant);
        // Constants of other entry types are rejected here, so 4097 throws.
        if (entry.getType() != UIDEntry.TransferSyntax) {
            throw new IllegalValueException("not a Transfer Syntax: " + constant);
        }
        return entry;
    }
}
