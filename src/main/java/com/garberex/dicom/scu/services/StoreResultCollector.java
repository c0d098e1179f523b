/*
 * Collects per-item C-STORE results keyed by their association item, alongside total size and
 * average speed figures that only code in this package can set.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.scu.AssociationItem;
import com.garberex.dicom.scu.CStoreItemResult;
import com.garberex.dicom.scu.MultiCStoreResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Basic implementation of the {@link MultiCStoreResult}.
 * Beside adding/retrieving of CStoreItemResults, also instances of this class
 * can be filled with statistics about the stored data.
 */
public class StoreResultCollector implements MultiCStoreResult {
    /**
     * Maps AssociationItem to CStoreItemResult. A LinkedHashMap keeps the order in which items
     * were first added, and a second result for the same item replaces the first without changing
     * its position.
     */
    private Map results;
    /**
     * Stays 0 until set; nothing in this class computes it.
     */
    private double averageSpeed;
    private long totalSizeStored;

    /**
     * Starts with an empty map, so getItemResults returns an empty array until results are added.
     */
    public StoreResultCollector() {
        results = new LinkedHashMap();
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * Package-private, so only the storing code in this package fills in the statistics.
     */
    void setAverageSpeed(double avgSpeed) {
        this.averageSpeed = avgSpeed;
    }

    public long getTotalSizeStored() {
        return totalSizeStored;
    }

    void setTotalSizeStored(long total) {
        totalSizeStored = total;
    }

    /**
     * Returns null for an item that has no recorded result.
     */
    public CStoreItemResult getItemResult(AssociationItem ai) {
        return (CStoreItemResult)results.get(ai);
    }

    /**
     * Copies the current values into a new array in insertion order; the map itself is not
     * exposed.
     */
    public CStoreItemResult[] getItemResults() {
        return (CStoreItemResult[])
                results.values().toArray(new CStoreItemResult[results.size()]);
    }

    /**
     * The key is taken from the result itself.
     */
    public void addItemResult(CStoreItemResult result) {
        results.put(result.getAssociationItem(),result);
    }
}
