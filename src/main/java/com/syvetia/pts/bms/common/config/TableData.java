package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.io.IoConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * Utility class - represents the table in the CSV file. Faciliates and
 * validates the parsing from CSV files to in-memory objects.
 */
public class TableData {

    public TableData(Resource pResource) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(pResource.getInputStream(), IoConstants.DEFAULT_CHARSET));
        String line = reader.readLine();
        if (line == null) {
            throw new IOException("Table data file '" + pResource.getFilename() + "' is empty!");
        }
        try {
            mHeaderValues = parseLine(line);
        } catch (Exception pEx) {
            throw new IOException("Table data file '" + pResource.getFilename() + "' header could not be parsed!");
        }
        try {
            mRowData = parseRowData(reader);
        } catch (Exception pEx) {
            throw new IOException("Table data file '" + pResource.getFilename() + "' contents could not be parsed!");
        }
        //create the ordered array of row id's
        mRowIds = mRowData.keySet().toArray(new String[mRowData.size()]);
        // Row IDs are sorted so that tables can be checked for consistency with Arrays.equals
        // regardless of the order of the rows in the file.
        Arrays.sort(mRowIds);
    }

    public double[] getHeaderValues() {
        return mHeaderValues;
    }

    public String[] getRowIds() {
        return mRowIds;
    }

    /**
     * Gets an array of table data corresponding to a given row id.
     *
     * @param pRowId row id
     * @return array of table data
     * @throws IllegalArgumentException if the table data file does not contain
     * this row id
     */
    public double[] getRowData(String pRowId) throws IllegalArgumentException {
        if (!mRowData.containsKey(pRowId)) {
            throw new IllegalArgumentException("Row ID '" + pRowId + "' was not specified in the table!");
        }
        return mRowData.get(pRowId);
    }

    /**
     * A repeated device name replaces the earlier row. A line starting with "#" ends the reading
     * instead of being skipped, so rows after it are ignored.
     */
    private Map<String, double[]> parseRowData(BufferedReader pReader) throws IOException {
        Map<String, double[]> res = new HashMap<String, double[]>();
        String line = pReader.readLine();
        // reading stops at the first empty line or comment line
        while (line != null && line.trim().length() > 0 && !line.startsWith("#")) {
            //row header - the device name, stored in lower case
            String[] items = line.split(",");
            // Keys are lower-cased here, which is why the interpolators lower-case the row IDs
            // they look up.
            String devicename = items[0].toLowerCase();
            //row data
            double[] setpoints = parseLine(line);
            res.put(devicename, setpoints);
            line = pReader.readLine();
        }
        return res;
    }

    private double[] parseLine(String pLine) throws IOException {
        String[] items = pLine.split(",");
        // A line must have a label and at least one value. "a" alone fails, while "a,1.5" gives
        // [1.5].
        if (items.length <= 1) {
            throw new IOException("no data defined!");
        }
        double[] result = new double[items.length - 1];
        for (int i = 1; i < items.length; i++) {
            result[i - 1] = Double.parseDouble(items[i]);
        }
        return result;
    }
    //---- class data ------------------------------------------------
    private final double[] mHeaderValues;
    private final String[] mRowIds;
    private final Map<String, double[]> mRowData;
}
