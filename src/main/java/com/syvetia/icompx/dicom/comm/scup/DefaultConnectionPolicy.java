package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.network.PresentationContext;
import com.garberex.dicom.network.Reject;
import com.garberex.dicom.network.Request;
import com.garberex.dicom.network.Response;
import com.garberex.dicom.network.ResponsePolicy;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.comm.handlers.SOPHandler;
import com.syvetia.icompx.dicom.comm.handlers.VerificationSOPHandler;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default connection policy: accepts an association request when the called
 * title matches the configured one and, if a list of calling titles is given,
 * the calling title is in it. The accepted abstract syntaxes are the SOP classes
 * of the registered SOP handlers.
 */
public class DefaultConnectionPolicy implements ConnectionPolicy {
    protected static final Logger LOGGER = Logger.getLogger();

    private String mAcceptableTitle;

    private String[] mDefaultAcceptableCallingTitles;

    private int[] mDefaultSupportedAbstractSyntaxes;

    private static int mChosenTransferSyntax = 8193;

    // ------- Constructors ============

    /**
     * Construct a default policy (entry AET and SOP handlers by string representations).
     * 
     * @param pAcceptableCalledTitle
     *            AE title (of this connector) for binding this connector.
     * @param pSopHandlers
     *            SOP Handlers registered with their UID String form.
     * @param pAcceptedCallingTitles
     *            List of calling titles to accept, all will be accepted if
     *            <code>null</code>.
     * @throws UnknownUIDException
     *             if a UID of the given SOP handlers is unknown
     */
    public DefaultConnectionPolicy(String pAcceptableCalledTitle,
                                   Map<String, SOPHandler> pSopHandlers, String[] pAcceptedCallingTitles)
    throws UnknownUIDException {
        // Conversion also adds a verification handler, so policies built this way always accept
        // constant 4097.
        this(pAcceptableCalledTitle, pAcceptedCallingTitles, convertSopHandlers(pSopHandlers));
    }

    /**
     * Construct a default policy.
     * 
     * @param pAcceptableCalledTitle
     *            AE title (of this connector) for binding this connector.
     * @param pSopHandlers
     *            SOP Handlers registered with their UID Integer form.
     * @param pAcceptedCallingTitles
     *            List of calling titles to accept, all will be accepted if
     *            <code>null</code>.
     */
    public DefaultConnectionPolicy(String pAcceptableCalledTitle, String[] pAcceptedCallingTitles,
                                   Map<Integer, SOPHandler> pSopHandlers) {
        mAcceptableTitle = pAcceptableCalledTitle;
        mDefaultAcceptableCallingTitles = pAcceptedCallingTitles;
        // The abstract syntaxes are fixed at construction; later changes to the map do not change
        // what is negotiated.
        mDefaultSupportedAbstractSyntaxes = getDefaultSupportedAbstractSyntaxes(pSopHandlers);
    }

    // ------------- Methods ===========

    /**
     * Convert the map of raw SOP Handlers to a map of SOP Handlers indexed by their final UID form.
     * A Verification SOP handler is added if none is registered.
     * 
     * @param pRawSopHandlersMap
     *            SOP Handlers registered with their UID String form.
     * @return Map of SOP Handlers indexed by their final UID form.
     * @throws UnknownUIDException
     *             unknown UID
     */
    private static Map<Integer, SOPHandler> convertSopHandlers(Map<String, SOPHandler> pRawSopHandlersMap)
    throws UnknownUIDException {
        Map<Integer, SOPHandler> sopHandlers = new HashMap<Integer, SOPHandler>(pRawSopHandlersMap.size());
        for (Map.Entry<String, SOPHandler> rawEntry : pRawSopHandlersMap.entrySet()) {
            // Throws UnknownUIDException on the first unresolvable key, so no policy is built.
            UIDEntry uidEntry = UID.getUIDEntry(rawEntry.getKey());
            sopHandlers.put(uidEntry.getConstant(), rawEntry.getValue());
        }
        // A verification handler is added only when the caller registered none, so a
        // caller-supplied one is kept.
        if (!sopHandlers.containsKey(4097)) {
            sopHandlers.put(4097, new VerificationSOPHandler());
        }
        return sopHandlers;
    }

    /**
     * Return an array of integers representing the UIDs of the SOP handlers.
     * 
     * @param pSopHandlers
     *            SOP Handlers registered with their UID Integer form.
     * @return Array of the SOP class UID constants.
     */
    private static int[] getDefaultSupportedAbstractSyntaxes(Map<Integer, SOPHandler> pSopHandlers) {
        Assert.notNull(pSopHandlers, "pSopHandlers map must not be null");
        // Array order follows the map's iteration order, which for a HashMap is not defined.
        int[] abstractSyntax = new int[pSopHandlers.keySet().size()];
        int index = 0;
        for (Integer i : pSopHandlers.keySet()) {
            abstractSyntax[index] = i;
            index++;
        }
        return abstractSyntax;
    }

