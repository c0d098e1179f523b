/*
 * Runs acquisition for an I/O component: digital inputs and outputs are read first, then analog
 * outputs are written and analog inputs are read together, one input range and one output range
 * per connection call. Output values come from converting each output property's current value to
 * shorts, in offset order. All changed properties are gathered in a map keyed by string and
 * published afterwards as properties-changed events.
 */
package com.syvetia.icomp.io2;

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

public class LimitedIoComponent extends IoComponent {

  /**
   * Each exchange rebuilds the output values from the current property values, sends them with the
   * output range, and stores the input values read back under the input range's start offset. Only
   * after all exchanges are the stored inputs turned into property changes in pSet.
   */
  private void acquireAnalogInputsSetAnalogOutputs(Map<String, Set<Property<?>>> pSet)
          throws IOException {
    Map<Integer, short[]> inputRangeValues = new HashMap<>();
    // Passed to updateAnalogMapValue when the read values are turned into properties.
    int addressSize = mConnection.getAnalogAddressSize();
    Iterator<Range> inputRangeIterator = mAnalogInputs.getRange().getRanges().iterator();
    Iterator<Range> outputRangeIterator = mAnalogOutputs.getRange().getRanges().iterator();
    Range inputRange = null;
    Range outputRange = null;
    short[] values = null;
    // Input and output ranges are walked in lockstep; when one list runs out, its last range is
    // reused until the other list is done. Combined exchanges need both lists non-empty; otherwise
    // the inputs are read alone.
    if (!inputRangeIterator.hasNext() || !outputRangeIterator.hasNext()) {
      acquireAnalogInputs(pSet);
      return;
    }
    do {
      if (outputRangeIterator != null) {
        // update output range values
        outputRange = outputRangeIterator.next();
        List<PropertyInfo> piList = new ArrayList<>();
        for (int o =  outputRange.getOffset(); o <= outputRange.getLastOffset(); o++) {
          // Only the first PropertyInfo that the offset's set yields is used for that offset.
          PropertyInfo pi = (PropertyInfo) mAnalogOutputs.mReverse.get(o).toArray()[0];
          piList.add(pi);
        }
        values = new short[outputRange.getLength()];
        int index = 0;
        for (PropertyInfo pi : piList) {
          // Each converted array is placed right after the previous one; e.g. two properties
          // converting to two shorts each fill values[0..1] and values[2..3].
          short[] piValues = mAnalogConverters.get(pi).convertTo(mAnalogOutputs.getValue(pi));
          System.arraycopy(piValues, 0, values, index, piValues.length);
          index += piValues.length;
        }
      }
      if (inputRangeIterator != null) {
        // update input range values
        inputRange = inputRangeIterator.next();
      }
      // Once the inputs are exhausted, the last input range is read again and its entry is
      // overwritten, so the map holds the newest read of each range.
      inputRangeValues.put(inputRange.getOffset(), 
              mConnection.getAnalogInputsSetAnalogOutputs(inputRange, outputRange, values));
      short[] val = inputRangeValues.get(inputRange.getOffset());
      // Boxed into Short[] so Arrays.deepToString lists the elements for the debug log.
      Short[] tab = new Short[val.length];
      for(int i = 0; i < val.length; i++) {
        tab[i] = val[i];
      }
      getLogger().debug("Input range : %d-%d; Values : %s",
              inputRange.getOffset(), inputRange.getLastOffset(), Arrays.deepToString(tab));
      tab = new Short[values.length];
      for(int i = 0; i < values.length; i++) {
        tab[i] = values[i];
      }
      getLogger().debug("Output range : %d-%d; Values : %s",
              outputRange.getOffset(), outputRange.getLastOffset(), Arrays.deepToString(tab));
      // Iterators are cleared only after an exchange, so the loop runs as many times as the longer
      // list has ranges; e.g. three input ranges and one output range give three exchanges, each
      // resending the same output values.
      if (inputRangeIterator != null && !inputRangeIterator.hasNext()) {
        // no more inputs to read
        inputRangeIterator = null;
      }
      if (outputRangeIterator != null && !outputRangeIterator.hasNext()) {
        // no more outputs to write
        outputRangeIterator = null;
      }
    } while (inputRangeIterator != null || outputRangeIterator != null);
    //update properties
    for (Range range : mAnalogInputs.getRange().getRanges()) {
      Integer anchor = range.getOffset();
      for (int i = 0; i < mConnection.getAnalogRangeValueNumber(range); i++) {
        updateAnalogMapValue(pSet, mAnalogInputs, anchor, inputRangeValues, i, addressSize);
      }
    }
  }

  @Override
  protected void acquire() {
    Map<String, Set<Property<?>>> set = new TreeMap<>();
    try {
      acquireDigitalInputs(set);
      acquireDigitalOutputs(set);
      // Runs after the digital steps; after an IOException here the changes already collected are
      // still published.
      acquireAnalogInputsSetAnalogOutputs(set);
    } catch (IOException e) {
      getLogger().warn("IoComponent %s cannot perform acquisition on IOConnection.", getName(), e);
    }
    // One properties-changed event per key, in the TreeMap's ascending key order.
    for (Map.Entry<String, Set<Property<?>>> e : set.entrySet()) {
      getEventBus().publish(getEventFactory().createPropertiesChangedEvent(e.getKey(),
          e.getValue()));
    }
  }
}
