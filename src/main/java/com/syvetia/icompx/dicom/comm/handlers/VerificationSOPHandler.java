/*
 * Answers an incoming verification command on an association: it checks that the command is a
 * C-ECHO request, builds an echo response carrying the request's message id with status 0, and
 * sends it back on the same association. Returns true only after the send completes; a wrong
 * command type or any I/O or DICOM error is logged and yields false.
 */
package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;

/**
 * C-ECHO dicom command.
 *
 */
public class VerificationSOPHandler implements SOPHandler
{
	protected final static Logger LOGGER = Logger.getLogger();
	
	@Override
    public boolean handle(Association pAssociation, DicomObject pCommand)
	{
		try
		{
			int commandType = DimseUtil.getCommandType(pCommand);
			int messageId = DimseUtil.getMessageID(pCommand);
			
			if(commandType != 0x30)
			{
				// not a C-ECHO request
				LOGGER.error("Unexpected command for Verification SOP Class.");
				return false;
			}
			
			LOGGER.info("Verification SOP Class: received C_ECHO_REQUEST.");
			
			// The request's message id is copied into the response so the peer can match the reply
			// to its request.
			DicomObject response = DimseUtil.createEchoResponse(new Integer(messageId), new Integer(4097), new Integer(0));
			pAssociation.send(4097, response, null);
			
			LOGGER.info("Verification SOP Class: send C_ECHO_RESPONSE.");
		}
		catch(IOException e)
		{
			// stream error
			LOGGER.error("Failed to process Verification request - Might be disconnected.", e);
			// Returning false tells the caller the request was not accepted.
			return false;
		}
		catch(DicomException e)
		{
			// illegal value / illegal syntax
			LOGGER.error("Failed to process Verification request - Dicom error.", e);
			
			return false;
		}
		catch(IllegalValueException e)
		{
			// illegal value / illegal syntax
			LOGGER.error("Failed to process Verification request - Dicom error ", e);
			
			return false;
		}
		
		return true;
	}
}
