/*
 * Records beam-delivery sessions to files and answers queries about what was delivered. Remote
 * component methods find a recording session through mRecordingSessionManager, write timestamped
 * event lines to its event writer, write specification blocks for beam, layer and map, and report
 * back through getCallback() with callSucceeded or callFailed. Properties reaching processValues
 * are filtered by mPropertyReceiver and written into the active session's event file, and
 * selectBeam also writes the properties cached for the new session. saveMapRecord writes the raw
 * map record to disk, checks the controllers' last element IDs against the data, then merges
 * element data into per-spot totals via extractSpotData and hands the summary to the manager,
 * where getMapRecordSummary later finds it. selectBeam must create a session before the calls that
 * look it up by beam delivery point ID, and selectMap installs the element-to-spot mapping that
 * saveMapRecord and getIdOfLastIrradiatedSpot read.
 */
package com.syvetia.pts.bms.recorder.server;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsElementDeliveredData;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMapElement;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.data.recorder.api.DataRecorder;
import com.syvetia.pts.bms.data.recorder.api.DosimetryInfo;
import com.syvetia.pts.bms.data.recorder.api.LayerInfo;
import com.syvetia.pts.bms.data.recorder.api.MapRecordSummary;
import com.syvetia.pts.bms.data.recorder.api.MapSpecification;
import com.syvetia.pts.bms.recorder.server.util.DataFileWriter;
import com.syvetia.pts.bms.recorder.server.util.PropertyReceiver;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerBeamData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.ScanningControllerBeamDataAtNozzleEntrance;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the <code>DataRecorder</code> and <code>PbsDataRecorder</code> interfaces.
 *
 */
