package com.syvetia.icomp.io.modbus;

import java.util.List;

import net.wimpi.modbus.procimg.DigitalIn;
import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleProcessImage;

/**
 * Modbus TCP server of the process image that its configuration gives: an image (such as a
 * {@code SelfConfigurableProcessImage}), then the points added to it in order, which may be the
 * reactive pieces of {@code tools.ddevice.server.reactive}.
 */
public class SimpleModbusServer extends AbstractModbusServer {

	public SimpleModbusServer(int pPort, String pJmxName) {
		super(pPort, pJmxName);
	}

	public SimpleModbusServer(int pPort) {
		super(pPort);
	}

	/**
	 * All setters append to the same image; each point's position in its list follows the order of
	 * adding, across calls.
	 */
	public void setDigitalInputs(List<DigitalIn> pInputs) {
		for (DigitalIn in : pInputs)
			image().addDigitalIn(in);
	}

	public void setDigitalOutputs(List<DigitalOut> pOutputs) {
		for (DigitalOut out : pOutputs)
			image().addDigitalOut(out);
	}

	public void setInputRegisters(List<InputRegister> pRegisters) {
		for (InputRegister r : pRegisters)
			image().addInputRegister(r);
	}

	public void setRegisters(List<Register> pRegisters) {
		for (Register r : pRegisters)
			image().addRegister(r);
	}

	/**
	 * Made on first use, so the setters can run in any order and all fill one image.
	 */
	private SimpleProcessImage image() {
		if (mSPI == null)
			mSPI = new SimpleProcessImage();
		return mSPI;
	}
}
