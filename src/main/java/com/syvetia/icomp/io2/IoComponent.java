/*
 * Reads and writes typed properties through the digital and analog input and output channels of an
 * IoConnection, keeping one IoMap per channel kind that holds its mappings, last known values,
 * owners and an index from offset to property. Configuration comes through the setters, and
 * setConnection must run before afterPropertiesSet, which uses the connection to check converters
 * and seed default values. When the connection's service starts, an acquire request and publish
 * requests go out through the event bus, and receive then handles acquisition, publication and
 * output writes. Acquisition compares each value read with the cached one and publishes only the
 * changes, grouped by owner, while the shared mFirstAcquisition flag picks the log level.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.component.AbstractEventReceiver;
import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinition.Type;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListener;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.beans.factory.InitializingBean;

/**
 * An IoComponent is a component that maps properties into the input and/or output channels of an {@link IoConnection}.
 */
public class IoComponent extends AbstractEventReceiver implements Component, InitializingBean, ServiceListener {
    /** Name of the {@link RequestEvent} used to trigger the first acquisition. */
    public static final String ACQUIRE_OPERATION = "acquire";
    /**
     * Logs per-value changes at debug level under its own logger name, apart from the component
     * logger.
     */
    public static final Logger CHANGE_LOGGER = Logger.getLogger(IoComponent.class.getName() + ".valueChanges");

    /**
     * Assigned by setConnection and used by afterPropertiesSet, so it must be set first.
     */
    protected IoConnection mConnection;

    /**
     * Each IoMap holds one channel kind: property-to-range mappings, cached values, owners and the
     * offset index.
     */
    protected final IoMap mDigitalInputs;

    protected final IoMap mDigitalOutputs;

    protected final IoMap mAnalogInputs;

    protected final IoMap mAnalogOutputs;

    /**
     * Converters for analog properties only, since digital properties go through
     * IoValueConverters.toDigital and fromDigital; filled by setAnalogConverters and completed
     * with defaults in checkConverterMap.
     */
    protected final Map<PropertyInfo, IoValueConverter> mAnalogConverters;

    public IoComponent() {
        mDigitalInputs = new IoMap();
        mDigitalOutputs = new IoMap();
        mAnalogInputs = new IoMap();
        mAnalogOutputs = new IoMap();
        mAnalogConverters = new HashMap<PropertyInfo, IoValueConverter>();
    }

    /**
     * Converters are checked first so that initializeAnalogvalues finds one for every analog
     * property, and prepare clears cached values, so the initializers must run after it.
     */
    @Override
    public void afterPropertiesSet() throws Exception {
        checkConverterMap(mAnalogInputs.getMappings());
        checkConverterMap(mAnalogOutputs.getMappings());

        mDigitalInputs.prepare();
        mDigitalOutputs.prepare();
        mAnalogInputs.prepare();
        mAnalogOutputs.prepare();

        initializeDigitalValues(mDigitalInputs);
        initializeDigitalValues(mDigitalOutputs);
        initializeAnalogvalues(mAnalogInputs);
        initializeAnalogvalues(mAnalogOutputs);
    }

    /**
     * Gives each mapped property a converter of its own type and requires the converter's register
     * count to equal the number of values the connection counts in the range; for example, a range
     * worth 2 values with a 1-register converter fails the assertion.
     */
    protected void checkConverterMap(Map<PropertyInfo, Range> pMap) {
        for (final Entry<PropertyInfo, Range> e : pMap.entrySet()) {
            final PropertyInfo pi = e.getKey();
            final Range r = e.getValue();
            IoValueConverter cv = mAnalogConverters.get(pi);

            // Create a default converter if none is defined for the property.
            if (cv == null) {
                // Defaults exist only for BOOLEAN, INTEGER, LONG and DOUBLE; any other type yields
                // null and fails the assertion below.
                final Type type = pi.getDefinition().getType();
                cv = IoValueConverters.getDefaultConverterFor(type);
                Assert.state(cv != null, "No converter is defined for %s.", pi);
                mAnalogConverters.put(pi, cv);
            }

            Assert.state(cv.getValueType() == pi.getDefinition().getType(),
                         "The converter target type %s is not compatible with the property type %s for property %s.",
                         cv.getValueType(), pi.getDefinition().getType(), pi);

            final int values = mConnection.getAnalogRangeValueNumber(r);

            Assert.state(cv.getRegisterCount() == values,
                         "The converter required inputs %s is not the same as the range length %s (value number is %s) of property %s.",
                         cv.getRegisterCount(), r.getLength(), values, pi);

        }
    }