@ComponentDictionary(classpaths = "classpath:config/bms/data/recorder/api/datarecorder-properties.xml")
public class DataRecorderServerImpl 
    extends AbstractComponent
    implements DataRecorder, PbsDataRecorder {

    /**
     * Thirty-two zero channels, used by createMapRecordSummary as the channel data of any nozzle
     * plane or axis without a valid reading; the same array instance goes into every such summary.
     */
    private static final float[] EMPTY_CHANNELS = new float[32];
    static {
        Arrays.fill(EMPTY_CHANNELS, 0);
    }
    
    /**
     * Passed unchanged to DataFileWriter.writeMapSpecif in selectMap.
     */
    private boolean mIsUsingFlashGateway;

    // ------------------------------
    // configurable properties
    // ------------------------------
    private RecordingSessionManager mRecordingSessionManager;

    /**
     * Filters incoming properties and keeps a per-session cache; processValues writes what
     * receiveProperties returns, selectBeam writes what getCachedProperties returns.
     */
    private PropertyReceiver mPropertyReceiver;
    
    /**
     * Written into the beam specification file by selectBeam.
     */
    private String mTherapyCentreDefinition;
    
    // ------------------------------
    // state data
    // ------------------------------

    @ComponentProperty(definition = "DataRecorder.AliveCounter")
    private int mAliveCounter = 0;

    /**
     * Published as a component property and also returned by getVersion.
     */
    @ComponentProperty(definition = "DataRecorder.Version")
    public static final String VERSION = "2.7";
    
    /**
     * Injection setters; each component method dereferences mRecordingSessionManager without a
     * null check, so the manager must be set before any call arrives.
     */
    public void setRecordingSessionManager(RecordingSessionManager pRecordingSessionManager) {
        mRecordingSessionManager = pRecordingSessionManager;
    }

    public void setTherapyCentreDefinition(String pTherapyCentreDefinition) {
        mTherapyCentreDefinition = pTherapyCentreDefinition;
    }

    public void setPropertyReceiver(PropertyReceiver pPropertyReceiver) {
        mPropertyReceiver = pPropertyReceiver;
    }
    
    public void setIsUsingFlashGateway(boolean pIsUsingFlashGateway) {
        mIsUsingFlashGateway = pIsUsingFlashGateway;
    }    

    /**
     * Increments the alive counter on time and request events; time events are consumed here,
     * all other events are passed on to the base component.
     */
    @Override
    public void receive(Event pEvent) {
        // Time events only tick the counter and return here, so the base component never receives
        // them.
        if (pEvent instanceof TimeEvent) {
            incrementAliveCounter();
            return;
        }
        
        // receiving a request event means: watchdog check
        if (pEvent instanceof RequestEvent) {
            // Request events tick the counter and then also go on to super.receive, so the request
            // itself is still handled.
            incrementAliveCounter();
        }
        // forward the event to the base component
        super.receive(pEvent);
    }    
    
    private void incrementAliveCounter() {
        // Arguments are evaluated left to right, so the old value is read before the
        // pre-increment; with a counter of 4 the change is reported as 4 to 5.
        firePropertyChange("aliveCounter", mAliveCounter, ++mAliveCounter);
    }

    /**
     * Receives properties and writes the data either in the current beam event file
     * of the active <code>RecordingSessionInterface</code> existing record file.
     */
    @Override
    protected void processValues(String pOrigin, Set<Property<?>> pProperties) {
        // If any property in the set is Container.AliveTime, the whole set is dropped, including
        // its other properties, and the property receiver never sees it.
        for (Property<?> p : pProperties) {
            if (p.getPropertyDefinition().getId().equals("Container.AliveTime")) {
                return;
            }
        }
        // The receiver is called even when there is no active session; only the write below needs
        // one.
        RecordingSessionInterface session = mRecordingSessionManager.getActiveSession();
        Set<Property<?>> props = mPropertyReceiver.receiveProperties(pOrigin, pProperties, session);
        // Nothing is written without an active session or when the receiver filtered everything
        // out; an I/O failure is only logged, so the component keeps accepting properties.
        if (session != null && !props.isEmpty()) {
            try {
                // All properties in one batch share a single timestamp taken at write time.
                DataFileWriter.writeProperties(session.getEventWriter(), props, pOrigin, DataFileWriter.getFormattedDate());
            } catch (IOException e) {
                getLogger().error("EXCEPTION in processValues()", e);
            }
        }
    }

    @ComponentMethod
    @Override
    public String getVersion() {
        return VERSION;
    }

    @ComponentMethod
    @Override
    public void selectBeam(Client pClient, BeamInfo pBeamInfo, IcStripConfig pIcStripConfig, String pIdtConfig,
        DosimetryInfo pDosimetryInfo) {
        getLogger().info("selectBeam() called.");

        try {
            // The session is created first because doRecordEvent below finds it by the beam
            // delivery point ID through the manager.
            RecordingSessionInterface session = mRecordingSessionManager.create(pClient, pBeamInfo);

            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            doRecordEvent(pBeamInfo.getBeamDeliveryPointId(), "selectBeam", evtDate);

            // write beam specification file
            Writer writer = session.getBeamWriter();
            DataFileWriter.writeBeamSpecif(writer, pBeamInfo, mTherapyCentreDefinition, pDosimetryInfo
                , pIcStripConfig);
            // The beam and IDT writers are closed once their block is written; the event writer is
            // not closed here, since later calls keep appending through session.getEventWriter().
            writer.close();

            // write IDT configuration block
            writer = session.getIdtConfigWriter();
            DataFileWriter.writeIdtConfig(writer, pIdtConfig);
            writer.close();

            // get cached irradiation parameters and write them in beam event file
            Map<String, Set<Property<?>>> cache = mPropertyReceiver.getCachedProperties(session);
            Writer eventWriter = session.getEventWriter();
            String date = DataFileWriter.getFormattedDate();
            for (Map.Entry<String, Set<Property<?>>> e : cache.entrySet()) {
                DataFileWriter.writeProperties(eventWriter, e.getValue(), e.getKey(), date);
            }
            // return irradiation record file name to client
            String location = session.getFtpArchiveLocation();
            
            // A session with no archive location is reported as a failed call with a message, even
            // though the files above were already written.
            if (location != null){
                getCallback().callSucceeded(location);
            } else {
                final String errorMessage = "No irradiation record available.";
            	getLogger().error("No irradiation record location. selectBeam() fails.");
    			getCallback().callFailed(errorMessage);
            }
        } catch (Exception ex) {
            // Any exception in the steps above, including one from create, ends in callFailed with
            // no message; whatever was written before it stays in the files.
            getLogger().error("Exception in selectBeam for beam delivery point %s.", ex, pBeamInfo);
            getCallback().callFailed();
        }
    }

    @ComponentMethod
    @Override
    public void unselectBeam(String pBeamDeliveryPointId) {
        getLogger().info("unselectBeam() called.");       

        try {
            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            // The event is written before the session is closed, so the unselect line still lands
            // in that session's event file.
            doRecordEvent(pBeamDeliveryPointId, "unselectBeam", evtDate);
            mRecordingSessionManager.close(pBeamDeliveryPointId);
            getCallback().callSucceeded();
        } catch (Exception ex) {
            getLogger().error("Exception in unselectBeam for beam delivery point %s.", ex, pBeamDeliveryPointId);
            getCallback().callFailed();
        }
    }

    @ComponentMethod
    @Override
    public void selectLayer(LayerInfo pLayerInfo, String pBeamDeliveryPointId) {
        getLogger().info("selectLayer() called.");

        try {
            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            doRecordEvent(pBeamDeliveryPointId, "selectLayer", evtDate);

            // write layer specification file
            RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);
            Writer writer = session.getLayerWriter(pLayerInfo.getLayerId());
            DataFileWriter.writeLayerSpecif(writer, pLayerInfo);
            writer.close();

            getCallback().callSucceeded();
        } catch (Exception ex) {
            getLogger().error("Exception in selectLayer for beam delivery point %s.", ex, pBeamDeliveryPointId);
            getCallback().callFailed();
        }
    }

    @ComponentMethod
    @Override
    public void unselectLayer(String pBeamDeliveryPointId) {
        getLogger().info("unselectLayer() called.");

        try {
            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            // unselectLayer records only the event; it changes no session or mapping state.
            doRecordEvent(pBeamDeliveryPointId, "unselectLayer", evtDate);
            getCallback().callSucceeded();
        } catch (Exception ex) {
            getLogger().error("Exception in unselectLayer for beam delivery point %s.", ex, pBeamDeliveryPointId);
            getCallback().callFailed();
        }
    }

    @ComponentMethod
    @Override
    public void selectMap(MapSpecification pMapSpecification, String pLogSuffix, String pBeamDeliveryPointId) {
        long timeBefore = System.currentTimeMillis();
        getLogger().info("selectMap() called.");

        try {
            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            doRecordEvent(pBeamDeliveryPointId, "selectMap", evtDate);

            // update spot addresses
            int[] mappingElementIdToSpotId = new int[pMapSpecification.getElements().size()];
            int i = 0;            
            for (PbsMapElement e : pMapSpecification.getElements()) {
                mappingElementIdToSpotId[i] = e.getSpotId();
                i++;
            }
            // The mapping is installed through the manager, not through the session named by
            // pBeamDeliveryPointId; saveMapRecord reads it back with
            // session.getMappingElementIdToSpotId().
            mRecordingSessionManager.selectMap(mappingElementIdToSpotId);            
            
            // write map specification file
            Writer writer = mRecordingSessionManager.getMapWriter(pMapSpecification.getLayerId(), pLogSuffix);            
            DataFileWriter.writeMapSpecif(writer, pMapSpecification, mIsUsingFlashGateway);
            writer.close();

            // Logs the elapsed milliseconds since timeBefore, covering the event, the mapping and
            // the file write.
            getLogger().info("selectMap() done in %1$sms.", System.currentTimeMillis() - timeBefore);
            getCallback().callSucceeded();
        } catch (Exception ex) {
            // Any failure above, including in building the mapping, is reported to the client with
            // the same fixed message.
            getLogger().error("Cannot save map specification for beam delivery point %s.", ex, pBeamDeliveryPointId);
            getCallback().callFailed("Cannot save map specification.");
        }
    }

    @ComponentMethod
    @Override
    public void unselectMap(String pBeamDeliveryPointId) {
        getLogger().info("unselectMap() called.");
        
        try {
            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            doRecordEvent(pBeamDeliveryPointId, "unselectMap", evtDate);

            // deallocate spot id mapping...
            mRecordingSessionManager.resetMappingElementIdToSpotId();          
            
            getCallback().callSucceeded();
        } catch (Exception ex) {
        	// The message is formatted once and used for both the log and the failed callback.
        	String message = String.format("Exception in unselectMap for beam delivery point %s.", pBeamDeliveryPointId);
            getLogger().error(message, ex);
            getCallback().callFailed(message);
        }
    }

    @ComponentMethod
    @Override
    public void recordEvent(String pEvent, String pBeamDeliveryPointId) {
        try {
            Date evtDate = getHandledEvent().getTimeStamp();
            // The caller's text is prefixed with "recordEvent : " in the session's event file.
            doRecordEvent(pBeamDeliveryPointId, "recordEvent : " + pEvent, evtDate);
            getCallback().callSucceeded();
        } catch (Exception ex) {
            getLogger().error("Exception in recordEvent for beam delivery point %s.", ex, pBeamDeliveryPointId);
            getCallback().callFailed();
        }
    }

    @ComponentMethod
    @Override
    public void recordEventInActiveSession(String pEvent) {
        try {
            RecordingSessionInterface session = mRecordingSessionManager.getActiveSession();
            // Having no active session is not an error here: the event is dropped, only logged at
            // debug level, and the call still succeeds.
            if (session != null) {
                Writer writer = session.getEventWriter();
                DataFileWriter.writeEvent(writer, "recordEvent : " + pEvent, getHandledEvent().getTimeStamp());
            } else {
                getLogger().debug("Ignored event in recordEventInActiveSession (no active session): %s", pEvent);
            }
            
            getCallback().callSucceeded();
        } catch (Exception ex) {
            getLogger().error("Exception in recordEventInActiveSession.",  ex);
            getCallback().callFailed();
         }
    }

    @ComponentMethod
    @Override
    public void createNewAppendableFileIfNotExisting(String pFileSuffix, String pExtension, String pBeamDeliveryPointId) {
        try {
            // On success the helper reports callSucceeded itself; only IOException is caught, so
            // any other exception leaves this method without a callback.
            RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);          
            if (session != null) {
                doCreateNewAppendableFile(session, pFileSuffix, pExtension);
            } else {
                getLogger().debug("Ignored request to call createNewAppendableFileIfNotExisting (no active session)");
                getCallback().callFailed("Session is null");
            }
        } catch (IOException ex) {
            getLogger().error("Exception in createNewAppendableFileIfNotExisting.",  ex);
            getCallback().callFailed("Exception in createNewAppendableFileIfNotExisting.");
        }
    }

    @ComponentMethod
    @Override
    public void createNewAppendableFileIfNotExistingInActiveSession(String pFileSuffix, String pExtension) {
        try {
            RecordingSessionInterface session = mRecordingSessionManager.getActiveSession();          
            if (session != null) {
                doCreateNewAppendableFile(session, pFileSuffix, pExtension);
            } else {
                getLogger().debug("Ignored request to call createNewAppendableFileIfNotExistingInActiveSession (no active session)");
                getCallback().callFailed("Session is null");
            }
        } catch (IOException ex) {
            getLogger().error("Exception in createNewAppendableFileIfNotExistingInActiveSession.",  ex);
            getCallback().callFailed("Exception in createNewAppendableFileIfNotExistingInActiveSession.");
        }
    }

    @ComponentMethod
    @Override
    public void createNewAppendableFileWithIndex(String pFileSuffix, String pExtension, String pBeamDeliveryPointId, int pNbDigits) {
        try {
            RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);
            if (session != null) {
                // The helper returns the created file name to the client through callSucceeded.
                doCreateNewAppendableFileWithIndex(session, pFileSuffix, pExtension,  pNbDigits);
            } else {
                getLogger().debug("Ignored request to call createNewAppendableFileWithIndex (no active session)");
                getCallback().callFailed("Session is null");
            }
        } catch (IOException ex) {
            getLogger().error("Exception in createNewAppendableFileWithIndex.",  ex);
            getCallback().callFailed("Exception in createNewAppendableFileWithIndex.");
        }
    }

    @ComponentMethod
    @Override
    public void createNewAppendableFileWithIndexInActiveSession(String pFileSuffix, String pExtension, int pNbDigits) {
        try {
            RecordingSessionInterface session = mRecordingSessionManager.getActiveSession();          
            if (session != null) {
                doCreateNewAppendableFileWithIndex(session, pFileSuffix, pExtension,  pNbDigits);
            } else {
                getLogger().debug("Ignored request to call createNewAppendableFileWithIndexInActiveSession (no active session)");
                getCallback().callFailed("Session is null");
            }
        } catch (IOException ex) {
            getLogger().error("Exception in createNewAppendableFileWithIndexInActiveSession.",  ex);
            getCallback().callFailed("Exception in createNewAppendableFileWithIndexInActiveSession.");
        }
    }
    
    @ComponentMethod
    @Override
    public void appendRecordToFile(String pContent, String pFileSuffix, String pBeamDeliveryPointId) {
        try {
            RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);
            if (session != null) {
                // The helper reports success, or failure when the session has no writer for the
                // suffix.
                doAppendRecordToFile(session, pContent, pFileSuffix);                
            } else {
                getLogger().debug("Ignored request to call createNewAppendableFileIfNotExisting (no active session)");
                getCallback().callFailed("Session is null");
            }
        } catch (IOException ex) {
            getLogger().error("Exception in createNewAppendableFileIfNotExisting.", ex);
            getCallback().callFailed("Exception in createNewAppendableFileIfNotExisting.");
        }
    }

    @ComponentMethod
    @Override
    public void appendRecordToFileInActiveSession(String pContent, String pFileSuffix) {
        try {
            RecordingSessionInterface session = mRecordingSessionManager.getActiveSession();          
            if (session != null) {
                doAppendRecordToFile(session, pContent, pFileSuffix);
            } else {
                getLogger().debug("Ignored request to call appendRecordToFileInActiveSession (no active session)");
                getCallback().callFailed("Session is null");
            }
        } catch (IOException ex) {
            getLogger().error("Exception in appendRecordToFileInActiveSession.", ex);
            getCallback().callFailed("Exception in appendRecordToFileInActiveSession.");
        }
    }
    
    /**
     * @see PbsDataRecorder#saveMapRecord(PbsDataRecorderRpcLayerRecord, String)
     */
    @Override
    public boolean saveMapRecord(PbsDataRecorderRpcLayerRecord pMapRecord, String pBeamDeliveryPointId) {
        long timeBefore = System.currentTimeMillis();
        getLogger().info("   saveMapRecord called.");

        try {

            // save map record to disk file
            RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);
            // The raw record is written to disk first, so it is kept even when the checks below
            // return false.
            OutputStream outputStream = session.getMapRecordOutputStream(pMapRecord.layerId);
            DataFileWriter.writeMapRecord(outputStream, pMapRecord);
            getLogger().info("   saveMapRecord saved to disk in %1$sms.", (System.currentTimeMillis() - timeBefore));

            // decode spot IDs...
            int[] mappingElementIdToSpotId = null;
            // For an orphan session the mapping stays null and the whole summary block below is
            // skipped, yet the method still returns true.
            if (!session.isOrphan()) {
                mappingElementIdToSpotId = session.getMappingElementIdToSpotId();
            }
            
            // ...and publish some status information
            if ((pMapRecord.layerId != -1) && (mappingElementIdToSpotId != null)) {
				if (pMapRecord.data.length != 0) {
					int recordLastElementId = 0;
					// Scans backwards for the last element whose ID is positive, whose charge on
					// any of the four readings exceeds MIN_CHARGE, and which maps to a spot;
					// recordLastElementId stays 0 if none qualifies.
					for (int i = pMapRecord.data.length - 1; i >= 0; i--) {
						PbsDataRecorderRpcLayerData el = pMapRecord.data[i];
						if (el.elementId <= 0) {
							continue;
						}
						boolean hasDose = el.axisData.xDose > MIN_CHARGE || el.ic1Data.xDose > MIN_CHARGE
							|| el.dose.primaryDose > MIN_CHARGE || el.dose.redundantDose > MIN_CHARGE;
						if (!hasDose) {
							continue;
						}
						// only elements mapped to a spot are considered
						boolean isSpot = mappingElementIdToSpotId[el.elementId - 1] > 0;
						if (isSpot) {
							// the record has some dose for a spot element
							recordLastElementId = el.elementId;
							break;
						}
					}

					// compare the last element ID to the ID in the record:
					if ((pMapRecord.sgcuLastElementId < recordLastElementId)
						|| (pMapRecord.rcuLastElementId < recordLastElementId)
						|| (pMapRecord.fcuLastElementId < recordLastElementId)
						|| (pMapRecord.necuLastElementId < recordLastElementId)) {
						getLogger().error(
							"Invalid A500 last element ID vs. record: Record=%d SGCU=%d RCU=%s FCU=%d NECU=%d",
							recordLastElementId,
							pMapRecord.sgcuLastElementId,
							pMapRecord.rcuLastElementId,
							pMapRecord.fcuLastElementId,
							pMapRecord.necuLastElementId);
						// Returning false here skips building and saving the summary for this
						// record.
						return false;
					}
                }
                // The summary is built even when the record has no data, since only the ID check
                // above depends on data length.
                MapRecordSummary summary = createMapRecordSummary(pMapRecord, mappingElementIdToSpotId, session.getFtpDirectory());
                mRecordingSessionManager.saveMapRecord(summary);
            }
        } catch (Exception ex) {
            // Any exception, including a missing session, makes the method return false instead of
            // reporting through the callback.
            getLogger().error("Exception in saveMapRecord for beam delivery point %s.", ex, pBeamDeliveryPointId);
            return false;
        }

        getLogger().info("   saveMapRecord done in %1$sms.", (System.currentTimeMillis() - timeBefore));
        return true;
    }
    

    @ComponentMethod
    @Override
    public void getMapRecordSummary(String pBeamDeliveryPointId) {
        getLogger().info("getMapRecordSummary() called.");

        try {
            // write event
            Date evtDate = getHandledEvent().getTimeStamp();
            doRecordEvent(pBeamDeliveryPointId, "getMapRecordSummary", evtDate);

            RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);
            MapRecordSummary summary = session.getMapRecordSummary();
            if (summary != null) {
                getLogger().debug("Sending back map record summary.");
                getCallback().callSucceeded(summary);
            } else {
                getLogger().error("No map record available for beam delivery point %s (session %s)."
                    , session.getBeamDeliveryPointId(), session.getFtpArchiveLocation()
                );
                getCallback().callFailed("No map record available.");
            }
        } catch (Exception ex) {
            getLogger().error("EXCEPTION in getMapRecordSummary()", ex);
            getCallback().callFailed(ex.getMessage());
        }
    }

    /**
     * Returns the spot ID of the last mapped element before the current map element, or 0 if there is
     * no active session, no spot id mapping or no such element.
     * 
     * @see PbsDataRecorder#getIdOfLastIrradiatedSpot(int)
     */
    @Override
    public int getIdOfLastIrradiatedSpot(int pCurrentMapElementId){        
        // Reads the active session, not one selected by beam delivery point ID.
        RecordingSessionInterface session = mRecordingSessionManager.getActiveSession();
        if (session == null) {
        	return 0;
        }
        int[] mapping = session.getMappingElementIdToSpotId();
        // An ID equal to mapping.length is allowed because the scan starts at index ID - 1; an ID
        // of 0 gives no loop pass and returns 0.
        if ((mapping == null) || (pCurrentMapElementId < 0) || (pCurrentMapElementId > mapping.length)) {
            return 0;
        }
        // Walks downwards from index ID - 1 and returns the first non-zero spot ID; e.g. mapping
        // [7, 0, 0, 9] with ID 3 checks indexes 2 and 1 (both 0), then index 0, and returns 7,
        // while ID 4 returns 9 at once.
        for (int i = pCurrentMapElementId - 1; i >= 0; i--) { // the one at pCurrentMapElementId might be the Current one 
            int id = mapping[i];
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
    
    /**
     * Shared by the select/unselect and recordEvent methods; an IOException reaches the caller,
     * which reports callFailed.
     */
    private void doRecordEvent(String pBeamDeliveryPointId, String pEvent, Date pEvtDate) throws IOException {
        RecordingSessionInterface session = mRecordingSessionManager.get(pBeamDeliveryPointId);
        Writer writer = session.getEventWriter();
        DataFileWriter.writeEvent(writer, pEvent, pEvtDate);              
    }

    /**
     * These helpers report success themselves, so their callers only handle a null session and an
     * IOException.
     */
    private void doCreateNewAppendableFile(RecordingSessionInterface session, String pFileSuffix, String pExtension)
        throws IOException {
        session.createNewAppendableFileWriter(pFileSuffix, pExtension);
        getCallback().callSucceeded();
    }

    private void doCreateNewAppendableFileWithIndex(RecordingSessionInterface session, String pFileSuffix, String pExtension
        , int pNbDigits) throws IOException {
        String newFilename = session.createNewAppendableFileWriterWithIndex(pFileSuffix, pExtension, pNbDigits);
        getCallback().callSucceeded(newFilename);
    }

    private void doAppendRecordToFile(RecordingSessionInterface session, String pContent, String pFileSuffix) throws IOException {
        // A null writer from the session is reported as a failed call naming the suffix; nothing
        // is appended.
        Writer writer = session.getAppendableWriter(pFileSuffix);          
        if (writer != null) {
            writer.append(pContent);
            getCallback().callSucceeded();
        } else {
            getCallback().callFailed("Append record to file failed: file " + pFileSuffix + " not found by data recorder.");
        }
    }

    /**
     * Compress the incoming Spot data: several mapElements (all the relation between mapElements 
     * and spots is in <code>pMappingElementIdToSpotId</code>) can be merged into just one Spot.
     */
    SpotDataSummary extractSpotData(PbsDataRecorderRpcLayerRecord pRecord, int[] pMappingElementIdToSpotId) {
        // Starting at -1 means a leading negative element with charge is reassigned to -1 and
        // stops the scan at index 0.
        int lastElementId = -1;
        float lastElementPrimaryCharge = 0;

        List<PbsElementDeliveredData> spotData = new ArrayList<PbsElementDeliveredData>();
        PbsElementDeliveredData currentSpot = null;
        float lastSpotPrimaryCharge = 0;
        float lastSpotRedundantCharge = 0;

        int i;
        for (i = 0; i < pRecord.data.length; i++) {
            PbsDataRecorderRpcLayerData data = pRecord.data[i];
            
            // The INVALID_DOSE marker counts as zero charge, so it never enters any sum.
            float primaryCharge = (data.dose.primaryDose == INVALID_DOSE) ? 0 : data.dose.primaryDose;
            float redundantCharge = (data.dose.redundantDose == INVALID_DOSE) ? 0 : data.dose.redundantDose;

            // a negative element ID carrying charge is attributed to the last element
            int elementId = data.elementId;
            // A negative element ID with charge on either channel at or above MIN_CHARGE is
            // counted for the last seen element; without such charge it stays negative and ends
            // the scan below.
            if ((elementId < 0) && ((primaryCharge >= MIN_CHARGE) || (redundantCharge >= MIN_CHARGE))) {
                elementId = lastElementId;
            }

            // stop as soon as element ID < 0
            if (elementId < 0) {
            	getLogger().debug("Invalid Element ID [%d] found at index %d", elementId, i);
            	break;
            }
            
            // element ID 0 is skipped
            if (elementId != 0) {
                // add element data to spot
                int spotId = pMappingElementIdToSpotId[elementId - 1];
                if (spotId > 0) {
                    // check if same spot (element spot scanning)
                    if ((currentSpot == null) || (currentSpot.getSpotId() != spotId)) {
                        currentSpot = new PbsElementDeliveredData(spotId);
                        currentSpot.setPosition(INVALID_POSITION, INVALID_POSITION);
                        spotData.add(currentSpot);
                        // The running totals reset on each new spot, so after the loop they hold
                        // only the last spot's charges.
                        lastSpotPrimaryCharge = 0;
                        lastSpotRedundantCharge = 0;
                    }

                    // add charge to spot
                    lastSpotPrimaryCharge += primaryCharge;                            
                    lastSpotRedundantCharge += redundantCharge;
                    currentSpot.addCharge(primaryCharge);
                    currentSpot.addRedundantCharge(redundantCharge);

                    // set spot position
                    if (data.axisData.xPosition != INVALID_POSITION && data.axisData.yPosition != INVALID_POSITION) {
                    	currentSpot.setPosition(data.axisData.xPosition, data.axisData.yPosition);
                    }
                }
                
                // remember element charge 
                // (for path recording: summarize doses of identical repetitive elements)
                if (elementId != lastElementId) {
                    lastElementId = elementId;
                    lastElementPrimaryCharge = primaryCharge;
                } else {
                    lastElementPrimaryCharge += primaryCharge;
                }
            }
        }

        // Negative totals are clamped to zero before they are returned.
        if (lastElementPrimaryCharge < 0) {
            lastElementPrimaryCharge = 0;
        }
        if (lastSpotPrimaryCharge < 0) {
            lastSpotPrimaryCharge = 0;
        }
        if (lastSpotRedundantCharge < 0) {
            lastSpotRedundantCharge = 0;
        }
        
        // Only the last spot gets clearNegativeNoise; earlier spots keep their sums as built.
        if (spotData.size() > 0) {
            PbsElementDeliveredData lastSpot = spotData.get(spotData.size() - 1);
            lastSpot.clearNegativeNoise();
        }
        getLogger().info("   saveMapRecord: number of elements=%d, first invalid=%d", pRecord.data.length, i);

        // we found all the Spots 
        PbsElementDeliveredData[] deliveredData = spotData.toArray(new PbsElementDeliveredData[spotData.size()]);
        // The returned summary holds the spots in delivery order plus the last element's ID and
        // charge and the last spot's two totals.
        return new SpotDataSummary(deliveredData, lastElementId, lastElementPrimaryCharge 
            , lastSpotPrimaryCharge, lastSpotRedundantCharge
        );
    }

    /**
     * MIN_CHARGE is compared strictly (>) in the saveMapRecord check but with >= when
     * reattributing negative element IDs in extractSpotData.
     */
    private static final double MIN_CHARGE = 2.5e-11;
    /**
     * INVALID_DOSE marks a missing dose reading and INVALID_POSITION a missing position;
     * extractSpotData compares against both.
     */
    private static final float INVALID_DOSE = -10000.f;
    private static final float INVALID_POSITION = -10000.f;    

	private MapRecordSummary createMapRecordSummary(PbsDataRecorderRpcLayerRecord pRecord
            , int[] pMappingElementIdToSpotId, String pFtpLocation) {
	    SpotDataSummary spotDataSummary = extractSpotData(pRecord, pMappingElementIdToSpotId);
	    PbsElementDeliveredData[] deliveredData = spotDataSummary.getDeliveredData();        

        // construct a map record summary
	    int layerId = pRecord.layerId;
        // These defaults equal INVALID_POSITION and remain when no spot was extracted or when a
        // plane's axis is not valid.
        float nozzleEntrancePositionX = -10000.f;
        float nozzleEntrancePositionY = -10000.f;
        float nozzleExitPositionX = -10000.f;
        float nozzleExitPositionY = -10000.f;
        float[] nozzleEntranceDataX = EMPTY_CHANNELS;
        float[] nozzleEntranceDataY = EMPTY_CHANNELS;
        float[] nozzleExitDataX = EMPTY_CHANNELS;
        float[] nozzleExitDataY = EMPTY_CHANNELS;

        // take positions and channels of the last element, if available
        if (deliveredData.length > 0) {
        	// Entrance data is taken only when dataAvailable is 0, and only from the first entry
        	// of its data array.
        	if (pRecord.nozzleEntranceLastElementData.dataAvailable == 0) {
        		ScanningControllerBeamDataAtNozzleEntrance d
                    = pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[0];
	            // Each axis is checked on its own, so X may be filled while Y keeps the default.
	            if (d.xValid == 1) {
	                nozzleEntrancePositionX = d.xPosition;
	                // The record's own channel array is placed in the summary; Java assigns the
	                // reference and does not copy it.
	                nozzleEntranceDataX = d.xChannels;
	            }
	            if (d.yValid == 1) {
	                nozzleEntrancePositionY = d.yPosition;
	                nozzleEntranceDataY = d.yChannels;
	            }
        	}
            // Exit data is read from the first entry of lastElementData with no availability
            // check, only the per-axis valid flags.
            ScanningControllerBeamData 
            d = pRecord.lastElementData.data[0];
            if (d.xValid == 1) {
                nozzleExitPositionX = d.xPosition;
                nozzleExitDataX = d.xChannels;
            }
            if (d.yValid == 1) {
                nozzleExitPositionY = d.yPosition;
                nozzleExitDataY = d.yChannels;
            }
        }
	    
        // Several float arguments follow each other, so the order of entrance and exit positions
        // and channels must match the MapRecordSummary constructor.
        return new MapRecordSummary(
            pFtpLocation
            , layerId
            , spotDataSummary.getLastElementId()
            , spotDataSummary.getLastElementPrimaryCharge()

            , nozzleEntrancePositionX
            , nozzleEntrancePositionY
            , nozzleExitPositionX
            , nozzleExitPositionY 
            
            , nozzleEntranceDataX
            , nozzleEntranceDataY
            , nozzleExitDataX
            , nozzleExitDataY 

            , deliveredData

            , spotDataSummary.getLastSpotPrimaryCharge()
            , spotDataSummary.getLastSpotRedundantCharge()
        );
    }
}
