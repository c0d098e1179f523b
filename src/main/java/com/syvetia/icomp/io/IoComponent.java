package com.syvetia.icomp.io;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.beans.factory.InitializingBean;

/**
 * The base implementation of io component which can read/write values to the physical io device. It can read
 * digital/analog inputs/outputs.
 */
public class IoComponent extends AbstractActiveEventQueueService implements Component, InitializingBean {

    //**************************************************************************************************************
    // CONSTANTS
    //**************************************************************************************************************

    /**
     * Logger for registered value changes of digital/analog maps.
     */
    public static final Logger CHANGE_LOGGER = Logger.getLogger(IoComponent.class.getName() + ".valueChanges");

    //**************************************************************************************************************
    // FIELDS
    //**************************************************************************************************************

    /**
     * The interface to the plc devices.
     */
    protected IoConnection mConnection;

    /**
     * The dispatcher to dispatch events.
     */
    protected EventBus mEventBus;

    /**
     * The event factory to create new events.
     */
    protected EventFactory mEventFactory;

    /**
     * The map of digital inputs.
     */
    protected final IoMap mDigitalInputs;

    /**
     * The map of digital outputs.
     */
    protected final IoMap mDigitalOutputs;

    /**
     * The map of analog inputs.
     */
    protected final IoMap mAnalogInputs;

    /**
     * The map of analog outputs.
     */
    protected final IoMap mAnalogOutputs;

    /**
     * The map of converters for analog registers.
     */
    protected final Map<PropertyInfo, IoValueConverter> mAnalogConverters;

    /**
     * Simple constructor.
     */
    public IoComponent() {

        mDigitalInputs = new IoMap();
        mDigitalOutputs = new IoMap();
        mAnalogInputs = new IoMap();
        mAnalogOutputs = new IoMap();
        mAnalogConverters = new HashMap<>();
    }

