package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.util.Pair;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A filter that limits the amount of messages from each event source that is allowed to pass through
 * in a given time, using several staged thresholds per source.
 */
public class StagedEventRateFilter
{

    protected class EventRateThresholds
    {
        boolean mLastResult;

        List<EventRateThreshold> mThresholds = new LinkedList<EventRateThreshold>();
    }

    protected EventRateThresholds createEntry(Event pEvent)
    {
        EventRateThresholds info = new EventRateThresholds();
        // Three stages per source, each a count limit with a time value; an event must pass every
        // stage in order.
        info.mThresholds.add(new EventRateThreshold(500, 20));
        info.mThresholds.add(new EventRateThreshold(5000, 40));
        info.mThresholds.add(new EventRateThreshold(50000, 100));
        return info;
    }

    /**
     * @param pEvent event to check if it passes the filtering.
     *
     * @return true if the message passes filtering thresholds. Second parameter gives an indication that the
     *         filtering result changed since the previous message, so it is recommended to trigger any side effects.
     */
    public Pair<Boolean, Boolean> onMessage(SmiPropertiesEvent pEvent)
    {
        // The key is the tag's string form, so sources whose tags print alike share one entry.
        // Entries are never removed.
        boolean passed = true;
        String key = pEvent.getTag().toString();
        EventRateThresholds info = mInfos.get(key);
        if (info == null) {
            info = createEntry(pEvent);
            mInfos.put(key, info);
        }

        for (EventRateThreshold ert : info.mThresholds) {
            // Stages after the first failing one are not called, so they do not count that event.
            passed &= ert.onMessage();
            if (!passed) {
                break;
            }
        }

        // mLastResult starts false, so the first passing event reports a change.
        boolean prevResult = info.mLastResult;
        info.mLastResult = passed;

        return new Pair<Boolean, Boolean>(passed,
                                          info.mLastResult != prevResult);
    }

    Map<String, EventRateThresholds> mInfos = new HashMap<String, EventRateThresholds>();
}
