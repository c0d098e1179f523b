package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Collects data from all tables and performs validation and selection of a
 * proper interpolator.
 * <p/>
 * The compact lookup table contains files with angles between a minimum and
 * maximum angle.
 * <p/>
 * The continuous lookup table has one file with the angle at 0 degree, and
 * each subsequent file with an angle that corresponds to a step value.
 * <p/>
 * The fixed lookup table contains one file, or two files with angles that do
 * not form a continuous set.
 *
 */
public class TableDataCollector {

    public enum GantryType {
        FIXED,        //one file, or two files
        CONTINUOUS,   //0 degree and the last angle plus the step value is 360
        COMPACT       //min/max values, any number of files in between
    }

    /**
     * "XXX" in the template marks where the gantry angle sits in the file name. For example
     * "cfg/tableXXX.csv" matches table0.csv, table90.csv and so on, and reads 0.0 and 90.0 as the
     * angles.
     */
    public TableDataCollector(String pResourceTemplate) throws IOException {
        String locationPattern = "classpath*:" + pResourceTemplate.replace("XXX", "*");

        PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
        Resource[] resources = resolver.getResources(locationPattern);
        // Resources with the same file name found in several classpath locations are reduced to
        // one, so only one copy per angle is read.
        resources = filter(resources);
        if (resources.length > 1) {
            // prefix: the file name part after the last '/' and before XXX
            // postfix: the part after XXX
            String prefix = pResourceTemplate.substring(pResourceTemplate.lastIndexOf('/') + 1, pResourceTemplate.indexOf("XXX"));
            String postfix = pResourceTemplate.substring(pResourceTemplate.indexOf("XXX") + 3);
            for (Resource res : resources) {
                //yes, getDescription should be used here ...
                String full = res.getDescription();
                // If the prefix is empty this takes the text from the start of the full
                // description, and parsing fails on anything that is not a number.
                double number = Double.parseDouble(full.substring(full.indexOf(prefix) + prefix.length(), full.indexOf(postfix)));
                if (number < 360 && !mTablesPerGantryAngle.containsKey(number)) { //skip angles of 360 and above and duplicates
                    mTablesPerGantryAngle.put(number, new TableData(res));
                } else {
                    LOGGER.warn("Resource '%s' ignored", res);
                }
            }
            mGantryAngles = new ArrayList<Double>(mTablesPerGantryAngle.keySet());
            Collections.sort(mGantryAngles);

            // A continuous set starts at 0 and has last angle plus second angle equal to 360. For
            // example 0, 30, …, 330 gives 330 + 30 = 360. This check assumes even spacing and
            // needs at least two angles that survive the filter below 360.
            if (mGantryAngles.get(0) == 0 && mGantryAngles.get(mGantryAngles.size() - 1) + mGantryAngles.get(1) == 360) {
                mGantryType = GantryType.CONTINUOUS;
            } else {
                // Two angles that do not close the circle are treated as fixed. Three or more make
                // a compact table.
                if (mGantryAngles.size() == 2) {
                    mGantryType = GantryType.FIXED;
                } else {
                    mGantryType = GantryType.COMPACT;
                }
            }

            validateConsistency(pResourceTemplate);
        } else if (resources.length == 1) {
            // A single file is stored at angle 0.0 no matter what angle its name carries, and no
            // consistency check runs on it.
            mGantryType = GantryType.FIXED;
            mTablesPerGantryAngle.put(0.0, new TableData(resources[0]));
            mGantryAngles = new ArrayList<Double>(mTablesPerGantryAngle.keySet());
        } else {
            throw new IOException("No table resources found for template : " + pResourceTemplate);
        }
    }

    public List<Double> getGantryAngles() {
        return mGantryAngles;
    }

    public GantryType getGantryType() {
        return mGantryType;
    }

    public TableData getTable(double pGantryAngle) {
        return mTablesPerGantryAngle.get(pGantryAngle);
    }

    /**
     * Every table must share identical header values and identical sorted row IDs, so that the
     * interpolators can build a single grid per row.
     */
    private void validateConsistency(String pResourceTemplate) throws IOException {
        double[] headerValues = null;
        String[] rowIds = null;
        for (TableData table : mTablesPerGantryAngle.values()) {
            if (headerValues == null) {
                headerValues = table.getHeaderValues();
            } else {
                if (!Arrays.equals(headerValues, table.getHeaderValues())) {
                    throw new IOException("Table data validation failed for template '" + pResourceTemplate + "': "
                            + "specified header values are not consistent!");
                }
            }
            if (rowIds == null) {
                rowIds = table.getRowIds();
            } else {
                if (!Arrays.equals(rowIds, table.getRowIds())) {
                    throw new IOException("Table data validation failed for template '" + pResourceTemplate + "': "
                            + "specified row id's are not consistent!");
                }
            }
        }
    }

    /**
     * Matches on the name after the last '/' in the description. The first resource returned by
     * the resolver wins, and later copies are ignored.
     */
    private Resource[] filter(Resource[] pResources) {
        Map<String, Resource> resources = new HashMap<String, Resource>();
        for(Resource res : pResources) {
            String resDesc = res.getDescription();
            String resourceName =  resDesc.substring(resDesc.lastIndexOf('/') + 1);
            if(resources.containsKey(resourceName)) {
                LOGGER.warn("Ignoring resource '%s'.", res);
            } else {
                LOGGER.info("Reading resource '%s'.", res);
                resources.put(resourceName, res);
            }
        }
        return resources.values().toArray(new Resource[resources.size()]);
    }

    //---- class data ----------------------------------------------------
    private static final Logger LOGGER = Logger.getLogger();
    private final GantryType mGantryType;
    private final List<Double> mGantryAngles;
    private final Map<Double, TableData> mTablesPerGantryAngle = new HashMap<Double, TableData>();

}
