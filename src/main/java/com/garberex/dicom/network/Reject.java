/*
 * Holds the result, source and reason of an association rejection and reports ASSOCIATE_RJ as its
 * PDU type. toString turns the three codes into readable names for logs.
 */
package com.garberex.dicom.network;

public class Reject extends Response implements ULServiceMessage
{
	public static int REJECTED_PERMANENT = 0x01;
	public static int REJECTED_TRANSIENT = 0x02;

	public static int DICOM_UL_SERVICE_USER = 0x01;
	public static int DICOM_UL_SERVICE_PROVIDER_ACSE = 0x02;
	public static int DICOM_UL_SERVICE_PROVIDER_PRESENTATION = 0x03;

	/**
	 * Reason codes overlap across sources: 0x01 and 0x02 each have a user, an ACSE and a
	 * presentation meaning. A numeric reason should therefore be read together with getSource().
	 */
	public static int USER_NO_REASON_GIVEN = 0x01;
	public static int USER_APPLICATIONCONTEXTNAME_NOT_SUPPORTED = 0x02;
	public static int USER_CALLING_AETITLE_NOT_RECOGNIZED = 0x03;
	public static int USER_CALLED_AETITLE_NOT_RECOGNIZED = 0x07;

	public static int ACSE_NO_REASON_GIVEN = 0x01;
	public static int ACSE_PROTOCOL_NOT_SUPPORTED = 0x02;

	public static int PRESENTATION_TEMPORARY_CONGESTION = 0x01;
	public static int PRESENTATION_LOCAL_LIMIT_EXCEEDED = 0x02;

	private int result;
	private int source;
	private int reason;

	/**
	 * Values are stored as given, without range checks. toString prints UNKNOWN for any value it
	 * does not recognise.
	 */
	public Reject(int result, int source, int reason)
	{
		this.result = result;
		this.source = source;
		this.reason = reason;
	}

	public int getType()
	{
		return PduType.ASSOCIATE_RJ;
	}

	public int getMessageType()
	{
		return 1003;
	}

	public int getResult()
	{
		return result;
	}

	public int getSource()
	{
		return source;
	}

	public int getReason()
	{
		return reason;
	}

	@Override
	public String toString()
	{
		// Builds a single-line text. Result 1, source 1 and reason 1 give "[reject - result:
		// REJECTED_PERMANENT source: DICOM_UL_SERVICE_USER reason: NO_REASON_GIVEN]".
		StringBuffer buffer = new StringBuffer();

		buffer.append("[reject - ");

		buffer.append("result: ");
		// A value that matches no constant prints UNKNOWN instead of failing; for example result
		// 0x05 gives "result: UNKNOWN".
		if (result == REJECTED_PERMANENT)
			buffer.append("REJECTED_PERMANENT");
		else if (result == REJECTED_TRANSIENT)
			buffer.append("REJECTED_TRANSIENT");
		else
			buffer.append("UNKNOWN");

		buffer.append(" source: ");
		if (source == DICOM_UL_SERVICE_USER)
			buffer.append("DICOM_UL_SERVICE_USER");
		else if (source == DICOM_UL_SERVICE_PROVIDER_ACSE)
			buffer.append("DICOM_UL_SERVICE_PROVIDER_ACSE");
		else if (source == DICOM_UL_SERVICE_PROVIDER_PRESENTATION)
			buffer.append("DICOM_UL_SERVICE_PROVIDER_PRESENTATION");
		else
			buffer.append("UNKNOWN");

		buffer.append(" reason: ");

		if (reason == USER_NO_REASON_GIVEN)
			buffer.append("NO_REASON_GIVEN");
		else if (reason == USER_APPLICATIONCONTEXTNAME_NOT_SUPPORTED)
			buffer.append("APPLICATIONCONTEXTNAME_NOT_SUPPORTED");
		else if (reason == USER_CALLING_AETITLE_NOT_RECOGNIZED)
			buffer.append("CALLING_AETITLE_NOT_RECOGNIZED");
		else if (reason == USER_CALLED_AETITLE_NOT_RECOGNIZED)
			buffer.append("CALLED_AETITLE_NOT_RECOGNIZED");
		else if (reason == ACSE_NO_REASON_GIVEN)
			buffer.append("NO_REASON_GIVEN");
		else if (reason == ACSE_PROTOCOL_NOT_SUPPORTED)
			buffer.append("PROTOCOL_NOT_SUPPORTED");
		else if (reason == PRESENTATION_TEMPORARY_CONGESTION)
			buffer.append("TEMPORARY_CONGESTION");
		else if (reason == PRESENTATION_LOCAL_LIMIT_EXCEEDED)
			buffer.append("LOCAL_LIMIT_EXCEEDED");
		else
			buffer.append("UNKNOWN");

		buffer.append("]");
		return buffer.toString();

	}
}
