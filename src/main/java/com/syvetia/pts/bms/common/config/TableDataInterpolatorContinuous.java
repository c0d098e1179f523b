/*
 * Builds a wrap-around, two-dimensional interpolator for a CONTINUOUS gantry, where the angle
 * tables cover the full circle. The angle axis is padded with copies of the tables from beyond
 * both ends, two below 0 and three above 360. As a result, one BiCubicSpline per row id has
 * neighbours on both sides of any angle in [0, 360). interpolate folds the requested angle into
 * [0, 360) before evaluating the spline at that angle and the header value.
 */
package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.util.Assert;

import flanagan.interpolation.BiCubicSpline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the interpolator for the continuous gantry, employs the bi-cubic
 * spline interpolation.
 *
 */
public class TableDataInterpolatorContinuous implements TableDataInterpolator {
    public TableDataInterpolatorContinuous(TableDataCollector pCollector) {
        Assert.areEqual(TableDataCollector.GantryType.CONTINUOUS, pCollector.getGantryType(),
                "Unsupported table data collection!", pCollector.getGantryType());

        double[] headerValues = null;
        //get an array of gantry angles extended by the last two angles shifted
        //below 0 and the first three angles shifted above 360, to wrap around
        double[] gantryAngles = getExtendedGantryAngles(pCollector.getGantryAngles());
        Map<String, double[][]> rowData = new HashMap<String, double[][]>();

        //1. construct the rowData in such a way that BiCubicSpline could get
        //a map of all setpoints per row id
        for (int i = 0; i < gantryAngles.length; i++) {
            double gantryAngle = gantryAngles[i];
            // The extended angles are mapped back to stored angles: with angles 0, 90, 180, 270,
            // the value -180 reads the 180 table and 450 reads the 90 table.
            TableData table = pCollector.getTable(getCorrectedGantryAngle(gantryAngle));

            if (headerValues == null) {
                // The header row is taken from the first table used; the collector has already
                // checked that every header matches.
                headerValues = table.getHeaderValues();
            }
            for (String device : table.getRowIds()) {
                if (!rowData.containsKey(device)) {
                    rowData.put(device, new double[gantryAngles.length][]);
                }
                // Row i holds this device's setpoints at extended angle i, so the padded positions
                // repeat real tables.
                rowData.get(device)[i] = table.getRowData(device);
            }
        }
        //2. create the actual splines
        for (Map.Entry<String, double[][]> entry : rowData.entrySet()) {
            BiCubicSpline spline = new BiCubicSpline(gantryAngles, headerValues, entry.getValue());
            mSplines.put(entry.getKey(), spline);
        }
    }

    private double[] getExtendedGantryAngles(List<Double> pGantryAngles) {
        int size = pGantryAngles.size();
        // This reads indexes size-2 through 2, so the list must hold at least three angles. With
        // 0, 90, 180, 270 the result is -180, -90, 0, 90, 180, 270, 360, 450, 540, nine values.
        double[] result = new double[size+5];
        result[0] = pGantryAngles.get(size-2) - 360;
        result[1] = pGantryAngles.get(size-1) - 360;
        for(int i=0; i<size; i++) {
            result[2+i] = pGantryAngles.get(i);
        }
        result[size+2] = pGantryAngles.get(0) + 360;
        result[size+3] = pGantryAngles.get(1) + 360;
        result[size+4] = pGantryAngles.get(2) + 360;
        return result;
    }

    private double getCorrectedGantryAngle(double pGantryAngle) {
        // Java's % keeps the dividend's sign, so -90 % 360 is -90 and the next line turns it into
        // 270; 725 becomes 5 and 360 becomes 0.
        double result = pGantryAngle % 360;
        if(result < 0) result = 360 + result;
        return result;
    }

    @Override
    public double interpolate(String pRowId, double pHeaderValue, double pGantryAngle) throws IllegalArgumentException {
        // Any input angle is accepted, because it is folded into the range that the padded axis
        // covers on both sides.
        double gantryAngle = getCorrectedGantryAngle(pGantryAngle);

        String key = pRowId.toLowerCase();
        if (mSplines.containsKey(key)) {
            try {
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
