/*
 * Drives the watchdog of a Modbus controller by writing fixed values to fixed analog output
 * registers through the inherited setAnalogOutput. The constructors only pass the address, port
 * and optional logger up to ModbusManager.
 */
package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.tools.ddevice.util.DirectDeviceLogger;

/**
 * Concrete {@link ModbusManager} for Beckhoff Devices npc controllers.
 * 
 */
public class BeckhoffModbusManager extends ModbusManager 
{
	public BeckhoffModbusManager(final String pAddr, final int pPort, final DirectDeviceLogger pLogger)
	{
		super(pAddr, pPort,pLogger);
	}

	/**
	 * Constructor.
	 * @param pAddr address of modbus manager
	 * @param pPort port of modbus manager
	 */
	public BeckhoffModbusManager(final String pAddr, final int pPort)
	{
		// Delegates with a null logger, so any logger handling is left to ModbusManager.
		this(pAddr,pPort,null);
	}

	/**
	 * Register offsets and command values written by the watchdog methods below.
	 */
	public static final int WATCHDOG_OFFSET = 4384;
	public static final int RESET_WATCHDOG_OFFSET = 4385;
	public static final int RESET_WATCHDOG_COMMAND1 = 0xBECF;
	public static final int RESET_WATCHDOG_COMMAND2 = 0xAFFE;

	@Override
	public void disableWatchdog()
	{
		// Writing 0 to the watchdog register is what disables it here.
		setAnalogOutput(WATCHDOG_OFFSET,0);
	}
	@Override
	public void resetWatchdog() 
	{
		// The reset is two writes to the same register, the first command value and then the
		// second, each through its own setAnalogOutput call.
		setAnalogOutput(RESET_WATCHDOG_OFFSET,RESET_WATCHDOG_COMMAND1);
		setAnalogOutput(RESET_WATCHDOG_OFFSET,RESET_WATCHDOG_COMMAND2);	
	}
	@Override
	public int fromMilliAmperes(int pVal) 
	{		
		return 0;
	}

	@Override
	public int fromMilliVolts(int pVal) 
	{
		return 0;
	}

	@Override
	public ModbusConfiguration getConfigurationInfo() 
	{
		return null;
	}

	@Override
	public int getMilliAmperes(int pVal) 
	{
		return 0;
	}

	@Override
	public int getMilliVolts(int pVal)
	{
		return 0;
	}
}
