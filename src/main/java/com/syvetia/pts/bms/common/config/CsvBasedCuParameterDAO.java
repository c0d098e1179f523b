/*
 * Loads one CU's parameters from semicolon-separated CSV resources into memory and answers lookups
 * from that cached list. setName and setCsvFiles must run before init. init reads every file and
 * turns each ten-field row into a CuParameter tagged with the configured name. It then replaces
 * the cached list in one step at the end. Until init has run, every query returns an empty list or
 * null. The IDT DAO reuses instances through init, getAllCuParameters and getCuParameter.
 */
package com.syvetia.pts.bms.common.config;

import au.com.bytecode.opencsv.CSVReader;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.dao.DataAccessException;

public class CsvBasedCuParameterDAO implements CuParameterDAO {

    public void setName(final String pCuName) {
        Assert.notNull(pCuName, "Name must not be null");
        mCuName = pCuName;
    }

    public String getName() {
        return mCuName;
    }

    public void setCsvFiles(final List<Resource> pCsvFiles) {
        Assert.notNull(pCsvFiles, "CSV files must not be null");
        mCsvFiles = pCsvFiles;
    }

    public List<Resource> getCsvFiles() {
        return mCsvFiles;
    }

    /**
     * Rows are keyed by name#equipment;device;parameter. A later row with the same key, even one
     * from a later file, replaces the earlier parameter, while the LinkedHashMap keeps that key at
     * its first position.
     */
    public void init() throws IOException {
        Map<String, CuParameter> parameters = new LinkedHashMap<String, CuParameter>();
        for (Resource entry: mCsvFiles) {
            // Files are read in list order with the project default charset, and readAll loads a
            // whole file at once.
            CSVReader reader = new CSVReader(new InputStreamReader(entry.getInputStream(),
                IoConstants.DEFAULT_CHARSET), ';');
            List<String[]> lines = reader.readAll();
            for (String[] line: lines) {
                // A row without exactly ten fields is skipped without a log entry, while a row
                // with an unknown type is skipped with an error.
                if (line.length != 10) {
                    continue; // not a parameter line
                }
                StringBuilder key = new StringBuilder();
                CuParameter parameter = new CuParameter();
                parameter.setCuID(mCuName);
                key.append(mCuName);
                key.append("#");
                parameter.setEquipID(line[0]);
                key.append(line[0]);
                parameter.setDeviceID(line[1]);
                key.append(";");
                key.append(line[1]);
                parameter.setParameterName(line[2]);
                key.append(";");
                key.append(line[2]);
                Integer type = getType(line[3]);
                if (type == null) {
                    mLogger.error("Unsupported parameter type: %s.", line[3]);
                    continue;
                } else {
                    parameter.setType(type);
                }
                // A declared count of "1" keeps the value field whole, commas included. Any other
                // count splits it on commas, so count "3" with "1.0,2.5,4" gives three values. A
                // mismatch only logs a warning and keeps the split values, while a non-numeric
                // count makes parseInt throw and aborts init.
                if (line[4].equals("1")) {
                    parameter.setValues(new String[] { line[9] });
                } else {
                    int nrOfValues = Integer.parseInt(line[4]);
                    String[] values = line[9].split(",");
                    if (values.length != nrOfValues) {
                        mLogger.warn("Number of values (%d) doesn't match declared ones (%d)",
                            values.length, nrOfValues);
                    }
                    parameter.setValues(values);
                }
                parameter.setUnit(line[5]);
                // empty limits of DOUBLE parameters default to 0
                if ((line[6].length() == 0) && (type == 6)) {
                    parameter.setMin("0");
                } else {
                    // For any type other than DOUBLE, an empty limit stays an empty string.
                    parameter.setMin(line[6]);
                }
                if ((line[7].length() == 0) && (type == 6)) {
                    parameter.setMax("0");
                } else {
                    parameter.setMax(line[7]);
                }
                parameter.setDescription(line[8]);
                String keyString = key.toString();
                // The replaced parameter returned by put is used only for the overwrite warning.
                CuParameter oldValue = parameters.put(keyString, parameter);
                if (oldValue != null) {
                    mLogger.warn("CU parameter '%s' value %s has been overwritten to %s",
                        keyString, Arrays.toString(oldValue.getValues()),
                        Arrays.toString(parameter.getValues()));
                }
            }
        }
        // A fresh list replaces the previous one, so calling init again rereads every file instead
        // of appending.
        mCuParameters = new ArrayList<CuParameter>(parameters.values());
    }

    /**
     * Maps the type column, ignoring case, to codes 1 to 7 in the order CHAR, SHORT, INTEGER,
     * LONG, FLOAT, DOUBLE, STRING; null makes init skip the row.
     */
    private Integer getType(String pTypeAsString) {
        if (pTypeAsString.equalsIgnoreCase("CHAR")) {
            return 1;
        }
        if (pTypeAsString.equalsIgnoreCase("SHORT")) {
            return 2;
        }
        if (pTypeAsString.equalsIgnoreCase("INTEGER")) {
            return 3;
        }
        if (pTypeAsString.equalsIgnoreCase("LONG")) {
            return 4;
        }
        if (pTypeAsString.equalsIgnoreCase("FLOAT")) {
            return 5;
        }
        if (pTypeAsString.equalsIgnoreCase("DOUBLE")) {
            return 6;
        }
        if (pTypeAsString.equalsIgnoreCase("STRING")) {
            return 7;
        }
        return null;
    }

    @Override
    public List<CuParameter> getAllCuParameters(final String pCuName) throws DataAccessException {
        List<CuParameter> result = new LinkedList<CuParameter>();
        for (CuParameter parameter: mCuParameters) {
            if (parameter.getCuID().equals(pCuName)) {
                result.add(parameter);
            }
        }
        return result;
    }

    @Override
    public List<CuParameter> getEquipmentParameters(String pCuName, String pEquipmentName)
        throws DataAccessException {
        List<CuParameter> result = new LinkedList<CuParameter>();
        for (CuParameter parameter: mCuParameters) {
            if (parameter.getCuID().equalsIgnoreCase(pCuName)
                && parameter.getEquipID().equalsIgnoreCase(pEquipmentName)) {
                result.add(parameter);
            }
        }
        return result;
    }

    @Override
    public CuParameter getCuParameter(final String pCuName, final String pEquipmentName,
        final String pDeviceName, final String pParameterName) {
        List<CuParameter> result = new LinkedList<CuParameter>();
        for (CuParameter parameter: mCuParameters) {
            if (parameter.getCuID().equalsIgnoreCase(pCuName)
                && parameter.getEquipID().equalsIgnoreCase(pEquipmentName)
                && parameter.getDeviceID().equalsIgnoreCase(pDeviceName)
                && parameter.getParameterName().equalsIgnoreCase(pParameterName)) {
                result.add(parameter);
            }
        }

        if (result.size() == 1) {
            return result.get(0);
        } else {
            return null;
        }
    }

    private List<CuParameter> mCuParameters = new LinkedList<CuParameter>();
    private String mCuName;
    private List<Resource> mCsvFiles;

    private Logger mLogger = Logger.getLogger(getClass());

}
