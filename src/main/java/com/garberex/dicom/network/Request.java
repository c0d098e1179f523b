/*
 * Collects what an A-ASSOCIATE-RQ carries: titles, proposed presentation contexts, user
 * information limits and identifiers, extended negotiation data, role selections and user
 * identity. Presentation contexts are kept in one list addressed by position, and most getters
 * take that position rather than the context id. Role selections sit in three vectors that
 * setScuScpRoleSelection changes together at one index. Extended negotiation data is keyed by
 * context position in a map. The int-taking methods resolve UIDs through UID.getUIDEntry, so they
 * can fail where the UIDEntry overload cannot.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.tool.StringTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

// ------------------------------------------------------------------------- */
/**
 * The class <code>Request</code> holds an A-ASSOCIATE-RQ: the titles, the proposed presentation
 * contexts and the user information.
 */
public class Request implements Pdu, ULServiceMessage {

    /** The called title of this <code>Request</code>. */
    private String calledTitle;

    /** The calling title of this <code>Request</code>. */
    private String callingTitle;

    /** The proposed presentation contexts, in the order they were added. */
    private ArrayList presentationContexts = new ArrayList();

    /** Extended negotiation data of the presentation contexts, by index. */
    private HashMap extendedNegotiationData = new HashMap();

    /**
     * The implementation identifiers default to the values Jdt supplies and can be overridden
     * through the setters.
     */
    private String implementationClassUID = Jdt.getImplementationClassUID();

    private String implementationVersionName = Jdt.getImplementationVersionName();

    private ExtendedNegotiation[] extendedNegotiations;

    /**
     * This stays 0 until set, which getMaxPduSize documents as no limit.
     */
    private int maxPduSize;

    /**
     * Both operation limits default to 1 until changed.
     */
    private int maxOperationsInvoked = 1;

    private int maxOperationsPerformed = 1;

    /** Parallel vectors of the role selections: abstract syntax, SCU role, SCP role. */
    private Vector abstractSyntaxes = new Vector();

    /**
     * The element at each index pairs with the abstract syntax at the same index in
     * abstractSyntaxes.
     */
    private Vector scuRoles = new Vector();

    private Vector scpRoles = new Vector();

    private UserIdentityNegotiationRequest userIdentityNegotiationRequest;

    public Request() {
    }

    public int getType() {
        return PduType.ASSOCIATE_RQ;
    }

    public int getMessageType() {
        return 1001;
    }

    public String getCalledTitle() { return calledTitle; }

    public void setCalledTitle(String p_calledTitle) { calledTitle = p_calledTitle; }

    public String getCallingTitle() { return callingTitle; }

    public void setCallingTitle(String p_callingTitle) { callingTitle = p_callingTitle; }

    public String getImplementationClassUID() { return implementationClassUID; }

    public void setImplementationClassUID(String p_uid) { implementationClassUID = p_uid; }

    public String getImplementationVersionName() { return implementationVersionName; }

    public void setImplementationVersionName(String p_name) { implementationVersionName = p_name; }

    /**
     * @return the maximum length of the PDUs the requestor receives, 0 for no limit
     */
    public int getMaxPduSize() { return maxPduSize; }

    /**
     * No range check is made; a negative value is stored as given.
     */
    public void setMaxPduSize(int p_ps) { maxPduSize = p_ps; }

    public int getMaxOperationsInvoked() { return maxOperationsInvoked; }

    public void setMaxOperationsInvoked(int i) { maxOperationsInvoked = i; }

    public int getMaxOperationsPerformed() { return maxOperationsPerformed; }

    public void setMaxOperationsPerformed(int i) { maxOperationsPerformed = i; }

    public UserIdentityNegotiationRequest getUserIdentityNegotiationRequest() { return userIdentityNegotiationRequest; }

    public void setUserIdentityNegotiationRequest(UserIdentityNegotiationRequest p_request) {
        userIdentityNegotiationRequest = p_request;
    }

    /**
     * The array itself is returned, so changes to it show in this request.
     */
    public ExtendedNegotiation[] getExtendedNegotiations() { return extendedNegotiations; }

    public void setExtendedNegotiations(ExtendedNegotiation[] p_extendedNegotiations) {
        extendedNegotiations = p_extendedNegotiations;
    }

    /**
     * Proposes a presentation context for the abstract syntax with the transfer syntaxes, under the
     * next free odd context id.
     */
    public void addPresentationContext(int p_abstractSyntax, int[] p_transferSyntaxes) throws IllegalValueException {
        // All transfer syntaxes are resolved before anything is added, so a failing lookup leaves
        // the context list unchanged.
        UIDEntry[] transferSyntaxes = new UIDEntry[p_transferSyntaxes.length];
        for (int i = 0; i < transferSyntaxes.length; i++) {
            transferSyntaxes[i] = UID.getUIDEntry(p_transferSyntaxes[i]);
        }
        // The new id is two above the largest id so far, starting at 1. For example, ids 1, 3 and
        // 7 give 9. If the other overload added an even id such as 4, the result is 6, which is
        // even.
        int id = 1;
        for (int i = 0; i < presentationContexts.size(); i++) {
            id = Math.max(id, getID(i) + 2);
        }
        addPresentationContext(id, UID.getUIDEntry(p_abstractSyntax), transferSyntaxes);
    }

