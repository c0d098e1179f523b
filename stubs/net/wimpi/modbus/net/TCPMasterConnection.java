package net.wimpi.modbus.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import net.wimpi.modbus.Modbus;
import net.wimpi.modbus.io.ModbusTCPTransport;
import net.wimpi.modbus.io.ModbusTransport;

/**
 * Replacement for jamod's master side of a Modbus/TCP connection of this name: jamod 1.2's has no
 * {@link #connect(int)}, a connection with a time limit, and its transport can't read function 23.
 */
public class TCPMasterConnection {

    public TCPMasterConnection(InetAddress pAddress) {
        mAddress = pAddress;
    }

    public synchronized void connect() throws Exception {
        connect(0);
    }

    /**
     * Connects, waiting at most the given time in milliseconds (0: no limit).
     */
    public synchronized void connect(int pTimeout) throws Exception {
        if (!mConnected) {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(mAddress, mPort), pTimeout);
            mSocket = socket;
            setTimeout(mTimeout);
            mTransport = new ModbusTCPTransport(mSocket);
            mConnected = true;
        }
    }

    public void close() {
        if (mConnected) {
            try {
                mTransport.close();
                mSocket.close();
            } catch (IOException e) {
                // closed anyway
            }
            mConnected = false;
        }
    }

    public ModbusTransport getModbusTransport() {
        return mTransport;
    }

    public void setTimeout(int pTimeout) {
        mTimeout = pTimeout;
        // Before connect() this stub only stores the value for connect() to apply, whereas jamod
        // sets it on the socket at once.
        if (mSocket != null) {
            try {
                mSocket.setSoTimeout(pTimeout);
            } catch (IOException e) {
                // the socket is closed; the next request fails
            }
        }
    }

    public void setPort(int pPort) {
        mPort = pPort;
    }

    public boolean isConnected() {
        return mConnected;
    }

    private Socket mSocket;
    private ModbusTCPTransport mTransport;
    private final InetAddress mAddress;
    private int mPort = Modbus.DEFAULT_PORT;
    private int mTimeout = Modbus.DEFAULT_TIMEOUT;
    private boolean mConnected;
}
