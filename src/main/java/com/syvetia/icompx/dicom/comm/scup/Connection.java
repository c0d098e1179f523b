package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.network.Abort;
import com.garberex.dicom.network.Acknowledge;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.garberex.dicom.network.Request;
import com.garberex.dicom.network.Response;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.comm.DicomResponseReceiver;
import com.syvetia.icompx.dicom.comm.ProtocolTools;
import com.syvetia.icompx.dicom.comm.handlers.SOPHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A Connection handles one DICOM association accepted on a socket: it
 * negotiates the association through a {@link ConnectionPolicy}, then reads the
 * incoming commands and dispatches requests to the registered SOP handlers and
 * responses to the response receiver, until the association is released,
 * aborted or broken.
 */
public class Connection implements Runnable {
    protected static final Logger LOGGER = Logger.getLogger();

    private static final int COMMUNICATION_ERROR = -1;

    /**
     * Short read timeout used while idle, so peek() returns often enough for the loop to notice a
     * force-stop request.
     */
    private static final int DEFAULT_TIME_OUT = 1000;
    /**
     * Longer timeout applied once a command has arrived, so reading and handling the rest of the
     * message is not cut off after one second.
     */
    private static final int PROCESS_COMMAND_TIME_OUT = 30000;

    private Socket mSocket;
    private Association mAssociation;
    private Map<Integer, SOPHandler> mSopHandlers;
    private String mCallingTitle;
    private String mCalledTitle;

    /**
     * Constructor of the connection object.
     * 
     * @param pSocket
     *            Socket to read and write from and to a SCU for example.
     * @param pTitle
     *            Called title
     * @param pSopHandlers
     *            SOP Handlers.
     * @param pReceiver
     *            Receiver responsible for handling SCP responses.
     * @param pVerbose
     *            DicomVerbosity level
     */
    public Connection(Socket pSocket, String pTitle,
                      Map<Integer, SOPHandler> pSopHandlers, DicomResponseReceiver pReceiver,
                      boolean pVerbose) {
        // The default policy gets no calling-title list, so any calling title is accepted as long
        // as the called title matches.
        this(new DefaultConnectionPolicy(pTitle, null, pSopHandlers),
             pSocket, pSopHandlers, pReceiver, pVerbose);
    }

    /**
     * Constructor of the connection object.
     * 
     * @param pConnectionPolicy
     *            Connection policy.
     * @param pSocket
     *            Socket to read and write from and to a SCU for example.
     * @param pSopHandlers
     *            SOP Handlers.
     * @param pReceiver
     *            Receiver responsible for handling SCP responses.
     * @param pVerbose
     *            DicomVerbosity level
     */
    public Connection(ConnectionPolicy pConnectionPolicy, Socket pSocket,
                      Map<Integer, SOPHandler> pSopHandlers, DicomResponseReceiver pReceiver,
                      boolean pVerbose) {
        mVerbose = pVerbose;
        mConnectionPolicy = pConnectionPolicy;
        mSocket = pSocket;
        mSopHandlers = pSopHandlers;
        mListeners = new Vector<IConnectionListener>(1);
        mAssociation = null;
        setResponseReceiver(pReceiver);

        // Set some properties related to the socket.
        try {
            // A failure here only logs a warning; the run loop sets the timeout again before every
            // peek.
            mSocket.setSoTimeout(DEFAULT_TIME_OUT);
        } catch (SocketException e) {
            LOGGER.warn("Socket.setSoTimeout() failed!", e);
        }
    }

