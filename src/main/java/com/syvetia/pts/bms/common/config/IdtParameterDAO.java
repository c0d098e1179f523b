package com.syvetia.pts.bms.common.config;

import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * Defines interface to fetch parameters specific for the IDT.
 */
public interface IdtParameterDAO extends CuParameterDAO {

    /**
     * Fetch parameters required to set up the IDT algorithms. The algorithms are identified by some code
     * passed to the method.
     * @param pSetNames algorithm code
     * @return CU parameters related to specific algorithm
     * @throws DataAccessException in case of a database error
     */
    public List<CuParameter> getAlgorithmParameters(final String[] pSetNames,
        final String[] pParameters) throws DataAccessException;

    /**
     * Returns the WEIGHT rows for the weight files named by the equipment's "weightfile"
     * parameters.
     */
    public List<CuParameter> getWeightFileParameters(final String pEquipmentName)
        throws DataAccessException;

    /**
     * Returns the BCMOD rows for the BCM files named by the equipment's "BCMod" parameters.
     */
    public List<CuParameter> getBCModParameters(final String pEquipmentName)
        throws DataAccessException;

}