    /**
     * No check is made for duplicate or even ids. The array's elements are copied into a fresh
     * list, so later changes to the array do not reach the context.
     */
    public void addPresentationContext(int p_id, UIDEntry p_abstractSyntax, UIDEntry[] p_transferSyntaxes) {
        presentationContexts.add(new PresentationContext(p_id, p_abstractSyntax,
                new ArrayList(Arrays.asList(p_transferSyntaxes))));
    }

    /**
     * @return the number of proposed presentation contexts
     */
    public int getPresentationContexts() {
        // This is a count, not the contexts themselves; use getPresentationContext with an index
        // from 0 to this value minus one.
        return presentationContexts.size();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    public PresentationContext getPresentationContext(int index) {
        return (PresentationContext) presentationContexts.get(index);
    }

    public int getID(int index) {
        return getPresentationContext(index).getID();
    }

    public UIDEntry getAbstractSyntax(int index) {
        return getPresentationContext(index).getAbstractSyntax();
    }

    /**
     * @return the number of transfer syntaxes proposed in the context at the index
     */
    public int getTransferSyntaxes(int index) {
        return getPresentationContext(index).getProposedTS().size();
    }

    public UIDEntry getTransferSyntax(int index, int tsIndex) {
        return (UIDEntry) getPresentationContext(index).getProposedTS().get(tsIndex);
    }

    /**
     * This returns null when no data was set for that position.
     */
    public byte[] getExtendedNegotiationData(int index) {
        return (byte[]) extendedNegotiationData.get(Integer.valueOf(index));
    }

    /**
     * A second call for the same position replaces the data. The position is not checked against
     * the context list, so data can be stored for a context that does not exist.
     */
    public void setExtendedNegotiationData(int index, byte[] data) {
        extendedNegotiationData.put(Integer.valueOf(index), data);
    }

    /**
     * Sets the roles proposed for the abstract syntax; a second call for the same syntax replaces
     * them.
     */
    public void setScuScpRoleSelection(int abstractSyntax, int scuRole, int scpRole) throws IllegalValueException {
        // indexOf compares entries with equals, so two lookups of the same UID find the same slot.
        UIDEntry entry = UID.getUIDEntry(abstractSyntax);
        int index = abstractSyntaxes.indexOf(entry);
        if (index != -1) {
            scuRoles.setElementAt(Integer.valueOf(scuRole), index);
            scpRoles.setElementAt(Integer.valueOf(scpRole), index);
        } else {
            // All three vectors are appended together to keep one index per abstract syntax.
            abstractSyntaxes.addElement(entry);
            scuRoles.addElement(Integer.valueOf(scuRole));
            scpRoles.addElement(Integer.valueOf(scpRole));
        }
    }

    /**
     * @return the proposed SCU role, -1 when none was set
     */
    public int getScuRole(int abstractSyntax) throws IllegalValueException {
        int index = abstractSyntaxes.indexOf(UID.getUIDEntry(abstractSyntax));
        // This is -1 when no role selection exists for the syntax; otherwise it is the stored
        // role.
        return index == -1 ? -1 : ((Integer) scuRoles.elementAt(index)).intValue();
    }

    /**
     * @return the proposed SCP role, -1 when none was set
     */
    public int getScpRole(int abstractSyntax) throws IllegalValueException {
        int index = abstractSyntaxes.indexOf(UID.getUIDEntry(abstractSyntax));
        return index == -1 ? -1 : ((Integer) scpRoles.elementAt(index)).intValue();
    }

    /**
     * The index is a position in the role selection vectors, not in the presentation context list;
     * it runs from 0 to getRoles minus one.
     */
    UIDEntry getAbstractSyntaxForRole(int index) {
        return (UIDEntry) abstractSyntaxes.elementAt(index);
    }

    int getRoles() {
        return abstractSyntaxes.size();
    }

    @Override
    public String toString() {
        // Only titles, identifiers, max PDU size and contexts are printed; role selections,
        // operation limits, extended negotiation and user identity are left out.
        String str = "**************** ASSOCIATE REQUEST *****************\n";
        int w = 30;
        str += StringTool.fstr("calling title:", w) + callingTitle + "\n";
        str += StringTool.fstr("called title:", w) + calledTitle + "\n";
        str += StringTool.fstr("implementation class UID:", w) + implementationClassUID + "\n";
        str += StringTool.fstr("implementation version name:", w) + implementationVersionName + "\n";
        str += StringTool.fstr("max PDU size:", w) + maxPduSize + "\n";
        str += StringTool.fstr("# presentation contexts:", w) + presentationContexts.size() + "\n";
        for (int k = 0; k < getPresentationContexts(); k++) {
            // Each context line shows its id, the abstract syntax name, then the short name of
            // every proposed transfer syntax.
            str += StringTool.fstr(getID(k) + "", 6) + StringTool.fstr(getAbstractSyntax(k).getName(), 50);
            for (int j = 0; j < getTransferSyntaxes(k); j++) {
                str += " " + getTransferSyntax(k, j).getShortName();
            }
            str += "\n";
        }
        str += "****************************************************";
        return str;
    }
}
