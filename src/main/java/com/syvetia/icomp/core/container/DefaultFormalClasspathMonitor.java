/*
 * Keeps per-place and per-process formal classpath flags built from property-value events passed
 * to receive, and notifies registered listeners whenever a flag is written. receive pulls place,
 * process name and the flag from one event. It applies the flag to the place map through
 * setPlaceStatus under an add-once, true-to-false-only rule, then records it for the process
 * through setProcessStatus. A false flag lacking place or process name instead forces every known
 * place to false. The query methods read the two maps and return null for anything never reported.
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
 * Default implementation of the <code>FormalClasspathMonitor</code> interface. Listens to the EventBus to treat all
 * incoming information about the <i>informal classpath</i> of all places managed by the application container.
 * </p>
 */
@ComponentDictionary(classpaths = "classpath:com/syvetia/icomp/core/container/container-dictionary.xml")
public class DefaultFormalClasspathMonitor implements Proxy, FormalClasspathMonitor {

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
     * Formal Classpaths of all known places.
     */
    private Map<String, Boolean> mFormalClasspathsForPlaces = new HashMap<>();

    /**
     * Formal Classpaths of all known processes.
     */
    private Map<String, Boolean> mFormalClasspathsForProcesses = new HashMap<>();

    /**
     * Listeners to receive notifications.
     */
    private List<FormalClasspathMonitorListener> mListeners = new LinkedList<>();

    /**
     * Looks up the three property definitions that receive matches by equals; the assertions
     * reject a dictionary lacking any of them at construction time.
     */
    public DefaultFormalClasspathMonitor() {
        // Caches property definitions.
        PropertyDefinitionDictionary dico = ComponentInterfaceMap.dictionaryOf(Object.class,
            DefaultFormalClasspathMonitor.class);
        mDefPlace = dico.getPropertyDefinition("Container.Place");
        mDefProcessName = dico.getPropertyDefinition("Container.ProcessName");
        mDefFormalClasspath = dico.getPropertyDefinition("Container.FormalClasspath");

        Assert.isFalse(mDefPlace == null,
            "FormalClasspathMonitor must have a property definition for Container.Place");
        Assert.isFalse(mDefProcessName == null,
            "FormalClasspathMonitor must have a property definition for Container.ProcessName");
        Assert.isFalse(mDefFormalClasspath == null,
            "FormalClasspathMonitor must have a property definition for Container.FormalClasspath");
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public String getComponentName() {
        return "FormalClassPathNotif";
    }

    @Override
    public void receive(Event pEvent) {
        if (!(pEvent instanceof PropertiesValueEvent)) {
            return;
        }

        // Gets informations from events
        String place = null;
        String processName = null;
        Boolean formalCP = null;

        PropertiesValueEvent event = (PropertiesValueEvent) pEvent;
        // The last property with a given definition wins; Boolean.valueOf turns any text other
        // than "true" in any letter case, including null, into false.
        for (Property<?> p : event.getProperties()) {

            if (p.getPropertyDefinition().equals(mDefFormalClasspath)) {
                formalCP = Boolean.valueOf(p.getString());
            }
            if (p.getPropertyDefinition().equals(mDefProcessName)) {
                processName = p.getString();
            }
            if (p.getPropertyDefinition().equals(mDefPlace)) {
                place = p.getString();
            }
        }

        // Events without the formal classpath flag are ignored entirely.
        if (formalCP == null) {

            return;
        } else if (formalCP == false && (place == null || processName == null)) {
            // Requirement not matched
            LOGGER.error("Invalid FormalClasspath event received with formalClasspath=false: missing info --> fail-safe approach: assume any place could have an informal classpath****************************************");
            // A false flag that cannot be tied to a place and process marks every known place
            // false, and process entries are left untouched on this path. The loop only replaces
            // values of existing keys, so writing while iterating the key set does not throw.
            for (String key : mFormalClasspathsForPlaces.keySet()) {
                setPlaceStatus(key, false);
            }
            return;
        }

        // A true flag without place or process name is not stopped above and continues here, where
        // HashMap accepts a null key.
        Boolean oldValue = mFormalClasspathsForPlaces.get(place);

        // Default strategy for places
        if (oldValue == null) {
            // The first report for a place is stored whatever its value; afterwards only true to
            // false is applied. For reports true, false, true, place A ends at false, and only the
            // first two reach place listeners.
            LOGGER.log(formalCP ? Level.DEBUG : Level.WARN, "Add FormalClasspath status=" + formalCP + " for place '"
                + place + "'");
            setPlaceStatus(place, formalCP);
        } else if (oldValue == true && formalCP == false) {
            LOGGER.log(Level.WARN, "FormalClasspath status of Place '" + place
                + "' changed to false because of process " + processName);
            setPlaceStatus(place, formalCP);
        }

        // Default strategy for processes
        setProcessStatus(place, processName, formalCP);

        // The process map above takes every reported value, so a process, unlike a place, can
        // return from false to true.
        LOGGER.log(Level.DEBUG, "Formal classpath Current status: Places: " + mFormalClasspathsForPlaces.toString()
            + " - Processes: " + mFormalClasspathsForProcesses);
    }

    /**
     * Updates the state of the monitor and notifies listeners.
     * 
     * @param pPlace
     *            place for which formal classpath info must be set
     * @param pFormalCP
     *            formal classpath status
     */
    private void setPlaceStatus(String pPlace, Boolean pFormalCP) {
        // The == test acts as value equality because autoboxing and Boolean.valueOf return the
        // shared TRUE and FALSE instances; it runs before the put so it sees the previous value.
        LOGGER.log(pFormalCP == mFormalClasspathsForPlaces.get(pPlace) ? Level.DEBUG : Level.INFO,
            "Setting Formal Classpath status of place " + pPlace + " to " + pFormalCP);
        mFormalClasspathsForPlaces.put(pPlace, pFormalCP);

        // Listeners run in registration order after the map is written; the callback takes a
        // primitive boolean, and every path from receive passes a non-null value.
        for (FormalClasspathMonitorListener listener : mListeners) {
            listener.onPlaceStatusChanged(pPlace, pFormalCP, this);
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
     */
    private void setProcessStatus(String pPlace, String pProcess, Boolean pFormalCP) {
        // Runs for every accepted event, so process listeners also hear repeats that left the
        // place unchanged.
        LOGGER.log(pFormalCP == mFormalClasspathsForProcesses.get(pProcess) ? Level.DEBUG : Level.INFO,
            "Setting Formal Classpath status of process " + pProcess + " from place " + pPlace + " to " + pFormalCP);

        mFormalClasspathsForProcesses.put(pProcess, pFormalCP);

        for (FormalClasspathMonitorListener listener : mListeners) {
            listener.onProcessStatusChanged(pPlace, pProcess, pFormalCP, this);
        }
    }

    @Override
    public Set<String> getKnownPlaces() {
        // A read-only live view of the place map's keys, the same set the missing-info path in
        // receive resets.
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
    public void addListener(FormalClasspathMonitorListener pListener) {
        // No duplicate check: a listener added twice is notified twice, and each remove call drops
        // one occurrence.
        mListeners.add(pListener);
    }

    @Override
    public void removeListener(FormalClasspathMonitorListener pListener) {
        mListeners.remove(pListener);
    }

}
