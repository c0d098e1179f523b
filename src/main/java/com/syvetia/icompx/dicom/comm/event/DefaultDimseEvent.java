package com.syvetia.icompx.dicom.comm.event;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.core.event.AbstractPointToPointEvent;

/**
 * Event holding a command to communication and a additional dataset
 * 
 */
public class DefaultDimseEvent extends AbstractPointToPointEvent implements DimseEvent
{
	/**
	 * The command is required to send; the data set may be null when the request carries no data
	 * set.
	 */
	private DicomObject mCommand;
	private DicomObject mData;
    /**
     * The class UID is held as an Integer so it can be null; the getter returns it unchanged.
     */
    private Integer mSopClassUid;
	
	/**
	 * Creates a new DefaultDimseEvent.
	 * 
	 * @param pContainer id of the container the event is sent out from
	 * @param pSequenceNumber sequence number of the event
	 * @param pTimeStamp timestamp (in ms) when the event has been raised
	 * @param pOrigin origin (sender) of the event
	 * @param pTarget destination (receiver) of the event
	 * @param pSopClassUid abstract syntax, which is sent
     * @param pCommand command to send
     * @param pData additional data set to send
     */
	public DefaultDimseEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin, String pTarget, Integer pSopClassUid, DicomObject pCommand, DicomObject pData)
	{
		// The container, sequence number and time stamp are handed to the base event class.
		super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pTarget);
		
		mCommand = pCommand;
		mData = pData;
        mSopClassUid = pSopClassUid;
	}

	/* (non-Javadoc)
	 * @see com.syvetia.icompx.dicom.comm.event.DimseEvent#getCommand()
	 */
	@Override
    public DicomObject getCommand()
	{
		return mCommand;
	}

	/* (non-Javadoc)
	 * @see com.syvetia.icompx.dicom.comm.event.DimseEvent#getData()
	 */
	@Override
    public DicomObject getData()
	{
		return mData;
	}

	/* (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.PointToPointEvent#getType()
	 */
	@Override
    public String getType()
	{
		// Every DIMSE event reports the same type, whatever command it holds.
		return EVENT_TYPE;
	}

    @Override
    public Integer getAbstractSyntaxUid()
    {
        return mSopClassUid;
    }
}