    /**
     * Digital values start as false converted to the property type, for example 0 for INTEGER, so
     * a first read of false is not reported as a change.
     */
    private void initializeDigitalValues(IoMap pMap) {
        for (final PropertyInfo pi : pMap.getMappings().keySet()) {
            pMap.setValue(pi, IoValueConverters.fromDigital(pi.getDefinition().getType(), false));
        }
    }

    /**
     * Analog values start as the converter applied to all-zero registers, for example 0.0 for
     * DOUBLE, so a first read of zeros is not reported as a change.
     */
    private void initializeAnalogvalues(IoMap pMap) {
        for (final Entry<PropertyInfo, Range> e : pMap.getMappings().entrySet()) {
            final PropertyInfo pi = e.getKey();
            final int values = mConnection.getAnalogRangeValueNumber(e.getValue());
            pMap.setValue(pi, mAnalogConverters.get(pi).convertFrom(new short[values], 0));
        }
    }

    /**
     * Reacts only to its own connection, sending one acquire request (to the first owner in sorted
     * order) and one publish request per owner; with no owners nothing is sent.
     */
    @Override
    public void serviceStarted(Service pService) {
        if (pService == mConnection) {
            boolean first = true;
            for (final String o : getOwners()) {
                if (first) {
                    getEventBus().publish(getEventFactory().createRequestEvent(getName(), o, ACQUIRE_OPERATION));
                }
                first = false;
                getEventBus().publish(getEventFactory().createPublishPropertiesEvent(getName(), o));
            }
        }
    }

    @Override
    public void serviceStopped(Service pService) {
    }

    @Override
    public void receive(Event pEvent) {
        // Only an acquire request, a publish request, a set request or a time event does any work;
        // an IOException from writing outputs is rethrown unchecked.
        try {
            if (pEvent instanceof RequestEvent) {
                final RequestEvent re = (RequestEvent) pEvent;
                if (re.getOperation().equals(ACQUIRE_OPERATION)) {
                    // The flag is raised even when the connection is closed, so the next
                    // acquisition that succeeds logs its values as initial ones.
                    mFirstAcquisition = true;
                    if (!mConnection.isOpen()) {
                        getLogger()
                            .warn("Cannot perform initial acquisition. The IoConnection is not established.");
                        return;
                    }

                    acquire();
                }
            }

            if (pEvent instanceof PublishPropertiesEvent) {
                publishProperties(((PublishPropertiesEvent) pEvent).getTarget());
                return;
            }

            // Writes made while disconnected are logged and dropped, not queued.
            if (pEvent instanceof SetPropertiesEvent) {
                if (!mConnection.isOpen()) {
                    getLogger().error("Cannot process SetPropertiesEvent while not connected to the device.");
                    return;
                }
                final SetPropertiesEvent spe = (SetPropertiesEvent) pEvent;
                for (final Property<?> p : spe.getProperties()) {
                    setProperty(spe.getTarget(), p);
                }
                return;
            }

            if (!(pEvent instanceof TimeEvent)) {
                return;
            }

            // Each time event triggers one acquisition, after which every owner gets an
            // acquisition-over event carrying that time event.
            if (mConnection.isOpen()) {
                acquire();
                for (final String o : getOwners()) {
                    getEventBus().publish(getEventFactory().createAcquisitionOverEvent(o, (TimeEvent) pEvent));
                }
            }
        } catch (final IOException e) {
            throw new RuntimeException("I/O exception.", e);
        }
    }

