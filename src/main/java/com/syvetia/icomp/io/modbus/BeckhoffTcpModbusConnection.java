package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.io.Range;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Connects with a Beckhoff slave in Modbus TCP.
 */
public class BeckhoffTcpModbusConnection extends TcpModbusConnection {
	private static final Logger LOGGER = Logger.getLogger(BeckhoffTcpModbusConnection.class);
	
	/**
	 * Offset of the watchdog register.
	 */
	public static final int WATCHDOG_OFFSET = 0x1120;
	/**
	 * Offset of the watchdog reset register.
	 */
	public static final int RESET_WATCHDOG_OFFSET = 0x1121;
	/**
	 * First command to reset watchdog.
	 */
	public static final short RESET_WATCHDOG_COMMAND1 = (short) 0xbecf;
	/**
	 * Second command to reset watchdog.
	 */
	public static final short RESET_WATCHDOG_COMMAND2 = (short) 0xaffe;

	@Override
	protected void resetWatchdog() {
		// Failures are logged and not rethrown, so callers never see an IOException from this
		// reset.
		try {
			// Ensure to disable Watchdog
			LOGGER.info("Disable Watchdog at offset 0x" + Integer.toHexString(WATCHDOG_OFFSET));
			// The watchdog is disabled first; the two reset commands are then written in this
			// order to the reset register.
			setAnalogOutputs(new Range(WATCHDOG_OFFSET, 1), (short) 0x0000);
						// Reset Watchdog
			LOGGER.info("Reset Watchdog at offset 0x" + Integer.toHexString(RESET_WATCHDOG_OFFSET) + " with command 0x" + Integer.toHexString(RESET_WATCHDOG_COMMAND1));
			setAnalogOutputs(new Range(RESET_WATCHDOG_OFFSET, 1), (RESET_WATCHDOG_COMMAND1));
						// Reset Watchdog
			LOGGER.info("Reset Watchdog at offset 0x" + Integer.toHexString(RESET_WATCHDOG_OFFSET) + " with command 0x" + Integer.toHexString(RESET_WATCHDOG_COMMAND2));
			setAnalogOutputs(new Range(RESET_WATCHDOG_OFFSET, 1), (RESET_WATCHDOG_COMMAND2));
		} catch (IOException e) {
			LOGGER.error("Error while resetting watchdog", e);
		}

	}

	@Override
	protected void debugProductData()  {
		// No product data is read from this coupler.
	}
}
