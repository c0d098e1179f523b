package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.log.JdtLogger;
import com.garberex.tool.StringTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

// ------------------------------------------------------------------------- */
/**
 * The class <code>Acknowledge</code> is used for reading and writing
 * A-ACCEPT PDU's to and from streams.
 */
public class Acknowledge extends Response implements ULServiceMessage {
    /** scu role not supported */
    public static final int NO_SUPPORT_SCU_ROLE = 0;

    /** scu role supported */
    public static final int SUPPORT_SCU_ROLE = 1;

    /** scp role not supported */
    public static final int NO_SUPPORT_SCP_ROLE = 0;

    /** scp role supported */
    public static final int SUPPORT_SCP_ROLE = 1;

    /**
     * Marks a role that was never set explicitly. getScuRole and getScpRole also return this value
     * (-1) for an abstract syntax with no stored role, so toString treats both cases as "default".
     */
    public static final int DEFAULT = -1;

    /** Acceptance */
    public static final int ACCEPTANCE = 0;

    /** User rejection */
    public static final int USER_REJECTION = 1;

    /** No reason */
    public static final int NO_REASON = 2;

    /** Abstract syntax not supported */
    public static final int ABSTRACT_SYNTAX_NOT_SUPPORTED = 3;

    /** Transfer syntaxes not supported */
    public static final int TRANSFER_SYNTAXES_NOT_SUPPORTED = 4;

    /** The called title of this <code>Acknowledge</code> message. */
    private String calledTitle;

    /** The calling title of this <code>Acknowledge</code> message. */
    private String callingTitle;

    /** The presentation contexts of this <code>Acknowledge</code> message. */
    private ArrayList presentationContexts;

    /**
     * The presentation contexts with their unique ID's of this
     * <code>Acknowledge</code> message.
     */
    private HashMap presentationContextMap;

    /** The implementation class UID of this <code>Acknowledge</code> (A-ACCEPT PDU) message. */
    private String implementationClassUID;

    /** The implementation version name of this <code>Acknowledge</code> (A-ACCEPT PDU) message. */
    private String implementationVersionName;

    /**
     * The <code>ExtendedItems</code> of this <code>Acknowledge</code> (A-ACCEPT PDU)
     * message.
     */
    private ExtendedNegotiation[] extendedNegotiations;

    /**
     * Stays 0 until a setter or a reader fills it. Association only splits outgoing PDV data into
     * fragments when its own size field is non-zero.
     */
    private int maxPduSize;

    /**
     * Defaults to 1 each way, so a message that never negotiates operations still reports one
     * invoked and one performed.
     */
    private int maxOperationsInvoked = 1;

    private int maxOperationsPerformed = 1;

    /**
     * abstractSyntaxes, scuRoles and scpRoles are parallel vectors. Index i in each describes the
     * same abstract syntax, so every change must touch all three at the same position.
     */
    private Vector abstractSyntaxes;

    private Vector scuRoles;

    private Vector scpRoles;

    private UserIdentityNegotiationResponse userIdentityNegotiationResponse;

    protected JdtLogger log = Jdt.getJdtLoggerFactory().getJdtLogger(Acknowledge.class);

    /**
     * Constructor of <code>Acknowledge</code> with empty presentation contexts
     * and roles and the default implementation class UID and version name.
     */
    public Acknowledge() {
        // Every collection is created empty here, so later lookups and counts never see null.
        presentationContexts = new ArrayList();
        presentationContextMap = new HashMap();
        abstractSyntaxes = new Vector();
        scuRoles = new Vector();
        scpRoles = new Vector();
        // Both identification fields are copied from the global Jdt settings at construction time.
        // Changing those settings afterwards does not affect an existing message.
        setImplementationClassUID(Jdt.getImplementationClassUID());
        setImplementationVersionName(Jdt.getImplementationVersionName());
    }

    /**
     * Fixed type code for this message kind. The other Response types return their own values.
     */
    public int getType() {
        return PduType.ASSOCIATE_AC;
    }

    public int getMessageType() {
        return 1002;
    }

    /**
     * Returns the calling title of this <code>Acknowledge</code>
     * message.
     * 
     * @return The calling title of this <code>Acknowledge</code> message.
     */
    public String getCallingTitle() { return callingTitle; }

    /**
     * Returns the called title of this <code>Acknowledge</code> message.
     * 
     * @return The called title of this <code>Acknowledge</code> message.
     * 
     */
    public String getCalledTitle() { return calledTitle; }

