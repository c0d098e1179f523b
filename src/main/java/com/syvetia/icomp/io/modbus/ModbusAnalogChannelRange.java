/*
 * Limits Modbus analog channel ranges to DEFAULT_MAX_LENGTH channels, which the constructor sets.
 */
package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.io.SimpleMaxLengthChannelRange;

public class ModbusAnalogChannelRange extends SimpleMaxLengthChannelRange {

	public static final int DEFAULT_MAX_LENGTH = 0x7b;
	
	public ModbusAnalogChannelRange() {
		setMaximumLength(DEFAULT_MAX_LENGTH);
	}
}
