package com.syvetia.icomp.tools.ddevice.server;

/**
 * This interface allows to remotely read from and modify any element in the 
 * process image.
 */
public interface ModbusServerMBean {
	/** Returns the value of the digital input at the specified offset. */
	boolean valueOfDigitalInput(int pOffset);
	/** 
	 * Modifies the value of the digital input at the specified offset to the 
	 * specified value 
	 */
	void modifyDigitalInput(int pOffset, boolean pValue);
	
	/** Returns the value of the digital output at the specified offset. */
	boolean valueOfDigitalOutput(int pOffset);
	/** 
	 * Modifies the value of the digital output at the specified offset to the 
	 * specified value 
	 */
	void modifyDigitalOutput(int pOffset, boolean pValue);

	/** Returns the value of the analog input at the specified offset. */
	int valueOfAnalogInput(int pOffset);
	/** 
	 * Modifies the value of the analog input at the specified offset to the 
	 * specified value 
	 */
	void modifyAnalogInput(int pOffset, int pValue);
	
	/** Returns the value of the analog output at the specified offset. */
	int valueOfAnalogOutput(int pOffset);
	/** 
	 * Modifies the value of the analog output at the specified offset to the 
	 * specified value 
	 */
	void modifyAnalogOutput(int pOffset, int pValue);
}
