/*
 * Models a DICOM A-ASSOCIATE-RQ PDU for both sending and receiving. When built from a Request, the
 * constructor turns its presentation contexts and options into application-context,
 * presentation-context and user-information items. getLength sizes these items and write
 * serializes them in that order. When built empty, read parses the fixed header and then the
 * variable items from a stream, and ends by calling buildRequest. On the receiving side,
 * getRequest therefore yields a Request only after read has finished. Both paths share the title
 * fields and item vectors, which the getters and setters also expose.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.log.JdtLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Vector;

class AssociateRequestPdu {

    /**
     * Type byte that write sends first and that read requires; read rejects any other value before
     * parsing further.
     */
    private int pduType = PduType.ASSOCIATE_RQ;

    /**
     * Set by read from the received two-byte version field; write emits a fixed 1 and does not
     * consult this field.
     */
    private char protocolVersion = 1;

    String calledTitle;

    String callingTitle;

    ApplicationContextItem applicationContext;

    /**
     * Holds PresentationContext objects in wire order; getLength and write cast every element, so
     * nothing of another type may be added.
     */
    Vector presentationContexts;

    UserInformation userInfo;

    /**
     * Set by the Request constructor or rebuilt by buildRequest at the end of read; null on a
     * no-arg instance until read runs.
     */
    Request request;

    protected JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(AssociateRequestPdu.class);

    /**
     * Leaves titles, application context and user information null; read or the setters must fill
     * them before getLength or write, which dereference them.
     */
    public AssociateRequestPdu() {
        presentationContexts = new Vector();
    }

    /**
     * Each request index yields one PresentationContext carrying its ID, abstract syntax and all
     * of its transfer syntaxes, e.g. an index with two transfer syntaxes becomes one context
     * holding two TransferSyntaxItems.
     */
    public AssociateRequestPdu(Request request) throws IllegalValueException {
        this.request = request;
        calledTitle = request.getCalledTitle();
        callingTitle = request.getCallingTitle();
        presentationContexts = new Vector();

        applicationContext = new ApplicationContextItem();

        //presentation contexts

        for (int i = 0; i < request.getPresentationContexts(); ++i) {
            UIDEntry abstractSyntax = request.getAbstractSyntax(i);
            AbstractSyntaxItem abstractSyntaxItem = new AbstractSyntaxItem(abstractSyntax);
            Vector temp = new Vector();

            for (int j = 0; j < request.getTransferSyntaxes(i); ++j) {
                temp.addElement(new TransferSyntaxItem(request.getTransferSyntax(i, j)));
            }

            PresentationContext pc = new PresentationContext(request.getID(i), abstractSyntaxItem, temp);

            presentationContexts.addElement(pc);
        }

        //user-info
        userInfo = new UserInformation(true);

        //Max pdu size
        MaxPduSizeItem maxPduSize = new MaxPduSizeItem(request.getMaxPduSize());

        //implementationClassUid
        ImplementationClassUidItem implementationClassUidItem = new ImplementationClassUidItem(request.getImplementationClassUID());

        //implementationVersionName
        ImplementationVersionNameItem implementationVersionNameItem = new ImplementationVersionNameItem(request.getImplementationVersionName());

        // Sub-items are written in the order they are added: max PDU size, implementation class
        // UID and version name, then optional role, extended negotiation, async window and user
        // identity items.
        userInfo.addItem(maxPduSize);
        userInfo.addItem(implementationClassUidItem);
        userInfo.addItem(implementationVersionNameItem);

        //role selection

        for (int i = 0; i < request.getRoles(); ++i) {
            UIDEntry abstractSyntax = request.getAbstractSyntaxForRole(i);

            int scuRole = request.getScuRole(abstractSyntax.getConstant());
            int scpRole = request.getScpRole(abstractSyntax.getConstant());
            // A role sub-item is added only when neither lookup returns -1; otherwise this
            // abstract syntax gets no role selection item at all.
            if (scuRole != -1 && scpRole != -1) {
                RoleSelectionItem item = new RoleSelectionItem(abstractSyntax, scuRole, scpRole);
                userInfo.addItem(item);
            }
        }

        //extended negotiation

        for (int i = 0; i < request.getPresentationContexts(); ++i) {
            byte[] data = request.getExtendedNegotiationData(i);
            // Only contexts whose negotiation data is non-null produce an item, keyed by that
            // context's abstract syntax.
            if (data != null) {
                UIDEntry abstractSyntax = request.getAbstractSyntax(i);
                ExtendedNegotiationItem eNegItem = new ExtendedNegotiationItem(abstractSyntax, data);
                userInfo.addItem(eNegItem);
            }
        }

        // Extended negotiations held apart from the presentation contexts are appended after the
        // per-context ones.
        ExtendedNegotiation[] externalNegotiation = request.getExtendedNegotiations();
        if (externalNegotiation != null) {
            for (int i = 0; i < externalNegotiation.length; ++i) {
                ExtendedNegotiationItem eNegItem = new ExtendedNegotiationItem(externalNegotiation[i].getAbstractSyntax(), externalNegotiation[i].getData());

                userInfo.addItem(eNegItem);
            }
        }

        //add async item if present
        if (request.getMaxOperationsInvoked() != 1 || request.getMaxOperationsPerformed() != 1) {
            AsyncOperationsWindowItem async = new AsyncOperationsWindowItem();
            async.setMaxOperationsInvoked(request.getMaxOperationsInvoked());
            async.setMaxOperationsPerformed(request.getMaxOperationsPerformed());

            userInfo.addItem(async);
        }
        //add user identity item if present
        if (request.getUserIdentityNegotiationRequest() != null) {
            userInfo.addItem(new UserIdentityItem(request.getUserIdentityNegotiationRequest()));
        }

    }

    /**
     * Returns the Request passed to the constructor or the one built by read; null on a no-arg
     * instance before read.
     */
    public Request getRequest() throws IllegalValueException {
        //The request is build when reading an A-ASSOCIATE PDU
        return request;
    }

    /**
     * Inverse of the constructor: converts the parsed titles, presentation contexts and
     * user-information items into a fresh Request, replacing any previous one; userInfo must
     * already be set by read.
     */
    private void buildRequest() {
        request = new Request();
        request.setCalledTitle(calledTitle);
        request.setCallingTitle(callingTitle);

        Vector userInfoItems = userInfo.getItems();

        // Each presentation context is copied with its ID and abstract syntax, its transfer
        // syntaxes flattened into an array in received order.
        for (int i = 0; i < presentationContexts.size(); ++i) {
            PresentationContext pc = (PresentationContext) presentationContexts.elementAt(i);

            Vector transferSyntaxesI = pc.getTransferSyntaxes();

            UIDEntry as = pc.getAbstractSyntax();

            UIDEntry[] transferSyntaxes = new UIDEntry[transferSyntaxesI.size()];
            for (int j = 0; j < transferSyntaxesI.size(); ++j) {
                transferSyntaxes[j] = ((TransferSyntaxItem) transferSyntaxesI.elementAt(j)).getUidEntry();
            }

            request.addPresentationContext(pc.getID(), as, transferSyntaxes);
        }

        Vector enegs = new Vector();

        // Sub-items are dispatched by runtime type; an item of any type not listed here is
        // ignored.
        for (int index = 0; index < userInfoItems.size(); ++index) {
            PduItem item = (PduItem) userInfoItems.elementAt(index);
            if (item instanceof ImplementationClassUidItem) {
                request.setImplementationClassUID(((ImplementationClassUidItem) item).getImplementationClassUid());

            } else if (item instanceof ImplementationVersionNameItem) {
                request.setImplementationVersionName(((ImplementationVersionNameItem) item).getImplementationVersionName());

            } else if (item instanceof MaxPduSizeItem) {
                request.setMaxPduSize(((MaxPduSizeItem) item).getMaxPduSize());

            } else if (item instanceof RoleSelectionItem) {
                RoleSelectionItem roleItem = (RoleSelectionItem) item;
                // A role selection the Request refuses is logged and skipped, so the remaining
                // sub-items are still applied.
                try {
                    request.setScuScpRoleSelection(roleItem.getAbstractSyntax().getConstant(), roleItem.getScuRole(), roleItem.getScpRole());
                } catch (IllegalValueException e) {
                    logger.error("", e);
                }
            } else if (item instanceof AsyncOperationsWindowItem) {
                AsyncOperationsWindowItem asyncItem = (AsyncOperationsWindowItem) item;
                request.setMaxOperationsInvoked(asyncItem.getMaxOperationsInvoked());
                request.setMaxOperationsPerformed(asyncItem.getMaxOperationsPerformed());
            } else if (item instanceof UserIdentityItem) {
                UserIdentityItem uisItem = (UserIdentityItem) item;
                request.setUserIdentityNegotiationRequest(uisItem.getUserIdentityRequest());
            } else if (item instanceof ExtendedNegotiationItem) {
                //extended negotiation per presentation context
                ExtendedNegotiationItem xp = (ExtendedNegotiationItem) item;
                UIDEntry entry = xp.getAbstractSyntax();

                // Matching is by UID string, so data for one abstract syntax is attached to every
                // presentation context proposing it, e.g. two contexts with the same abstract
                // syntax both receive it.
                for (int j = 0; j < request.getPresentationContexts(); ++j) {
                    if (request.getAbstractSyntax(j).getValue().equals(entry.getValue())) {
                        request.setExtendedNegotiationData(j, xp.getData());
                    }
                }

                //other extended negotiation
                ExtendedNegotiation eneg = new ExtendedNegotiation();
                eneg.setAbstractSyntax(xp.getAbstractSyntax());
                eneg.setData(xp.getData());
                enegs.add(eneg);

            }

        }

        // Copied into an array so setExtendedNegotiations always gets a non-null array, empty when
        // no such item arrived.
        ExtendedNegotiation[] n = new ExtendedNegotiation[enegs.size()];
        for (int i = 0; i < enegs.size(); ++i) {
            n[i] = (ExtendedNegotiation) enegs.elementAt(i);
        }

        request.setExtendedNegotiations(n);
    }

    public String getCalledTitle() {
        return calledTitle;
    }

    public String getCallingTitle() {
        return callingTitle;
    }

    public ApplicationContextItem getApplicationContext() {
        return applicationContext;
    }

    public Vector getPresentationContexts() {
        return presentationContexts;
    }

    public UserInformation getUserInfo() {
        return userInfo;
    }

    public void setApplicationContext(ApplicationContextItem ec) {
        applicationContext = ec;
    }

    public void setUserInfo(UserInformation ui) {
        userInfo = ui;
    }

    public void addPresentationContext(PresentationContext pc) {
        presentationContexts.addElement(pc);
    }

    /**
     * Returns the full encoded size including the 6-byte PDU header. The fixed part totals 74
     * bytes (6+2+2+16+16+32), and the item sizes are added to it. Each helper size must match what
     * its write emits, because write derives the length field from this value.
     */
    public int getLength() {
        int length = 0;
        length += 6;    //pdu-type,length-field, reserved-field
        length += 2;    //protocol-version-field
        length += 2;    //reserved
        length += 16;   //called AE-title-field
        length += 16;   //calling AE-title-field
        length += 32;   //reserved

        length += applicationContext.getEncodedSize();
        for (int i = 0; i < presentationContexts.size(); ++i) {
            length += ((PresentationContext) presentationContexts.elementAt(i)).getLength();
        }

        length += userInfo.getLength();

        return length;
    }

    /**
     * Fields are big-endian; dataOut wraps out without buffering, so bytes written to either
     * stream keep their order.
     */
    public void write(OutputStream out) throws IOException {
        DataOutputStream dataOut = new DataOutputStream(out);
        out.write(pduType);
        out.write(0);

        // The length field counts everything after itself, so it is getLength() minus the 6 header
        // bytes, e.g. 68 for the fixed part alone.
        dataOut.writeInt(getLength() - 6); // minus itemtype+reseverd+length field
        dataOut.writeChar(1);
        dataOut.writeChar(0);

        // AE titles are padded with spaces (32) to 16 bytes and trimmed again by read, e.g. an
        // 8-character title goes out with 8 trailing spaces and comes back without them.
        out.write(calledTitle.getBytes());
        for (int i = 0; i < (16 - calledTitle.length()); ++i) {
            out.write(32);
        }
        out.write(callingTitle.getBytes());
        for (int i = 0; i < (16 - callingTitle.length()); ++i) {
            out.write(32);
        }

        out.write(new byte[32]);    //reserved field


        // Items follow the fixed header in this order: application context, each presentation
        // context, then user information.
        applicationContext.write(dataOut);

        for (int i = 0; i < presentationContexts.size(); ++i) {
            ((PresentationContext) presentationContexts.elementAt(i)).write(dataOut);
        }

        userInfo.write(dataOut);
    }

    /**
     * Parses one A-ASSOCIATE-RQ starting at its type byte, then sets the titles, version and
     * userInfo. Presentation contexts are appended to the existing vector. The method throws
     * IllegalValueException on a wrong PDU type or an unknown item type.
     */
    public void read(InputStream in) throws IOException, IllegalValueException, UnknownUIDException {

        // The pushback layer lets the item loop peek at a type byte and return it, so each item's
        // own read sees its full header. DataInputStream adds no buffering, so the unread byte is
        // exactly what gets read next.
        PushbackInputStream pushbackIn = new PushbackInputStream(in);
        DataInputStream dataIn = new DataInputStream(pushbackIn);

        if (dataIn.read() != pduType) {
            throw new IllegalValueException("PDU-type field of Associate Request PDU not " + pduType);
        }

        dataIn.read(); // reserved 1
        // pduLength tracks the bytes left in the PDU and is reduced by every field consumed; the
        // item loop stops once it reaches zero or below.
        int pduLength = dataIn.readInt();

        protocolVersion = dataIn.readChar();
        pduLength -= 2;

        dataIn.readChar(); // reserved 2

        byte[] titleBuffer = new byte[16];
        dataIn.readFully(titleBuffer);

        calledTitle = new String(titleBuffer);
        calledTitle = calledTitle.trim();

        dataIn.readFully(titleBuffer);
        callingTitle = new String(titleBuffer);
        callingTitle = callingTitle.trim();

        dataIn.readFully(new byte[32]); // reserved 3


        // 66 covers the second reserved field, both 16-byte titles and the 32 reserved bytes;
        // together with the 2 already subtracted for the version, this removes the 68 fixed bytes
        // after the length field.
        pduLength -= 66; // see pos of last reserved field

        ApplicationContextItem applicationContextItem = new ApplicationContextItem();

        pduLength -= applicationContextItem.read(dataIn);

        // Each remaining item is identified by its type byte: 0x20 adds a presentation context,
        // 0x50 replaces userInfo, and anything else aborts the parse.
        while (pduLength > 0) {
            int itemType = dataIn.read();
            if (itemType == 0x20) { //pres. context

                pushbackIn.unread(0x20);

                PresentationContext presentationContext = new PresentationContext();
                pduLength -= presentationContext.read(dataIn);
                presentationContexts.addElement(presentationContext);

            } else if (itemType == 0x50) { //user info

                pushbackIn.unread(0x50);

                userInfo = new UserInformation(true);
                pduLength -= userInfo.read(pushbackIn);

            } else {
                throw new IllegalValueException("Unexpected item type in Associate Request PDU: " + itemType);
            }

        }

        // Must come last, after every item has been read, because it reads the collected
        // presentation contexts and userInfo.
        buildRequest();
    }

}
