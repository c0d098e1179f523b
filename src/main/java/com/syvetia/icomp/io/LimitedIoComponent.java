package com.syvetia.icomp.io;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Dedicated to limited lengthes IO modules component.
 */
public class LimitedIoComponent extends IoComponent {

    /**
     * {@inheritDoc}
     * @throws java.io.IOException io faild
     */
    @Override
    protected void acquire() throws IOException {
        // The TreeMap makes the change events go out in ascending property-name order.
        final Map<String, Set<Property<?>>> set = new TreeMap<>();
        try {
            acquireDigitalInputs(set);
            
            acquireDigitalOutputs(set);
            acquireAnalogInputsSetAnalogOutputs(set);
        } finally {
            // This runs in finally, so properties changed before a failing step are still
            // announced before the IOException spreads.
            for (Map.Entry<String, Set<Property<?>>> e : set.entrySet()) {
                mEventBus.publish(mEventFactory.createPropertiesChangedEvent(e.getKey(), e.getValue()));
            }
        }
    }
    
    
    /**
     * We process the input and output ranges pairwise, and won't merge ranges.
     * If we have more output than input ranges, the last input range is read again.
     * If we have more input than output ranges, the last output range is written again.
     * 
     * @param pSet the changed properties, per name
     * @throws java.io.IOException if the I/O failed
     */
    private void acquireAnalogInputsSetAnalogOutputs(Map<String, Set<Property<?>>> pSet) throws IOException {
        final Map<Integer, short[]> inputRangeValues = new HashMap<>();
        int addressSize = mConnection.getAnalogAddressSize();
        Iterator<Range> inputRangeIterator = mAnalogInputs.getRange().getRanges().iterator();
        Iterator<Range> outputRangeIterator = mAnalogOutputs.getRange().getRanges().iterator();
        if (!inputRangeIterator.hasNext() || !outputRangeIterator.hasNext()) {
            // Without ranges on both sides there is no combined exchange: the inputs are read alone.
            acquireAnalogInputs(pSet);
            return;
        }
        
        Range inputRange = null;
        Range outputRange = null;
        short[] values = null; 
        
        // Input and output ranges are taken in pairs. Once a side runs out, its iterator is
        // nulled, and its last range and last output values are reused until the other side is
        // exhausted too.
        do {
            if (outputRangeIterator != null) {
                outputRange = outputRangeIterator.next();
                List<PropertyInfo> piList = new ArrayList<>();
                for (int o = outputRange.getOffset(); o <= outputRange.getLastOffset(); o++) {
                    // Only the first PropertyInfo mapped to each output offset is used.
                    PropertyInfo pi = (PropertyInfo) mAnalogOutputs.mReverse.get(o).toArray()[0];
                    piList.add(pi);
                }
                // The converted values of each property are packed back to back into a buffer
                // sized to the output range.
                values = new short[outputRange.getLength()];
                int index = 0;
                for (PropertyInfo pi : piList) {
                    short[] piValues = mAnalogConverters.get(pi).convertTo(mAnalogOutputs.getValue(pi));
                    System.arraycopy(piValues, 0, values, index, piValues.length);
                    index += piValues.length;
                }
            }
            
            if (inputRangeIterator != null) {
                inputRange = inputRangeIterator.next();
            }
            // One call writes the output range and reads the input range. Results are keyed by
            // input offset, so rereading the last input range overwrites its earlier entry.
            inputRangeValues.put(inputRange.getOffset(), mConnection.getAnalogInputsSetAnalogOutputs(inputRange, outputRange, values));
            short[] val = inputRangeValues.get(inputRange.getOffset());
            // The values are boxed because Arrays.deepToString takes an Object[].
            Short[] tab = new Short[val.length];
            for (int i = 0; i < val.length; i++) {
                tab[i] = val[i];
            }
            getLogger().debug("Input range : %d-%d; Values : %s",inputRange.getOffset(), inputRange.getLastOffset(), Arrays.deepToString(tab));
            tab = new Short[values.length];
            for (int i = 0; i < values.length; i++) {
                tab[i] = values[i];
            }
            getLogger().debug("Output range : %d-%d; Values : %s",outputRange.getOffset(), outputRange.getLastOffset(), Arrays.deepToString(tab));
            
            // The loop stops only when both iterators have been nulled.
            if (inputRangeIterator != null && !inputRangeIterator.hasNext()) {
                inputRangeIterator = null;
            }
            
            if (outputRangeIterator != null && !outputRangeIterator.hasNext()) {
                outputRangeIterator = null;
            }
            
        } while (inputRangeIterator != null || outputRangeIterator != null);
            
        // Update the analog input properties from the values read per input range
        for (Range range : mAnalogInputs.getRange().getRanges()) {
            // Every input range was read at least once in the loop, so each anchor has an entry.
            Integer anchor = range.getOffset();
            for (int i = 0; i < inputRangeValues.get(anchor).length; i++) {
                updateAnalogMapValue(pSet, mAnalogInputs, anchor, inputRangeValues, i, addressSize);
            }
        }
    }
}
