package com.garberex.dicom.scu;

import com.garberex.dicom.DicomObject;

import java.io.IOException;

/**
 * Retrieve: C-MOVE of what the keys of a DicomObject select to a destination AE.
 */
public interface MultiCMoveSCU extends SCU {

	/**
	 * Takes no priority; the other form takes it explicitly. The handler hears every response.
	 */
	void executeMove(DicomObject keys, MultiCMoveSCUHandler handler) throws IOException, SCUException;

	void executeMove(DicomObject keys, int priority, MultiCMoveSCUHandler handler) throws IOException, SCUException;

	void cancelMove() throws IOException, SCUException;
}
