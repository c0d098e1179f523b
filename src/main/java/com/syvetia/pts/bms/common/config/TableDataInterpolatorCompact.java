/*
 * Builds a two-dimensional interpolator for a COMPACT collection of gantry-angle tables: one
 * BiCubicSpline per row id, spanning gantry angle and header value. The constructor stacks each
 * row's setpoints from every angle table into one matrix and builds the spline once. interpolate
 * finds the spline by the lowercased row id and evaluates it at the given angle and header value,
 * passing the angle through unchanged.
 */
package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.util.Assert;

import flanagan.interpolation.BiCubicSpline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the interpolator for the compact gantry, employs the bi-cubic
 * spline interpolation.
 *
 */
public class TableDataInterpolatorCompact implements TableDataInterpolator {

    public TableDataInterpolatorCompact(TableDataCollector pCollector) {
        // Rejects any other gantry type, so the angle list is known to come from a multi-file
        // collection.
        Assert.areEqual(TableDataCollector.GantryType.COMPACT, pCollector.getGantryType(),
                "Unsupported table data collection!", pCollector.getGantryType());

        double[] headerValues = null;
        // Angles arrive sorted ascending from the collector, giving the spline's first axis in
        // increasing order.
        double[] gantryAngles = getGantryAnglesArray(pCollector.getGantryAngles());
        Map<String, double[][]> rowData = new HashMap<String, double[][]>();

        //1. construct the rowData in such a way that BiCubicSpline could get
        //a map of all setpoints per row id
        for (int i = 0; i < gantryAngles.length; i++) {
            double gantryAngle = gantryAngles[i];
            // The angles are the collector map's own keys, so this exact double lookup finds its
            // table.
            TableData table = pCollector.getTable(gantryAngle);

            if (headerValues == null) {
                // The header row is taken from the first table; the collector's consistency check
                // has already required every table's header to be the same.
                headerValues = table.getHeaderValues();
            }
            for (String device : table.getRowIds()) {
                if (!rowData.containsKey(device)) {
                    rowData.put(device, new double[gantryAngles.length][]);
                }
                // Row i of the matrix holds this device's setpoints at angle i, so each matrix is
                // indexed [angle][header value].
                rowData.get(device)[i] = table.getRowData(device);
            }
        }
        //2. create the actual splines
        for (Map.Entry<String, double[][]> entry : rowData.entrySet()) {
            BiCubicSpline spline = new BiCubicSpline(gantryAngles, headerValues, entry.getValue());
            mSplines.put(entry.getKey(), spline);
        }
    }

    private double[] getGantryAnglesArray(List<Double> pGantryAngles) {
        double[] result = new double[pGantryAngles.size()];
        for (int i = 0; i < pGantryAngles.size(); i++) {
            result[i] = pGantryAngles.get(i);
        }
        return result;
    }

    @Override
    public double interpolate(String pRowId, double pHeaderValue, double pGantryAngle) throws IllegalArgumentException {
        double gantryAngle = pGantryAngle;

        // TableData stores row ids in lower case, so lookup is case-insensitive.
        String key = pRowId.toLowerCase();
        if (mSplines.containsKey(key)) {
            try {
                // Arguments follow the spline's axis order, angle first and header value second.
                return mSplines.get(key).interpolate(gantryAngle, pHeaderValue);
            } catch (IllegalArgumentException pEx) {
                throw new IllegalArgumentException("Interpolation failed for row id: '" + pRowId +
                        "', gantryAngle=" + gantryAngle + ", header value=" + pHeaderValue + "!", pEx);
            }
        } else {
            throw new IllegalArgumentException("No table data found for row id: '" + pRowId + "'!");
        }
    }

    private final Map<String, BiCubicSpline> mSplines = new HashMap<String, BiCubicSpline>();

}
