package com.syvetia.icomp.tools.ddevice.server;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.tools.ddevice.server.reactive.BooleanDigitalIn;

import java.net.InetAddress;
import java.net.UnknownHostException;

import net.wimpi.modbus.net.ModbusTCPListener;
import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;
import net.wimpi.modbus.procimg.SimpleProcessImage;
import net.wimpi.modbus.procimg.SimpleRegister;

/**
 * This server allows to verify the correct functionality of the
 * client.
 */
public class SpecialFeaturesServer {

	protected static final Logger LOGGER = Logger.getLogger();
	/** Per default, we listen on port 1502*/
	public static final int DEFAULT_PORT = 1502;
	/** The acquisition period. */
	public static final int ACQUISITION_PERIOD = 200;

	/**
	 * A thread sleeping for one acquisition period at a time
	 */
	class DisplayInfo implements Runnable {

		public void run() {
			while (true) {
				try {
					Thread.sleep(ACQUISITION_PERIOD);
				} catch (InterruptedException e) {
					LOGGER.debug("Acquisition interrupted.", e);
				}
			}
		}
	}

	/**
	 * Returns the input value of the block i is part of.
	 * @param pInput The initial input value.
	 * @return The input to read from.
	 */
	protected static int getInput(final int pInput) {
		// Input numbers skip 4 slots after each block: the first block ends at 12, the next every
		// 16. Example: 11 stays 11, 12 becomes 16, 24 becomes 32.
		int nextBreak = 12;
		int input = pInput;
		while (input >= nextBreak) {
			input += 4;
			nextBreak += 16;
		}
		return input;
	}

	/**
	 * Launches the server.
	 * @param pAddress The address on which the server will be available.
	 * @param pPort The TCP port for incoming connections.
	 */
    public SpecialFeaturesServer(final InetAddress pAddress, final int pPort) {
    	mAddress = pAddress;
    	mPort = pPort;
    	
    	// Two digital inputs, alternating true then false.
    	for (int i = 0; i < 2; ++i) {
    		mSPI.addDigitalIn(new SimpleDigitalIn(i % 2 == 0));
    	}
    	
    	for (int i = 0; i < 8; ++i) {
    		mSPI.addDigitalOut(new SimpleDigitalOut(false));
    	}
    	
    	// The <= gives 2049 registers, offsets 0 to 2048, all starting at 55.
    	for (int i = 0; i <= 2048; ++i) {
    		mSPI.addRegister(new SimpleRegister(55));
    	}
		// Output 7 is the command whose state drives the reactive input set below.
		final DigitalOut command = mSPI.getDigitalOut(7);
		// getInput(1) is 1, so this replaces the second digital input, which must already exist.
		mSPI.setDigitalIn(getInput(1), new BooleanDigitalIn(command, false));
		mListener = new ModbusTCPListener(mSPI, 3, pAddress);
		mListener.setPort(pPort);
		startServer();
    }

    private void startServer() {
		mListener.start();
		// This thread only sleeps in a loop, but as a non-daemon it keeps the process alive.
		new Thread(new DisplayInfo()).start();
		LOGGER.info("Ready on %s [%s]", mAddress, mPort);
	}

	/**
     * Starts the server, by default on the default port.
     * 
     * @param pArgs
     *                the optional command line arguments:
     *                the IP address may be at offset 0 and the port at offset 1.
     * @throws UnknownHostException 
     */
    public static void main(final String[] pArgs) throws UnknownHostException {
        InetAddress addr = null;
        int port = DEFAULT_PORT;
        // One argument sets only the address; with none, or more than two, all interfaces and port
        // 1502 are used.
        if (pArgs.length == 2) {
            addr = InetAddress.getByName(pArgs[0]);
            port = Integer.parseInt(pArgs[1]);
        } else if (pArgs.length == 1) {
            addr = InetAddress.getByName(pArgs[0]);        	
        }
        
        new SpecialFeaturesServer(addr, port);
    }
	
	private final ModbusTCPListener mListener;
	private final InetAddress mAddress;
	private final int mPort;
	
	private final SimpleProcessImage mSPI = new SimpleProcessImage();
}
