package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.DicomObject;
import com.syvetia.icompx.dicom.comm.ProtocolTools;
import com.syvetia.icompx.dicom.comm.StorageResult;

/**
 * Storer that forwards data to another device.
 *
 */
public class StoreForwarder implements Storer
{
    private String mCallingTitle;
    private String mCalledTitle;
    private String mHost;
    private int mPort;

    /**
     * Creates a StoreForwarder.
     *
     * @param pCallingTitle AE title of the calling device
     * @param pCalledTitle AE title of the called device
     * @param pHost Host to be called
     * @param pPort Port of the called device
     */
	public StoreForwarder(String pCallingTitle, String pCalledTitle, String pHost, int pPort)
	{
        mCallingTitle = pCallingTitle;
        mCalledTitle = pCalledTitle;
        mHost = pHost;
        mPort = pPort;
    }

    @Override
    public StorageResult store(DicomObject pData)
    {
        // A null result from the send is treated as a failure.
        StorageResult result = ProtocolTools.sendStoreRequest(pData, mCallingTitle, mCalledTitle, mHost, mPort, null);
        if (result == null)
        {
            // A failure status is returned so that Splitter counts the failed forward as an error.
            result = new StorageResult(0xC000, "Forwarder failed to send C-STORE");
        }
        return result;
    }
}
