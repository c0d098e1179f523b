/*
 * Wraps one C-MOVE response. The constructor reads the status and the four sub-operation counters
 * from the command once, and the failed SOP instance UIDs are read from the data set each time
 * they are asked for.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.DimseStatus;
import com.garberex.dicom.scu.CMoveItemResponse;

import java.io.IOException;

public class BasicCMoveItemResponse implements CMoveItemResponse {


	private DimseStatus statusCode;
	private Command response;
	private DicomObject dataset;
	private int remainingSuboperations;
	private int completedSuboperations;
	private int failedSuboperations;
	private int warningSuboperations;

	public BasicCMoveItemResponse( Dimse dimse ) throws IOException, DicomException {
		this(dimse.getCommand(), dimse.getDataSet());
	}

	public BasicCMoveItemResponse( Command command, DicomObject dataset ) throws DicomException {
		this.response = command;
		this.dataset = dataset;
		// Unlike the C-FIND wrapper, this reads the status through getI on the status element
		// before decoding it as a C-MOVE status.
		this.statusCode = DimseStatus.fromCMoveStatus(command.getI(DDict.dStatus));

		// Each counter read can throw DicomException, which the constructor passes on, so no
		// object is built when a counter cannot be read.
		remainingSuboperations = command.getI(DDict.dNumberOfRemainingSuboperations);
		completedSuboperations = command.getI(DDict.dNumberOfCompletedSuboperations);
		failedSuboperations = command.getI(DDict.dNumberOfFailedSuboperations);
		warningSuboperations = command.getI(DDict.dNumberOfWarningSuboperations);
	}

	public Command getResponse() {
		return response;
	}

	public DimseStatus getStatusCode() {
		return statusCode;
	}

	public int getRemainingSuboperations() {
		return remainingSuboperations;
	}

	public int getCompletedSuboperations() {
		return completedSuboperations;
	}

	public int getFailedSuboperations() {
		return failedSuboperations;
	}

	public int getWarningSuboperations() {
		return warningSuboperations;
	}

	public boolean isPending() {
		return statusCode.isPending();
	}

	/**
	 * Any status that is not pending counts as the final response.
	 */
	public boolean isLastReponse() {
		return !isPending();
	}

	public DicomObject getDataset() {
		return dataset;
	}

	public String[] getFailedSOPInstances() {

		// A response without a data set yields an empty array rather than null.
		if (dataset == null) {
			return new String[0];
		}

		String[] values = new String[0];
		try {
			// A DicomException is swallowed. If getSize fails, the result is empty; if getString
			// fails part way, for example at index 1 of 3, the result is [uid0, null, null].
			int size = dataset.getSize(DDict.dFailedSOPInstanceUIDList);
			values = new String[size];
			for (int i = 0; i < size; i++) {
				values[i] = dataset.getString(DDict.dFailedSOPInstanceUIDList, i);
			}
		}
		catch (DicomException e) {
		}
		return values;
	}
}
