package com.syvetia.icomp.tools.ddevice.server;

import com.syvetia.icomp.core.util.Logger;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * This agent supports the remote management of ModbusServer
 */
public final class ModbusAgent {
	
	protected static final Logger LOGGER = Logger.getLogger();
	/** Per default, we listen on port 1502 */
	public static final int DEFAULT_PORT = 1502;
	
	/**
	 * Initializes this agent with the command line parameters.
	 * @param pArgs The number of digital inputs, digital 
	 * outputs, analog inputs and analog outputs following the normal server
	 * parameters.
	 * @throws UnknownHostException 
	 */
    public ModbusAgent(final String[] pArgs) throws UnknownHostException
    {
        // Get a MBean server
        mBs = ManagementFactory.getPlatformMBeanServer();
        
        // The server starts listening inside its constructor, so it is live before MBean
        // registration is attempted.
        ModbusServer server = createServer(pArgs);
        
        // A registration failure is only logged; the Modbus server keeps running without remote
        // management.
        connectMBean(server);
    }
	@SuppressWarnings(value="PMD.AvoidCatchingGenericException")
	private void connectMBean(final ModbusServer pServer) {
        // Register the server MBean
        try {
            // Registering a second agent in the same JVM under this fixed name fails and is only
            // logged.
            ObjectName objectName = new ObjectName("ModbusAgent:name=ModbusServer");
            mBs.registerMBean(pServer, objectName);
        } catch(Exception e) {
        	LOGGER.warn("Could not register MBean.", e);
        }
	}
	private ModbusServer createServer(final String[] pArgs) throws UnknownHostException {
        // A null address makes the listener bind to every interface.
        InetAddress addr = null;
        // These defaults match those documented in ModbusServer.main and are kept in sync by hand.
        int         port = DEFAULT_PORT;
        int 		ndi = 80;
        int 		ndo = 24;
        int 		nai = 2;
        int 		nao = 1;
        
        LOGGER.info("Parameters: IP address, port, number of digital inputs, number of digital outputs, number of analog inputs, number of analog outputs");
        // Arguments are all or nothing: any count other than six silently falls back to every
        // default.
        if (pArgs.length == 6) {
            addr = InetAddress.getByName(pArgs[0]);
            // A non-numeric argument throws NumberFormatException, which main catches and logs.
            port = Integer.parseInt(pArgs[1]);
            ndi = Integer.parseInt(pArgs[2]);
            ndo = Integer.parseInt(pArgs[3]);
            nai = Integer.parseInt(pArgs[4]);
            nao = Integer.parseInt(pArgs[5]);
        }
        ModbusServer server  = new ModbusServer(addr, port, ndi, ndo, nai, nao);

        LOGGER.info("Ready on %s [%s] with %s digital inputs, %s digital outputs, %s analog inputs, %s analog outputs.", 
        			addr, port, ndi, ndo, nai, nao);
		return server;
	}
	
	/**
	 * The main entry point for the ModbusAgent 
	 * @param pArgs The look up parameters specified in {@link ModbusAgent}.
	 */
	@SuppressWarnings(value="PMD.AvoidCatchingGenericException")
	public static void main(final String[] pArgs) {

		// The listener thread keeps the JVM alive after main returns; a startup failure is logged,
		// not rethrown.
		try {
			new ModbusAgent(pArgs);
			LOGGER.info("ModbusAgent is running...");
		
		} catch(Exception e) {
			LOGGER.warn("Unable to start ModbusAgent.", e);
		}

	}
	
    // MBean server
    private MBeanServer mBs = null;
}
