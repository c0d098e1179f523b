/*
 * Logs product data read from PRODUCT_LENGTH holding registers at PRODUCT_ADDRESS as one hex
 * string, and resets the watchdog by writing WATCHDOG_DISABLE to the single register at
 * WATCHDOG_OFFSET.
 */
package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.core.util.Strings;
import com.syvetia.icomp.io.Range;

import java.io.IOException;

import net.wimpi.modbus.msg.ReadMultipleRegistersRequest;
import net.wimpi.modbus.msg.ReadMultipleRegistersResponse;
import net.wimpi.modbus.procimg.Register;

/**
 * Connects with a BnR IO module in Modbus TCP.
 */
public class BnrTcpModbusConnection extends TcpModbusConnection {
	
	@Override
	protected void debugProductData() throws IOException {
		ReadMultipleRegistersRequest req = new ReadMultipleRegistersRequest(PRODUCT_ADDRESS, PRODUCT_LENGTH);
		
		ReadMultipleRegistersResponse resp = (ReadMultipleRegistersResponse) execute(req);
		
		StringBuilder product = new StringBuilder();
		// Each register adds the hex strings of its bytes in order, with no separator between
		// them.
		Register[] rs = resp.getRegisters();
		for (int i = 0; i < rs.length; i++)
			for (String s : Strings.bytesToHexadecimal(rs[i].toBytes()))
				product.append(s);
		
		LOGGER.info("BnR product of %s:%s is {%s}.", getServerAddress(), getServerPort(), product.toString());
	}
	
	@Override
	protected void resetWatchdog() throws IOException {
		// The one-address range selects the single-register write in setAnalogOutputs.
		setAnalogOutputs(new Range(WATCHDOG_OFFSET, 1), WATCHDOG_DISABLE);
	}
}