    //**************************************************************************************************************
    // FUNCTION: FrameComponent
    //**************************************************************************************************************

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterPropertiesSet() throws Exception {

        // Converters must be resolved before initializeAnalogvalues, which looks them up without a
        // null check.
        checkConverterMap(mAnalogInputs.getMappings());
        checkConverterMap(mAnalogOutputs.getMappings());

        // prepare clears the stored values, so it must run before the initial values are written
        // below.
        mDigitalInputs.prepare();
        mDigitalOutputs.prepare();
        mAnalogInputs.prepare();
        mAnalogOutputs.prepare();

        // Seeds every property with a zero value so that the first acquisition compares against a
        // defined value and publishes only differences.
        initializeDigitalValues(mDigitalInputs);
        initializeDigitalValues(mDigitalOutputs);
        initializeAnalogvalues(mAnalogInputs);
        initializeAnalogvalues(mAnalogOutputs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void beforeStart() throws Exception {

        super.beforeStart();
        // The connection is opened after the base start, and afterStop closes it; acquisition is
        // only valid between the two.
        mConnection.open();
    }

    /**
     * Checks, that all necessary analog converters are created.
     *
     * @param pMap The mapping.
     */
    protected void checkConverterMap(Map<PropertyInfo, Range> pMap) {

        for (Map.Entry<PropertyInfo, Range> e : pMap.entrySet()) {
            PropertyInfo pi = e.getKey();
            Range r = e.getValue();

            IoValueConverter cv = mAnalogConverters.get(pi);
            // Properties without an explicit converter get the default for their type, and that
            // default is stored so that later lookups in acquisition and setProperty find it.
            if (cv == null) {
                PropertyDefinition.Type type = pi.getDefinition().getType();

                cv = IoValueConverters.getDefaultConverterFor(type);
                // Fails at startup for types without a default converter, rather than during
                // acquisition.
                Assert.state(cv != null, "No converter is defined for %s.", pi);
                mAnalogConverters.put(pi, cv);
            }

            // Explicitly configured converters are checked too, so a converter whose target type
            // does not match the property type stops initialisation.
            Assert.state(cv.getValueType() == pi.getDefinition().getType(),
                    "The converter target type %s is not compatible with the property type %s for property %s.",
                    cv.getValueType(), pi.getDefinition().getType(), pi);

            // The number of values depends on the connection's address size, so a range's length
            // and its value count can differ; the converter must match the value count.
            int values = mConnection.getAnalogRangeValueNumber(r);
            Assert.state(cv.getRegisterCount() == values,
                    "The converter required inputs %s is not the same as the range length %s " +
                            "(value number is %s) of property %s.",
                    cv.getRegisterCount(), r.getLength(), values, pi);
        }
    }

    private void initializeDigitalValues(IoMap pMap) {
        for (PropertyInfo pi : pMap.getMappings().keySet()) {
            pMap.setValue(pi, IoValueConverters.fromDigital(pi.getDefinition().getType(), false));
        }
    }

    private void initializeAnalogvalues(IoMap pMap) {
        for (Map.Entry<PropertyInfo, Range> e : pMap.getMappings().entrySet()) {
            PropertyInfo pi = e.getKey();
            int values = mConnection.getAnalogRangeValueNumber(e.getValue());
            // An all-zero register array gives each analog property its zero value in its own
            // type.
            pMap.setValue(pi, mAnalogConverters.get(pi).convertFrom(new short[values], 0));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Service.Category getCategory() {

        return Service.Category.IO;
    }

    //**************************************************************************************************************
    // FUNCTION: AbstractEventQueuedService
    //**************************************************************************************************************

    /**
     * {@inheritDoc}
     * In addition to the basic functionality of a service, the service starts the first acquisition.
     */
    @Override
    protected void afterStart() {

        super.afterStart();

        // The initial time event triggers the first acquisition.
        mFirstAcquisition = true;
        // The first acquisition is queued rather than run directly, so it runs on the event thread
        // like all later time events.
        receive(mEventFactory.createTimeEvent(getName()));

        // Every owner initially gets its properties published.
        for (String o : getOwners()) {
            receive(mEventFactory.createPublishPropertiesEvent(getName(), o));
        }
    }

    /**
     * {@inheritDoc}
     * Handle the events.
     * <ul>
     *     <li>TimeEvent - acquires values from plc and notifies owners of changes.</li>
     *     <li>PublishPropertiesEvent - publishes the requested properties.</li>
     *     <li>SetPropertiesEvent - sets the requested properties.</li>
     * </ul>
     */
    @Override
    protected void doProcess(Event pEvent) {

        // I/O failures from reading or writing are turned into a processing failure of the event;
        // nothing is retried here.
        try {
            if (pEvent instanceof PublishPropertiesEvent) {
                publishProperties(((PublishPropertiesEvent) pEvent).getTarget());
            }
            else if (pEvent instanceof SetPropertiesEvent) {

                SetPropertiesEvent spe = (SetPropertiesEvent) pEvent;
                for (Property<?> p : spe.getProperties()) {
                    setProperty(spe.getTarget(), p);
                }
            }
            else if (pEvent instanceof TimeEvent) {

                acquire();
                // Every owner receives an acquisition-over event after each cycle, even if none of
                // its properties changed.
                for (String o : getOwners()) {
                    mEventBus.publish(mEventFactory.createAcquisitionOverEvent(o, (TimeEvent) pEvent));
                }
            }
        }
        catch (IOException e) {
            throw processingFailed("I/O exception.", e);
        }
    }

    /**
     * Returns the set of owners.
     *
     * @return The set of owners.
     */
    public Set<String> getOwners() {

        // A TreeSet merges owners that appear in several maps and keeps a stable sorted order.
        Set<String> owners = new TreeSet<>();
        owners.addAll(mDigitalInputs.getOwners());
        owners.addAll(mDigitalOutputs.getOwners());
        owners.addAll(mAnalogInputs.getOwners());
        owners.addAll(mAnalogOutputs.getOwners());

        return owners;
    }

    /**
     * Publishes all the properties of the owner.
     *
     * @param pOwner The owner identifier.
     */
    protected void publishProperties(String pOwner) {

        Set<Property<?>> ps = new TreeSet<>();
        publishProperties(pOwner, mDigitalInputs, ps);
        publishProperties(pOwner, mDigitalOutputs, ps);
        publishProperties(pOwner, mAnalogInputs, ps);
        publishProperties(pOwner, mAnalogOutputs, ps);
        mEventBus.publish(mEventFactory.createPropertiesValueEvent(pOwner, ps));
    }

    /**
     * Checks all properties in map if they belong to the owner and creates a new property object
     * if yes.
     *
     * @param pOwner The owner identifier.
     * @param pMap   The map containing all values.
     * @param pSet   The set of new property objects to be extended.
     */
    protected void publishProperties(String pOwner, IoMap pMap, Set<Property<?>> pSet) {

        // Skips maps that have no property of this owner without scanning their values.
        if (pMap.getOwners().contains(pOwner)) {
            for (Map.Entry<PropertyInfo, Object> e : pMap.getValues().entrySet()) {
                if (pOwner.equals(e.getKey().getOwner())) {
                    PropertyDefinition def = e.getKey().getDefinition();
                    pSet.add(def.createProperty(e.getValue(), e.getKey().getIndex()));
                }
            }
        }
    }

    /**
     * Sets a property on the plc.
     *
     * @param pOwner    The owner identifier.
     * @param pProperty The property to be set.
     * @throws IOException Thrown if an I/O error occurred.
     */
    protected void setProperty(String pOwner, Property<?> pProperty) throws IOException {

        PropertyDefinition def = pProperty.getPropertyDefinition();
        // The lookup key is rebuilt from owner, definition and index, so it matches a mapping only
        // if PropertyInfo equality covers these three.
        PropertyInfo pi = new PropertyInfo(pOwner, def, pProperty.getIndex());

        Range offset;
        // Both output maps are checked; a property mapped in both is written to both the digital
        // and analog outputs.
        if ((offset = mDigitalOutputs.getMappings().get(pi)) != null) {
            boolean value = IoValueConverters.toDigital(def.getType(), pProperty.getValue());
            mConnection.setDigitalOutputs(offset, value);
        }
        // Properties that are in neither output map are silently ignored.
        if ((offset = mAnalogOutputs.getMappings().get(pi)) != null) {
            short[] value = mAnalogConverters.get(pi).convertTo(pProperty.getValue());
            mConnection.setAnalogOutputs(offset, value);
        }
    }

    /**
     * Acquires the values from plc.
     *
     * @throws IOException Thrown if {@link #acquireDigitalInputs(Map)} or {@link #acquireAnalogInputs(Map)} thrown such an
     *                     exception.
     */
    protected void acquire() throws IOException {

        Map<String, Set<Property<?>>> set = new TreeMap<>();
        try {
            acquireDigitalInputs(set);

            // Outputs are read back only when output reading is enabled; otherwise their stored values
            // stay at the initial zero.
            if (mReadOutput) {
                acquireDigitalOutputs(set);
            }

            acquireAnalogInputs(set);

            if (mReadOutput) {
                acquireAnalogOutputs(set);
            }

            // Cleared after all four maps are read, so every map logs its first values as initial
            // values.
            mFirstAcquisition = false;
        } finally {
            // One properties-changed event is sent per owner with changes; owners without changes get
            // none. The changes read before a failed read are published too, as the maps hold them.
            for (Map.Entry<String, Set<Property<?>>> e : set.entrySet()) {
                mEventBus.publish(mEventFactory.createPropertiesChangedEvent(e.getKey(), e.getValue()));
            }
        }
    }

    //**************************************************************************************************************
    // FUNCTIONS: IO READINGS
    //**************************************************************************************************************

    /**
     * Acquires all digital inputs channels.
     *
     * @param pSet The result set containing all changes properties.
     * @throws IOException Thrown if an I/O error occurred.
     */
    protected void acquireDigitalInputs(Map<String, Set<Property<?>>> pSet) throws IOException {

        for (Range range : mDigitalInputs.getRange().getRanges()) {
            boolean[] values = mConnection.getDigitalInputs(range);
            for (int i = 0; i < values.length; i++) {
                // The channel offset is the block start plus the position within the returned
                // array.
                updateDigitalMapValue(pSet, mDigitalInputs, values[i], range.getOffset() + i);
            }
        }
    }

    /**
     * Checks all digital outputs channels.
     *
     * @param pSet The result set containing all changes properties.
     * @throws IOException Thrown if an I/O error occurred.
     */
    protected void acquireDigitalOutputs(Map<String, Set<Property<?>>> pSet) throws IOException {

        for (Range range : mDigitalOutputs.getRange().getRanges()) {
            boolean[] values = mConnection.getDigitalOutputs(range);
            for (int i = 0; i < values.length; i++) {
                updateDigitalMapValue(pSet, mDigitalOutputs, values[i], range.getOffset() + i);
            }
        }
    }

    /**
     * Acquires all analog inputs channels. {@link #mConnection} tries to read the ranges especified in the
     * {@link #mAnalogInputs}. After this all offsets are traversed and relevant properties computed. Here the offset and
     * logical range containing the offset are computed.
     *
     * @param pSet The result set containing all changes properties.
     * @throws IOException Thrown if an I/O error occurred.
     */
    protected void acquireAnalogInputs(Map<String, Set<Property<?>>> pSet) throws IOException {

        // All blocks are read first so that a value spanning several blocks can be assembled from
        // any of them in the second pass.
        Map<Integer, short[]> ranges = new HashMap<>();
        final int size = mConnection.getAnalogAddressSize();
        for (Range range : mAnalogInputs.getRange().getRanges()) {
            // Blocks are keyed by their start offset; updateAnalogMapValue relies on this key to
            // find following blocks.
            ranges.put(range.getOffset(), mConnection.getAnalogInputs(range));
        }

        for (Range range : mAnalogInputs.getRange().getRanges()) {
            Integer anchor = range.getOffset();
            for (int i = 0; i < ranges.get(anchor).length; i++) {
                updateAnalogMapValue(pSet, mAnalogInputs, anchor, ranges, i, size);
            }
        }
    }

    /**
     * Acquires all analog outputs channels. The algorithm is the same as in
     * {@link #acquireAnalogInputs(Map)}.
     *
     * @param pSet The result set containing all changes properties.
     * @throws IOException Thrown if an I/O error occurred.
     */
    protected void acquireAnalogOutputs(Map<String, Set<Property<?>>> pSet) throws IOException {

        Map<Integer, short[]> ranges = new HashMap<>();
        final int size = mConnection.getAnalogAddressSize();
        for (Range range : mAnalogOutputs.getRange().getRanges()) {
            ranges.put(range.getOffset(), mConnection.getAnalogOutputs(range));
        }

        for (Range range : mAnalogOutputs.getRange().getRanges()) {
            Integer anchor = range.getOffset();
            for (int i = 0; i < ranges.get(anchor).length; i++) {
                updateAnalogMapValue(pSet, mAnalogOutputs, anchor, ranges, i, size);
            }
        }
    }

    /**
     * Updates the map and extends the set by value objects to be processed.
     *
     * @param pSet    The result set containing all changes properties.
     * @param pMap    The physical map.
     * @param pValue  The read digital value.
     * @param pOffset The offset of the read value.
     */
    protected void updateDigitalMapValue(Map<String, Set<Property<?>>> pSet, IoMap pMap,
                                         boolean pValue, int pOffset) {

        Integer offset = pOffset;
        for (PropertyInfo pi : pMap.propertiesForOffset(offset)) {
            Object oldValue = pMap.getValue(pi);
            Object newValue = IoValueConverters.fromDigital(pi.getDefinition().getType(), pValue);

            // A change is reported only when the converted value differs from the stored one.
            // Since values are seeded with false in afterPropertiesSet, the first cycle reports
            // only channels that are set.
            if (!Objects.deepEquals(oldValue, newValue)) {
                if (mFirstAcquisition) {
                    Logger.getLogger(IoComponent.class).info("Digital map initial value %s for property %s is %s",
                            pMap.getMappings().get(pi).toString(),
                            pi.getDefinition().getName(),
                            String.valueOf(pValue));
                } else {
                    CHANGE_LOGGER.debug("Digital map change at %s for property %s. New value is %s",
                            pMap.getMappings().get(pi).toString(),
                            pi.getDefinition().getName(),
                            String.valueOf(pValue));
                }


                // The stored value must be updated before the next cycle, or the same change would
                // be published again.
                pMap.setValue(pi, newValue);
                Set<Property<?>> set = pSet.get(pi.getOwner());
                if (set == null) {
                    set = new TreeSet<>();
                    pSet.put(pi.getOwner(), set);
                }
                set.add(pi.getDefinition().createProperty(newValue, pi.getIndex()));
            }
        }
    }

    /**
     * Updates the map and extends the set by value objects to be processed.
     *
     * @param pSet         The result set containing all changes properties.
     * @param pMap         The physical map.
     * @param pAnchor      The anchor offset. It is the first offset of the read range containing the value.
     * @param pRanges      The read values.
     * @param pIndex       The index defining the absolute offset of the property.
     * @param pAddressSize The analog address size.
     */
    protected void updateAnalogMapValue(Map<String, Set<Property<?>>> pSet, IoMap pMap, Integer pAnchor,
                                        Map<Integer, short[]> pRanges, int pIndex, final int pAddressSize) {

        short[] values = pRanges.get(pAnchor);
        // The index counts values while offsets count addresses. Example: anchor 100, index 3 and
        // address size 2 give offset 106.
        int offset = pAnchor + pIndex * pAddressSize;

        Integer offsetObj = offset;
        // Only properties whose mapping starts exactly at this offset are found, because the
        // reverse map is keyed by range start offsets.
        for (PropertyInfo pi : pMap.propertiesForOffset(offsetObj)) {
            Object oldValue = pMap.getValue(pi);
            IoValueConverter conv = mAnalogConverters.get(pi);

            Object newValue;
            // A value whose converter needs more registers than remain in this read block
            // continues into the blocks that follow. Example: with address size 1, a block at
            // offset 10 of length 4 and a two-register converter at index 3, only one register is
            // left, so the second is taken from the block anchored at offset 14.
            if (conv.getRegisterCount() > values.length - pIndex) {
                // The value spans over following ranges: collect the registers.
                short[] ext = new short[conv.getRegisterCount()];
                // Registers already available from the current block; the loop fills the rest from
                // following blocks.
                int extIndex = values.length - pIndex;
                System.arraycopy(values, pIndex, ext, 0, extIndex);

                while (extIndex < ext.length) {
                    // Each following block is looked up by its start offset, so ranges must be
                    // contiguous and keyed by offset exactly as in the read map; a gap gives a
                    // null block here.
                    short[] extValues = pRanges.get(offset + extIndex * pAddressSize);
                    // Take no more than the converter still needs, even if the next block is
                    // longer.
                    int addIndex = Math.min(extValues.length, ext.length - extIndex);
                    System.arraycopy(extValues, 0, ext, extIndex, addIndex);
                    extIndex += addIndex;
                }

                newValue = conv.convertFrom(ext, 0);
            }
            else {
                newValue = conv.convertFrom(values, pIndex);
            }

            // deepEquals also compares array values by content, so a converter returning arrays
            // does not report a change on every cycle.
            if (!Objects.deepEquals(oldValue, newValue)) {
                pMap.setValue(pi, newValue);
                Set<Property<?>> set = pSet.get(pi.getOwner());
                if (set == null) {
                    set = new TreeSet<>();
                    pSet.put(pi.getOwner(), set);
                }
                set.add(pi.getDefinition().createProperty(newValue, pi.getIndex()));

                // The first acquisition logs every value that differs from the zero defaults at
                // info level; later differences go to the change logger at debug level.
                if (mFirstAcquisition) {
                    Logger.getLogger(IoComponent.class).info("Analog map initial value %s for property %s is %s",
                            pMap.getMappings().get(pi).toString(),
                            pi.getDefinition().getName(),
                            String.valueOf(newValue));
                } else {
                    CHANGE_LOGGER.debug("Analog map change at %s for property %s. New value is %s",
                            pMap.getMappings().get(pi).toString(),
                            pi.getDefinition().getName(),
                            String.valueOf(newValue));
                }

            }
        }
    }

    /**
     * {@inheritDoc}
     * Closes the connection to the plc server.
     */
    @Override
    protected void afterStop() {

        super.afterStop();

        try {
            mConnection.close();
        }
        catch (IOException e) {
            getExceptionHandler().handle(this, "Unable to close the connection of IoComponent %s.", e, getName());
        }
    }

    /**
     * An I/O map.
     */
    protected static class IoMap {

        /**
         * The mapping.
         */
        private final Map<PropertyInfo, Range> mMappings = new TreeMap<>();

        /**
         * The map which stores values of properties.
         */
        private final Map<PropertyInfo, Object> mValues;

        /**
         * All owner ids. Prepared in {@link #prepare()} method.
         */
        private final Set<String> mOwners;

        /**
         * The logical range.
         */
        private ChannelRange mRange = new MinMaxChannelRange();

        /**
         * The inverse of mapping. Prepared in {@link #prepare()} method.
         */
        protected final Map<Integer, Set<PropertyInfo>> mReverse;

        /**
         * Simple constructor.
         */
        public IoMap() {

            mValues = new TreeMap<>();
            mOwners = new TreeSet<>();
            mReverse = new HashMap<>();
        }

        /**
         * Sets the mapping.
         *
         * @param pMappings The mapping.
         */
        public void setMappings(Map<PropertyInfo, Range> pMappings) {

            // The previous mapping is replaced entirely, not merged.
            Assert.notNull(pMappings, "The mappings may not be null.");
            mMappings.clear();

            mMappings.putAll(pMappings);
        }

        /**
         * Returns the value of a property.
         *
         * @param pProperty The related property.
         * @return The value.
         */
        public Object getValue(PropertyInfo pProperty) {

            return mValues.get(pProperty);
        }

        /**
         * Sets the value of a property.
         *
         * @param pProperty The related property.
         * @param pValue    The new value.
         */
        public void setValue(PropertyInfo pProperty, Object pValue) {

            mValues.put(pProperty, pValue);
        }

        /**
         * Returns the channel range.
         *
         * @return The range.
         */
        public ChannelRange getRange() {

            return mRange;
        }

        /**
         * Sets the range.
         *
         * @param pRange The range.
         */
        public void setRange(ChannelRange pRange) {

            Assert.notNull(pRange, "The range may not be null.");
            mRange = pRange;
        }

        /**
         * Prepares all internal structures.
         */
        public void prepare() {

            // The logical range is recomputed from all mapped ranges; acquisition reads the blocks
            // it yields.
            mRange.compute(mMappings.values());
            mReverse.clear();
            mOwners.clear();
            // Values are cleared here, so prepare resets any value read before.
            mValues.clear();
            for (Map.Entry<PropertyInfo, Range> e : mMappings.entrySet()) {
                mOwners.add(e.getKey().getOwner());
                // Only the start offset of each range is indexed; an offset inside a range finds
                // no property.
                Integer revKey = e.getValue().getOffset();
                Set<PropertyInfo> revSet = mReverse.get(revKey);
                if (revSet == null) {
                    revSet = new HashSet<>();
                    mReverse.put(revKey, revSet);
                }
                revSet.add(e.getKey());
            }
        }

        /**
         * Returns the set of owners.
         *
         * @return The set of owners.
         */
        public Set<String> getOwners() {

            return mOwners;
        }

        /**
         * Returns the mapping.
         *
         * @return The mapping.
         */
        public Map<PropertyInfo, Range> getMappings() {

            return mMappings;
        }

        /**
         * Returns the map of values. Initialized after {@link #prepare()} method is called.
         *
         * @return The map of values.
         */
        public Map<PropertyInfo, Object> getValues() {

            return mValues;
        }

        /**
         * Returns the set of properties for an offset.
         *
         * @param pOffset The offset.
         * @return The set of properties.
         */
        public Set<PropertyInfo> propertiesForOffset(Integer pOffset) {

            Set<PropertyInfo> set = mReverse.get(pOffset);
            // Returns an empty set for unmapped offsets so callers can loop without a null check.
            return set == null ? Collections.<PropertyInfo>emptySet() : set;
        }
    }

    /**
     * Definitions from every map are added to one shared dictionary.
     */
    private void addToDictionary(Collection<PropertyInfo> pPropertyInfo) {
        for (PropertyInfo pi : pPropertyInfo) {
            mPropertyDefinitionDictionary.addDefinition(pi.getDefinition());
        }
    }

    public void setDigitalInputMap(Map<PropertyInfo, Range> pMap) {
        mDigitalInputs.setMappings(pMap);
        // The dictionary is extended on every call; calling a setter again does not remove earlier
        // definitions.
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

    public void setAnalogConverters(Map<PropertyInfo, IoValueConverter> pMap) {
        // Merged with any converters already present; checkConverterMap adds the missing defaults
        // later.
        mAnalogConverters.putAll(pMap);
    }

    public void setOutputReadings(boolean pReadOutput) {
        mReadOutput = pReadOutput;
    }

    protected boolean isFirstAcquisition() {
        return mFirstAcquisition;
    }

    private boolean mFirstAcquisition = true;
    private boolean mReadOutput = true;
    private final SimplePropertyDefinitionDictionary mPropertyDefinitionDictionary = new SimplePropertyDefinitionDictionary();

    /**
     * The interface to the plc devices, opened when the component starts.
     */
    public void setConnection(IoConnection pConnection) {
        Assert.notNull(pConnection, "The connection may not be null.");
        mConnection = pConnection;
    }

    /**
     * The service event bus for sending or receiving events.
     */
    public void setEventBus(EventBus pEventBus) {
        mEventBus = pEventBus;
    }

    public void setEventFactory(EventFactory pEventFactory) {
        mEventFactory = pEventFactory;
    }
}
