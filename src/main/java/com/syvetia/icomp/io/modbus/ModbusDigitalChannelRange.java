package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.io.SimpleMaxLengthChannelRange;

/**
 * Channel range for Modbus digital channels, limited to {@link #DEFAULT_MAX_LENGTH} channels.
 */
public class ModbusDigitalChannelRange extends SimpleMaxLengthChannelRange {

	/**
	 * Maximum number of coils or discrete inputs allowed in one digital channel range.
	 */
	public static final int DEFAULT_MAX_LENGTH = 2000;
	
	public ModbusDigitalChannelRange() {
		setMaximumLength(DEFAULT_MAX_LENGTH);
	}
}
