package com.syvetia.pts.bms.data.recorder.api;

import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;

/**
 * Interface for data recording services.
 */
public interface DataRecorder 
{
	/** The current <b>Data Recorder</b> version */
	public final static String VERSION = "2.7";
	
	/**
	 * These property names and the request name are string keys. Renaming one breaks every peer
	 * that uses the old spelling.
	 */
	public final static String ALIVE_COUNTER_PROPERTY = "aliveCounter";
	public final static String CURRENT_SPOT_ID_PROPERTY = "currentSpotId";
	
	public final static String UPDATE_TREATMENT_MODE_REQUEST = "updateTreatmentMode";
	
	/**
	 * The client kinds a recording can be requested for. The order of the constants matters
	 * wherever ordinals are stored or sent.
	 */
	public static enum Client { BmsStandalone, TreatmentProcess, Other, PristineBeam };
	
	/**
	 * Getter for component version info
	 * @return A String containing the current version of the <b>Data Recorder</b>
	 */
	public String getVersion();

	/**
	 * Instructs the <b>Data Recorder</b> to get ready to record data belonging to this beam.
	 * Shall be called only once per beam.
	 * <br>
	 * @param pClient The client that is requesting the data recording to be activated
	 * @param pBeamInfo A {@link BeamInfo} object containing the information about the beam to be selected, that is then used by the <b>Data Recorder</b> to construct the directory tree and the filenames in the case of file recording
	 * @param pBeamName The internal beam name, without spaces, that will be used to generate directory names in the case of file recording
	 * @param pIcStripConfig An {@link IcStripConfig} object that will be used to generate the STR file name in the case of file recording
	 */
	public void selectBeam(Client pClient, BeamInfo pBeamInfo, IcStripConfig pIcStripConfig, String pBeamName,
			DosimetryInfo pDosimetryInfo);
	
	/**
	 * Instructs the <b>Data Recorder</b> to stop recording data belonging to this beam.
	 * Shall be called only once per beam.
	 * <br>
	 * @param pBeamName Used for matching the selected beam name
	 */
	public void unselectBeam(String pBeamName);
	
	/**
	 * Instructs the <b>Data Recorder</b> to get ready to record data belonging to this layer.
	 * Shall be called only once per layer.
	 * <br>
	 * @param pLayerInfo A {@link LayerInfo} object containing the information about the layer to be selected
	 * @param pLayerName The internal layer name that will be used internally for recording purposes
	 */
	public void selectLayer(LayerInfo pLayerInfo, String pLayerName);
	
	/**
	 * Instructs the <b>Data Recorder</b> to stop recording data belonging to this layer.
	 * Shall be called only once per layer.
	 * <br>
	 * @param pLayerName Used for matching the selected layer name
	 */
	public void unselectLayer(String pLayerName);
	
	/**
	 * Instructs the <b>Data Recorder</b> to get ready to record data belonging to this map.
	 * Shall be called only once per map.
	 * <br>
	 * @param pMapSpecification A {@link MapSpecification} object containing the information about the map to be selected
	 * @param pMapName The internal map name used by the TPS
	 */
	public void selectMap(MapSpecification pMapSpecification, String pMapName, String pSMFMapFilename);
	
	/**
	 * Requests the current map record summary.
	 * Summary might not have valid data if it is called after a map is terminated using {@link #unselectMap(String)}.
	 */
	public void getMapRecordSummary(String pMapName);
	
	/**
	 * Instructs the <b>Data Recorder</b> to stop recording data belonging to this map.
	 * Shall be called only once per map.
	 * <br>
	 * @param pMapName Used for matching the selected map name
	 */
	public void unselectMap(String pMapName);
	
	/**
	 * Requests that an event occurred at a particular time. This is recorded by
	 * the <b>Data Recorder</b> to provide a consistent timeline.
	 * <br>
	 * Once an event is recorded, the internal clocks are adjusted to the event
	 * time to maintain data consistency.
	 * <br>
	 * @param pTimestamp Internal timestamp that gets printed in the event string
	 * @param pEventString Event string that contains preferably tags and values, e.g. <b>Event='BEAM ON' Current='20.5'</b> 
	 */
	public void recordEvent(String pTimestamp, String pEventString);
	
