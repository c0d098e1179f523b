package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.syvetia.icomp.core.service.AbstractActiveService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.comm.DicomResponseReceiver;
import com.syvetia.icompx.dicom.comm.handlers.SOPHandler;
import com.syvetia.icompx.dicom.comm.handlers.VerificationSOPHandler;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens on a server socket and runs each accepted association on its own thread. It also tracks
 * the established associations so that they can be force-stopped when the accept loop ends.
 */
public class DicomScpDaemonService extends AbstractActiveService { 

    private final AtomicBoolean mStopFlag = new AtomicBoolean(false);
    private int mPort;
    private String mTitle;
    private ServerSocket mServerSocket;
    private final List<DicomScpDaemonServiceListener> mListeners = new ArrayList<DicomScpDaemonServiceListener>();
    private Map<Integer, SOPHandler> mSopHandlers;
    private ConnectionPolicy mConnectionPolicy;
    private DicomResponseReceiver mDicomResponseReceiver;
    private boolean mVerbose;
    
    @Override
    public Service.Category getCategory() {
        return Service.Category.INPUT;
    }

    @Override
    protected void beforeStart() throws Exception {
        // short accept timeout so the stop flag is checked often
        int timeout = 50;
        // Opening the socket here, before run() starts, means a port that is already in use fails
        // the service start instead of failing inside the daemon thread.
        mServerSocket = new ServerSocket(mPort);
        mServerSocket.setSoTimeout(timeout);
        // Cleared on every start so that a service stopped earlier can be started again.
        mStopFlag.set(false);
    }

    @Override
    protected void doStop() throws Exception {
        // Only raises the flag; the accept loop sees it within one accept timeout (50 ms) and then
        // closes the socket itself.
        mStopFlag.set(true);
    }

    @Override
    public void run() {
        // Changed from each connection's thread through the listener callbacks while this thread
        // reads it after the loop. The list itself is synchronized.
        final List<Connection> manageredConnections = Collections.synchronizedList(new ArrayList<Connection>());
        String logMsg;
        Socket s = null;
        // Used only for the startup log; when a policy is set, its called title replaces mTitle.
        String title = (mConnectionPolicy == null) ? mTitle : mConnectionPolicy.getCalledTitle();
        logMsg = "DicomScpDaemonService server available"
                + " - Listening for requests on port " + mPort
                + " - Local AE Title = '" + title + "'";
        getLogger().info(logMsg);
        do {
            try {
                s = mServerSocket.accept();
            } catch (SocketTimeoutException pEx) {
                // A timeout is the normal idle path; continue jumps to the while test, so the stop
                // flag is checked roughly every 50 ms.
                continue;
            } catch (IOException pEx) {
                getLogger().error("Connection error.", pEx);
                // Any other accept failure ends the loop for good; the socket is still closed and
                // open connections are still force-stopped below.
                fireServerSocketException(pEx);
                break;
            }

            final Connection current;

            if (mConnectionPolicy == null) {
                // Checked per accepted socket, so a missing title is only reported once a peer
                // actually connects.
                Assert.notNull(mTitle, "title property must be specified when ConnectionPolicy is not specified!");
                current = new Connection(s, mTitle, mSopHandlers, mDicomResponseReceiver, mVerbose);
            } else {
                if (mTitle != null) {
                    Logger.getLogger().warn("'title' attribute is ignored when ConnectionPolicy is specified.");
                }
                current = new Connection(mConnectionPolicy, s, mSopHandlers, mDicomResponseReceiver, mVerbose);
            }
            IConnectionListener lConnectionListener = new IConnectionListener() {

                @Override
                public void onConnectionAborted(Connection pConnection) {
                    manageredConnections.remove(pConnection);
                    fireAssociationStopped(pConnection);
                }

                @Override
                public void onConnectionEstablished(Connection pConnection) {
                    // Adds the captured current, not the argument; both refer to the same
                    // connection, since the listener is registered only on current.
                    manageredConnections.add(current);
                    fireAssociationEstablished(pConnection);
                }

                @Override
                public void onConnectionReleased(Connection pConnection) {
                    manageredConnections.remove(pConnection);
                    fireAssociationStopped(pConnection);
                }
            };
            current.addListener(lConnectionListener);
            new Thread(current).start();

        } while (!mStopFlag.get());
        try {
            mServerSocket.close();
            // Copied first because forceStop may trigger onConnectionAborted or
            // onConnectionReleased, which remove entries from the live list.
            Object[] cons = manageredConnections.toArray();
            for (Object obj : cons) {
                Connection con = (Connection) obj;
                getLogger().info("Force stop IDT connection with " + con.getCallingTitle());
                con.forceStop();
            }
        } catch (IOException exc) {
            getLogger().error("Socket close failed.", exc);
            fireServerSocketException(exc);
        }
        getLogger().info("Exit the daemon thread.");
    }

