/*
 * Tracks, per place and per process, whether a formal classpath and a clinical process are
 * reported, using property-value events handed to receive. receive pulls the place, process name
 * and both flags out of one event. It applies them to the place maps through setPlaceStatus under
 * an add-once, true-to-false-only rule, then records them for the process through
 * setProcessStatus. Both setters notify every registered listener after writing. The query methods
 * read the same four maps and return null for anything never reported.
 */
package com.syvetia.icomp.core.container;

import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentInterfaceMap;
import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;

/**
 * <p>
 * Default implementation of the <code>ClinicalProcessMonitor</code> interface. Listens to the EventBus to treat
 * all incoming information about the <i>formal classpath</i> and <i>clinical process</i> status of all places managed
 * by the application container.
 * </p>
 */
@ComponentDictionary(classpaths = "classpath:com/syvetia/icomp/core/container/container-dictionary.xml")
public class DefaultClinicalProcessMonitor implements Proxy, ClinicalProcessMonitor {

    /**
     * Logger.
     */
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * Place property definition.
     */
    private PropertyDefinition mDefPlace;

    /**
     * Process name property definition
     */
    private PropertyDefinition mDefProcessName;

    /**
     * Formal classpath property definition
     */
    private PropertyDefinition mDefFormalClasspath;

    /**
     * Clinical process property definition
     */
    private PropertyDefinition mDefClinicalProcess;

    /**
     * Formal Classpaths of all known places.
     */
    private Map<String, Boolean> mFormalClasspathsForPlaces = new HashMap<>();

    /**
     * Formal Classpaths of all known processes.
     */
    private Map<String, Boolean> mFormalClasspathsForProcesses = new HashMap<>();

    /**
     * Clinical process status of all known places.
     */
    private Map<String, Boolean> mClinicalProcessForPlaces = new HashMap<>();

    /**
     * Clinical process status of all known processes.
     */
    private Map<String, Boolean> mClinicalProcessForProcesses = new HashMap<>();

    /**
     * Listeners to receive notifications.
     */
    private List<ClinicalProcessMonitorListener> mListeners = new LinkedList<>();

