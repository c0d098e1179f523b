package com.syvetia.icompx.dicom.comm.scup;

import com.garberex.dicom.UID;
import com.garberex.dicom.UnknownUIDException;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.List;

/**
 * DICOM connection settings as SCU.
 */
public class ConnectionSettingsAsScu {
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * Default constructor; properties are set through the setters.
     */
    public ConnectionSettingsAsScu() {
    }

    /**
     * Full parameter constructor.
     * 
     * @param pCallingTitle
     *            calling AE title.
     * @param pRemoteTitle
     *            remote AE title for communication.
     * @param pHost
     *            Host of the connection.
     * @param pPort
     *            Port of the connection.
     */
    public ConnectionSettingsAsScu(String pCallingTitle, String pRemoteTitle, String pHost,
            int pPort) {
        mCallingTitle = pCallingTitle;
        mRemoteTitle = pRemoteTitle;
        mHost = pHost;
        mPort = pPort;
    }

    /**
     * Full parameter constructor.
     * 
     * @param pCallingTitle
     *            calling AE title.
     * @param pRemoteTitle
     *            remote AE title for communication.
     * @param pHost
     *            Host of the connection.
     * @param pPort
     *            Port of the connection.
     * @param pAbstractSyntaxes
     *            Entries corresponding to the abstract syntaxes of the SOP
     *            Classes which can be processed by the connection.
     * @param pTransferSyntaxes
     *            Entry corresponding to the transfer syntaxes which can be 
     *            encoded and decoded by the connection. Both lists must have
     *            the same length, and all transfer syntax lists the same length.
     */
    public ConnectionSettingsAsScu(String pCallingTitle, String pRemoteTitle, String pHost,
            int pPort, List<Integer> pAbstractSyntaxes, List<List<Integer>> pTransferSyntaxes) {
        this(pCallingTitle, pRemoteTitle, pHost, pPort);
        // Input checks.
        int abstractLength = pAbstractSyntaxes.size();
        Assert.isTrue(abstractLength == pTransferSyntaxes.size(),
                "List size mismatch between abstract syntaxes and transfer-syntaxes");
        // Throws if the lists are empty, because the first transfer-syntax list is read for its
        // length.
        int transferLength = pTransferSyntaxes.get(0).size();
        // Every inner list must match the first one's size so the rectangular array below can hold
        // them all.
        for (List<Integer> sublist : pTransferSyntaxes) {
            Assert.isTrue(sublist.size() == transferLength,
                    "All transfer syntaxes must have the same length.");
        }
        mAbstractSyntaxes = new int[abstractLength];
        mTransferSyntaxes = new int[abstractLength][transferLength];
        for (int i = 0; i < abstractLength; i++) {
            // Unboxing fails with NullPointerException on a null entry.
            mAbstractSyntaxes[i] = pAbstractSyntaxes.get(i);
            for (int j = 0; j < transferLength; j++) {
                mTransferSyntaxes[i][j] = pTransferSyntaxes.get(i).get(j);
            }
        }
    }

    /**
     * Full parameter constructor.
     * 
     * @param pCallingTitle
     *            calling AE title.
     * @param pRemoteTitle
     *            remote AE title for communication.
     * @param pHost
     *            Host of the connection.
     * @param pPort
     *            Port of the connection.
     * @param pAbstractSyntaxes
     *            UID strings corresponding to the abstract syntaxes of the SOP
     *            Classes which can be processed by the connection.
     */
    public ConnectionSettingsAsScu(String pCallingTitle, String pRemoteTitle, String pHost,
            int pPort, List<String> pAbstractSyntaxes) {
        this(pCallingTitle, pRemoteTitle, pHost, pPort);
        setAbstractSyntaxesString(pAbstractSyntaxes);
    }

    // ------------------ Accessors --------------------------

    /**
     * @return calling AE title.
     */
    public String getCallingTitle() {
        return mCallingTitle;
    }

