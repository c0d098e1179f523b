package com.syvetia.icompx.dicom.comm.event;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.core.event.PointToPointEvent;

/**
 * Event holding a command and a additional dataset
 * 
 */
public interface DimseEvent extends PointToPointEvent
{
	/**
	 * This is the shared type string returned by DefaultDimseEvent.getType().
	 */
	public static final String EVENT_TYPE = "DICOM_MSG_EVENT";

    /**
     * Get abstract syntax uid to be sent.
     * @return abstract syntax uid
     */
	public Integer getAbstractSyntaxUid();

    /**
     * Get dicom data to be sent.
     * @return dicom data to be sent
     */
	public DicomObject getData();

    /**
     * Get dicom command to be sent.
     * @return dicom command to be sent
     */
	public DicomObject getCommand();
}
