package com.garberex.dicom.network;

import com.garberex.dicom.IllegalValueException;

/**
 * Decides the answer to an association request.
 */
public final class ResponsePolicy {

    /** The maximum length of the PDUs an acceptor receives. */
    private static final int MAX_PDU_SIZE = 32768;

    private ResponsePolicy() {
    }

    /**
     * Rejects a request whose called title is not the given one, or whose calling title is not in
     * the given list (when there is one); otherwise acknowledges it, accepting each proposed
     * context whose abstract syntax is supported in the given transfer syntax.
     *
     * @param calledTitle the title of the acceptor, null for any
     * @param callingTitles the titles accepted as requestor, null or empty for any
     * @param abstractSyntaxes the constants of the supported abstract syntaxes
     * @param transferSyntax the constant of the transfer syntax to accept
     * @param otherTransferSyntax accept a context that does not propose that transfer syntax in the
     *            first one it proposes of Implicit VR Little Endian, Explicit VR Little Endian and
     *            Explicit VR Big Endian
     */
    public static Response prepareResponse(Request request, String calledTitle, String[] callingTitles,
            int[] abstractSyntaxes, int transferSyntax, boolean otherTransferSyntax) throws IllegalValueException {
        // A null title accepts any called title. Otherwise the match is exact, so case and padding
        // must agree. A title mismatch rejects before any context is looked at.
        if (calledTitle != null && !calledTitle.equals(request.getCalledTitle())) {
            return new Reject(Reject.REJECTED_PERMANENT, Reject.DICOM_UL_SERVICE_USER,
                    Reject.USER_CALLED_AETITLE_NOT_RECOGNIZED);
        }
        // An empty list counts like null, so any calling title passes.
        if (callingTitles != null && callingTitles.length > 0
                && !java.util.Arrays.asList(callingTitles).contains(request.getCallingTitle())) {
            return new Reject(Reject.REJECTED_PERMANENT, Reject.DICOM_UL_SERVICE_USER,
                    Reject.USER_CALLING_AETITLE_NOT_RECOGNIZED);
        }
        Acknowledge acknowledge = new Acknowledge();
        acknowledge.setCalledTitle(request.getCalledTitle());
        acknowledge.setCallingTitle(request.getCallingTitle());
        // The acknowledge always offers 32768, whatever the request proposed.
        acknowledge.setMaxPduSize(MAX_PDU_SIZE);
        for (int i = 0; i < request.getPresentationContexts(); i++) {
            int result = Acknowledge.ABSTRACT_SYNTAX_NOT_SUPPORTED;
            // A context that is not accepted is still listed, and it carries this transfer syntax.
            int accepted = transferSyntax;
            if (contains(abstractSyntaxes, request.getAbstractSyntax(i).getConstant())) {
                result = Acknowledge.TRANSFER_SYNTAXES_NOT_SUPPORTED;
                int[] proposed = new int[request.getTransferSyntaxes(i)];
                for (int j = 0; j < proposed.length; j++) {
                    proposed[j] = request.getTransferSyntax(i, j).getConstant();
                }
                if (contains(proposed, transferSyntax)) {
                    result = Acknowledge.ACCEPTANCE;
                } else if (otherTransferSyntax) {
                    // The loop stops at the first match. Matches follow the requestor's order, not
                    // the order of the three constants below.
                    for (int j = 0; j < proposed.length && result != Acknowledge.ACCEPTANCE; j++) {
                        if (proposed[j] == 8193 || proposed[j] == 8194 || proposed[j] == 8195) {
                            accepted = proposed[j];
                            result = Acknowledge.ACCEPTANCE;
                        }
                    }
                }
            }
            // Every proposed context gets an entry with its own ID, whether it is accepted or not.
            acknowledge.addPresentationContext(request.getID(i), result, accepted);
        }
        return acknowledge;
    }

    private static boolean contains(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }
}