    /**
     * Entry method.
     */
    @Override
    public void run() {
        try {
            // On a rejected or failed negotiation no listener is notified; the finally block still
            // closes the socket.
            if (!startAssociation()) {
                return;
            }
            fireConnectionEstablished(); // Communication established.

            LOGGER.debug("Association established. Start listening for requests from the SCP.");
            // Cleared before the association is marked active, so a forceStop() that arrived during
            // negotiation is dropped; forceStop() itself returns early while the connection is not
            // yet active.
            mForceToStopFlag.set(false);
            this.setActive(true);
            while (isActive()) {
                int command = COMMUNICATION_ERROR;
                // Checked under the monitor that forceStop() waits on, so notifyAll() here wakes
                // that caller only after the active flag is already false.
                synchronized (this) {
                    if (mForceToStopFlag.get()) {
                        LOGGER.info("Force stop connection.");
                        try {
                            this.setActive(false);
                            fireConnectionReleased();
                        } catch (Exception e) {
                            LOGGER.error("Error when actively request to release association.", e);
                        }
                        // Wakes a forceStop() caller blocked in wait(); without it that caller
                        // would never return.
                        notifyAll();
                        return;
                    }
                } // End synchronized.
                try {
                    // Reset each pass because a previous command switched the socket to the longer
                    // timeout.
                    mSocket.setSoTimeout(DEFAULT_TIME_OUT);
                    // The peek result picks the switch branch; if reading fails with anything but
                    // a timeout, command stays at -1 and the loop ends as a broken connection.
                    command = mAssociation.peek();
                    mSocket.setSoTimeout(PROCESS_COMMAND_TIME_OUT);
                } catch (SocketTimeoutException pEx) {
                    // Do nothing. Time out probably to block listening mechanism.
                    // This is to allow closing.
                    continue;
                } catch (IllegalValueException exc) {
                    LOGGER.error("Error while reading next command.", exc);
                } catch (IOException exc) {
                    LOGGER.error("Error while reading next command - Might be disconnected.", exc);
                }
                switch (command) {
                    case 10: // Incoming DIMSE message.
                        // A handler returning false ends the loop and the association is aborted.
                        setActive(processCommand());
                        if (!this.isActive()) {
                            try {
                                mAssociation.sendAbort(Abort.DICOM_UL_SERVICE_USER, Abort.REASON_NOT_SPECIFIED);
                            } catch (IOException e) {
                                LOGGER.warn("Warning: Connection could not be properly aborted.", e);
                            }
                            fireConnectionAborted();
                        }
                        continue;
                    case 11: // Release request from the peer.
                        setActive(false);
                        releaseAssociation();
                        continue;
                    case 12: // Abort from the peer.
                        setActive(false);
                        abortAssociation();
                        continue;
                    // Reached when peek threw an IO or value error rather than returning a
                    // command.
                    case COMMUNICATION_ERROR:
                        setActive(false);
                        notifyUnexpectedDisconnection();
                        continue;
                    default:
                        LOGGER.error("Unsupported Association command: %s", command);
                        setActive(false);
                        // Unknown peek results end the loop but are reported to listeners as a
                        // release, not an abort.
                        fireConnectionReleased();
                        continue;
                } // End switch command.
            } // End while loop.
        } finally {
            // Wake any forceStop() caller, whatever way the loop ended.
            synchronized (this) {
                notifyAll();
            }
            // Clean resources.
            cleanRessources();
        }
    }

