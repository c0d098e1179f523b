package com.garberex.dicom.scu;

import java.io.IOException;

/**
 * Verification: C-ECHO.
 */
public interface CEchoSCU extends SCU {

	/**
	 * @return the status of the C-ECHO response
	 */
	int executeEcho() throws SCUException, IOException;

	/**
	 * Associates, echoes and releases.
	 */
	int execute() throws SCUException, IOException;
}
