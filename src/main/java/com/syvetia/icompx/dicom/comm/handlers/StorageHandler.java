package com.syvetia.icompx.dicom.comm.handlers;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.comm.StorageResult;

import java.io.IOException;
import java.util.Vector;

/**
 * Handles store command.
 * Delegates to a Storer object.
 *
 */
public class StorageHandler implements SOPHandler
{
	protected final static Logger LOGGER = Logger.getLogger();
    private Storer mStorer; 
	private Vector<IStorageHandlerListener> mListeners;
    	
	/**
	 * Creates a StorageHandler.
	 *
     * @param pStorer Storer used to finalize processing
     */
	public StorageHandler(Storer pStorer)
	{
        mStorer = pStorer;
		// The listener list is a Vector so that listeners can be added while handling runs;
		// iteration itself is not locked.
		mListeners = new Vector<IStorageHandlerListener>(1);
	}

	@Override
    public boolean handle(Association pAssociation, DicomObject pCommand)
	{
		try
		{	
			// Only C-STORE requests are accepted; any other command is rejected without a response
			// being sent.
			int commandType = DimseUtil.getCommandType(pCommand);
			
			// 1 is the C-STORE request command type
			if(commandType != 1)
			{
				LOGGER.error( "Unexpected command for RTPlanStorage SOP Class.");
				return false;
			}
			
			UIDEntry sop = UID.getUIDEntry(DimseUtil.getAffectedSOPClass(pCommand));
            LOGGER.info("Received C-STORE command for Class %s (%s), Instance %s", DimseUtil.getAffectedSOPClass(pCommand), sop == null ? "unknown SOP" : sop.toLongString(), DimseUtil.getAffectedSOPInstance(pCommand));

			StorageResult result = null;
			
			if(DimseUtil.dataPresent(pCommand))
			{
				LOGGER.debug("Data present");

				// The data must be read from the association before the response is sent.
				DicomObject data = pAssociation.receiveData();

				try
				{
					// call storer
					result = mStorer.store(data);
				}
				catch(Exception exc)
				{
					LOGGER.error("Exception while handling store request.", exc);
					
					// A storer exception becomes a failure status, so the peer still gets a
					// response.
					result = new StorageResult(0xC000, "Exception while handling store request" + exc.toString());
				}
			}
			else
			{
				LOGGER.error("No data - store aborted.");
				
				result = new StorageResult(0xA900, "no data");
			}
			
			if(result != null)
			{
				// send response
				sendResponse(pAssociation, pCommand, result);
			}
			
			// notify message arrivals
			for(IStorageHandlerListener l : mListeners)
			{
				// Listeners are notified only after the response has been sent. A listener that
				// throws is not caught here.
				l.onStorageHandled(pAssociation, result);
			}
			
			return true;
		}
		catch(DicomException e)
		{			
			LOGGER.error("Failed to process next command - Might be disconnected.", e);
		}
		catch(UnknownUIDException e)
		{
			LOGGER.error("Failed to process next command - Dicom error.", e);
		}
		catch(IllegalValueException e)
		{
			LOGGER.error("Failed to process next command - Dicom error.", e);
		}
		catch(IOException e)
		{
			LOGGER.error("Failed to process next command - Dicom error.", e);
		}
		
		// This is reached only after a DICOM or I/O failure, and in that case listeners are not
		// notified.
		return false;
	}

	/**
	 * Sends response to control system.
	 * 
	 * @param pAssociation Current association
	 * @param pCommand Incoming dicom command
	 * @param pResult Result of communication
	 * @throws DicomException Occurs when client cannnot handling the dicom command
	 * @throws IllegalValueException Occurs when a given parameter is invalid
	 * @throws UnknownUIDException Occurs when a UID is not defined
	 * @throws IOException Occurs when IO fails
	 */
	public void sendResponse(Association pAssociation, DicomObject pCommand, StorageResult pResult) throws DicomException, IllegalValueException, UnknownUIDException, IOException {
		 // The response reuses the request's message ID, SOP class and instance so the peer can
		 // match it.
		 DicomObject rsp = DimseUtil.createStoreResponse(new Integer(DimseUtil.getMessageID(pCommand)), new Integer(DimseUtil.getAffectedSOPClass(pCommand)), DimseUtil.getAffectedSOPInstance(pCommand), new Integer(pResult.getStatus()));
		    
		 String comment = pResult.getComment();
		 if(comment!=null)
		 {
			// must have a length up to 64 chars
			if (comment.length() > 64) 
			{
			  comment = comment.substring(0, 64);
			}
			
			// The comment is trimmed to 64 characters before it is set.
			rsp.set(DDict.dErrorComment, comment);
		 }
		 
		 pAssociation.send(DimseUtil.getAffectedSOPClass(pCommand), rsp, null);
	} 

	/**
	 * Attach listener to this storage listener.
	 *
	 * @param pListener Listener to be added
	 */
	public void addListener(IStorageHandlerListener pListener)
	{
		mListeners.add(pListener);
	}

	/**
	 * Detach listener from this storage listener.
	 *
	 * @param pListener Listener to be removed
	 */
	public void removeListener(IStorageHandlerListener pListener)
	{
		mListeners.remove(pListener);
	}	
}