    /**
     * This method reads the next incoming command and provides it to the relevant
     * SOPHandler.
     * 
     * The following commands are allowed:
     * <OL>
     * <LI>C-STORE-RQ</LI>
     * <LI>C-FIND-RQ</LI>
     * <LI>C-MOVE-RQ</LI>
     * <LI>C-GET-RQ</LI>
     * <LI>C-ECHO-RQ</LI>
     * <LI>N-EVENT-REPORT-RQ</LI>
     * <LI>N-GET-RQ</LI>
     * <LI>N-SET-RQ</LI>
     * <LI>N-ACTION-RQ</LI>
     * <LI>N-CREATE-RQ</LI>
     * <LI>N-DELETE-RQ</LI>
     * <LI>C-CANCEL-RQ</LI>
     * </OL>
     * Any other command is handed to the response receiver as a response.
     * 
     * @return True if the service could continue. False otherwise.
     */
    private boolean processCommand() {
        int sOPClassUID = 0;
        DicomObject command;
        try {
            // Receive the command
            command = mAssociation.receiveCommand();
            // The command is not received
            if (command == null) {
                LOGGER.error("NULL command received??? - aborting processing.");
                // Returning false makes the caller stop the loop and abort the association.
                return false;
            }
            if (mVerbose) {
                LOGGER.debug("processCommand()");
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream(200);
                    command.dumpVRs(out);
                    LOGGER.debug(out.toString("ISO-8859-1"));
                } catch (IOException exc) {
                    LOGGER.warn("IOException.", exc);
                }
            }
            // DIMSE request command field values.
            List<Integer> commandTypes = new ArrayList<Integer>();
            // Only these command field values are routed to SOP handlers; any other command type
            // falls through to the response receiver.
            commandTypes.add(Integer.valueOf(0x0FFF));
            commandTypes.add(Integer.valueOf(0x0030));
            commandTypes.add(Integer.valueOf(0x0020));
            commandTypes.add(Integer.valueOf(0x0010));
            commandTypes.add(Integer.valueOf(0x0021));
            commandTypes.add(Integer.valueOf(0x0001));
            commandTypes.add(Integer.valueOf(0x0130));
            commandTypes.add(Integer.valueOf(0x0140));
            commandTypes.add(Integer.valueOf(0x0150));
            commandTypes.add(Integer.valueOf(0x0100));
            commandTypes.add(Integer.valueOf(0x0110));
            commandTypes.add(Integer.valueOf(0x0120));

            int commandType = DimseUtil.getCommandType(command);
            if (commandTypes.contains(Integer.valueOf(commandType))) {
                // Retrieve the SOP UID from the command
                UIDEntry currentUIDEntry = mAssociation.getCurrentAbstractSyntax();
                if (currentUIDEntry == null) {
                    LOGGER.error("NULL CurrentAbstractSyntax received - aborting processing.");
                    return false;
                }
                // The handler is looked up by the constant of the presentation context's abstract
                // syntax, not by a UID read from the command.
                sOPClassUID = currentUIDEntry.getConstant();
                SOPHandler handler = getSOPHandler(sOPClassUID, command);
                if (handler == null) {
                    LOGGER.error("Command not supported for this Connection : SOP UID %s", sOPClassUID);
                    return false;
                }
                return handler.handle(mAssociation, command);
            }
            // Special case of a Dicom response to a Dicom Request
            LOGGER.debug("Looks like we just received a response instead of a request!!");
            if (mResponseReceiver == null) {
                LOGGER.error("Got a Dicom response while not expecting one : %s",
                             ProtocolTools.getCommandTypeDescription(commandType));
                // An unexpected response with no receiver is logged and ignored; the association
                // stays open.
                return true;
            } else {
                return mResponseReceiver.handleResponse(mAssociation, command);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to receive next command - Might be disconnected.", e);
            return false;
        } catch (DicomException e) {
            LOGGER.error("Failed to receive next command - Dicom error.", e);
            return false;
        } catch (IllegalValueException e) {
            LOGGER.error("Failed to receive next command - Dicom error.", e);
            return false;
        } catch (UnknownUIDException e) {
            LOGGER.error("Failed to receive next command - Dicom error.", e);
            return false;
        }
    }

    /**
     * Obtain the correct SOPHandler for the request about to be processed.
     * 
     * @param pRequestSOPClassUID
     *            SOP Class UID of the request encapsulated in the command.
     * @param pCommand
     *            Command containing the request.
     * @return SOP Handler that will process the command, null if there is not any
     *         registered for the UID.
     */
    protected SOPHandler getSOPHandler(int pRequestSOPClassUID, DicomObject pCommand) {
        // By default return the SOPHandler by SOP class UID.
        return mSopHandlers.get(pRequestSOPClassUID);
    }

