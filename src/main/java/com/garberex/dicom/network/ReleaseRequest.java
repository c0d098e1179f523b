/*
 * Empty marker message that reports the RELEASE_RQ PDU type and its own message type code.
 */
package com.garberex.dicom.network;

public class ReleaseRequest implements Pdu, ULServiceMessage
{
	public ReleaseRequest()
	{
	}

	public int getType()
	{
		return PduType.RELEASE_RQ;
	}

	public int getMessageType()
	{
		return 1005;
	}
}
