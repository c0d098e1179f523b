/*
 * Integer status codes that an interface implementer inherits without qualification, grouped by
 * outcome: success, refused, error, cancel, warning and pending, followed by attribute, object,
 * argument and invocation codes whose outcome shows only in the name prefix.
 */
package com.syvetia.icompx.dicom.comm;

/*
 * Status values.
 */
public interface CommandStatuses
{
	// Success
	public static final int	SUCCESS								= 0x0000;

	// Refused
	public static final int	ERROR_REFUSED_OUT_OF_RESOURCES		= 0xA700;	
	public static final int	ERROR_REFUSED_OOR_NUMBER_OF_MATCHES	= 0xA701;
	public static final int	ERROR_REFUSED_OOR_SUBOPERATIONS		= 0xA702;
	public static final int	ERROR_REFUSED_SOP_CLASS_NOT_SUPPORTED	= 0x0122;
	public static final int	ERROR_REFUSED_MOVE_DESTINATION_UNKNOWN	= 0xA801;

	// Error
	public static final int	ERROR_IDENTIFIER_MISMATCH_SOP_CLASS	= 0xA900;
	/**
	 * Same value as ERROR_UNABLE_TO_PROCESS, so a received 0xC000 matches both, and a switch
	 * cannot list both as case labels.
	 */
	public static final int	ERROR_CANNOT_UNDERSTAND					= 0xC000;

	// Cancel
	public static final int	CANCEL									= 0xFE00;

	// Warning
	public static final int	WARNING_SUBOPERATIONS_FAILURES			= 0xB000;

	// Pending
	public static final int	PENDING									= 0xFF00;

	/**
	 * From here on, each constant's group shows only in its ERROR_ or WARNING_ prefix; no group
	 * comment marks it.
	 */
	public static final int ERROR_NO_SUCH_ATTRIBUTE					= 0x0105;
	public static final int ERROR_INVALID_ATTRIBUTE_VALUE			= 0x0106;
	public static final int WARNING_ATTRIBUTE_LIST_ERROR			= 0x0107;
	
	public static final int ERROR_UNABLE_TO_PROCESS					= 0xC000;
	
	public static final int ERROR_PROCESSING_FAILURE				= 0x0110;

	public static final int ERROR_DUPLICATE_SOP_INSTANCE			= 0x0111;
	public static final int ERROR_NO_SUCH_OBJECT_INSTANCE			= 0x0112;
	public static final int ERROR_NO_SUCH_EVENT_TYPE			    = 0x0113;
	public static final int ERROR_NO_SUCH_ARGUMENT					= 0x0114;
	public static final int ERROR_INVALID_ARGUMENT_VALUE			= 0x0115;
	public static final int WARNING_ATTRIBUTE_VALUE_OUT_OF_RANGE	= 0x0116;
	public static final int ERROR_INVALID_OBJECT_INSTANCE			= 0x0117;
	public static final int ERROR_NO_SUCH_SOP_CLASS					= 0x0118;
	public static final int ERROR_CLASS_INSTANCE_CONFLICT			= 0x0119;

	public static final int ERROR_MISSING_ATTRIBUTE					= 0x0120;
	public static final int ERROR_MISSING_ATTRIBUTE_VALUE			= 0x0121;
	
	public static final int ERROR_NO_SUCH_ACTION_TYPE				= 0x0123;
	
	/**
	 * Same value as ERROR_IDENTIFIER_MISMATCH_SOP_CLASS, so comparing a status against either
	 * gives the same result.
	 */
	public static final int ERROR_DATA_SET_MISMATCH_SOP_CLASS      = 0xA900;
	/**
	 * This warning differs from the error above only in its value.
	 */
	public static final int WARNING_DATA_SET_MISMATCH_SOP_CLASS     = 0xB007;

	public static final int WARNING_ELEMENTS_DISCARDED              = 0xB006;

	/**
	 * These four codes use the 0x02xx range, apart from the 0x01xx codes above.
	 */
	public static final int ERROR_DUPLICATE_INVOCATION				= 0x0210;
	public static final int ERROR_UNRECOGNIZED_OPERATION			= 0x0211;
	public static final int ERROR_MISTYPED_ARGUMENT					= 0x0212;
	public static final int ERROR_RESOURCE_LIMITATION				= 0x0213;
}
