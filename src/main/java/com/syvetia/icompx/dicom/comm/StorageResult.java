/*
 * Holds one remote status code and its comment, as returned by the store helpers in ProtocolTools.
 * The deprecated constants name status values; several pairs share one value under an old and a
 * new name, such as CANNOT_UNDERSTAND and FAILURE_UNABLE_TO_PROCESS, both 49152.
 */
package com.syvetia.icompx.dicom.comm;

public class StorageResult {
	@Deprecated
	public static final int SUCCESS = 0;
	
    @Deprecated
    public static final int REFUSED_OUT_OF_RESOURCES = 42752;
    
    @Deprecated
    public static final int FAILURE_REFUSED_OUT_OF_RESOURCES_NB_MATCHES = 42753;
    
    @Deprecated
    public static final int FAILURE_REFUSED_OUT_OF_RESOURCES_SUB_OPERATIONS = 42754;

    @Deprecated
    public static final int FAILURE_REFUSED_MOVE_DESTINATION_UNKNOWN = 43009;
    
    @Deprecated
    public static final int FAILURE_IDENTIFIER_DOES_NOT_MATCH_SOPCLASS = 43264;
    
    /**
     * @deprecated Renamed to FAILURE_IDENTIFIER_DOES_NOT_MATCH_SOPCLASS
     */
    @Deprecated
    public static final int ERROR_DATASET_DOES_NOT_MATCH_SOPCLASS = 43264;

    
    @Deprecated
    public static final int FAILURE_UNABLE_TO_PROCESS = 49152;
    
    /**
     * @deprecated Renamed to FAILURE_UNABLE_TO_PROCESS
     */
    @Deprecated
    public static final int CANNOT_UNDERSTAND = 49152;

    /**
     * @deprecated Renamed to WARNING_COERCION_OF_DATA_ELEMENTS
     */
    @Deprecated
    public static final int WARNING = 45056;
    
    @Deprecated
    public static final int WARNING_COERCION_OF_DATA_ELEMENTS = 45056;
    
    @Deprecated
    public static final int ELEMENTS_DISCARDED = 45062;
    
    @Deprecated
    public static final int DATASET_DOES_NOT_MATCH_SOPCLASS = 45063;
    
	/**
	 * Raw status code, not limited to the constants above; ProtocolTools stores either the
	 * response's Status or 49152 here.
	 */
	private int mStatus;
	private String mComment;
	
	/**
	 * No validation is done; the comment may be null when the response carried no ErrorComment.
	 */
	public StorageResult(int pStatus, String pComment) {
		mStatus = pStatus;
		mComment = pComment;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public String getComment() {
		return mComment;
	}
}