    /**
     * Negotiate the initialization of the communication between the SCU and the
     * SCP. The incoming association request is answered with the response built
     * by the connection policy.
     * 
     * @return boolean Returns True if the Association is successfully created,
     *         False otherwise
     */
    private boolean startAssociation() {
        try {
            // Connect the association and wait some association requests.
            InputStream in = mSocket.getInputStream();
            OutputStream out = mSocket.getOutputStream();
            mAssociation = new Association(in, out);
            // Wait and read incoming association request.
            Request request = mAssociation.receiveAssociateRequest(); // Receive request and
                                                                      // creaTe an ASSOCIATE_RQ bean.
            // The following objects are used to perform the association
            // acceptance/refusal.
            mCallingTitle = request.getCallingTitle();
            mCalledTitle = request.getCalledTitle();
            // Logging Thread with useful symbolic connection info
            String pTitle = "From " + mCallingTitle + "@" +
                            mSocket.getLocalAddress().getHostAddress() + " to " + mCalledTitle +
                            "@" + mSocket.getInetAddress().getHostAddress() + " #" +
                            Thread.currentThread().hashCode();
            // Renames the worker thread so log lines can be traced to this association; the name
            // stays after the connection ends.
            Thread.currentThread().setName(pTitle);

            // Prepare a negotiated response and send it.
            Response response = mConnectionPolicy.getResponseOfAssociateRequest(request,
                                                                                mSocket.getInetAddress().getHostAddress());
            LOGGER.debug("Association request: Sending Associate Response.");
            // The response is sent whether it accepts or rejects, so the peer always gets an
            // answer before the socket closes.
            mAssociation.sendAssociateResponse(response);

            // Log the outcome of the negotiation.
            if (response instanceof Acknowledge) {
                LOGGER.info("Association request accepted.");
                traceAckInfo((Acknowledge) response);
                // Negotiation is successful.
                return true;
            } else {
                LOGGER.error("Association request rejected.");
                return false;
            }
        } catch (IOException e) {
            LOGGER.error("Connection error - might be disconnected.", e);
        } catch (IllegalValueException e) {
            LOGGER.error("Dicom Protocol error.", e);
        } catch (UnknownUIDException e) {
            LOGGER.error("Dicom Protocol error.", e);
        }
        return false;
    }

    /**
     * Trace the accepted presentation contexts.
     * 
     * @param pAck
     *            Acknowledge
     */
    private void traceAckInfo(Acknowledge pAck) {
        int nPC = pAck.getPresentationContexts();
        LOGGER.debug("There are %d accepted presentation contexts", nPC);
        for (int i = 0; i < nPC; i++) {
            // Result 0 marks an accepted context; other results are not logged.
            if (pAck.getResult(i) == 0) {
                LOGGER.debug("Accepted presentation context : %d -- %d -- [%s]",
                             i, pAck.getPresentationContextID(i),
                             pAck.getTransferSyntax(i).toLongString());
            }
        }
    }

    /**
     * Answer a release request received from the peer.
     */
    private void releaseAssociation() {
        String warningMsg = "Warning: Connection could not be properly released.";
        try {
            // The release request was only peeked, so it must be read in full before the response
            // is sent.
            mAssociation.receiveReleaseRequest();
            mAssociation.sendReleaseResponse();
            LOGGER.info("Association released.");
            fireConnectionReleased();
        } catch (IllegalValueException e) {
            LOGGER.error(warningMsg, e);
        } catch (IOException e) {
            LOGGER.error(warningMsg, e);
        }
    }

    /**
     * Read the abort sent by the peer and notify the listeners.
     */
    private void abortAssociation() {
        String warningMsg = "Warning: Anomaly when connection aborted by peer.";
        try {
            // The abort is read before listeners are notified; if reading it fails, listeners are
            // still notified.
            mAssociation.receiveAbort();
            LOGGER.info("Association aborted by peer.");
        } catch (IllegalValueException e) {
            LOGGER.warn(warningMsg, e);
        } catch (IOException e) {
            LOGGER.warn(warningMsg, e);
        }
        fireConnectionAborted();
    }

    /**
     * Notify the Connection listeners, that the connection with the peer has
     * broken down, seemingly without proper notice. We do not actually know yet if
     * this has been by an abort request of the peer but most likely.
     */
    private void notifyUnexpectedDisconnection() {
        LOGGER.info("Association broke down.");
        // Listeners get the same abort callback as for a real peer abort, so they cannot tell the
        // two cases apart.
        fireConnectionAborted();
    }

