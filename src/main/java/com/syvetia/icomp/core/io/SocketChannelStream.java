package com.syvetia.icomp.core.io;

import com.syvetia.icomp.core.util.Assert;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Implementation of a ChannelStream that runs over a socket.
 * <p>
 * This class uses two streams that switch the shutdown/close state on the streams.
 * This implementation relies on the <code>Socket.shutdown[Input|Output]</code>
 * implementation in the Java run-time. The second stream on the socket cannot be used 
 * anymore.
 */
public class SocketChannelStream extends SocketOptions implements ChannelStream
{
    //--- properties
    /**
     * The address to which the channel connects.
     */
    private String mAddress = null;

    /**
     * The port to which the channel connects.
     */
    private int mPort = 0;

    private Socket mSocket;

    private InputStream mInputStream;

    private OutputStream mOutputStream;

    /**
     * Create a new opened socket channel on an accepted connection.
     *
     * @param pSocket
     *  The connected and open socket.
     *  May not be null.
     * @exception java.io.IOException
     *  if the stream cannot be obtained.
     */
    public SocketChannelStream(final Socket pSocket) throws IOException {
        Assert.notNull(pSocket, "The socket may not be null.");

        mAddress = pSocket.getInetAddress().toString();
        mPort = pSocket.getPort();
        // An unconnected socket leaves the channel closed, with mSocket still null.
        if (pSocket.isConnected()) {
            initializeStreams(pSocket);
            mSocket = pSocket;
        }
    }

    /**
     * Create an unconnected socket.
     * The address and port need to be set before open() can be called.
     */
    public SocketChannelStream() {
        mAddress = null;
        mPort  = 0;
    }


    /**
     * Create a new unopened socket.
     *
     * @param pAddress
     *  The address to which to connect.
     *  May not be null.
     * @param pPort
     *  The port to connect to. Must lie between 1 and 65535.
     */
    public SocketChannelStream(String pAddress, int pPort) {
        setAddress(pAddress);
        setPort(pPort);
    }


    /**
     * Gets the address to which this channel is connecting.
     *
     * @return the address to which the channel is connecting.
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * Set the address to which this channel connects.
     * Only possible when the socket is not open.
     *
     * @param pAddress
     *  The address to which the socket connects.
     *  May not be null.
     */
    public void setAddress(String pAddress) {
        Assert.notNull(pAddress, "The address may not be null.");
        mAddress = pAddress;
    }


    /**
     * Returns the port to which this channel connects.
     *
     * @return the port to which the channel is connecting.
     */
    public int getPort() {
        return mPort;
    }

    /**
     * Set the port to which the channel connects.
     * Only possible when the socket is not open.
     *
     * @param pPort
     *  The port to which the socket connects.
     *  Must lie between 1 and 65535
     */
    public void setPort(int pPort) {
        Assert.isTrue(pPort > 0 && pPort <= MAX_PORT, "The port is not valid.");
        mPort = pPort;
    }

    /**
     * Initialize the streams.
     * Closing a stream only shuts down the corresponding direction of the socket.
     * @param pSocket The socket to initialize the streams on.
     * @throws IOException if this socket has not been initialized correctly.
     */
    private void initializeStreams(final Socket pSocket) throws IOException {
        InputStream socketIS = pSocket.getInputStream();
        // Closing this stream shuts down only the input half, so the output direction and the
        // socket itself stay usable.
        this.mInputStream = new FilterInputStream(socketIS) {
            @Override
            public void close() throws IOException {
                pSocket.shutdownInput();
            }
        };

        OutputStream socketOS = pSocket.getOutputStream();
        // FilterOutputStream's own array write goes byte by byte, so this override passes the
        // whole range to the socket stream in one call.
        this.mOutputStream = new FilterOutputStream(socketOS) {
            @Override
            public void write(byte pB[], int pOff, int pLen) throws IOException {
                out.write(pB, pOff, pLen);
            }

            @Override
            public void close() throws IOException {
                // The flush comes before the shutdown, so buffered data is sent before the FIN.
                flush();
                pSocket.shutdownOutput();
            }
        };
    }

    /**
     * Open the channel, try to connect to the specified address.
     * This call will block until the connection has been established or an exception
     * is caught.
     * After this open call the channel can be used to transfer data.
     *
     * @throws java.io.IOException if the channel could not be opened. Either the port
     *  could not be opened, or a connection could not be established, or streams
     *  were not open on the new connection.
     */
    @Override
    public void open() throws IOException {
        synchronized (this) {
            Assert.state(!isOpen(), "The channel is already open.");
            Assert.state(mAddress != null, "The address has not yet been set.");
            // Zero means no port was set, because the setter accepts only values from 1 to 65535.
            Assert.state(mPort != 0, "The port number has not been set.");
    
            final Socket socket = new Socket();            
            // A connect failure throws before the try block. The unconnected socket is then never
            // closed here and mSocket stays null.
            socket.connect(new InetSocketAddress(mAddress,mPort),
                              getConnectTimeout());
   
            try {
                initializeOptions(socket);
                initializeStreams(socket);
            } catch(IOException e){
                // If options or streams fail, the connected socket is closed, so the channel stays
                // closed and nothing leaks.
                socket.close();
                throw e;
            }
            mSocket = socket;
        }
    }

    /**
     * Closes the channel and the socket.
     * Any streams opened from the channel will be closed.
     * @throws java.io.IOException if the socket could not be closed. This typically
     *  means that the connection was broken.
     */
    @Override
    public void close() throws IOException {
        // The state is cleared under the lock, and the blocking shutdown and close happen outside
        // it. Repeated closes do nothing.
        Socket socket;
        synchronized(this) {
            socket = mSocket;
            mInputStream = null;
            mOutputStream = null;
            mSocket = null;
        }

        if(socket != null && !socket.isClosed()){
            try
            {
                // Each half is shut down only if it is still open, because shutting down a half
                // that is already shut down throws. The finally block closes the socket even if a
                // shutdown fails.
                if (!socket.isInputShutdown()) {
                    socket.shutdownInput();
                }
                if(!socket.isOutputShutdown()) {
                    socket.shutdownOutput();
                }
                Thread.yield();
            } finally {
                socket.close();                    
            }
        }
    }

    /**
     * Return whether the channel is open.
     */
    @Override
    public synchronized boolean isOpen(){
        return mSocket != null;
    }

    /**
     * Get the input stream of the channel.
     * The channel must be open.
     */
    @Override
    public synchronized InputStream getInputStream(){
        Assert.state(isOpen(), "The channel is not open.");
        return mInputStream;
    }

    /**
     * Get the output stream of the channel.
     * The channel must be open.
     *
     * @return the output stream.
     */
    @Override
    public synchronized OutputStream getOutputStream(){
        Assert.state(isOpen(), "The channel is not open.");
        return mOutputStream;
    }

    /**
     * Override Object.toString().
     * Provide a nice description of the channel.
     */
    @Override
    public String toString() {
        return "{Socket " + mAddress + ":" + mPort + "}";
    }
}
