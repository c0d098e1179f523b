package com.garberex.dicom.scu;

import java.io.File;

/**
 * A file to store, with the identifiers known without reading it.
 */
public interface CStoreItemRequest {

	File getFile();

	/**
	 * Identifiers come with the request, so the file need not be read.
	 */
	String getSopInstanceUID();

	String getSopClass();

	String getTranferSyntax();
}