    /**
     * @param pCallingTitle
     *            New calling AE title.
     */
    public void setCallingTitle(String pCallingTitle) {
        mCallingTitle = pCallingTitle;
    }

    /**
     * @return AE title for communication.
     */
    public String getRemoteTitle() {
        return mRemoteTitle;
    }

    /**
     * @param pRemoteTitle
     *            New AE title.
     */
    public void setRemoteTitle(String pRemoteTitle) {
        mRemoteTitle = pRemoteTitle;
    }

    /**
     * @return Host of the connection.
     */
    public String getHost() {
        return mHost;
    }

    /**
     * @param pHost
     *            New Host of the connection.
     */
    public void setHost(String pHost) {
        mHost = pHost;
    }

    /**
     * @return Port of the connection.
     */
    public int getPort() {
        return mPort;
    }

    /**
     * @param pPort
     *            New Port of the connection.
     */
    public void setPort(int pPort) {
        mPort = pPort;
    }

    /**
     * @return UID entries corresponding to the abstract syntaxes of the
     *         SOP Classes which can be processed by the connection.
     */
    public int[] getAbstractSyntaxes() {
        return mAbstractSyntaxes;
    }

    /**
     * Set the new UIDs.
     * @param pAbstractSyntaxes
     *          New UIDs.
     */
    public void setAbstractSyntaxes(int[] pAbstractSyntaxes) {
        mAbstractSyntaxes = pAbstractSyntaxes;
    }

    /**
     * @return UID entries corresponding to the transfer syntaxes which can be encoded
     *         decoded by the connection.
     */
    public int[][] getTransferSyntaxes() {
        return mTransferSyntaxes;
    }

    /**
     * Set the new UIDs.
     * @param pTransferSyntaxes
     *          New UIDs.
     */
    public void setTransferSyntaxes(int[][] pTransferSyntaxes) {
        mTransferSyntaxes = pTransferSyntaxes;
    }

    /**
     * @param pAbstractSyntaxes UID strings corresponding to the abstract syntaxes of the SOP
     *            Classes which can be processed by the connection.
     */
    public void setAbstractSyntaxesString(List<String> pAbstractSyntaxes) {
        // Every abstract syntax gets one transfer syntax, constant 8193. Example: two UIDs give
        // {{8193}, {8193}}.
        int[] abstractSyntaxes = new int[pAbstractSyntaxes.size()];
        int[][] transferSyntaxes = new int[pAbstractSyntaxes.size()][1];
        try {
            for (int i = 0; i < pAbstractSyntaxes.size(); i++) {
                abstractSyntaxes[i] = UID.getUIDEntry(pAbstractSyntaxes.get(i)).getConstant();
                transferSyntaxes[i][0] = 8193;
            }
            // Fields are assigned only after all UIDs resolve, so an unknown UID leaves the
            // previous settings untouched.
            mAbstractSyntaxes = abstractSyntaxes;
            mTransferSyntaxes = transferSyntaxes;
        } catch (UnknownUIDException pEx) {
            // The error is only logged; callers, including the constructor, are not told the
            // settings were kept.
            LOGGER.error("Unknown UID for abstract syntaxes", pEx);
        }
    }

    // ---------------- Attributes -------------------------------

    /**
     * Calling AE title.
     */
    private String mCallingTitle;
    /**
     * Remote AE title for communication.
     */
    private String mRemoteTitle;
    /**
     * Host of the connection.
     */
    private String mHost;
    /**
     * Port of the connection.
     */
    private int mPort;
    /**
     * UID entries corresponding to the abstract syntaxes of the
     * SOP Classes which can be processed by the connection.
     */
    private int[] mAbstractSyntaxes = new int[] {4097, 4224};
    /**
     * UID entries corresponding to the transfer syntaxes which can be encoded and
     * decoded by the connection.
     */
    private int[][] mTransferSyntaxes = new int[][] {{8193}, {8193}};

}
