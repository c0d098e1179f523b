package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.network.Request;
import com.garberex.dicom.network.Response;

/**
 * Connection policy that must respond to association requests.
 */
public interface ConnectionPolicy {

    /**
     * Analyze the incoming association request and build the relevant answer.
     * 
     * @param pRequest
     *            ASSOCIATE_RQ decoded into a Request bean.
     * @param pHostName hostname of the connector of the SCU.
     * @return Response to accept/refuse the source of the association's connection.
     * @throws IllegalValueException
     *             the IllegalValueException
     */
     Response getResponseOfAssociateRequest(Request pRequest, String pHostName)
    throws IllegalValueException;

    /**
     * @return Called title (aka "Application Entity Title") of the incoming connections.
     */
     String getCalledTitle();

}