    /**
     * Resolves the four property definitions that receive matches incoming properties against by
     * equals; the assertions below reject a dictionary lacking any of them when the monitor is
     * built.
     */
    public DefaultClinicalProcessMonitor() {
        LOGGER.debug("creating ClinicalProcessMonitor **************************************** ");

        // Caches property definitions.
        PropertyDefinitionDictionary dico = ComponentInterfaceMap.dictionaryOf(Object.class,
            DefaultClinicalProcessMonitor.class);
        mDefPlace = dico.getPropertyDefinition("Container.Place");
        mDefProcessName = dico.getPropertyDefinition("Container.ProcessName");
        mDefFormalClasspath = dico.getPropertyDefinition("Container.FormalClasspath");
        mDefClinicalProcess = dico.getPropertyDefinition("Container.ClinicalProcess");

        Assert.isFalse(mDefPlace == null,
            "ClinicalProcessMonitor must have a property definition for Container.Place");
        Assert.isFalse(mDefProcessName == null,
            "ClinicalProcessMonitor must have a property definition for Container.ProcessName");
        Assert.isFalse(mDefFormalClasspath == null,
            "ClinicalProcessMonitor must have a property definition for Container.FormalClasspath");
        Assert.isFalse(mDefClinicalProcess == null,
            "ClinicalProcessMonitor must have a property definition for Container.ClinicalProcess");
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public String getComponentName() {
        return "ClinicalProcessNotif";
    }

    @Override
    public void receive(Event pEvent) {
        // Events of any other type carry no property list to read and are ignored.
        if (!(pEvent instanceof PropertiesValueEvent)) {
            return;
        }

        // Gets informations from events
        String place = null;
        String processName = null;
        Boolean formalCP = null;
        Boolean clinicalProcess = null;

        PropertiesValueEvent event = (PropertiesValueEvent) pEvent;
        // When an event holds the same definition twice, the last occurrence wins. Boolean.valueOf
        // yields true only for the text "true" in any letter case, so any other text, or null,
        // gives false rather than leaving the flag null.
        for (Property<?> p : event.getProperties()) {

            if (p.getPropertyDefinition().equals(mDefFormalClasspath)) {
                formalCP = Boolean.valueOf(p.getString());
            }
            if (p.getPropertyDefinition().equals(mDefClinicalProcess)) {
                clinicalProcess = Boolean.valueOf(p.getString());
            }

            if (p.getPropertyDefinition().equals(mDefProcessName)) {
                processName = p.getString();
            }
            if (p.getPropertyDefinition().equals(mDefPlace)) {
                place = p.getString();
            }
        }

        // An event with neither flag says nothing about status and is dropped before any map or
        // listener is touched.
        if (formalCP == null && clinicalProcess == null) {

            return;
        } else if ((Boolean.FALSE.equals(formalCP) || Boolean.FALSE.equals(clinicalProcess))
            && (place == null || processName == null)) {
            // Requirement not matched
            LOGGER.error("Invalid FormalClasspath or clinical process event received with formalClasspath=false or clinicalProcess != null : missing info --> fail-safe approach: assume any place could have an informal classpath or clinical process running****************************************");
            // With a false flag that cannot be tied to a place and process, every place in the
            // formal classpath map is forced to false for both statuses. Places known only from
            // the clinical process map are left as they are, and the process maps are not touched.
            // Replacing values of existing keys does not change the map's structure, so writing
            // while iterating its key set does not throw.
            for (String key : mFormalClasspathsForPlaces.keySet()) {
                setPlaceStatus(key, false, false);
            }
            return;
        }

        // Both old values are read before either update; the clinical process branch below
        // writes back the current formal classpath value, including one just set.
        Boolean oldFcpValue = mFormalClasspathsForPlaces.get(place);
        Boolean oldNcpValue = mClinicalProcessForPlaces.get(place);
        // Default strategy for places
        if (formalCP != null) {
            // A place's first report is stored whatever its value. After that, only a
            // true-to-false change is applied, so reports true, false, true leave the place at
            // false. The old clinical value is passed along so the stored clinical status stays as
            // it was.
            if (oldFcpValue == null) {
                LOGGER.log(formalCP ? Level.DEBUG : Level.WARN, "Add FormalClasspath status=" + formalCP
                    + " for place '" + place + "'");
                setPlaceStatus(place, formalCP, oldNcpValue);
            } else if (oldFcpValue == true && formalCP == false) {
                LOGGER.log(Level.WARN, "FormalClasspath status of Place '" + place
                    + "' changed to false because of process " + processName);
                 setPlaceStatus(place, formalCP, oldNcpValue);
            }
        }
        if (clinicalProcess != null) {
            if (oldNcpValue == null) {
                LOGGER.log(clinicalProcess ? Level.DEBUG : Level.WARN, "Add Clinical process status=" + clinicalProcess
                    + " for place '" + place + "'");
                // Reading the map here instead of oldFcpValue passes the formal status as it
                // stands after the branch above, so listeners never get the pre-update value.
                setPlaceStatus(place, mFormalClasspathsForPlaces.get(place), clinicalProcess);
            } else if (oldNcpValue == true && clinicalProcess == false) {
                LOGGER.log(Level.WARN, "clinicalProcess status of Place '" + place
                    + "' changed to false because of process " + processName);
                 // Example: place A stored as true/true and an event with both flags false gives
                 // two notifications, first (A, false, true) from the formal branch, then (A,
                 // false, false) here.
                 setPlaceStatus(place, mFormalClasspathsForPlaces.get(place), clinicalProcess);
            }
        }

        // Default strategy for processes
        setProcessStatus(place, processName, formalCP, clinicalProcess);

        // The process maps are written by the call above for every accepted event, so, unlike a
        // place, a process can go from false back to true.
        LOGGER.log(Level.DEBUG, "Formal classpath Current status: Places: " + mFormalClasspathsForPlaces.toString()
            + " - Processes: " + mFormalClasspathsForProcesses);
        LOGGER.log(Level.DEBUG, "Clinical Process Current status: Places: " + mClinicalProcessForPlaces.toString()
            + " - Processes: " + mClinicalProcessForProcesses);
    }

    /**
     * Updates the state of the monitor and notifies listeners.
     * 
     * @param pPlace
     *            place for which clinical process info must be set
     * @param pFormalCP
     *            formal classpath status
     * @param pClinicalProcess
     *            clinical process status
     */
    private void setPlaceStatus(String pPlace, Boolean pFormalCP, Boolean pClinicalProcess) {
    	
        // A null status leaves that map unchanged, but listeners still receive the null, so
        // callbacks must accept null arguments.
        if (pFormalCP != null){
        	// Boxed values are compared with ==, which acts as value equality here because boxing
        	// and Boolean.valueOf return the shared TRUE and FALSE instances; unchanged values log
        	// at DEBUG, new or changed ones at INFO.
        	LOGGER.log(pFormalCP == mFormalClasspathsForPlaces.get(pPlace) ? Level.DEBUG : Level.INFO,
                    "Setting Formal Classpath status of place " + pPlace + " to " + pFormalCP);
            mFormalClasspathsForPlaces.put(pPlace, pFormalCP);
        }
        if (pClinicalProcess != null){
        	LOGGER.log(pClinicalProcess == mClinicalProcessForPlaces.get(pPlace) ? Level.DEBUG : Level.INFO,
                    "Setting Clinical Process status of place " + pPlace + " to " + pClinicalProcess);
            mClinicalProcessForPlaces.put(pPlace, pClinicalProcess);
        }

        // Listeners run in registration order after both maps are written, so a listener querying
        // this monitor sees the new values.
        for (ClinicalProcessMonitorListener listener : mListeners) {
            listener.onPlaceStatusChanged(pPlace, pFormalCP, pClinicalProcess, this);
        }
    }

    /**
     * Updates the state of the monitor and notifies listeners.
     * 
     * @param pPlace
     *            place for which formal classpath info must be set
     * @param pProcess
     *            process related to formal classpath
     * @param pFormalCP
     *            formal classpath status
     * @param pClinicalProcess
     *            clinical process status
     */
    private void setProcessStatus(String pPlace, String pProcess, Boolean pFormalCP, Boolean pClinicalProcess) {
        // Logging happens before the writes so it compares against the previous values; a null
        // status is logged but not stored.
        LOGGER.log(pFormalCP == mFormalClasspathsForProcesses.get(pProcess) ? Level.DEBUG : Level.INFO,
            "Setting Formal Classpath status of process " + pProcess + " from place " + pPlace + " to " + pFormalCP);
        LOGGER.log(pClinicalProcess == mClinicalProcessForProcesses.get(pProcess) ? Level.DEBUG : Level.INFO,
                "Setting Clinical process status of process " + pProcess + " from place " + pPlace + " to " + pClinicalProcess);
        
        if (pFormalCP != null) {
            mFormalClasspathsForProcesses.put(pProcess, pFormalCP);
        }
        if (pClinicalProcess != null) {
            mClinicalProcessForProcesses.put(pProcess, pClinicalProcess);
        }

        // Place and process may be null here when every flag present in the event was true, since
        // only a false flag triggers the missing-info path.
        for (ClinicalProcessMonitorListener listener : mListeners) {
            listener.onProcessStatusChanged(pPlace, pProcess, pFormalCP, pClinicalProcess, this);
        }
    }

    @Override
    public Set<String> getKnownPlaces() {
        // Only places with a formal classpath entry are listed, as a read-only live view of that
        // map's keys.
        return Collections.unmodifiableSet(mFormalClasspathsForPlaces.keySet());
    }

    @Override
    public Boolean isPlaceWithFormalClasspath(String pLocation) {
        return mFormalClasspathsForPlaces.get(pLocation);
    }

    @Override
    public Boolean isProcessWithFormalClasspath(String pProcess) {
        return mFormalClasspathsForProcesses.get(pProcess);
    }

    @Override
    public Boolean isPlaceWithClinicalProcess(String pLocation) {
        // A place reported only with a clinical process flag has an entry here but is absent from
        // getKnownPlaces.
        return mClinicalProcessForPlaces.get(pLocation);
    }

    @Override
    public Boolean isProcessWithClinicalProcess(String pProcess) {
        return mClinicalProcessForProcesses.get(pProcess);
    }

    @Override
    public void addListener(ClinicalProcessMonitorListener pListener) {
        // No duplicate check: a listener added twice is notified twice, and each remove call drops
        // one occurrence.
        mListeners.add(pListener);
    }

    @Override
    public void removeListener(ClinicalProcessMonitorListener pListener) {
        mListeners.remove(pListener);
    }

}