    /**
     * Clean-up any resources that needs to be handled on stopping. Important: there
     * is no null-ptr checks as all members *must* be instantiate by now.
     */
    private void cleanRessources() {
        // Close connection.
        try {
            mSocket.close();
            LOGGER.debug("Socket is closed.");
        } catch (IOException ioe) {
            LOGGER.error("Impossible to close the socket connection.", ioe);
        }
    }

    /**
     * Returns the verbose of the query.
     * 
     * @return true if the messages during the query has to be widely flowed.
     */
    public boolean isVerbose() {
        return mVerbose;
    }

    /**
     * Set the verbose attribute. Setting this attribute to true will cause
     * each received command to be dumped to the log.
     * 
     * @param pVerbose
     *            The value of verbose to set.
     */
    public void setVerbose(boolean pVerbose) {
        mVerbose = pVerbose;
    }

    /**
     * Indicate if the connection is active and listening for requests.
     * 
     * @return Flag of connection's status.
     */
    public boolean isActive() {
        return mActive.get();
    }

    /**
     * Blocks the caller until the run loop sees the flag and clears the active state; returns at
     * once if the connection is not active or a stop is already pending.
     */
    public synchronized void forceStop() {
        if (!isActive()) {
            return;
        }
        // Only the first caller sets the flag; a second concurrent caller returns without waiting.
        if (!mForceToStopFlag.compareAndSet(false, true)) {
            return;
        }
        while (isActive()) {
            try {
                // Releases the monitor so the run loop can enter its synchronized check and call
                // notifyAll().
                wait();
            } catch (InterruptedException e) {
                LOGGER.debug("Fail to wait until Connection closed. %s", e);
                // An interrupt abandons the wait; the stop request itself stays set and the loop
                // still honours it.
                break;
            }
        }
    }

    /**
     * Change the running state of the connection.
     * 
     * @param pActive
     *            New boolean value of the running state.
     */
    private void setActive(boolean pActive) {
        mActive.set(pActive);
    }

    /**
     * Return the socket that created the connection.
     * 
     * @return Socket used for the association.
     */
    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Return the association created.
     * 
     * @return Association created after a success connection.
     */
    public Association getAssociation() {
        return mAssociation;
    }

    public String getCallingTitle() {
        return mCallingTitle;
    }

    public String getCalledTitle() {
        return mCalledTitle;
    }

    public DicomResponseReceiver getResponseReceiver() {
        return mResponseReceiver;
    }

    public void setResponseReceiver(DicomResponseReceiver pReceiver) {
        mResponseReceiver = pReceiver;
    }

    /**
     * A static value shared by all connections; the instance does not choose it.
     */
    public static int getTransferSyntax() {
        return mChosenTransferSyntax;
    }

    public void addListener(IConnectionListener pListener) {
        mListeners.add(pListener);
    }

    public void removeListener(IConnectionListener pListener) {
        mListeners.remove(pListener);
    }

    private IConnectionListener[] getListeners() {
        // Iterates over a snapshot, so listeners may add or remove listeners while an event is
        // being fired.
        return mListeners.toArray(new IConnectionListener[mListeners.size()]);
    }

    protected void fireConnectionEstablished() {
        for (IConnectionListener l : getListeners()) {
            l.onConnectionEstablished(this);
        }
    }

    protected void fireConnectionReleased() {
        for (IConnectionListener l : getListeners()) {
            l.onConnectionReleased(this);
        }
    }

    protected void fireConnectionAborted() {
        for (IConnectionListener l : getListeners()) {
            l.onConnectionAborted(this);
        }
    }

    // ------- Attributes ----------

    /**
     * Flag of the listening state of the connection.
     */
    private AtomicBoolean mActive = new AtomicBoolean(false);

    /**
     * Verbose status. True to dump each received command to the log.
     */
    private boolean mVerbose;

    private List<IConnectionListener> mListeners;

    private DicomResponseReceiver mResponseReceiver;

    private ConnectionPolicy mConnectionPolicy;

    /**
     * Static and never assigned in this class.
     */
    private static int mChosenTransferSyntax = 8193;

    private AtomicBoolean mForceToStopFlag = new AtomicBoolean(false);
}