    /**
     * Sets the called title of this <code>Acknowledge</code> message.
     * 
     * @param p_calledTitle
     *            The called title of this <code>Acknowledge</code> message.
     * 
     */

    public void setCalledTitle(String p_calledTitle) {
        calledTitle = p_calledTitle;
    }

    /**
     * Sets the calling title of this <code>Acknowledge</code> message.
     * 
     * @param p_callingTitle
     *            The calling title of this <code>Acknowledge</code> message.
     */
    public void setCallingTitle(String p_callingTitle) {
        callingTitle = p_callingTitle;
    }

    /**
     * Returns the implementation class UID of this <code>Acknowledge</code>
     * message.
     * 
     * @return The implementation class UID of this <code>Acknowledge</code>
     *         message.
     */
    public String getImplementationClassUID() { return implementationClassUID; }

    /**
     * Returns the implementation version name of this
     * <code>Acknowledge</code> message.
     * 
     * @return The implementation version of this <code>Acknowledge</code>
     *         message.
     */
    public String getImplementationVersionName() { return implementationVersionName; }

    /**
     * Sets the implementation class uid.
     */
    public void setImplementationClassUID(String p_uid) { implementationClassUID = p_uid; }

    /**
     * Sets the implementation version name.
     */
    public void setImplementationVersionName(String p_implementationVersionName) {
        implementationVersionName = p_implementationVersionName;
    }

    /**
     * Gets the maximum size of received PDU's.
     * 
     * @return The maximum size of received PDU's.
     */
    public int getMaxPduSize() { return maxPduSize; }

    /**
     * Sets the maximum PDU size for this <code>Acknowledge</code> message.
     * 
     * @param p_ps
     *            The maximum PDU size of this <code>Acknowledge</code>
     *            message.
     */
    public void setMaxPduSize(int p_ps) { maxPduSize = p_ps; }

    public void setMaxOperationsInvoked(int i) { maxOperationsInvoked = i; }

    public int getMaxOperationsInvoked() { return maxOperationsInvoked; }

    public void setMaxOperationsPerformed(int i) { maxOperationsPerformed = i; }

    public int getMaxOperationsPerformed() { return maxOperationsPerformed; }

    /**
     * Stores one SCU/SCP role pair per abstract syntax, keyed by the UIDEntry resolved from the
     * constant. Calling it again for the same syntax overwrites that pair in place instead of
     * adding a second entry, so the three vectors stay the same length.
     */
    public void setScuScpRoleSelection(int abstractSyntax, int scuRole, int scpRole) throws IllegalValueException {
        // An unknown constant makes this lookup throw IllegalValueException, and then nothing is
        // stored.
        UIDEntry entry = UID.getUIDEntry(abstractSyntax);
        int index = abstractSyntaxes.indexOf(entry);
        if (index != -1) { // the abstract syntax was already there
            scuRoles.setElementAt(new Integer(scuRole), index);
            scpRoles.setElementAt(new Integer(scpRole), index);
        }
        else { // the abstractSyntax wasn't there yet, so add it
            abstractSyntaxes.addElement(entry);
            scuRoles.addElement(new Integer(scuRole));
            scpRoles.addElement(new Integer(scpRole));
        }
    }

    /**
     * Returns -1 (the same as DEFAULT) when no role was set for the syntax, so a caller cannot
     * tell "unset" apart from an explicit DEFAULT.
     */
    public int getScuRole(int abstractSyntax) throws IllegalValueException {
        UIDEntry entry = UID.getUIDEntry(abstractSyntax);
        int index = abstractSyntaxes.indexOf(entry);
        if (index == -1) { return -1; }
        return ((Integer) scuRoles.elementAt(index)).intValue();
    }

    public int getScpRole(int abstractSyntax) throws IllegalValueException {
        UIDEntry entry = UID.getUIDEntry(abstractSyntax);
        int index = abstractSyntaxes.indexOf(entry);
        if (index == -1) { return -1; }
        return ((Integer) scpRoles.elementAt(index)).intValue();
    }

    /**
     * Package-level access by position, used to walk the role list together with getRoles.
     */
    UIDEntry getAbstractSyntaxForRole(int index) {
        return (UIDEntry) abstractSyntaxes.elementAt(index);
    }

    int getRoles() {
        return abstractSyntaxes.size();
    }

    /**
     * Returns the extended negotiations of this <code>Acknowledge</code>
     * message.
     * 
     * @return The extended negotiations of this <code>Acknowledge</code>
     *         message.
     */
    public ExtendedNegotiation[] getExtendedNegotiations() { return extendedNegotiations; }

