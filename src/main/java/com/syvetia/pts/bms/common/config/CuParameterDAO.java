package com.syvetia.pts.bms.common.config;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Defines interface to fetch parameters of a specific Plant Device (e.g. ECU, IDT ...).
 */
public interface CuParameterDAO {

    /**
     * Fetch all parameters of the given CU.
     * @return all parameters of the CU.
     * @throws DataAccessException in case of a database error
     */
    public List<CuParameter> getAllCuParameters(final String pCuName) throws DataAccessException;

    /**
     * Fetch all parameters related to the given equipment.
     * @param pEquipmentName equipment name
     * @return all parameters related to give equipment
     * @throws DataAccessException in case of a database error
     */
    public List<CuParameter> getEquipmentParameters(final String pCuName,
        final String pEquipmentName) throws DataAccessException;

    /**
     * Looks up one parameter by CU, equipment, device and name. Implementations here return null
     * unless exactly one matches.
     */
    public CuParameter getCuParameter(final String pCuName, final String pEquipmentName,
        final String pDeviceName, final String pParameterName);

}
