package com.syvetia.icompx.dicom.comm;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Association;

/**
 * Implemented by object that initiated dicom messaging - to receive the response.
 *
 */
public interface DicomResponseReceiver
{
	/**Processes response (iff it applies to this request).
	 * @param assoc the Association at which the request was made
	 * @param rsp iff it's a response for this request they are assigned together.  
	 * @return true if this is the response for this request, 
	 * */
    public boolean handleResponse( Association assoc, DicomObject rsp );
}
