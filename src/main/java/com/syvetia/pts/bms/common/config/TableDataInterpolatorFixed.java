/*
 * Builds a one-dimensional interpolator for a FIXED gantry from a single table: one CubicSpline
 * per row id over the header values. interpolate ignores the gantry angle.
 */
package com.syvetia.pts.bms.common.config;

import flanagan.interpolation.CubicSpline;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents the interpolator for the fixed gantry, employs the cubic spline
 * interpolation.
 *
 */
public class TableDataInterpolatorFixed implements TableDataInterpolator {
    public TableDataInterpolatorFixed(TableData pTableData) {
        for(String rowId: pTableData.getRowIds()) {
            // The header values form the x axis and the row's setpoints the y values, so each row
            // needs one value per header column.
            CubicSpline spline = new CubicSpline(pTableData.getHeaderValues(), pTableData.getRowData(rowId));
            // Row ids are already lower case from TableData, matching the lowercased key in
            // interpolate.
            mSplines.put(rowId, spline);
        }
    }

    @Override
    public double interpolate(String pRowId, double pHeaderValue, double pGantryAngle) throws IllegalArgumentException {
        String key = pRowId.toLowerCase();
        if(mSplines.containsKey(key)) {
            try {
                // Only the header value is used; every gantry angle gives the same result.
                return mSplines.get(key).interpolate(pHeaderValue);
            } catch (IllegalArgumentException pEx) {
                throw new IllegalArgumentException("Interpolation failed for row id: '" + pRowId +
                        "', header value=" + pHeaderValue + "!", pEx);
            }
        } else {
            throw new IllegalArgumentException("No table data found for row id: '" + pRowId + "'!");
        }
    }

    private final Map<String, CubicSpline> mSplines = new HashMap<String, CubicSpline>();
}
