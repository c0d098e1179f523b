package com.garberex.dicom.network;

import com.garberex.dicom.UIDEntry;

/**
 * The application context item: the DICOM application context name.
 */
class ApplicationContextItem extends UidItem {

    ApplicationContextItem() {
        // Item type 0x10, always with the DICOM application context name UID.
        super(0x10, UIDEntry.ApplicationContextName,
                new UIDEntry(20481, "1.2.840.10008.3.1.1.1", "DICOM Application Context Name", "ACN",
                        UIDEntry.ApplicationContextName));
    }
}