    /**
     * Builds a new sorted union of the owners of all four maps on each call.
     */
    public Set<String> getOwners() {
        final Set<String> owners = new TreeSet<String>();
        owners.addAll(mDigitalInputs.getOwners());
        owners.addAll(mDigitalOutputs.getOwners());
        owners.addAll(mAnalogInputs.getOwners());
        owners.addAll(mAnalogOutputs.getOwners());
        return owners;
    }

    /**
     * Sends a message that contains the properties from this component.
     *
     * @param pOwner The owner of the properties.
     */
    protected void publishProperties(String pOwner) {
        // Publishes the cached values of every property of the owner, changed or not, in a single
        // event.
        final Set<Property<?>> ps = new TreeSet<Property<?>>();
        publishProperties(pOwner, mDigitalInputs, ps);
        publishProperties(pOwner, mDigitalOutputs, ps);
        publishProperties(pOwner, mAnalogInputs, ps);
        publishProperties(pOwner, mAnalogOutputs, ps);
        getEventBus().publish(getEventFactory().createPropertiesValueEvent(pOwner, ps));
    }

    protected void publishProperties(String pOwner, IoMap pMap, Set<Property<?>> pSet) {
        // Skips maps that have no property for this owner before scanning their values.
        if (pMap.getOwners().contains(pOwner)) {
            for (final Entry<PropertyInfo, Object> e : pMap.getValues().entrySet()) {
                if (pOwner.equals(e.getKey().getOwner())) {
                    final PropertyDefinition def = e.getKey().getDefinition();
                    pSet.add(def.createProperty(e.getValue(), e.getKey().getIndex()));
                }
            }
        }
    }

    /**
     * The PropertyInfo built from owner, definition and index must match a configured key to find
     * a mapping; a property in neither output map is ignored, and one in both is written to both.
     */
    protected void setProperty(String pOwner, Property<?> pProperty) throws IOException {
        final PropertyDefinition def = pProperty.getPropertyDefinition();
        final PropertyInfo pi = new PropertyInfo(pOwner, def, pProperty.getIndex());
        Range offset;
        if ((offset = mDigitalOutputs.getMappings().get(pi)) != null) {
            final boolean value = IoValueConverters.toDigital(def.getType(), pProperty.getValue());
            // The cached value is not updated here; it changes only when a later acquisition reads
            // the outputs back.
            mConnection.setDigitalOutputs(offset, value);
        }
        if ((offset = mAnalogOutputs.getMappings().get(pi)) != null) {
            final short[] value = mAnalogConverters.get(pi).convertTo(pProperty.getValue());
            mConnection.setAnalogOutputs(offset, value);
        }
    }

    /**
     * Changes are gathered per owner and sent as one event per owner. If the device read fails,
     * the changes gathered so far are still published and the first-acquisition flag stays set.
     */
    protected void acquire() {
        // Keyed by owner in a TreeMap, so change events go out in sorted owner order; outputs are
        // read only when output readings are enabled.
        final Map<String, Set<Property<?>>> set = new TreeMap<String, Set<Property<?>>>();
        try {
            acquireDigitalInputs(set);
            if (mReadOutput) {
                acquireDigitalOutputs(set);
            }
            acquireAnalogInputs(set);
            if (mReadOutput) {
                acquireAnalogOutputs(set);
            }
            // Cleared only after every read succeeds.
            mFirstAcquisition = false;

        } catch (final IOException e) {
            getLogger().warn("IoComponent %s cannot perform acquisition on IOConnection.", getName(), e);
        }

        for (final Entry<String, Set<Property<?>>> e : set.entrySet()) {
            getEventBus().publish(getEventFactory().createPropertiesChangedEvent(e.getKey(), e.getValue()));
        }
    }

    /**
     * Each range is read once, and element i stands for channel offset range.getOffset() + i; for
     * example, a range at offset 8 returning 4 values covers offsets 8 to 11.
     */
    protected void acquireDigitalInputs(Map<String, Set<Property<?>>> pSet) throws IOException {
        for (final Range range : mDigitalInputs.getRange().getRanges()) {
            final boolean[] values = mConnection.getDigitalInputs(range);
            for (int i = 0; i < values.length; i++) {
                updateDigitalMapValue(pSet, mDigitalInputs, values[i], range.getOffset() + i);
            }
        }
    }

