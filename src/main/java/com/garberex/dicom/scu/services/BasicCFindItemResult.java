/*
 * Wraps one C-FIND response: its command, its data set, and the status decoded from the command.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.DimseStatus;
import com.garberex.dicom.scu.CFindItemResult;

import java.io.IOException;

public class BasicCFindItemResult implements CFindItemResult {

	private DimseStatus statusCode;
	private Command response;
	private DicomObject dataset;


	/**
	 * Reading the data set can throw IOException, which is passed on to the caller.
	 */
	public BasicCFindItemResult( Dimse dimse ) throws IOException, DicomException {
		this(dimse.getCommand(), dimse.getDataSet());
	}

	public BasicCFindItemResult( Command command, DicomObject dataset ) throws DicomException {
		this.response = command;
		this.dataset = dataset;
		// The status is decoded once here, so a DicomException surfaces at construction rather
		// than in getStatusCode.
		this.statusCode = DimseStatus.fromCFindStatus(command.getStatus());
	}

	public Command getResponse( ) {
		return response;
	}

	public DicomObject getDataset( ) {
		return dataset;
	}

	public DimseStatus getStatusCode( ) {
		return statusCode;
	}
	
}