    /**
     * Sets the extended negotiations of this <code>Acknowledge</code>
     * message.
     * 
     * @param p_extendedNegotiations
     *            The extended items of this <code>Acknowledge</code> (
     *            <code>A-ACCEPT</code>) PDU message.
     */
    public void setExtendedNegotiations(ExtendedNegotiation[] p_extendedNegotiations) {
        // A null argument is ignored and keeps the previous array, so this setter can never clear
        // the negotiations back to null.
        if (p_extendedNegotiations != null) extendedNegotiations = p_extendedNegotiations;
    }

    /**
     * Returns the PresentationContext at the specified index.
     * 
     * @param index
     *            int
     * @return PresentationContext
     */
    public PresentationContext getPresentationContext(int index) {
        return (PresentationContext) presentationContexts.get(index);
    }

    /**
     * Finds the PresentationContext with the specified ID. This can be used
     * instead of getID and getResult.
     * 
     * @param id
     *            int
     * @return PresentationContext
     */
    public PresentationContext findPresentationContext(int id) {
        // The map is keyed by the boxed int ID. When two contexts share an ID, the one added last
        // wins here, while the list still holds both.
        return (PresentationContext) presentationContextMap.get(new Integer(id));
    }

    /**
     * Gets the ID of the <code>Acknowledge</code> message specified on index
     * <code>index</code>.
     * 
     * @param index
     *            The index from which ID's of presentation contexts has been
     *            secured.
     * 
     * @return The ID of the presentation context specified on index
     *         <code>index</code>.
     */
    public byte getPresentationContextID(int index) {
        // Narrows the ID to a signed byte. An ID above 127 comes back negative, so use getID when
        // the full 0..255 value is needed.
        return (byte) getPresentationContext(index).getID();
    }

    public int getID(int index) {
        return getPresentationContext(index).getID();
    }

    /**
     * Gets the result of the <code>Acknowledge</code> message specified on
     * index <code>index</code>.
     * 
     * @param index
     *            The index from which the result of a presentation context has
     *            been secured.
     * 
     * @return The result of the presentation context specified on index
     *         <code>index</code>.
     */
    public int getResult(int index) {
        return getPresentationContext(index).getResult();
    }

    /**
     * Gets the number of presentation contexts in this
     * <code>Acknowledge</code> message.
     * 
     * @return The number of presentation contexts in this
     *         <code>Acknowledge</code> message.
     */
    public int getPresentationContexts() {
        return presentationContexts.size();
    }

    /**
     * Gets the transfer syntax of the <code>Acknowledge</code> message
     * specified on index <code>index</code>.
     * 
     * @param index
     *            The index from which the transfer syntax has been secured.
     * 
     * @return The transfer syntax of the <code>Acknowledge</code> message
     *         specified on index <code>index</code>.
     */
    public UIDEntry getTransferSyntax(int index) {
        return getPresentationContext(index).getAcceptedTS();
    }

    /**
     * Adds a presentation context to this <code>Acknowledge</code> message.
     * 
     * @param p_id
     *            The identifier of the presentation context that is to add.
     * @param p_result
     *            The result of the presentation context that is to add.
     * @param p_transferSyntax
     *            The transfer syntax of the presentation context that is to
     *            add.
     */
    public void addPresentationContext(byte p_id, int p_result, int p_transferSyntax) throws IllegalValueException {
        // A byte ID is widened with sign extension: (byte)0x81 becomes -127, not 129.
        addPresentationContext((int) p_id, p_result, p_transferSyntax);
    }

    /**
     * Appends to the ordered list and also indexes by ID, so positional getters and
     * findPresentationContext see the same context. A transfer syntax constant that does not
     * resolve throws before either collection changes.
     */
    public void addPresentationContext(int p_id, int p_result, int p_transferSyntax) throws IllegalValueException {
        UIDEntry ts = UID.getUIDEntry(p_transferSyntax);
        PresentationContext context = new PresentationContext(p_id, p_result, ts);
        presentationContexts.add(context);
        presentationContextMap.put(new Integer(context.getID()), context);
    }

    public UserIdentityNegotiationResponse getUserIdentityNegotiationResponse() { return userIdentityNegotiationResponse; }

    public void setUserIdentityNegotiationResponse(UserIdentityNegotiationResponse aUserIdentityNegotiationResponse) {
        userIdentityNegotiationResponse = aUserIdentityNegotiationResponse;
    }

