/*
 * Pairs a C-STORE response command with the association item that was sent, and reads the status
 * from the command each time it is asked for.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.scu.AssociationItem;
import com.garberex.dicom.scu.CStoreItemResult;

public class BasicCStoreItemResult implements CStoreItemResult {

	private Command storeResponse;
	private AssociationItem associationItem;


	public BasicCStoreItemResult( Command storeResponse, AssociationItem associationItem) {
		this.storeResponse = storeResponse;
		this.associationItem = associationItem;
	}

	/**
	 * Returns -1 when the status cannot be read, instead of throwing.
	 */
	public int getStatus( ) {
		try {
			return storeResponse.getI(DDict.dStatus);
		} catch (DicomException e) {
			return -1;
		}
	}

	/**
	 * Only status 0 counts as success, so an unreadable status (-1) is a failure.
	 */
	public boolean isSuccess( ) {
		return getStatus() == 0;
	}

	public Command getStoreResponse( ) {
		return storeResponse;
	}

	/**
	 * The AssociationItem holding the stored item.
	 */
	public AssociationItem getAssociationItem( ) {
		return associationItem;
	}
}
