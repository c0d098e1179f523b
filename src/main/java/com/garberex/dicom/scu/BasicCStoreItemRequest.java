/*
 * Immutable value holder for one C-STORE item: the file to send plus its SOP instance UID, study
 * instance UID, patient ID, SOP class and transfer syntax, all set once in the constructor.
 */
package com.garberex.dicom.scu;

import java.io.File;

public class BasicCStoreItemRequest implements CStoreItemRequest {

	private File file;
	private String studyInstanceUID;
	private String sopInstanceUID;
	private String patientID;
	private String sopClass;
	private String transferSyntax;


	/**
	 * The SOP instance UID comes before the study instance UID here, which is not the order the
	 * fields are declared in, so take care to pass them in the right order.
	 */
	public BasicCStoreItemRequest( File file, String sopInstanceUID, String studyInstanceUID, String patientID, String sopClass, String transferSyntax ) {
		this.file = file;
		this.sopInstanceUID = sopInstanceUID;
		this.studyInstanceUID = studyInstanceUID;
		this.patientID = patientID;
		this.sopClass = sopClass;
		this.transferSyntax = transferSyntax;
	}

	public File getFile() {
		return file;
	}

	public String getStudyInstanceUID() {
		return studyInstanceUID;
	}

	public String getSopInstanceUID() {
		return sopInstanceUID;
	}

	public String getPatientID() {
		return patientID;
	}

	public String getSopClass() {
		return sopClass;
	}

	public String getTranferSyntax() {
		return transferSyntax;
	}
}