    protected void acquireDigitalOutputs(Map<String, Set<Property<?>>> pSet) throws IOException {
        for (final Range range : mDigitalOutputs.getRange().getRanges()) {
            final boolean[] values = mConnection.getDigitalOutputs(range);
            for (int i = 0; i < values.length; i++) {
                updateDigitalMapValue(pSet, mDigitalOutputs, values[i], range.getOffset() + i);
            }
        }
    }

    /**
     * All ranges are read before any conversion, keyed by start offset, so that a value needing
     * more registers than remain in its range can take the rest from the range that follows.
     */
    protected void acquireAnalogInputs(Map<String, Set<Property<?>>> pSet) throws IOException {
        final Map<Integer, short[]> ranges = new HashMap<Integer, short[]>();
        final int size = mConnection.getAnalogAddressSize();
        for (final Range range : mAnalogInputs.getRange().getRanges()) {
            ranges.put(range.getOffset(), mConnection.getAnalogInputs(range));
        }

        for (final Range range : mAnalogInputs.getRange().getRanges()) {
            final Integer anchor = range.getOffset();
            // Value i of a range lies at anchor + i * address size; for example, anchor 100, size
            // 2 and i 3 give offset 106.
            for (int i = 0; i < mConnection.getAnalogRangeValueNumber(range); i++) {
                updateAnalogMapValue(pSet, mAnalogInputs, anchor, ranges, i, size);
            }
        }
    }

    /**
     * Reads the analog output registers back in the same two passes as the inputs.
     */
    protected void acquireAnalogOutputs(Map<String, Set<Property<?>>> pSet) throws IOException {
        final Map<Integer, short[]> ranges = new HashMap<Integer, short[]>();
        final int size = mConnection.getAnalogAddressSize();
        for (final Range range : mAnalogOutputs.getRange().getRanges()) {
            ranges.put(range.getOffset(), mConnection.getAnalogOutputs(range));
        }

        for (final Range range : mAnalogOutputs.getRange().getRanges()) {
            final Integer anchor = range.getOffset();
            for (int i = 0; i < mConnection.getAnalogRangeValueNumber(range); i++) {
                updateAnalogMapValue(pSet, mAnalogOutputs, anchor, ranges, i, size);
            }
        }
    }

    /**
     * Properties mapped at this offset whose converted value differs from the cached one get a new
     * cached value and a property added to their owner's change set, which is created on first
     * use.
     */
    protected void updateDigitalMapValue(Map<String, Set<Property<?>>> pSet,
                                         IoMap pMap,
                                         boolean pValue,
                                         int pOffset) {
        final Integer offset = pOffset;
        for (final PropertyInfo pi : pMap.propertiesForOffset(offset)) {
            final Object oldValue = pMap.getValue(pi);
            final Object newValue = IoValueConverters.fromDigital(pi.getDefinition().getType(), pValue);
            if (!Objects.deepEquals(oldValue, newValue)) {
                // The first acquisition logs values at info level; later changes go to the change
                // logger at debug level.
                if (mFirstAcquisition) {
                    Logger.getLogger()
                        .info("Digital map initial value %s for property %s is %s", pMap.getMappings().get(pi)
                            .toString(), pi.getDefinition().getName(), String.valueOf(pValue));
                } else {
                    CHANGE_LOGGER.debug("Digital map change at %s for property %s. New value is %s", pMap.getMappings()
                        .get(pi).toString(), pi.getDefinition().getName(), String.valueOf(pValue));
                }
                pMap.setValue(pi, newValue);
                Set<Property<?>> set = pSet.get(pi.getOwner());
                if (set == null) {
                    set = new TreeSet<Property<?>>();
                    pSet.put(pi.getOwner(), set);
                }
                set.add(pi.getDefinition().createProperty(newValue, pi.getIndex()));
            }
        }
    }