    /**
     * Returns a String object representing this <code>Acknowledge</code>'s
     * value.
     * 
     * @return A string representation of this <code>Acknowledge</code>.
     */
    public String toString() {
        String str = "**************** ASSOCIATE ACKNOWLEDGE *****************\n";
        int w = 30;
        str += StringTool.fstr("implementation class UID:", w) + implementationClassUID + "\n";
        str += StringTool.fstr("implementation version name:", w) + implementationVersionName + "\n";
        // The server response is read only when a response object is present. A response whose
        // server response array is null would still fail in getServerResponse().length.
        if (userIdentityNegotiationResponse != null) {
            str += "User Identity Negotiation\n";
            str += StringTool.fstr("  server reponse length:", w) + userIdentityNegotiationResponse.getServerResponse().length + "\n";
        }
        str += StringTool.fstr("max PDU size:", w) + maxPduSize + "\n";
        str += StringTool.fstr("max operations invoked:", w) + maxOperationsInvoked + "\n";
        str += StringTool.fstr("max operations performed:", w) + maxOperationsPerformed + "\n";
        str += StringTool.fstr("# presentation contexts:", w) + presentationContexts.size() + "\n";
        str += StringTool.fstr("nr", 5) + StringTool.fstr("pcid", 6) + StringTool.fstr("result", 32) + StringTool.fstr(
                "transfer syntax", 20) + "\n";
        // Results with none of the five known codes produce no row at all, so the row count can be
        // lower than the "# presentation contexts" figure.
        for (int k = 0; k < getPresentationContexts(); k++)
            if (getResult(k) == ACCEPTANCE) str += StringTool.fstr(k + "", 5) + StringTool.fstr(getID(k) + "", 6)
                    + StringTool.fstr("accepted", 32) + StringTool.fstr(
                            getTransferSyntax(k).getShortName() + "(" + getTransferSyntax(k) + ")", 30) + "\n";
            else if (getResult(k) == ABSTRACT_SYNTAX_NOT_SUPPORTED) str += StringTool.fstr(k + "", 5) + StringTool.fstr(getID(k) + "", 6)
                    + StringTool.fstr("unsupported abstract syntax", 32) + "\n";
            else if (getResult(k) == TRANSFER_SYNTAXES_NOT_SUPPORTED) str += StringTool.fstr(k + "", 5) + StringTool.fstr(getID(k) + "", 6)
                    + StringTool.fstr("unsupported transfer syntaxes", 32) + "\n";
            else if (getResult(k) == USER_REJECTION) str += StringTool.fstr(k + "", 5) + StringTool.fstr(getID(k) + "", 6)
                    + StringTool.fstr("user rejection", 32) + "\n";
            else if (getResult(k) == NO_REASON) str += StringTool.fstr(k + "", 5) + StringTool.fstr(getID(k) + "", 6)
                    + StringTool.fstr("no reason", 32) + "\n";
        str += "non-default roles set:\n";
        int roleCount = 0;
        try {
            for (int k = 0; k < getRoles(); k++) {
                UIDEntry as = getAbstractSyntaxForRole(k);
                // Lists only syntaxes where at least one role differs from DEFAULT. Entries set
                // with both roles at DEFAULT are hidden.
                if (getScpRole(as.getConstant()) != DEFAULT || getScuRole(as.getConstant()) != DEFAULT) {
                    roleCount++;
                    str += StringTool.fstr(as.getName() + "", 55);
                    String tmp = "";
                    if (getScuRole(as.getConstant()) == SUPPORT_SCU_ROLE) tmp = "SCU";
                    else if (getScuRole(as.getConstant()) == NO_SUPPORT_SCU_ROLE) tmp = "NO-SCU";
                    else if (getScuRole(as.getConstant()) == DEFAULT) tmp = "DEFAULT";
                    tmp += "/";
                    if (getScpRole(as.getConstant()) == SUPPORT_SCP_ROLE) tmp += "SCP";
                    else if (getScpRole(as.getConstant()) == NO_SUPPORT_SCP_ROLE) tmp += "NO-SCP";
                    else if (getScpRole(as.getConstant()) == DEFAULT) tmp += "DEFAULT";
                    str += StringTool.fstr(tmp, 30) + "\n";
                }
            }

            if (roleCount == 0) str += "none\n";
        }
        catch (IllegalValueException e) {
            log.error("", e);
        }
        str += "********************************************************";
        return str;
    }
}
