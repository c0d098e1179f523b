/*
 * Combines several CSV-backed CU DAOs into one IDT view. init initialises each delegate and copies
 * its parameters into one shared list. The list-returning queries filter that list and hand out
 * clones, so callers may edit the values without altering the cache. getCuParameter instead asks
 * each delegate directly. The delegate list must be set before init.
 */
package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.springframework.dao.DataAccessException;

public class CsvBasedIdtParameterDAO implements IdtParameterDAO {

    public void setCsvBasedCuParameterDAOs(final List<CsvBasedCuParameterDAO> pCsvBasedCuParameterDAOs) {
        Assert.notNull(pCsvBasedCuParameterDAOs, "CsvBasedCuParameterDAOs files must not be null");
        mCsvBasedCuParameterDAOs = pCsvBasedCuParameterDAOs;
    }

    public void init() throws IOException {
        // Delegates are read in list order, so each delegate's parameters stay together in the
        // combined list. Each delegate is queried with its own name, which returns every row it
        // loaded.
        for (CsvBasedCuParameterDAO entry: mCsvBasedCuParameterDAOs) {
            entry.init();
            mCuParameters.addAll(entry.getAllCuParameters(entry.getName()));
        }
    }

    @Override
    public List<CuParameter> getAllCuParameters(final String pCuName) throws DataAccessException {
        List<CuParameter> result = new LinkedList<CuParameter>();
        for (CuParameter parameter: mCuParameters) {
            if (parameter.getCuID().equals(pCuName)) {
                result.add(parameter.clone());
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
                result.add(parameter.clone());
            }
        }
        return result;
    }

    @Override
    public List<CuParameter> getAlgorithmParameters(String[] pSetName, String[] pParameters)
        throws DataAccessException {
        List<CuParameter> result = new LinkedList<CuParameter>();

        List<String> setNames = Arrays.asList(pSetName);
        List<String> params = Arrays.asList(pParameters);

        // A parameter is taken if any branch matches. Algorithm-coefficient rows and ECUBTCU rows
        // match by parameter name. Any row matches when "CuID_DeviceID" is one of the set names,
        // so CU "X" with device "Y" matches set name "X_Y". The else-if chain adds each parameter
        // at most once.
        for (CuParameter parameter: mCuParameters) {
            if (parameter.getDeviceID().equals("ALGORITHMICCOEFFICIENT")
                && params.contains(parameter.getParameterName())) {
                result.add(parameter.clone());
            } else if (setNames.contains(parameter.getCuID() + "_" + parameter.getDeviceID())) {
                result.add(parameter.clone());
            } else if (parameter.getCuID().equals("ECUBTCU")
                && params.contains(parameter.getParameterName())) {
                result.add(parameter.clone());
            }
        }
        return result;
    }

    @Override
    public List<CuParameter> getWeightFileParameters(String pEquipmentName)
        throws DataAccessException {
        List<CuParameter> result = new LinkedList<CuParameter>();
        List<String> wfList = new ArrayList<>();
        List<String> foundwf = new ArrayList<>();
        // The first value of each "weightfile..." parameter on the given equipment names a weight
        // file, which is looked up as the device ID of rows under equipment WEIGHT.
        for (CuParameter tuple: mCuParameters) {
            if (tuple.getParameterName().startsWith("weightfile")
                && tuple.getEquipID().equals(pEquipmentName)) {
                wfList.add(tuple.getValues()[0]);
            }
        }
        // This pass adds names only when the requested equipment is itself "WEIGHT", since both
        // equality tests must hold.
        for (CuParameter tuple: mCuParameters) {
            if (tuple.getEquipID().equals("WEIGHT")) {
                if (tuple.getEquipID().equals(pEquipmentName)) {
                    wfList.add(tuple.getValues()[0]);
                }
            }
        }
        // Every WEIGHT row of a named file is returned. foundwf records which names had at least
        // one row, so the missing names can be logged afterwards.
        for (CuParameter tuple: mCuParameters) {
            if (tuple.getEquipID().equals("WEIGHT")) {
                if (wfList.contains(tuple.getDeviceID())) {
                    result.add(tuple.clone());
                    if (!foundwf.contains(tuple.getDeviceID())) {
                        foundwf.add(tuple.getDeviceID());
                    }
                }
            }
        }

        for (String wf: wfList) {
            if (!foundwf.contains(wf)) {
                Logger logger = Logger.getLogger(getClass());
                logger.error("Weight file %s not found, please check CSV DB data!", wf);
            }
        }
        return result;
    }

    @Override
    public List<CuParameter> getBCModParameters(String pEquipmentName) throws DataAccessException {
        List<CuParameter> result = new LinkedList<CuParameter>();
        List<String> bcmList = new ArrayList<>();

        // Works like the weight-file lookup: "BCMod..." parameters on the equipment name device
        // IDs under equipment BCMOD.
        for (CuParameter tuple: mCuParameters) {
            if (tuple.getParameterName().startsWith("BCMod")
                && tuple.getEquipID().equals(pEquipmentName)) {
                bcmList.add(tuple.getValues()[0]);
            }
        }
        for (CuParameter tuple: mCuParameters) {
            if (tuple.getEquipID().equals("BCMOD")) {
                if (bcmList.contains(tuple.getDeviceID())) {
                    result.add(tuple.clone());
                    // Removing the name means only the first BCMOD row for each listed name is
                    // returned, and any names still in the list afterwards were never found.
                    bcmList.remove(tuple.getDeviceID());
                }
            }
        }

        if (bcmList.size() > 0) {
            Logger logger = Logger.getLogger(getClass());
            for (String bcm: bcmList) {
                logger.error("BCM file %s not found, please check CSV DB data!", bcm);
            }
        }
        return result;
    }

    @Override
    public CuParameter getCuParameter(final String pCuName, final String pEquipmentName,
        final String pDeviceName, final String pParameterName) {
        List<CuParameter> result = new ArrayList<CuParameter>();
        // Each delegate applies its own unique-match rule. A clone is returned only when exactly
        // one delegate found a match, so the same parameter in two delegates yields null.
        for (CsvBasedCuParameterDAO entry: mCsvBasedCuParameterDAOs) {
            final CuParameter ret = entry.getCuParameter(pCuName, pEquipmentName, pDeviceName,
                pParameterName);
            if (ret != null) {
                result.add(ret);
            }
        }
        if (result.size() == 1) {
            return result.get(0).clone();
        }
        return null;
    }

    private List<CuParameter> mCuParameters = new LinkedList<CuParameter>();
    private List<CsvBasedCuParameterDAO> mCsvBasedCuParameterDAOs;
}
