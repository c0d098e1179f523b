package com.garberex.dicom.scu;

/**
 * The results of storing several items.
 */
public interface MultiCStoreResult {

    /**
     * @return bytes per second
     */
    double getAverageSpeed();

    long getTotalSizeStored();

    CStoreItemResult getItemResult(AssociationItem item);

    CStoreItemResult[] getItemResults();
}