    /**
     * Converts value pIndex of the range starting at pAnchor, comparing it with the cached value
     * as the digital path does.
     */
    protected void updateAnalogMapValue(Map<String, Set<Property<?>>> pSet,
                                        IoMap pMap,
                                        Integer pAnchor,
                                        Map<Integer, short[]> pRanges,
                                        int pIndex,
                                        int pAddressSize) {
        final short[] values = pRanges.get(pAnchor);
        final int offset = pAnchor + pIndex * pAddressSize;
        final Integer offsetObj = offset;
        for (final PropertyInfo pi : pMap.propertiesForOffset(offsetObj)) {
            final Object oldValue = pMap.getValue(pi);
            final IoValueConverter conv = mAnalogConverters.get(pi);
            Object newValue;
            // With address size 1, anchor 10, a range of 4 registers, index 3 and a 2-register
            // converter, one register is copied from this range and the loop takes the other from
            // the range starting at offset 14.
            if (conv.getRegisterCount() > values.length - pIndex) {
                final short[] ext = new short[conv.getRegisterCount()];
                int extIndex = values.length - pIndex;
                System.arraycopy(values, pIndex, ext, 0, extIndex);
                int addIndex;
                while (extIndex < ext.length) {
                    final short[] extValues = pRanges.get(offset + extIndex * pAddressSize);
                    addIndex = Math.min(extValues.length, ext.length - extIndex);
                    System.arraycopy(extValues, 0, ext, extIndex, addIndex);
                    extIndex += addIndex;
                }
                newValue = conv.convertFrom(ext, 0);
            } else {
                newValue = conv.convertFrom(values, pIndex);
            }
            if (!Objects.deepEquals(oldValue, newValue)) {

                pMap.setValue(pi, newValue);
                Set<Property<?>> set = pSet.get(pi.getOwner());
                if (set == null) {
                    set = new TreeSet<Property<?>>();
                    pSet.put(pi.getOwner(), set);
                }
                set.add(pi.getDefinition().createProperty(newValue, pi.getIndex()));

                if (mFirstAcquisition) {
                    Logger.getLogger(IoComponent.class)
                        .info("Analog map initial value %s for property %s is %s", pMap.getMappings().get(pi)
                            .toString(), pi.getDefinition().getName(), String.valueOf(newValue));
                } else {
                    CHANGE_LOGGER.debug("Analog map change at %s for property %s. New value is %s", pMap.getMappings()
                        .get(pi).toString(), pi.getDefinition().getName(), String.valueOf(newValue));
                }
            }
        }
    }

    /**
     * Registers this component as a listener so serviceStarted runs when the connection starts;
     * null is rejected.
     */
    public void setConnection(IoConnection pConnection) {
        Assert.notNull(pConnection, "The connection may not be null.");
        mConnection = pConnection;
        mConnection.addServiceListener(this);
    }

    /**
     * Puts each mapped property's definition in the dictionary that
     * getPropertyDefinitionDictionary exposes.
     */
    private void addToDictionary(Collection<PropertyInfo> pPropertyInfo) {
        for (final PropertyInfo pi : pPropertyInfo) {
            mPropertyDefinitionDictionary.addDefinition(pi.getDefinition());
        }
    }

    /**
     * Replaces the mappings, which take effect only after afterPropertiesSet calls prepare.
     */
    public void setDigitalInputMap(Map<PropertyInfo, Range> pMap) {
        mDigitalInputs.setMappings(pMap);
        addToDictionary(pMap.keySet());
    }

    public void setDigitalOutputMap(Map<PropertyInfo, Range> pMap) {
        mDigitalOutputs.setMappings(pMap);
        addToDictionary(pMap.keySet());
    }

    public void setAnalogInputMap(Map<PropertyInfo, Range> pMap) {
        mAnalogInputs.setMappings(pMap);
        addToDictionary(pMap.keySet());
    }

    public void setAnalogOutputMap(Map<PropertyInfo, Range> pMap) {
        mAnalogOutputs.setMappings(pMap);
        addToDictionary(pMap.keySet());
    }

    /**
     * Sets the ChannelRange whose ranges acquisition reads; prepare computes it from the mapped
     * ranges.
     */
    public void setDigitalInputChannelRange(ChannelRange pRange) {
        mDigitalInputs.setRange(pRange);
    }

