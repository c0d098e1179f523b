package com.syvetia.pts.bms.common.config;

/**
 * Represents the interface for interpolation of table data (power converter
 * setpoints per energy or gantry angle).
 *
 */
public interface TableDataInterpolator {
    /**
     * Interpolates the table data.
     *
     * @param pRowId unique row identifier, e.g. "pdfg_all"
     * @param pHeaderValue header value
     * @param pGantryAngle gantry angle value
     * @return the interpolated value
     * @throws IllegalArgumentException if the table does not contain a
     * correspondent row id, gantry angle may be arbitrary or out of range etc.
     */
    double interpolate(String pRowId, double pHeaderValue, double pGantryAngle) throws IllegalArgumentException;
}
