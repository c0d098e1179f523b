/*
 * Builds, serializes and parses the association-accept PDU, translating between an Acknowledge
 * object and its wire items. The first constructor copies titles, presentation-context results and
 * user-information sub-items out of an Acknowledge. It also computes the body length up front, so
 * write can emit the length field before the items. The no-argument constructor prepares an
 * instance for read, which consumes the fixed header and walks the variable items until the
 * declared length is used up. It then calls buildAcknowledge to turn the parsed items back into an
 * Acknowledge available from getAcknowledge. The length field is shared state: write relies on the
 * constructor's total, while read counts it down.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Vector;

class AssociateAcknowledgePdu {

    public AssociateAcknowledgePdu(Acknowledge acceptInfo) throws IllegalValueException {
        this.calledTitle = acceptInfo.getCalledTitle();
        this.callingTitle = acceptInfo.getCallingTitle();
        this.applicationContext = new ApplicationContextItem();
        this.presentationContexts = new Vector();

        for(int index = 0; index < acceptInfo.getPresentationContexts(); ++index) {
            UIDEntry transferSyntax = acceptInfo.getTransferSyntax(index);
            // A null transfer syntax from acceptInfo is passed on as a null TransferSyntaxItem;
            // presentation contexts are stored in index order, which is also the order write emits
            // them.
            if(transferSyntax == null) {
                this.presentationContext = new PresentationContextItem(acceptInfo.getID(index), acceptInfo.getResult(index), (TransferSyntaxItem)null);
            } else {
                this.presentationContext = new PresentationContextItem(acceptInfo.getID(index), acceptInfo.getResult(index), new TransferSyntaxItem(transferSyntax));
            }

            this.presentationContexts.addElement(this.presentationContext);
        }

        // User information always gets max PDU size, implementation class UID and version name, in
        // that order, before any of the optional sub-items below.
        this.userInformation = new UserInformation(false);
        MaxPduSizeItem maxPduSizeItem = new MaxPduSizeItem(acceptInfo.getMaxPduSize());
        ImplementationClassUidItem implementationClassUidItem = new ImplementationClassUidItem(acceptInfo.getImplementationClassUID());
        ImplementationVersionNameItem implementationVersionNameItem = new ImplementationVersionNameItem(acceptInfo.getImplementationVersionName());
        this.userInformation.addItem(maxPduSizeItem);
        this.userInformation.addItem(implementationClassUidItem);
        this.userInformation.addItem(implementationVersionNameItem);

        int i;
        for(i = 0; i < acceptInfo.getRoles(); ++i) {
            UIDEntry abstractSyntax = acceptInfo.getAbstractSyntaxForRole(i);
            int scuRole = acceptInfo.getScuRole(abstractSyntax.getConstant());
            int scpRole = acceptInfo.getScpRole(abstractSyntax.getConstant());
            // A role selection is encoded only when neither getScuRole nor getScpRole returns -1
            // for the abstract syntax's constant; otherwise that role entry is dropped without
            // error.
            if(scuRole != -1 && scpRole != -1) {
                RoleSelectionItem roleSelectionItem = new RoleSelectionItem(abstractSyntax, scuRole, scpRole);
                this.userInformation.addItem(roleSelectionItem);
            }
        }

        ExtendedNegotiation[] extendedNegotiations = acceptInfo.getExtendedNegotiations();
        if(extendedNegotiations != null) {
            for(i = 0; i < extendedNegotiations.length; ++i) {
                ExtendedNegotiationItem extendedNegotiationItem = new ExtendedNegotiationItem(extendedNegotiations[i].getAbstractSyntax(), extendedNegotiations[i].getData());
                this.userInformation.addItem(extendedNegotiationItem);
            }
        }

        // The asynchronous operations window is left out when both limits are 1, e.g. invoked 1
        // and performed 1 adds nothing, while invoked 1 and performed 5 adds the item with both
        // values.
        if(acceptInfo.getMaxOperationsInvoked() != 1 || acceptInfo.getMaxOperationsPerformed() != 1) {
            AsyncOperationsWindowItem asyncOperationsWindowItem = new AsyncOperationsWindowItem();
            asyncOperationsWindowItem.setMaxOperationsInvoked(acceptInfo.getMaxOperationsInvoked());
            asyncOperationsWindowItem.setMaxOperationsPerformed(acceptInfo.getMaxOperationsPerformed());
            this.userInformation.addItem(asyncOperationsWindowItem);
        }

        if(acceptInfo.getUserIdentityNegotiationResponse() != null) {
            UserIdentityResponseItem userIdentityResponseItem = new UserIdentityResponseItem(acceptInfo.getUserIdentityNegotiationResponse());
            this.userInformation.addItem(userIdentityResponseItem);
        }

        // 68 is the fixed part of the body that write emits after the length field: 2 bytes
        // protocol version, 2 reserved, 16 called title, 16 calling title and 32 reserved.
        this.length = 68;
        this.length += this.applicationContext.getEncodedSize();

        for(i = 0; i < this.presentationContexts.size(); ++i) {
            PresentationContextItem item = (PresentationContextItem)this.presentationContexts.elementAt(i);
            this.length += item.getEncodedSize();
        }

        // The total is computed once, after every sub-item was added, so items added to
        // userInformation later would not be reflected in the length that write sends.
        this.length += this.userInformation.getEncodedSize();
    }

    /**
     * Leaves titles, application context and user information null; only presentationContexts is
     * ready, for read to fill.
     */
    public AssociateAcknowledgePdu() {
        this.presentationContexts = new Vector();
    }

    public Acknowledge getAcknowledge() {
        return this.acknowledge;
    }

    /**
     * Must run after read has filled presentationContexts and userInformation, since
     * userInformation is dereferenced without a null check.
     */
    private void buildAcknowledge() throws IllegalValueException {
        this.acknowledge = new Acknowledge();
        this.acknowledge.setCalledTitle(this.calledTitle);
        this.acknowledge.setCallingTitle(this.callingTitle);
        Vector items = this.userInformation.getItems();

        int i;
        for(i = 0; i < this.presentationContexts.size(); ++i) {
            PresentationContextItem presentationContext = (PresentationContextItem)this.presentationContexts.elementAt(i);
            // Only a result of 0 reads the item's transfer syntax; any other result records the
            // constant 8193 instead, so a context with a non-zero result and no transfer syntax is
            // never dereferenced.
            if(presentationContext.getResult() == 0) {
                this.acknowledge.addPresentationContext(presentationContext.getId(), presentationContext.getResult(), presentationContext.getTransferSyntax().getConstant());
            } else {
                this.acknowledge.addPresentationContext(presentationContext.getId(), presentationContext.getResult(), 8193);
            }
        }

        Vector neg = new Vector();

        // Sub-items are matched by runtime type; types not listed here are skipped, and a later
        // item of the same kind overwrites what an earlier one set.
        for(i = 0; i < items.size(); ++i) {
            PduItem pduItem = (PduItem)items.elementAt(i);
            if(pduItem instanceof ImplementationClassUidItem) {
                this.acknowledge.setImplementationClassUID(((ImplementationClassUidItem)pduItem).getImplementationClassUid());
            } else if(pduItem instanceof ImplementationVersionNameItem) {
                this.acknowledge.setImplementationVersionName(((ImplementationVersionNameItem)pduItem).getImplementationVersionName());
            } else if(pduItem instanceof MaxPduSizeItem) {
                this.acknowledge.setMaxPduSize(((MaxPduSizeItem)pduItem).getMaxPduSize());
            } else if(pduItem instanceof RoleSelectionItem) {
                RoleSelectionItem roleSelectionItem = (RoleSelectionItem)pduItem;
                this.acknowledge.setScuScpRoleSelection(roleSelectionItem.getAbstractSyntax().getConstant(), roleSelectionItem.getScuRole(), roleSelectionItem.getScpRole());
            } else if(pduItem instanceof AsyncOperationsWindowItem) {
                AsyncOperationsWindowItem asyncOperationsWindowItem = (AsyncOperationsWindowItem)pduItem;
                this.acknowledge.setMaxOperationsInvoked(asyncOperationsWindowItem.getMaxOperationsInvoked());
                this.acknowledge.setMaxOperationsPerformed(asyncOperationsWindowItem.getMaxOperationsPerformed());
            } else if(pduItem instanceof ExtendedNegotiationItem) {
                ExtendedNegotiationItem extendedNegotiationItem = (ExtendedNegotiationItem)pduItem;
                ExtendedNegotiation ext = new ExtendedNegotiation();
                ext.setAbstractSyntax(extendedNegotiationItem.getAbstractSyntax());
                ext.setData(extendedNegotiationItem.getData());
                neg.add(ext);
            } else if(pduItem instanceof UserIdentityResponseItem) {
                UserIdentityResponseItem userIdentityResponseItem = (UserIdentityResponseItem)pduItem;
                this.acknowledge.setUserIdentityNegotiationResponse(userIdentityResponseItem.getResponse());
            }
        }

        // Copying the collected list into an array means setExtendedNegotiations gets an empty
        // array, not null, when no extended negotiation item was read.
        ExtendedNegotiation[] negotiations = new ExtendedNegotiation[neg.size()];

        for(i = 0; i < neg.size(); ++i) {
            negotiations[i] = (ExtendedNegotiation)neg.elementAt(i);
        }

        this.acknowledge.setExtendedNegotiations(negotiations);
    }

    /**
     * Adds the 6-byte PDU header (type, reserved byte, 4-byte length) to the body length, so write
     * sends getLength() - 6, the body alone.
     */
    public int getLength() {
        return this.length + 6;
    }

    public Vector getPresentationContexts() {
        return this.presentationContexts;
    }

    /**
     * socket and out wrap the same stream and DataOutputStream does not buffer, so mixing direct
     * writes with out keeps the bytes in sequence.
     */
    public void write(OutputStream socket) throws IOException, IllegalValueException {
        DataOutputStream out = new DataOutputStream(socket);
        socket.write(this.pduType);
        socket.write(0);
        out.writeInt(this.getLength() - 6);
        // Protocol version 1 and two reserved zero bytes, the first 4 of the 68 fixed bytes
        // counted in the constructor.
        out.writeChar(1);
        out.writeChar(0);
        // AE titles are padded with spaces to 16 bytes
        socket.write(this.calledTitle.getBytes());

        int i;
        for(i = 0; i < 16 - this.calledTitle.length(); ++i) {
            socket.write(32);
        }

        socket.write(this.callingTitle.getBytes());

        for(i = 0; i < 16 - this.callingTitle.length(); ++i) {
            socket.write(32);
        }

        byte[] reserved = new byte[32];
        socket.write(reserved);
        this.applicationContext.write(out);

        for(i = 0; i < this.presentationContexts.size(); ++i) {
            PresentationContextItem item = (PresentationContextItem)this.presentationContexts.elementAt(i);
            item.write(out);
        }

        this.userInformation.write(out);
    }

    /**
     * Parses from the PDU type onward; length is loaded from the header and reduced by each part
     * consumed, so the item loop ends once the declared body is used up.
     */
    public void read(InputStream in) throws IOException, IllegalValueException, UnknownUIDException {
        PushbackInputStream socket = new PushbackInputStream(in);
        DataInputStream buf = new DataInputStream(socket);
        // The type byte is consumed even when it does not match, so the stream has already moved
        // past it when the exception is thrown.
        if(buf.read() != this.pduType) {
            throw new IllegalValueException("PDU-type field of Associate Acknowledge PDU not " + this.pduType);
        } else {
            buf.read();
            this.length = buf.readInt();
            this.protocolVersion = buf.readChar();
            // The 2 protocol-version bytes count against the body length; protocolVersion is only
            // stored.
            this.length -= 2;
            // reserved bytes and echoed AE titles
            byte[] skipped = new byte[66];
            buf.readFully(skipped);
            this.length -= 66;

            // The application context item is read and its byte count subtracted, but the item
            // itself is not kept.
            ApplicationContextItem applicationContextItem = new ApplicationContextItem();
            this.length -= applicationContextItem.read(buf);

            // Example: a body length of 200 minus 2, 66 and a 21-byte application context leaves
            // 111 bytes for presentation contexts and user information.
            while(this.length > 0) {
                int itemType = buf.read();
                // End of stream while body bytes are still owed raises EOFException instead of
                // looping on -1.
                if(itemType == -1) {
                    throw new EOFException();
                } else if(itemType == 33) {
                    // The type byte is pushed back so the item's own read sees the whole item;
                    // PushbackInputStream's default one-byte pushback suffices because only one
                    // byte is unread at a time.
                    socket.unread(itemType);
                    this.presentationContext = new PresentationContextItem();
                    this.length -= this.presentationContext.read(buf);
                    this.presentationContexts.addElement(this.presentationContext);
                } else if(itemType == 80) {
                    socket.unread(itemType);
                    this.userInformation = new UserInformation(false);
                    // UserInformation reads from the pushback stream directly; since buf adds no
                    // buffering, both share one read position.
                    this.length -= this.userInformation.read(socket);
                } else {
                    // Any other item type is skipped: reserved byte, 2-byte length, then the body,
                    // costing itemLength + 4 bytes of the remaining length.
                    buf.read();
                    int itemLength = buf.readUnsignedShort();
                    buf.readFully(new byte[itemLength]);
                    this.length -= itemLength + 4;
                }
            }

            this.buildAcknowledge();
        }
    }

    private int pduType = PduType.ASSOCIATE_AC;
    private int length;
    private int protocolVersion;
    private String calledTitle;
    private String callingTitle;
    private ApplicationContextItem applicationContext;
    private UserInformation userInformation;
    /**
     * Holds only the most recently built or read presentation context; presentationContexts holds
     * the full set.
     */
    private PresentationContextItem presentationContext;
    private Vector presentationContexts;
    private Acknowledge acknowledge;
}
