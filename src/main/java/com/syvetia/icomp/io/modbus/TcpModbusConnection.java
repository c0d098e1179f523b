package com.syvetia.icomp.io.modbus;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.net.InetAddress;

import net.wimpi.modbus.io.ModbusTCPTransaction;
import net.wimpi.modbus.io.ModbusTransaction;
import net.wimpi.modbus.net.TCPMasterConnection;

/**
 * Implementation useful to access modbus functions and management of
 * the modbus connection for Ethernet devices.
 */
public abstract class TcpModbusConnection extends AbstractModbusConnection {

    protected static final Logger LOGGER = Logger.getLogger();

    public static final int DEFAULT_PORT = 502;
    public static final int DEFAULT_TIME_OUT = 0; //0=infinite
    public static final int DEFAULT_CONNECT_TIME_OUT = 5000; //ms

    //watchdog
    public static final int WATCHDOG_OFFSET = 0x1043;
    public static final short WATCHDOG_ENABLE = (short) 0xC1;
    public static final short WATCHDOG_DISABLE = (short) 0xC0;
    public static final int RESET_WATCHDOG_OFFSET = 0x1044;

    //Additional product data
    public static final int PRODUCT_ADDRESS = 0x1080;
    public static final int PRODUCT_LENGTH = 0x10;

    //Ip/hostname of the PLC module
    private String mServerAddress;

    /**
     * Open the TCP-ModBus connection to the PLC.
     * @throws IOException
     */
    @Override
    public void open() throws IOException {

        //Assert.
        Assert.state(mConnection == null, "The connection is already open.");

        //Open connection.
        InetAddress address = InetAddress.getByName(mServerAddress);
        // The hostname is resolved before the connection object exists, so an unknown host fails
        // here and leaves mConnection null.
        LOGGER.info("Connecting to %s:%d (real address: %s).", mServerAddress, mServerPort, address );
        mConnection = new TCPMasterConnection(address);
        mConnection.setPort(mServerPort);

        try {
            // Connect uses its own timeout (5000 ms by default), separate from the read/write
            // timeout set next.
            mConnection.connect(mConnectTimeOut);
            mConnection.setTimeout(mTimeOut);
            LOGGER.info("ModBus connection established.");

            //Raw modbus support will not reset watchdog or try to display content
            if(!mRawModbus) {
                //Print module data and reset the watchdog
                try {
                    // A failure to read the product data is only logged at debug level, so a
                    // module that does not answer it can still be opened.
                    debugProductData();
                } catch(final IOException e) {
                    LOGGER.debug("Unable to print the product data of the module, is it a BnR module?", e);
                }

                // Unlike the product data read, a watchdog failure propagates and the catch below
                // closes and discards the connection.
                resetWatchdog();
            }

        } catch (IOException e) {
            // Closing and nulling on every failure keeps the rule that mConnection is non-null
            // only for an opened connection, so open() can be called again.
            mConnection.close();
            mConnection = null;
            throw e;
        } catch (Exception e) {
            mConnection.close();
            mConnection = null;
            throw new IOException("Unable to open connection.", e);
        }
    }
    
    /**
     * Print product information based on offset PRODUCT_ADDRESS
     * to the log
     * @throws IOException
     */
    protected abstract void debugProductData() throws IOException;

    /**
     * Enable/reset watchdog
     * @throws IOException
     */
    protected abstract void resetWatchdog() throws IOException;

    /**
     * Close the TCP-ModBus connection to the PLC.
     */
    @Override
    public void close() {
        // Calling close() on an already closed connection does nothing.
        if (mConnection != null) {

            LOGGER.info(
                    "Closing modbus connection %s:%d.",
                    mServerAddress,
                    mServerPort
            );
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * Returns true if the connection to the modbus server is established.
     * @return boolean
     */
    @Override
    public boolean isOpen() {
        // A connection can be non-null yet no longer connected, so both checks are needed.
        return mConnection != null && mConnection.isConnected();
    }

    @Override
    protected ModbusTransaction createTransaction() {
        // The transaction is bound to the current mConnection, which is null unless open()
        // succeeded.
        ModbusTCPTransaction tx = new ModbusTCPTransaction(mConnection);
        tx.setRetries(0); //do not retry connection or read/write that is not successful
        return tx;
    }

    /**
     * Set ip/hostname of PLC module to connect to
     * @param pServerAddress
     */
    public void setServerAddress(final String pServerAddress) {
        // Only null is rejected; an unresolvable name fails later in open().
        Assert.notNull(pServerAddress, "The address may not be null.");
        mServerAddress = pServerAddress;
    }

    /**
     * Get ip/hostname of PLC module to connect to
     * @return String
     */
    public String getServerAddress() { return mServerAddress; }

    /**
     * Set TCP/IP port to connect
     * @param pServerPort
     */
    public void setServerPort(int pServerPort) { mServerPort = pServerPort; }

    /**
     * Get TCP/IP port to connect
     * @return int
     */
    public int getServerPort() {
        return mServerPort;
    }

    /**
     * Time out for reading/writing data to a TCP Modbus module, 0 = infinite wait
     * @param pTimeOut
     */
    public void setTimeOut(int pTimeOut) { mTimeOut = pTimeOut; }

    /**
     * Time out for connecting to a TCP Modbus module, 0 = infinite wait
     * @param pTimeOut
     */
    public void setConnectTimeOut(int pTimeOut) { mConnectTimeOut = pTimeOut; }

    /**
     * Indicate if this connection will be used with a raw modbus module
     * <ul>
     *     <li>Watchdog reset shall not given</li>
     *     <li>Identifier shall not be displayed</li>
     * </ul>
     * @param pRawModbus
     */
    public void setRawModbus(final boolean pRawModbus) { mRawModbus = pRawModbus; }

    //TCP parameters
    private int mServerPort = DEFAULT_PORT;
    /**
     * A zero read/write timeout means waiting without limit.
     */
    private int mTimeOut = DEFAULT_TIME_OUT;
    private int mConnectTimeOut = DEFAULT_CONNECT_TIME_OUT;

    //Magic boolean, if no BnR module is expected
    private boolean mRawModbus;

    //The modbus tcp transport.
    private TCPMasterConnection mConnection;
}