    /**
     * Return the Connection Response to the given Association Request.
     * 
     * @param pRequest
     *            Source Request that is used as Response object's blueprint.
     * @param pHostName
     *            hostname of the SCU.
     * @return Connection Response with accepted presentation contexts, or a
     *         rejection if the connection is not acceptable.
     * @throws IllegalValueException
     *             internal failure
     */
    @Override
    public Response getResponseOfAssociateRequest(Request pRequest, String pHostName) throws IllegalValueException {
        dumpRequestInfo(pRequest);
        List<PresentationContext> requestedPresentationContexts = new ArrayList<PresentationContext>();
        for (int i = 0; i < pRequest.getPresentationContexts(); i++) {
            requestedPresentationContexts.add(pRequest.getPresentationContext(i));
        }
        // Reject the connection if the policy says so.
        if (!isConnectionAcceptable(pRequest.getCalledTitle(),
                                    pRequest.getCallingTitle(), pHostName, requestedPresentationContexts)) {
            // Every refusal, whatever its cause, is reported as a transient rejection with the
            // same reason codes.
            return new Reject(Reject.REJECTED_TRANSIENT, Reject.DICOM_UL_SERVICE_PROVIDER_PRESENTATION,
                    Reject.PRESENTATION_LOCAL_LIMIT_EXCEEDED);
        }
        // Accept the connection.
        return ResponsePolicy.prepareResponse(pRequest, mAcceptableTitle, getAcceptableCallingTitles(),
                getSupportedAbstractSyntaxes(), mChosenTransferSyntax, true);
    }

    /**
     * Get an array of calling title acceptable by this server.
     * 
     * @return calling titles.
     */
    protected String[] getAcceptableCallingTitles() {
        return mDefaultAcceptableCallingTitles;
    }

    /**
     * Assert if the connector will accept communication based on current AE titles.
     * 
     * @param pCalledTitle
     *            selected called onnector's AET of the SCU.
     * @param pCallingTitle
     *            calling connector's AET of the SCU.
     * @param pHostName hostname of the SCU.
     * @param pRequestedPresentationContexts
     *            the requested presentation contexts from the SCU.
     * @return true if connection should proceed.
     */
    protected boolean isConnectionAcceptable(String pCalledTitle,
                                             String pCallingTitle, String pHostName, List<PresentationContext> pRequestedPresentationContexts) {
        // Refuse incorrect called title.
        if (!mAcceptableTitle.equals(pCalledTitle)) {
            LOGGER.info("Invalid called title: %s", pCalledTitle);
            return false;
        }
        // Refuse incorrect calling title if a list of accepted calling titles is set.
        if (mDefaultAcceptableCallingTitles != null
        && mDefaultAcceptableCallingTitles.length > 0
        && !inList(pCallingTitle, mDefaultAcceptableCallingTitles)) {
            LOGGER.info("Invalid calling title: %s", pCallingTitle);
            return false;
        }
        return true;
    }

    /**
     * Return true if the title is in the acceptedTitles list.
     * 
     * @param pCallingTitle
     *            the AE title to test for inclusion
     * @param pAcceptedCallingTitles
     *            the list of AE title containing or not the pCallingTitle provided
     * @return true if the pCallingTitle was found
     */
    private static boolean inList(String pCallingTitle, String[] pAcceptedCallingTitles) {
        for (String accepted : pAcceptedCallingTitles) {
            // A null entry in the accepted list throws NullPointerException.
            if (accepted.equals(pCallingTitle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the array with the list of SOP Class's UID allowed by one Connection.
     */
    public int[] getSupportedAbstractSyntaxes() {
        return mDefaultSupportedAbstractSyntaxes;
    }

    /**
     * Returns the name of the application being run: calledTitle.
     * 
     * @return a String which contains the calledTitle.
     */
    @Override
    public String getCalledTitle() {
        return mAcceptableTitle;
    }

    /**
     * Log the details of an incoming association request.
     * 
     * @param pRequest
     *            Association Request Dicom object to output to the log.
     */
    protected void dumpRequestInfo(Request pRequest) {
        String callingTitle = pRequest.getCallingTitle();
        LOGGER.info("Incoming association request from %s.", callingTitle);
        LOGGER.info("Requested presentation context.");
        for (int i = 0; i < pRequest.getPresentationContexts(); i++) {
            LOGGER.info("  - Abstract Syntax: %s.", DicomUtilities.dumpUIDEntry(pRequest.getAbstractSyntax(i)));
            StringBuilder buffer = new StringBuilder("    TransferSyntaxes: ");
            for (int j = 0; j < pRequest.getTransferSyntaxes(i); j++) {
                UIDEntry syntax = pRequest.getTransferSyntax(i, j);
                // Entries are appended with no separator between them.
                buffer.append(DicomUtilities.dumpUIDEntry(syntax));
            }
            LOGGER.info(buffer.toString());
        }
    }

}
