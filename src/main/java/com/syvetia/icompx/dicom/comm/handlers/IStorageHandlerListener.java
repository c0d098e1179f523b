package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.network.Association;
import com.syvetia.icompx.dicom.comm.StorageResult;

/**
 * Listens to events indicating that a SOP handler has finished.
 *
 */
public interface IStorageHandlerListener
{
	/**
	 * Handle storage
	 * @param pAssociation Association
	 * @param pResult Result of storage
	 */
    public void onStorageHandled(Association pAssociation, StorageResult pResult);
}
