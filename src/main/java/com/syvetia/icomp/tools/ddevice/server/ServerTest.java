package com.syvetia.icomp.tools.ddevice.server;

import com.syvetia.icomp.core.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.wimpi.modbus.net.ModbusTCPListener;
import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;
import net.wimpi.modbus.procimg.SimpleInputRegister;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

/**
 * This server allows to verify the correct functionality of the 
 * modbus client.<br/>
 * It pre-configures a process image with fixed digital inputs and analog
 * inputs 63, 8765, Short.MIN_VALUE and Short.MAX_VALUE. 
 * The digital outputs and analog outputs start at zero; their values are displayed periodically.
 */
public class ServerTest {
	
	protected static final Logger LOGGER = Logger.getLogger();
	/** Per default, we listen on port 1502*/
	public static final int DEFAULT_PORT = 1502;
	/** Display new values every two seconds. */
	public static final int DISPLAY_DELAY = 2000;
	
	/** 
	 * A thread displaying the digital outputs and registers periodically 
	 */
	class DisplayInfo implements Runnable {

		/**
		 * Loops forever; an interrupt is logged and the loop carries on, so the thread never ends
		 * on its own.
		 */
		public void run() {
			final SimpleProcessImage spi = getProcessImage();
			while (true) {
				// Counts are read every pass, so elements added to the image later are displayed
				// as well.
				for (int i = 0; i < spi.getDigitalOutCount(); ++i) {
					System.out.println(i + " = " + spi.getDigitalOut(i).isSet());
				}
				for (int j = 0; j < spi.getRegisterCount(); ++j) {
					// toShort shows register values as signed 16-bit numbers.
					System.out.println(j + " = " + spi.getRegister(j).toShort());
				}
				try {
					Thread.sleep(DISPLAY_DELAY);
				} catch (InterruptedException e) {
					LOGGER.error("Acquisition is interrupted.", e);
				}
			}
		}
	}
	
	/** 
	 * Launches the server.
	 */
    public ServerTest() {
		// Eighteen fixed inputs whose true/false pattern clients check against; order gives the
		// offsets 0 to 17.
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(false));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(false));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(false));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(false));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		mSPI.addDigitalIn(new SimpleDigitalIn(false));
		mSPI.addDigitalIn(new SimpleDigitalIn(true));
		
		// Ten digital outputs start false so that client writes show up in the display.
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		mSPI.addDigitalOut(new SimpleDigitalOut(false));
		
		mSPI.addInputRegister(new SimpleInputRegister(63));
		mSPI.addInputRegister(new SimpleInputRegister(8765));
		// The extremes of a signed 16-bit register test the client's sign handling.
		mSPI.addInputRegister(new SimpleInputRegister(Short.MIN_VALUE));
		mSPI.addInputRegister(new SimpleInputRegister(Short.MAX_VALUE));
		
		mSPI.addRegister(new SimpleRegister(0));
		mSPI.addRegister(new SimpleRegister(0));
		mSPI.addRegister(new SimpleRegister(0));
		mSPI.addRegister(new SimpleRegister(0));
		
		// The 3 is passed to the listener as its pool size argument.
		mListener = new ModbusTCPListener(mSPI, 3);

		try {
			byte[] addr = {(byte)127, (byte)0, (byte)0, (byte)1};
			// If the loopback address cannot be built, the listener keeps its default address and
			// still starts.
			mListener.setAddress(InetAddress.getByAddress(addr));
		} catch (UnknownHostException e) {			
			LOGGER.error("Unknow host: 127.0.0.1.", e);
		}
		mListener.setPort(DEFAULT_PORT);
		mListener.start();
		
		// The display thread is not a daemon, so it keeps the JVM running after main returns.
		new Thread(new DisplayInfo()).start();
    }

	/**
     * Starts the server on the default port.
     * 
     * @param pArgs
     *                the command line arguments - these will be ignored.
     */
    public static void main(final String[] pArgs) {
        ServerTest server = new ServerTest();
        server.getProcessImage();
        
	}
    
	/**
	 * Returns the current state of the process image.
	 * 
	 * @return the full process image.
	 */
	public SimpleProcessImage getProcessImage() {
		return mSPI;
	}
	
	private final ModbusTCPListener mListener;
	/** The process image served to the clients. */
	private final SimpleProcessImage mSPI = new SimpleProcessImage();
}
