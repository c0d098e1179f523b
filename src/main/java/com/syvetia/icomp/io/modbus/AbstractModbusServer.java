/*
 * Runs a Modbus TCP listener that serves a SimpleProcessImage as a service. doStart opens the
 * listener through connect and, when enabled and named, registers the server as a
 * ModbusServerMBean; doStop undoes both. The same image is reachable in-process through execute,
 * which lets a LocalModbusConnection use it without a socket. The valueOf and modify methods read
 * and change single points of the image, and the modify methods log only real changes. Address,
 * port, image, message factory and pool size are read when connect builds the listener, so they
 * must be set before start.
 */
package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.tools.ddevice.server.ModbusServerMBean;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import net.wimpi.modbus.msg.ModbusMessageFactory;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.msg.ModbusResponse;
import net.wimpi.modbus.net.ModbusTCPListener;
import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.Register;
import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;
import net.wimpi.modbus.procimg.SimpleInputRegister;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

/**
 * Base class of Modbus TCP servers serving a process image, optionally registered as MBean. A
 * {@link LocalModbusConnection} reaches the same image in the process without a socket.
 */
public abstract class AbstractModbusServer extends AbstractService
		implements ModbusServerMBean, LocalModbusConnection.TransactionExecutor {
	/**
	 * Numbers of leading registers that createBnRSimpleProcessImage adds in front of the analog
	 * inputs and outputs.
	 */
	public static final int BNR_ANALOG_INPUT_MIN = 3;
	public static final int BNR_ANALOG_OUTPUT_MIN = 2048;
	
	/**
	 * Number of handler threads passed to ModbusTCPListener unless setPoolSize changes it.
	 */
	public static final int DEFAULT_POOL_SIZE = 1;
	
	/**
	 * Shared by the listener, the local execute path and the point accessors; it stays null until
	 * setProcessImage is called.
	 */
	protected SimpleProcessImage mSPI;

	/**
	 * Non-null exactly while connected; connect and disconnect use it as the running flag.
	 */
	protected ModbusTCPListener mListener;

	/**
	 * Optional; when null, the listener is built with its default factory and execute creates a
	 * new factory per call.
	 */
	private ModbusMessageFactory mModbusMessageFactory;

	/**
	 * Stays null unless setAddress is called, and is handed to the listener as given.
	 */
	private InetAddress mAddress;

	private int mPort;
	
	/**
	 * Creates a server on the given port. JMX registration is enabled if a JMX name is given.
	 */
	public AbstractModbusServer(int pPort, String pJmxName) {
		super();
		mAddress = null;
		mPort = pPort;
		mSPI = null;
		mJmxName = pJmxName;
		// JMX starts enabled only when a name is given; setJmxName alone does not enable it.
		mJmxEnabled = (pJmxName != null);
		setName(getClass().getSimpleName());
	}

	public AbstractModbusServer(int pPort) {
		this (pPort, null);
	}

	/**
	 * Sets the target host address of the Modbus server. A null value "binds" the instance to "LOCALHOST"
	 * @param pAddress
	 * @throws UnknownHostException 
	 */
	public void setAddress(String pAddress) throws UnknownHostException {
		// InetAddress.getByName(null) yields the loopback address, and an unresolvable name throws
		// UnknownHostException.
		mAddress = InetAddress.getByName(pAddress);
	}

	public void setPort(int pPort) {
		mPort = pPort;
	}

	public void setProcessImage(SimpleProcessImage pProcessImage) {
		// The listener keeps the image it was constructed with, so replacing the image after
		// connect changes only execute and the point accessors.
		mSPI = pProcessImage;
	}

	public void setJmxName(String pJmxName) {
		mJmxName = pJmxName;
	}

	public void setJmxEnabled(boolean pJmxEnabled) {
		// doStart registers only when this flag is true and a JMX name is set.
		mJmxEnabled = pJmxEnabled;
	}

	public void setModbusMessageFactory(ModbusMessageFactory pModbusMessageFactory) {
		mModbusMessageFactory = pModbusMessageFactory;
	}
	
	public void setPoolSize(int pPoolSize) {
		// Read only when connect creates the listener.
		mPoolSize = pPoolSize;
	}

	// static helper

	public static SimpleProcessImage createSimpleProcessImage(
			int pNumberOfDigitalInputs, int pNumberOfDigitalOutputs,
			int pNumberOfAnalogInputs, int pNumberOfAnalogOutputs,
			int pAnalogInputMin, int pAnalogOutputMin) {

		SimpleProcessImage spi = new SimpleProcessImage();
		for (int i = 0; i < pNumberOfDigitalInputs; i++) 
			spi.addDigitalIn(new SimpleDigitalIn(false));
		for (int i = 0; i < pNumberOfDigitalOutputs; i++) 
			spi.addDigitalOut(new SimpleDigitalOut(false));

		// The analog counts are padded by the minimum offsets, e.g. pAnalogInputMin 3 with 4
		// inputs gives 7 input registers at offsets 0 to 6; digital points start false and
		// registers start at 0.
		for (int i = 0; i < pAnalogInputMin + pNumberOfAnalogInputs; i++) 
			spi.addInputRegister(new SimpleInputRegister(0));
		for (int i = 0; i < pAnalogOutputMin + pNumberOfAnalogOutputs; i++) 
			spi.addRegister(new SimpleRegister(0));

		return spi;
	}

	public static SimpleProcessImage createBnRSimpleProcessImage(
			int pNumberOfDigitalInputs, int pNumberOfDigitalOutputs,
			int pNumberOfAnalogInputs, int pNumberOfAnalogOutputs) {
		// With the constants 3 and 2048, for example, 10 analog outputs give 2058 holding
		// registers.
		return createSimpleProcessImage(
			pNumberOfDigitalInputs, pNumberOfDigitalOutputs,
			pNumberOfAnalogInputs, pNumberOfAnalogOutputs, 
			BNR_ANALOG_INPUT_MIN, BNR_ANALOG_OUTPUT_MIN);
	}
	
	public static int getOffset16(int pModuleIndex, int pModuleOffset) {
		// Converts a one-based module index and a one-based offset into a zero-based flat offset,
		// e.g. module 2, offset 3 gives 16 + 3 - 1 = 18.
		return (pModuleIndex-1) * 16 + pModuleOffset - 1;
	}

	public static int getOffset8(int pModuleIndex, int pModuleOffset) {
		// Same conversion for blocks of 8, e.g. module 2, offset 3 gives 8 + 3 - 1 = 10.
		return (pModuleIndex-1) * 8 + pModuleOffset - 1;
	}
	
	/**
	 * Maps an index of 12 used channels per block of 16 to the offset in the 16 channel layout.
	 */
	public static int getOffset12By16(int pIndex) {
		int input  = pIndex;
		int nextBreak = 12;

		// Each pass skips the 4 unused channels of one block and moves the break 16 further. Index
		// 11 stays 11, index 12 becomes 16, index 23 becomes 27, and index 24 becomes 28 and then
		// 32. Negative indexes are returned unchanged.
		while(input >= nextBreak) {
			input   = input + 16 - 12;
			nextBreak=nextBreak+16;
		}
		return input;
	}

	
	@Override
	public boolean valueOfDigitalInput(int pOffset) {
		return mSPI.getDigitalIn(pOffset).isSet();
	}

	@Override
	public void modifyDigitalInput(int pOffset, boolean pValue) {
		// The cast is needed because the setter lives on SimpleDigitalIn, so the image must hold
		// that type at this offset, as createSimpleProcessImage builds it.
		SimpleDigitalIn digitalIn = (SimpleDigitalIn) mSPI.getDigitalIn(pOffset);
		boolean oldValue = digitalIn.isSet();
		digitalIn.set(pValue);
		if (oldValue != pValue) {
			getLogger().info("Digital input at offset %s changes from %s to %s.", pOffset, oldValue, pValue);
		}
	}

	@Override
	public boolean valueOfDigitalOutput(int pOffset) {
		return mSPI.getDigitalOut(pOffset).isSet();
	}

	@Override
	public void modifyDigitalOutput(int pOffset, boolean pValue) {
		// DigitalOut already offers set, so no cast is needed here.
		DigitalOut digitalOut = mSPI.getDigitalOut(pOffset);
		boolean oldValue = digitalOut.isSet();
		digitalOut.set(pValue);
		if (oldValue != pValue) {
			getLogger().info("Digital output at offset %s changes from %s to %s.", pOffset, oldValue, pValue);
		}
	}

	@Override
	public int valueOfAnalogInput(int pOffset) {
		return mSPI.getInputRegister(pOffset).getValue();
	}

	@Override
	public void modifyAnalogInput(int pOffset, int pValue) {
		// As for digital inputs, the cast to SimpleInputRegister provides the setter and requires
		// that type in the image.
		SimpleInputRegister inputRegister = (SimpleInputRegister) mSPI.getInputRegister(pOffset);
		int oldValue = inputRegister.getValue();
		inputRegister.setValue(pValue);
		if (oldValue != pValue) {
			getLogger().info("Analog input at offset %s changes from %s to %s.", pOffset, oldValue, pValue);
		}
	}

	@Override
	public int valueOfAnalogOutput(int pOffset) {
		return mSPI.getRegister(pOffset).getValue();
	}

	@Override
	public void modifyAnalogOutput(int pOffset, int pValue) {
		Register register = mSPI.getRegister(pOffset);
		int oldValue = register.getValue();
		register.setValue(pValue);
		if (oldValue != pValue) {
			getLogger().info("Analog output at offset %s changes from %s to %s.", pOffset, oldValue, pValue);
		}
	}

	/**
	 * Supports only commandline parameters in this order, or none to default.
	 * <pre>
	 * [addressIp] [port] [[--nojmx]]
	 * </pre>
	 * @throws UnknownHostException parameter given IPaddress are not correct
	 */
	protected void setParameters(String[] pArgs) throws UnknownHostException {
		getLogger().info("Parameters: [IPaddress] [port]] [--nojmx]");
		// For example ["h", "5020", "--nojmx"] sets address h and port 5020 and disables JMX.
		// ["--nojmx"] only disables JMX. A single argument sets only the address, and arguments
		// after the second address-or-port argument are ignored.
		int addressAndPortArgsLength = pArgs.length;
		
		if( pArgs.length > 0 ) {
			// Recognize optional --nojmx argument.
			if( pArgs[pArgs.length-1].equals("--nojmx") ) {
				setJmxEnabled(false);
				addressAndPortArgsLength--;
			}
			if( addressAndPortArgsLength > 0 ) {
				// set address such that intended server can be connected by client remotely
				setAddress(pArgs[0]);
				if( addressAndPortArgsLength > 1 ) {
					// A port that is not a number throws NumberFormatException.
					setPort(Integer.parseInt(pArgs[1]));
				}
			}
		}
	}
	
	/**
	 * Answers a request of a local connection from the process image, as the listener does.
	 */
	@Override
	public ModbusResponse execute(ModbusRequest pRequest) {
		// The response is built on the calling thread directly from the request and mSPI, without
		// the listener or a socket.
		ModbusMessageFactory factory = mModbusMessageFactory == null ? new ModbusMessageFactory() : mModbusMessageFactory;
		return factory.createResponse(pRequest, mSPI);
	}

	@Override
	protected void doStart() throws Exception {
		// The listener starts before JMX registration. If the name is invalid or registration
		// fails, the exception is swallowed without logging and the server keeps running, with
		// mJmxObjectName left null so that doStop skips unregistering.
		connect();
		
		if (mJmxEnabled && mJmxName != null) {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			try {
				// Construct the ObjectName, an exception is thrown if the name is not valid.
				mJmxObjectName = new ObjectName(mJmxName);
				// Register this server as MBean, of the ModbusServerMBean interface that subclasses do not name
				mbs.registerMBean(new StandardMBean(this, ModbusServerMBean.class), mJmxObjectName);
				getLogger().info("%s registered", mJmxObjectName);
			} catch (Exception e) {
				mJmxObjectName = null;
			}
		}
	}

	protected void connect() {
		// A second connect only logs a warning instead of starting another listener.
		if (mListener == null) {
			if (mModbusMessageFactory == null)
				mListener = new ModbusTCPListener(mSPI, mPoolSize, mAddress);
			else
				mListener = new ModbusTCPListener(mSPI, mPoolSize, mAddress, mModbusMessageFactory);
			// The port must be set after construction and before start.
			mListener.setPort(mPort);
			mListener.start();
			getLogger().info("Listening on %s [%d].", mAddress, mPort);
			getLogger().info("%s is running...", getClass().getSimpleName());
		} else {
			getLogger().warn("%s is already connected -> ignore connection request", getClass().getSimpleName());
		}
	}

	@Override
	protected void doStop() throws Exception {
		// The listener stops first, and the MBean is unregistered only if registration had
		// succeeded.
		disconnect();
		if (mJmxObjectName != null) {
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			mbs.unregisterMBean(mJmxObjectName);
			getLogger().info("Unregistering bean %s", mJmxObjectName);
			mJmxObjectName = null;
		}
	}

	
	protected void disconnect() {
		if (mListener != null) {
			mListener.stop();
			// Clearing the field lets a later connect build a new listener.
			mListener = null;
			getLogger().info("%s stops listening on %s [%d].", getClass().getSimpleName(), mAddress, mPort);
		} else {
			getLogger().warn("%s is not connected -> ignore disconnection request", getClass().getSimpleName());
		}
	}

	private int mPoolSize = DEFAULT_POOL_SIZE;
	private String mJmxName;
	private boolean mJmxEnabled;
	private ObjectName mJmxObjectName;
}