    /**
     * Define the port to listen on.
     *
     * @param pPort the port to set
     */
    public void setPort(int pPort) {
        this.mPort = pPort;
    }

    /**
     * Define the local title of the SCP.
     *
     * @param pTitle the title to set
     */
    @Deprecated
    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    /**
     * Set the correspondance map between a known SOP UID and the implementation
     * class fore that SOP.
     *
     * @param pRawSopHandlersMap the raw sopHandlers map indexed by UID.
     * @throws UnknownUIDException if a SOP UID is unknown.
     */
    public void setSopHandlers(Map<String, SOPHandler> pRawSopHandlersMap) throws UnknownUIDException {
        // Rebuilt from scratch, so handlers set by an earlier call are dropped.
        mSopHandlers = new HashMap<>(pRawSopHandlersMap.size());
        for (Map.Entry<String, SOPHandler> rawEntry : pRawSopHandlersMap.entrySet()) {
            UIDEntry uidEntry = UID.getUIDEntry(rawEntry.getKey()); // may throw UnknownUIDException
            // Keys are the library's integer UID constants, not the UID strings, because
            // connections look handlers up by constant.
            mSopHandlers.put(uidEntry.getConstant(), rawEntry.getValue());
        }
        // always provide a handler for the verification SOP class
        if (!mSopHandlers.containsKey(4097)) {
            mSopHandlers.put(4097, new VerificationSOPHandler());
        }
    }

    /**
     * Add listener to broadcast connection events.
     */
    public void addListener(DicomScpDaemonServiceListener pListener) {
        this.mListeners.add(pListener);
    }

    public void removeListener(DicomScpDaemonServiceListener pListener) {
        this.mListeners.remove(pListener);
    }

    private DicomScpDaemonServiceListener[] getListeners() {
        // Returns a snapshot so that listeners can add or remove listeners while an event is being
        // dispatched.
        return this.mListeners.toArray(new DicomScpDaemonServiceListener[this.mListeners.size()]);
    }

    /**
     * Notify all listeners that an association has been established.
     *
     * @param pConnection the current connection.
     */
    protected void fireAssociationEstablished(Connection pConnection) {
        for (DicomScpDaemonServiceListener l : getListeners()) {
            l.associationEstablised(pConnection);
        }
    }

    /**
     * Notify all listeners that an association has stopped.
     *
     * @param pConnection the released connection.
     */
    protected void fireAssociationStopped(Connection pConnection) {
        for (DicomScpDaemonServiceListener l : getListeners()) {
            l.associationStopped(pConnection);
        }
    }

    /**
     * Notify listeners of an unexpected exception thrown by the server socket.
     *
     * @param pException the thrown exception.
     */
    protected void fireServerSocketException(Exception pException) {
        for (DicomScpDaemonServiceListener l : getListeners()) {
            l.severSocketException(pException);
        }
    }

    public Map<Integer, SOPHandler> getSopHandlers() {
        return mSopHandlers;
    }

    /**
     * When configured, the connection policy takes precedence on the title
     * configured through setTitle().
     *
     * @param pConnectionPolicy the connection policy.
     */
    public void setConnectionPolicy(ConnectionPolicy pConnectionPolicy) {
        mConnectionPolicy = pConnectionPolicy;
    }

    public void setDicomResponseReceiver(DicomResponseReceiver pDicomResponseReceiver) {
        this.mDicomResponseReceiver = pDicomResponseReceiver;
    }

    public boolean isVerbose() {
        return mVerbose;
    }
    public void setVerbose(boolean pVerbose) {
        mVerbose = pVerbose;
    }
}
