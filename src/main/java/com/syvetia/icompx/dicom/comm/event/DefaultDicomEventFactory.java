package com.syvetia.icompx.dicom.comm.event;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.network.DimseUtil;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

/**
 * This class provides convenience methods to create dicom messages that are used in the dicom services.
 *
 */
public class DefaultDicomEventFactory implements DicomEventFactory
{
    /**
     * The logger is shared by all instances and, being protected, by subclasses too.
     */
    protected final static Logger LOGGER = Logger.getLogger();
    /**
     * The message ID is a 16-bit field, so IDs from the generator are masked to this range; for
     * example, sequence 65537 gives ID 1.
     */
    private final static int MAX_ID = 0xFFFF;
    private SequenceNumberGenerator mEventIdGenerator;

	@Override
    public DimseEvent createDicomMsgEvent(String pOrigin, String pTarget, Integer pAbstractSyntaxUid, DicomObject pCommand, DicomObject pData)
	{
		// The event's sequence number comes from the same generator as the message IDs, so each
		// request takes two numbers from it. A generator must have been set before any factory
		// call is made.
		return new DefaultDimseEvent(mEventIdGenerator.getContainer(), mEventIdGenerator.nextSequenceNumber(), System.currentTimeMillis(), pOrigin, pTarget, pAbstractSyntaxUid, pCommand, pData);
	}

	/**
	 * Sets @see SequenceNumberGenerator to provide uids for dicom messages.
	 * 
	 * @param pEventIdGenerator Event-Id-Generator to be used
	 */
	public void setEventIdGenerator(SequenceNumberGenerator pEventIdGenerator)
	{
		// This rejects null here so that a missing generator fails at configuration time, not on
		// the first message.
		Assert.notNull(pEventIdGenerator, "the id-provider is not given");
		
		mEventIdGenerator = pEventIdGenerator;
	}

	/**
	 * Gets used ID-Generator.
	 * @return Used ID-Generator
	 */
	public SequenceNumberGenerator getEventIdGenerator()
	{
		return mEventIdGenerator;
	}
	
	/**
	 * Gets next dicom message id.
	 * 
	 * @return new dicom message id
	 */
	private Integer nextMsgId()
	{
		// The sequence is cast to int and then masked, so IDs wrap after 65535 and can repeat.
		// This call also advances the shared generator, so event sequence numbers are not
		// contiguous with message IDs.
		return new Integer( (int)mEventIdGenerator.nextSequenceNumber()& MAX_ID);
	}

	/**
	 * Creates a stor-request-event for planning purpose.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pPlanObject Plan object to be send
	 * @param pCalledTitle AE-Title of the called instance
	 * @return Resulting stor-request-event
	 */
	@Override
    public DimseEvent createStorePlanRequestEvent(String pOrigin, String pTarget, DicomObject pPlanObject, String pCalledTitle)
	{	
		// The move ID and priority are fixed values passed straight to the store request.
		String moveId = "1";
		int priority = 0;
		
		try
		{
			// The SOP class UID string from the plan is turned into the library's numeric
			// constant. If the UID is unknown, that fails, and the failure surfaces as an
			// IllegalArgumentException.
			int sopClassUID = UID.getUIDEntry(pPlanObject.getS(DDict.dSOPClassUID)).getConstant();
			DicomObject command = DimseUtil.createStoreRequest(nextMsgId(), sopClassUID, priority, pPlanObject.getS(DDict.dSOPInstanceUID), pCalledTitle, moveId);
			// The abstract syntax is fixed here rather than taken from the plan's own SOP class.
			return createDicomMsgEvent(pOrigin, pTarget, 4224, command, pPlanObject);
		}
		catch(Exception e)
		{
			// Every failure, whether checked or runtime, is rethrown unchecked with the cause
			// kept, so callers get no null event.
			throw new IllegalArgumentException("Failed to create DICOM request event.", e);
		}
	}

	/**
	 * Creates a n-create-event for a status plan.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pPlanObject Plan to be used
	 * @param pBeamObject Beam to be used
	 * @param pSopClassUID Id of the used sop-class
	 * @param pSopInstanceUID  Id of the used sop-instance
	 * @return Resulting n-create-event
     */
	@Override
    public DimseEvent createNCreateEvent(String pOrigin, String pTarget, DicomObject pPlanObject, DicomObject pBeamObject, int pSopClassUID, String pSopInstanceUID)
	{	
		try
		{
			DicomObject command = DimseUtil.createCreateRequest(nextMsgId(), pSopClassUID, pSopInstanceUID, true);
			
			LOGGER.debug("N-CREATE command dump: %s.", DicomUtilities.dump(command));
			
			// The data set is null if building it fails, and then no event is created.
			DicomObject data = createProtonStatusDataSet(pPlanObject, pBeamObject, pSopClassUID, pSopInstanceUID);
			if(data == null)
			{
				throw new IllegalArgumentException("Failed to create status data set.");
			}

			LOGGER.debug("Dump data object of createNCreateEvent(): %s.",DicomUtilities.dump(data));

			return createDicomMsgEvent(pOrigin, pTarget, pSopClassUID, command, data);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Failed to create DICOM request event.", e);
		}
	}

	/**
	 * Creates a delete-request-event for a status plan.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pSyntaxSopClassUid Id of the sop-class used as abstract syntax of the event
	 * @param pCommandSopClassUid Id of the sop-class used in the delete command
	 * @param pSopInstanceUID SOP-Instance-Id
	 * @return Resulting delete-request-event
     */
	@Override
    public DimseEvent createNDeleteRequestEvent(String pOrigin, String pTarget, int pSyntaxSopClassUid, int pCommandSopClassUid, String pSopInstanceUID)
	{	
		try
		{
			DicomObject command = DimseUtil.createDeleteRequest(nextMsgId(), pCommandSopClassUid, pSopInstanceUID);

			// A delete carries no data set, so the abstract syntax UID can differ from the SOP
			// class named in the command.
			return createDicomMsgEvent(pOrigin, pTarget, pSyntaxSopClassUid, command, null);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Failed to create DICOM request event.", e);
		}
	}

