/*
 * Sends each queued DIMSE message event to a remote SCP over an association and publishes the
 * SCP's reply, or an error event, on the event bus. doProcess drives the flow: connectToScp opens
 * or reuses the association, the message is sent, and peek decides whether a command, a release
 * request, an abort or an unexpected status comes back. mAssociation and mSocket are shared state,
 * set together by connectToScp and cleared together by disconnectFromScp. Unless keep-connection
 * is on, the association is dropped after every event, and it is always released on stop.
 */
package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.dicom.comm.ProtocolTools;
import com.syvetia.icompx.dicom.comm.event.DicomEventFactory;
import com.syvetia.icompx.dicom.comm.event.DimseEvent;

import java.net.Socket;
import java.util.Vector;

public class DicomScuCommService extends AbstractActiveEventQueueService implements ScuCommService {

    private EventBus mEventBus;
    private DicomEventFactory mDicomEventFactory;
    private EventFactory mEventFactory;
    private ConnectionSettingsAsScu mConnectionSettingsAsScu;
    private boolean mKeepConnection;
    private Association mAssociation;
    private Socket mSocket;

    @Override
    protected void doProcess(Event pEvent) {
        // Only message events are handled; any other type is logged and dropped without publishing
        // a reply.
        if (!pEvent.getType().equals("DICOM_MSG_EVENT")) {
            getLogger().warn("Cannot process event of type: %s.", pEvent.getType());
            return;
        }
        DimseEvent event = (DimseEvent) pEvent;
        // Read before the try block so the catch branch can still address an error event back to
        // the sender.
        String cmdOrigin = event.getOrigin();
        String cmdTarget = event.getTarget();

        try {
            // Throws IllegalArgumentException when negotiation fails; the catch below turns that
            // into an error event.
            connectToScp();

            mAssociation.send(event.getAbstractSyntaxUid(), event.getCommand(), event.getData());

            // Peek only inspects the next incoming item, and each branch then consumes it with the
            // matching receive call.
            int status = mAssociation.peek();
            getLogger().debug("status: %s.", ProtocolTools.getAssociationStatusDescription(status));
            Event responseEvent;
            if (status == 10) { // SCP sends a command
                DicomObject command = mAssociation.receiveCommand();

                DicomObject data = null;
                // The data set is read only when the command announces one, so the association
                // stays aligned with what the SCP actually sent.
                if (DimseUtil.dataPresent(command)) {
                    data = mAssociation.receiveData();
                }
                // Origin and target are swapped so the reply goes back to whoever issued the
                // command.
                responseEvent = mDicomEventFactory.createDicomMsgEvent(cmdTarget, cmdOrigin,
                        null, command, data);
            } else if (status == 11) { // release request from SCP
                getLogger().warn("SCP sends RELEASE_REQUEST.");
                mAssociation.receiveReleaseRequest();
                responseEvent = createErrorEvent(cmdTarget, cmdOrigin, "SCP sends RELEASE_REQUEST.");
                // release connection
                disconnectFromScp();
            } else if (status == 12) { // abort from SCP
                getLogger().warn("SCP sends ABORT.");
                mAssociation.receiveAbort();
                responseEvent = createErrorEvent(cmdTarget, cmdOrigin, "SCP sends ABORT.");
                // release connection
                disconnectFromScp();
            } else {
                getLogger().warn("Wrong protocol: receiving " + status);
                responseEvent = createErrorEvent(cmdTarget, cmdOrigin, "Wrong protocol: receiving " + status);
            }
            // On the normal path exactly one event, either a reply or an error, is published per
            // processed message.
            mEventBus.publish(responseEvent);

        } catch (Exception e) {
            getLogger().warn("Exception:", e);
            mEventBus.publish(createErrorEvent(cmdTarget, cmdOrigin, e.getMessage()));
            // release connection
            disconnectFromScp();
        } finally {
            // Without keep-connection every message gets its own association; calling this after
            // the catch has already disconnected does nothing, because of the null check.
            if (!mKeepConnection) {
                disconnectFromScp();
            }

        }
    }

    /**
     * Callers pass the command's target as pOrigin, so error events flow back toward the sender.
     */
    protected Event createErrorEvent(String pOrigin, String pTarget, String pMessage) {
        return mEventFactory.createRequestEvent(pOrigin, pTarget, ScuCommService.DICOM_COMM_EXCEPTION_EVENT, pMessage);
    }

    public void setDicomEventFactory(DicomEventFactory pDicomEventFactory) {
        this.mDicomEventFactory = pDicomEventFactory;
    }

    public void setEventBus(EventBus pEventBus) {
        this.mEventBus = pEventBus;
    }

    public void setEventFactory(EventFactory pEventFactory) {
        this.mEventFactory = pEventFactory;
    }

    @Override
    public Association getAssociation() {
        return mAssociation;
    }

    @Override
    protected void beforeStart() throws Exception {
        super.beforeStart();
        // Checked at start because connectToScp dereferences these settings on the first event.
        Assert.notNull(mConnectionSettingsAsScu, "The connection settings have not yet been set.");
    }

    private void connectToScp() {

        // check association if exists   
        if (mAssociation != null) {
            // A kept association is reused as is; otherwise any leftover one is released before
            // negotiating anew.
            if (mKeepConnection) {
                return;
            } else {
                disconnectFromScp();
            }
        }

        Vector<?> answer = null;

        try {
            answer = ProtocolTools.negociateAssociation(
                    mConnectionSettingsAsScu.getCallingTitle(),
                    mConnectionSettingsAsScu.getRemoteTitle(),
                    mConnectionSettingsAsScu.getHost(),
                    mConnectionSettingsAsScu.getPort(),
                    mConnectionSettingsAsScu.getAbstractSyntaxes(),
                    mConnectionSettingsAsScu.getTransferSyntaxes(), null);
        } catch (Exception e) {
            // Any negotiation exception is folded into the null case, so every failure surfaces as
            // the same error message below.
            answer = null;
        }

        if (answer == null) {
            String message = "Unable to connect to " + mConnectionSettingsAsScu.getRemoteTitle()
                    + " on host " + mConnectionSettingsAsScu.getHost()
                    + " and port " + mConnectionSettingsAsScu.getPort()
                    + " from " + mConnectionSettingsAsScu.getCallingTitle();
            getLogger().error(message);
            throw new IllegalArgumentException(message);
        } else {
            // The negotiation result holds the association at index 0 and its socket at index 1.
            mAssociation = (Association) answer.elementAt(0);
            mSocket = (Socket) answer.elementAt(1);
            getLogger().debug("SCU Connection OK");
        }
    }

    public void disconnectFromScp() {
        // The null check makes repeated calls harmless, and clearing both fields forces the next
        // connectToScp to negotiate again.
        if (mAssociation != null) {
            ProtocolTools.releaseAssociation(mAssociation, mSocket);
            mAssociation = null;
            mSocket = null;
        }
    }

    @Override
    public Service.Category getCategory() {
        return Service.Category.IO;
    }

    @Override
    protected void afterStop() {
        // Releases any open association before the superclass finishes stopping.
        disconnectFromScp();
        super.afterStop();
    }

    @Override
    public void setConnectionSettings(ConnectionSettingsAsScu pConnectionSettingsAsScu) {
        this.mConnectionSettingsAsScu = pConnectionSettingsAsScu;
    }

    public void setKeepConnection(boolean pKeepConnection) {
        this.mKeepConnection = pKeepConnection;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }
}