    public void setDigitalOutputChannelRange(ChannelRange pRange) {
        mDigitalOutputs.setRange(pRange);
    }

    public ListablePropertyDefinitionDictionary getPropertyDefinitionDictionary() {
        return mPropertyDefinitionDictionary;
    }

    public void setAnalogInputChannelRange(ChannelRange pRange) {
        mAnalogInputs.setRange(pRange);
    }

    public void setAnalogOutputChannelRange(ChannelRange pRange) {
        mAnalogOutputs.setRange(pRange);
    }

    /**
     * Adds to any converters already set, replacing existing entries for the same property.
     */
    public void setAnalogConverters(Map<PropertyInfo, IoValueConverter> pMap) {
        mAnalogConverters.putAll(pMap);
    }

    /**
     * When false, acquisition skips output reads, so output values stay as initialized or last
     * read.
     */
    public void setOutputReadings(boolean pReadOutput) {
        mReadOutput = pReadOutput;
    }

    /**
     * True until an acquisition finishes all its reads, and raised again by an acquire request.
     */
    private boolean mFirstAcquisition = true;

    private boolean mReadOutput = true;

    private final SimplePropertyDefinitionDictionary mPropertyDefinitionDictionary = new SimplePropertyDefinitionDictionary();

    /**
     * The cached values and offset index are rebuilt only by prepare, which must follow any change
     * to the mappings or range.
     */
    protected static class IoMap {
        private final Map<PropertyInfo, Range> mMappings;

        private final Map<PropertyInfo, Object> mValues;

        private final Set<String> mOwners;

        private ChannelRange mRange;

        /**
         * Keyed by the start offset of each mapped range; several properties may share one offset.
         */
        protected final Map<Integer, Set<PropertyInfo>> mReverse;

        public IoMap() {
            mMappings = new TreeMap<PropertyInfo, Range>();
            mRange = new MinMaxChannelRange();
            mValues = new TreeMap<PropertyInfo, Object>();
            mOwners = new TreeSet<String>();
            mReverse = new HashMap<Integer, Set<PropertyInfo>>();
        }

        /**
         * Only copies the entries; owners and the offset index stay stale until prepare runs.
         */
        public void setMappings(Map<PropertyInfo, Range> pMappings) {
            Assert.notNull(pMappings, "The mappings may not be null.");
            mMappings.clear();
            mMappings.putAll(pMappings);
        }

        public Object getValue(PropertyInfo pProperty) {
            return mValues.get(pProperty);
        }

        public void setValue(PropertyInfo pProperty, Object pValue) {
            mValues.put(pProperty, pValue);
        }

        public ChannelRange getRange() {
            return mRange;
        }

        public void setRange(ChannelRange pRange) {
            Assert.notNull(pRange, "The range may not be null.");
            mRange = pRange;
        }

        /**
         * Also clears the cached values, so callers must seed them again afterwards, as
         * afterPropertiesSet does.
         */
        public void prepare() {
            mRange.compute(mMappings.values());

            mReverse.clear();
            mOwners.clear();
            mValues.clear();
            Integer revKey;
            Set<PropertyInfo> revSet;
            for (final Entry<PropertyInfo, Range> e : mMappings.entrySet()) {
                mOwners.add(e.getKey().getOwner());
                revKey = e.getValue().getOffset();
                revSet = mReverse.get(revKey);
                if (revSet == null) {
                    revSet = new HashSet<PropertyInfo>();
                    mReverse.put(revKey, revSet);
                }
                revSet.add(e.getKey());
            }
        }

        public Set<String> getOwners() {
            return mOwners;
        }

        public Map<PropertyInfo, Range> getMappings() {
            return mMappings;
        }

        public Map<PropertyInfo, Object> getValues() {
            return mValues;
        }

        /**
         * Returns an empty set for unmapped offsets so the callers' loops simply do nothing.
         */
        public Set<PropertyInfo> propertiesForOffset(Integer pOffset) {
            final Set<PropertyInfo> set = mReverse.get(pOffset);
            return set == null ? Collections.<PropertyInfo> emptySet() : set;
        }
    }
}