	/**
	 * Requests that an event should be recorded at the current time. The time
	 * stamp is internally generated from the internal <b>Data Recorder</b> timer. 
	 * @param pEventString Event string that contains preferably tags and values, e.g. <b>Event='BEAM ON' Current='20.5'</b>
	 */
	public void recordEventInActiveSession(String pEventString);
	
	/**
	 * Creates a new file if it does not exist, opening a corresponding object for appendable writing.
	 * This method will create a file with a file index extension depending on how many files with 
	 * the same name and file type already exist. A % sign must not appear in one of the string parameters.
	 * In case of file recording, the current layer directory will be used as root target directory.
	 * <br>
	 * @param pFileName General file name
	 * @param pDescription Preferrably "old" or "new" to make clear that the client version is older or newer than the IComp Platform
	 * @param pFileType File type extension, e.g. "xml", "xso", "txt" etc.
	 */
	public void createNewAppendableFileIfNotExisting(String pFileName, String pDescription, String pFileType);
	
	/**
	 * Creates a new file if it does not exist, opening a corresponding object for appendable writing.
	 * This method will create a file with a file index extension depending on how many files with 
	 * the same name and file type already exist. A % sign must not appear in one of the string parameters.
	 * In case of file recording, the current session directory will be used as root target directory
	 * (not the current layer directory!).
	 * <br>
	 * @param pFileName General file name
	 * @param pFileType File type extension, e.g. "xml", "xso", "txt" etc.
	 */
	public void createNewAppendableFileIfNotExistingInActiveSession(String pFileName, String pFileType);
	
	/**
	 * Creates a new file, opening a corresponding object for appendable writing,
	 * or throws an exception otherwise. This method should be used only for file type
	 * and file name overloading. A % sign must not appear in one of the string parameters.
	 * <br>
	 * @param pFileName General file name
	 * @param pDescription Preferrably "old" or "new" to make clear that the client version is older or newer than the IComp Platform
	 * @param pFileType File type extension, e.g. "xml", "xso", "txt" etc.
	 * @param pFileIndex File index number, should be at least 1
	 */
	public void createNewAppendableFileWithIndex(String pFileName, String pDescription, String pFileType, int pFileIndex);
	
	/**
	 * Creates a new file, opening a corresponding object for appendable writing,
	 * or throws an exception otherwise. This method should be used only for file type
	 * and file name overloading. A % sign must not appear in one of the string parameters.
	 * In case of file recording, the current session directory will be used as root target directory
	 * (not the current layer directory!).
	 * <br>
	 * @param pFileName General file name
	 * @param pFileType File type extension, e.g. "xml", "xso", "txt" etc.
	 * @param pFileIndex File index number, should be at least 1
	 */
	public void createNewAppendableFileWithIndexInActiveSession(String pFileName, String pFileType, int pFileIndex);
	
	/**
	 * Requests to append a single line entry to a given file.
	 * <br>
	 * Only a new record is passed, not the entire file content.
	 * @param pFileName General file name
	 * @param pDescription Preferrably "old" or "new" to make clear that the client version is older or newer than the IComp Platform
	 * @param pFileRecord A single line of the report, in return will be followed by a new line.
	 */
	public void appendRecordToFile(String pFileName, String pDescription, String pFileRecord);
	
	/**
	 * Requests to append a single line entry to a given file.
	 * <br>
	 * Only a new record is passed, not the entire file content.
	 * In case of file recording, the current session directory will be used as root target directory
	 * (not the current layer directory!).
	 * <br>
	 * @param pFileName General file name
	 * @param pFileRecord A single line of the report, in return will be followed by a new line.
	 */
	public void appendRecordToFileInActiveSession(String pFileName, String pFileRecord);

}
