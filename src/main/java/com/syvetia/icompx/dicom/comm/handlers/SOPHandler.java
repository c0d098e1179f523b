package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Association;

/**
 * Handles an incoming dicom command (can dispatch infile).
 *
 */
public interface SOPHandler
{
	/**
	 * Handle the given dicom command.
	 * @param pAssociation Current association 
	 * @param pCommand Incoming dicom command
     * @return True when request was accepted, false otherwise.
     */
	boolean handle(Association pAssociation, DicomObject pCommand);
}
