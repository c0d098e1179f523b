package com.garberex.dicom.scu;

import com.garberex.dicom.network.Command;

/**
 * The C-STORE response to one item.
 */
public interface CStoreItemResult {

    int getStatus();

    boolean isSuccess();

    Command getStoreResponse();

    AssociationItem getAssociationItem();
}
