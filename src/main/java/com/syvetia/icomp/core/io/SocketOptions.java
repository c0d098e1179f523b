package com.syvetia.icomp.core.io;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The class containing the socket options as Bean.
 */
public abstract class SocketOptions 
{
    protected static final int MAX_PORT = 65535;
    
    private boolean mTcpNoDelay;
    private int mSoLinger;
    private int mConnectTimeout;
    private int mSoTimeout;
    private int mSendBufferSize;
    private int mReceiveBufferSize;
    private boolean mKeepAlive;
    
    /**
     * The sentinels are -1 for "leave linger or buffer size at the system value" and 0 for "no
     * time-out". initializeOptions applies only the values that differ from these.
     */
    protected SocketOptions(){
        //defaults
        mConnectTimeout = 0;
        mTcpNoDelay = false;
        mSoLinger = -1;
        mSoTimeout = 0;
        mSendBufferSize = -1;
        mReceiveBufferSize = -1; 
        mKeepAlive = false;
    }
    
    /**
     * Get the socket option TCP_NODELAY
     * Default: false
     * @return the socket option TCP_NODELAY
     */
    public boolean getTcpNoDelay(){
        return mTcpNoDelay;
    }
    /**
     * Set the socket option TCP_NODELAY
     * default: false
     * @param pTcpNoDelay
     */
    public void setTcpNoDelay(boolean pTcpNoDelay){
        this.mTcpNoDelay = pTcpNoDelay;
    }
    /**
     * Get the socket option SO_LINGER
     * The number of seconds to linger, when the specified value = -1 the option is
     * disabled.
     * Default: -1
     * @return the number of seconds
     */
    public int getSoLinger(){
        return mSoLinger;
    }
    /**
     * Set the socket option SO_LINGER.
     * The number of seconds to linger, when the specified value = -1 the option is
     * disabled.
     * Default: -1
     * @param pSoLinger number of seconds
     */
    public void setSoLinger(int pSoLinger){
        this.mSoLinger = pSoLinger;
    }
    /**
     * Get the timeout for a connection attempt.
     * A value of 0 means no timeout.
     * Default: 0
     * @return number of ms
     */
    public int getConnectTimeout(){
        return mConnectTimeout;
    }
    /**
     * Get the socket option SO_TIMEOUT.
     * Default: 0 (disabled)
     * @return SoTimeout
     */
    public int getSoTimeout() {
        return mSoTimeout;
    }
    /**
     * Set the socket option SO_TIMEOUT.
     * Default: 0 (disabled)
     * @param pSoTimeout
     */
    public void setSoTimeout(int pSoTimeout){
        Assert.isTrue(pSoTimeout >= 0,"The time-out is not valid.");
        this.mSoTimeout = pSoTimeout;
    }
    /**
     * Set the connection time-out for the socket.
     * Default: 0 (disabled)
     * @param pConnectTimeout number of ms, a value of 0 mean no timeout.
     */
    public void setConnectTimeout(int pConnectTimeout){
        Assert.isTrue(pConnectTimeout >= 0,"The time-out is not valid.");
        this.mConnectTimeout = pConnectTimeout;
    }
    /**
     * Get the size of the socket send buffer. 
     * Default: -1 (system default)
     * @return send buffer size (-1 = system default)
     */
    public int getSendBufferSize() {
        return mSendBufferSize;
    }
    /**
     * Set the size of the socket send buffer size. 
      * Default: -1 (system default)
     * @param pSendBufferSize the size of the buffer (-1 = system default)
     */
    public void setSendBufferSize(int pSendBufferSize) {
        Assert.isTrue(pSendBufferSize >= -1,"The send buffer size is not valid.");
        this.mSendBufferSize = pSendBufferSize;
    }
    /**
     * Get the socket option SO_RCVBUF.
     * Default: system default (-1)
     * @return ReceiveBufferSize
     */
    public int getReceiveBufferSize() {
        return mReceiveBufferSize;
    }
    /**
     * Set the socket option SO_RCVBUF.
     * Default: system default (-1)
     * @param pReceiveBufferSize
     */
    public void setReceiveBufferSize(int pReceiveBufferSize){
        Assert.isTrue(pReceiveBufferSize >= -1,
                             "The receive buffer size is not valid.");
        this.mReceiveBufferSize = pReceiveBufferSize;
    }
    /**
     * Get the socket option SO_KEEPALIVE.
     * Default: false
     * @return boolean indicating whether keepalive is turned on.
     */
    public boolean getKeepAlive() {
        return mKeepAlive;
    } 
    /**
     * Set the socket option SO_KEEPALIVE.
     * Default: false
     * @param pKeepAlive
     */
    public void setKeepAlive(boolean pKeepAlive) {
        this.mKeepAlive = pKeepAlive;
    }

    /**
     * Initialize the socket options on a socket.
     * @throws IOException if this socket has not been initialized correctly.
     * @see Socket#setReceiveBufferSize
     * @see Socket#setSendBufferSize
     */
    protected void initializeOptions(Socket pSocket) throws IOException{
        // Options are only ever switched on. A false value or a sentinel leaves the socket's
        // current setting untouched, so nothing is ever explicitly turned off.
        if (mTcpNoDelay) {  //turn off Nagle's algorithm
            pSocket.setTcpNoDelay(mTcpNoDelay);
        }
        // Zero is passed through, which enables linger with a 0 s time-out.
        if (mSoLinger > -1){
            pSocket.setSoLinger(true, mSoLinger);
        }
        if (mSoTimeout > 0){
            pSocket.setSoTimeout(mSoTimeout);
        }
        if (mSendBufferSize > -1) {
            pSocket.setSendBufferSize(mSendBufferSize);
        }
        if (mReceiveBufferSize > -1) {
            pSocket.setReceiveBufferSize(mReceiveBufferSize);
        }
        if (mKeepAlive) {
            pSocket.setKeepAlive(mKeepAlive);
        }
        
        // This logs the values the socket actually ended up with, which may differ from the ones
        // requested because the system can adjust buffer sizes.
        Logger.getLogger(this.getClass()).info("Socket receiving buffer size=%d, sending buffer size=%d.",
                pSocket.getReceiveBufferSize(),
                pSocket.getSendBufferSize()
        );
    }

    /**
     * Initialize the socket options on a server socket.
     * Currently only the receiving buffer size for incoming connections is set.
     *
     * @throws IOException if this socket has not been initialized correctly.
     * @see ServerSocket#setReceiveBufferSize
     */
    protected void initializeOptions(ServerSocket pSocket) throws IOException{
        // The receive buffer is set on the server socket so that accepted sockets inherit it, and
        // it has to happen before bind to take effect for larger windows. Here it is set after the
        // constructor has already bound.
        if (mReceiveBufferSize > -1) {
            pSocket.setReceiveBufferSize(mReceiveBufferSize);
        }
    }
    
}
