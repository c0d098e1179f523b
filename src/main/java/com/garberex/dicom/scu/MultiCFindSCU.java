/*
 * Declares C-FIND queries built from a DicomObject of keys, either plain or with a priority and a
 * handler told of each response, and a way to cancel a find.
 */
package com.garberex.dicom.scu;

import com.garberex.dicom.DicomObject;

import java.io.IOException;

/**
 * Query: C-FIND with the keys of a DicomObject.
 */
public interface MultiCFindSCU extends SCU {

	MultiCFindResult executeFind(DicomObject keys) throws IOException, SCUException;

	MultiCFindResult executeFind(DicomObject keys, int priority, MultiCFindSCUHandler handler)
			throws IOException, SCUException;

	void cancelFind() throws IOException, SCUException;
}
