package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.DicomObject;
import com.syvetia.icompx.dicom.comm.StorageResult;

/**
 * Stores data.
 *
 */
public interface Storer
{
    /**
     * Store dicom data.
     *
     * @param pData Dicom object to be stored
     * @return Result of store operation.
     */
    StorageResult store(DicomObject pData);
}
