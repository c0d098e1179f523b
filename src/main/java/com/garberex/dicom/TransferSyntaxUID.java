package com.garberex.dicom;

/**
 * The entry of a Transfer Syntax UID.
 */
public class TransferSyntaxUID extends UIDEntry {

    /**
     * Package-private: only the UID table makes these entries.
     */
    TransferSyntaxUID(int constant, String value, String name, String shortName) {
        super(constant, value, name, shortName, UIDEntry.TransferSyntax);
    }
}
