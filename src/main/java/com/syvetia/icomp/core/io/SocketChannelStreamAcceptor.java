package com.syvetia.icomp.core.io;

import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Implementation of an acceptor for socket streams.
 * Creates new streams on a provided server socket.
 */
public class SocketChannelStreamAcceptor extends SocketOptions implements ChannelStreamAcceptor
{
    //--- properties
    /**
     * The address any incoming calls are accepted.
     */
    private String mAddress = null;

    /**
     * The port on which any incoming calls are accepted.
     */
    private int mPort = 0;

    /**
     * The incoming connection queue length.
     */
    private int mBacklog = 0;


    /**
     * An accept time-out in ms; 0 disables it, so accept blocks with no limit.
     */
    private int mAcceptTimeout = 0;

    private ServerSocket mSocket;

    /**
     * Create a new acceptor that allows incoming connections on a specific port.
     * Only when the channel is opened, it listens to incoming connections.
     * By default, connections on all local addresses are accepted, unless the
     * address is changed
     * before the channel is opened.
     *
     * @param pPort
     *  The port on which to listen for socket connections.
     *  Must lie between 1 and 65535
     * @see java.net.ServerSocket
     */
    public SocketChannelStreamAcceptor(int pPort) {
        this();
        setPort(pPort);
    }

    public SocketChannelStreamAcceptor(){
        // A backlog of 0 or less lets ServerSocket use its own default queue length.
        mBacklog = 0;
    }


     /**
     * Gets the address on which this channel listens to incoming calls.
     */
    public String getAddress() {
        return mAddress;
    }

    /**
     * Set the local address on which this channel listens.
     * Only possible when the channel is not open.
     * To listen on all local addresses,
     * the address can be set to 'null' (it is by default)
     *
     * @param pAddress
     *  The address on which the socket listens. May be null.
     */
    public void setAddress(String pAddress) {
        mAddress = pAddress;
    }

    /**
     * Returns the port on which this channel listens to incoming calls.
     */
    public int getPort() {
        return mPort;
    }

    /**
     * Set the port on which the channel listens.
     * Only possible when the socket is not open.
     *
     * @param pPort
     *  The port on which the socket listens. Must lie between 1 and 65535.
     */
    public void setPort(int pPort) {
        Assert.isTrue(pPort > 0 && pPort <= MAX_PORT, "The port is not valid.");
        mPort = pPort;
    }


    /**
     * Returns the length of the incoming connection queue.
     */
    public int getBacklog(){
        return mBacklog;
    }


    /**
     * Set the maximum length of the incoming connection queue.
     * Only possible when the channel is not open.
     *
     * @param pBackLog 
     *  The connection queue length.
     */
    public void setBacklog(int pBackLog) {
        mBacklog = pBackLog;
    }

    public int getAcceptTimeout() {
        return mAcceptTimeout;
    }
    public void setAcceptTimeout(int pAcceptTimeout){
        Assert.isTrue(pAcceptTimeout >= 0,"The time-out is not valid.");
        mAcceptTimeout = pAcceptTimeout;
    }

    @Override
    protected void initializeOptions(ServerSocket pSocket) throws IOException{
        super.initializeOptions(pSocket);
        // SO_TIMEOUT on the server socket bounds accept(). When it expires, accept throws a
        // SocketTimeoutException.
        if (mAcceptTimeout > 0) {
            pSocket.setSoTimeout(mAcceptTimeout);
        }
    }


    /**
     * Start listening to incoming calls on the specified address and port.
     * After this operation, the channel will listen to incoming calls until it is 
     * stopped
     * with a call to <code>close()</code>.
     *
     * @throws java.io.IOException
     *  if the channel cannot be started, i.e. can't open the port.
     */
    @Override
    public void open() throws IOException {
        synchronized(this) {
            Assert.state(!isOpen(), "The channel is already open.");

            // A null address binds to all local addresses. The port comes from mPort as it is, so
            // 0 asks the system for a free port.
            ServerSocket socket = new ServerSocket(mPort, mBacklog, 
                    mAddress == null ? null : InetAddress.getByName(mAddress));
            
            try{
                initializeOptions(socket);
            } catch(IOException e){
                socket.close();
                throw e;
            }

            mSocket = socket;
        }
    }

    /**
     * Stop listening to incoming calls, free the port.
     *
     * @throws java.io.IOException
     *  If the server socket could not be closed.
     */
    @Override
    public void close() throws IOException {
        ServerSocket socket;

        synchronized(this) {
            socket = mSocket;
            mSocket = null;
        }

        if(socket != null && !socket.isClosed()) {
            socket.close();
        }
    }

    /**
     * Returns whether the channel is listening to incoming connections.
     */
    @Override
    public synchronized boolean isOpen() {
        return mSocket != null;
    }

     /**
     * Accept an incoming stream connection.
     *
     * @throws java.io.IOException
     *  If no connection could be accepted or the new connection could not be initialized.
     */
    @Override
    public ChannelStream accept() throws IOException {
        // Only the check runs under the lock. mSocket is read afterwards without it, so a
        // concurrent close can make accept fail with an exception.
        Assert.state(isOpen(), "The channel is not open.");

        Socket socket = mSocket.accept();
        try
        {
            // Client-socket options, such as SO_TIMEOUT and the buffers, are applied to every
            // accepted connection before it is wrapped.
            initializeOptions(socket);
            return new SocketChannelStream(socket);
        } catch (IOException e) {
            //Don't let the connection stay open, because the connection couldn't 
            // be initialized
            socket.close();
            throw e;
        }
    }

    /**
     * Override Object.toString().
     * Provide a nice description of the channel.
     */
    @Override
    public String toString() {
        return "{ServerSocket " + mAddress + ":" + mPort + "}";
    }
    
}
