package com.syvetia.icompx.dicom.comm.event;

import com.garberex.dicom.DicomObject;

/**
 * This class provides convenience methods to create dicom messages that are used in the dicom services.
 *
 */
public interface DicomEventFactory
{
    /**
     * Creates a message event that communicates with a DICOM device.
     *
     * @param pOrigin Origin of the event
     * @param pTarget Target of the event
     * @param pAbstractSyntaxUid id of the sop class
     * @param pCommand Command to send
     * @param pData Dicom object to send
     * @return Return the created message event
     */
	public DimseEvent createDicomMsgEvent(String pOrigin, String pTarget, Integer pAbstractSyntaxUid, DicomObject pCommand, DicomObject pData);

    /**
     * Creates a stor-request-event for planning purpose.
     *
     * @param pOrigin Origin of the event
     * @param pTarget Target of the event
     * @param pPlanObject Plan object to be send
     * @param pCalledTitle AE-Title of the called instance
     * @return Resulting stor-request-event
     */
	public DimseEvent createStorePlanRequestEvent(String pOrigin, String pTarget, DicomObject pPlanObject, String pCalledTitle);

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
	public DimseEvent createNCreateEvent(String pOrigin, String pTarget, DicomObject pPlanObject, DicomObject pBeamObject, int pSopClassUID, String pSopInstanceUID);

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
	public DimseEvent createNDeleteRequestEvent(String pOrigin, String pTarget, int pSyntaxSopClassUid, int pCommandSopClassUid, String pSopInstanceUID);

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
	public DimseEvent createNActionRequestEvent(String pOrigin, String pTarget, int pSopClassUID, String pSopInstanceUID, int pActionCode, DicomObject pDataSet);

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
	public DimseEvent createNGetRequestEvent(String pOrigin, String pTarget, int pSopClassUID, String pSopInstanceUID, int[] pAttributes);
	
	/**
	 * Creates a echo-request-event for a status plan.
	 * 
	 * @param pOrigin Origin of the event
	 * @param pTarget Target of the event
	 * @param pSopClassUID SOP-Class-Id
	 * @return Resulting echo-request-event
	 */
	public DimseEvent createEchoRequestEvent(String pOrigin, String pTarget, int pSopClassUID);
}
