package com.garberex.dicom.network;

import com.garberex.dicom.UIDEntry;

/**
 * A transfer syntax sub-item of a presentation context.
 */
class TransferSyntaxItem extends UidItem {

    /**
     * Leaves the entry null, so read must fill it before size or write.
     */
    TransferSyntaxItem() {
        this(null);
    }

    TransferSyntaxItem(UIDEntry transferSyntax) {
        super(0x40, UIDEntry.TransferSyntax, transferSyntax);
    }
}
