package com.garberex.dicom.network;

import com.garberex.dicom.UIDEntry;

/**
 * The abstract syntax sub-item of a proposed presentation context.
 */
class AbstractSyntaxItem extends UidItem {

    AbstractSyntaxItem() {
        // The abstract syntax stays null until the item is read.
        this(null);
    }

    AbstractSyntaxItem(UIDEntry abstractSyntax) {
        // Item type 0x30.
        super(0x30, UIDEntry.SOPClass, abstractSyntax);
    }
}