	/**
	 * Creates a n-action-request-event for a status plan.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pSopClassUID SOP-Class-Id
	 * @param pSopInstanceUID SOP-Instance-Id
	 * @param pActionCode Action code
	 * @param pDataSet Data set
	 * @return Resulting n-action-request-event
     */
	@Override
    public DimseEvent createNActionRequestEvent(String pOrigin, String pTarget, int pSopClassUID, String pSopInstanceUID, int pActionCode, DicomObject pDataSet)
	{	
		try
		{
			// The data-present flag in the command must match whether a data set is attached.
			DicomObject command = DimseUtil.createActionRequest(nextMsgId(), pSopClassUID, pSopInstanceUID, (pDataSet != null), pActionCode);
			
			return createDicomMsgEvent(pOrigin, pTarget, pSopClassUID, command, pDataSet);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Failed to create DICOM request event.", e);
		}
	}

	/**
	 * Creates an n-get-request-event for a status plan.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pSopClassUID SOP-Class-Id
	 * @param pSopInstanceUID SOP-Instance-Id
	 * @param pAttributes Attributes to be requested
	 * @return Resulting n-get-request-event
     */
	@Override
    public DimseEvent createNGetRequestEvent(String pOrigin, String pTarget, int pSopClassUID, String pSopInstanceUID, int[] pAttributes)
	{	
		try
		{
			DicomObject command = DimseUtil.createNGetRequest(nextMsgId(), pSopClassUID, pSopInstanceUID, pAttributes);

			return createDicomMsgEvent(pOrigin, pTarget, pSopClassUID, command, null);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Failed to create DICOM request event.", e);
		}
	}
	
	/**
	 * Creates a echo-request-event for a status plan.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pSopClassUID SOP-Class-Id
	 * @return Resulting echo-request-event
     */
	@Override
	public DimseEvent createEchoRequestEvent(String pOrigin, String pTarget, int pSopClassUID)	
	{	
		try
		{
			DicomObject command = DimseUtil.createEchoRequest(nextMsgId(), pSopClassUID);
			
			return createDicomMsgEvent(pOrigin, pTarget, pSopClassUID, command, null);
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Failed to create DICOM request event.", e);
		}
	}

    /**
	 * Creates a dicom object for a status plan.
	 * 
	 * @param pPlanObject Original plan object
	 * @param pBeamObject Beam object for which the dicom object will be created
	 * @param pSopClassUID uid of the sop-class
     * @param pSopInstanceUID uid of the sop-instance
	 * @return DicomObject with data of the status plan
     */
	public static DicomObject createProtonStatusDataSet(DicomObject pPlanObject, DicomObject pBeamObject, Integer pSopClassUID, String pSopInstanceUID)
    {
        DicomObject data = new DicomObject();

        try
        {
	        // SOP class and instance are written only when a class is given; pSopInstanceUID is
	        // used only in that case.
	        if(pSopClassUID != null)
		    {
			    // SOP Class UID for the idat type
			    data.append(DDict.dSOPClassUID, UID.getUIDEntry(pSopClassUID.intValue()).getValue());

    			// SOP Instance Uid for the idat type
	    		data.append(DDict.dSOPInstanceUID, pSopInstanceUID);
		    }
			
			// This tag is copied only when the plan holds at least one value for it.
			if(pPlanObject.getSize(DDict.dSpecificCharacterSet)>=1)
			{
				DicomUtilities.copyTag2(pPlanObject, data, DDict.dSpecificCharacterSet);
			}
			
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dPatientName);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dPatientID);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dIssuerOfPatientID);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dTypeOfPatientID);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dIssuerOfPatientIDQualifiersSequence);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dPatientBirthDate);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dPatientBirthTime);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dPatientSex);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dStudyInstanceUID);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dStudyDate);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dStudyTime);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dStudyID);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dAccessionNumber);

			// Modality is always set here rather than copied from the plan.
			data.append(DDict.dModality, "OT"); //Modality
            
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dSeriesInstanceUID);
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dSeriesNumber);
			// This copy is then overwritten at index 0 by the reference item built below.
			DicomUtilities.copyTag2(pPlanObject, data, DDict.dReferencedRTPlanSequence);
            
			String strRefSOPInstanceUID = DicomUtilities.asString(pPlanObject, DDict.dSOPInstanceUID);
			String strRefSOPClassUID = DicomUtilities.asString(pPlanObject, DDict.dSOPClassUID);

			DicomObject refrenceRtPlanItem = new DicomObject();
			refrenceRtPlanItem.set(DDict.dReferencedSOPClassUID, strRefSOPClassUID);
			refrenceRtPlanItem.set(DDict.dReferencedSOPInstanceUID, strRefSOPInstanceUID);				
			// Item 0 is replaced with a reference to the plan's own SOP class and instance.
			data.set(DDict.dReferencedRTPlanSequence, refrenceRtPlanItem, 0);
			
			// The value is read from the beam object, not the plan.
			data.append(DDict.dReferencedBeamNumber, DicomUtilities.asInteger(pBeamObject, DDict.dBeamNumber));

	        return data;
        }
        catch(DicomException e)
        {
            LOGGER.error("Get UID entry failed for " + pSopClassUID, e);
            return null;
        }
        catch(IllegalValueException e)
        {
            LOGGER.error("Create dicom data failed", e);
            return null;
        }
    }
}
