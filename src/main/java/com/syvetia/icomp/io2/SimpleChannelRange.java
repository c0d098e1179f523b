/*
 * Passes the input ranges through as the same objects, in iteration order, keeping duplicates and
 * overlaps.
 */
package com.syvetia.icomp.io2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Copy all offsets without object cloning property range. */
public class SimpleChannelRange implements ChannelRange {

    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        List<Range> ranges = new ArrayList<>();
        for (Range offset : pOffsets) {
            ranges.add(offset);
        }
        // getRanges returns an empty list until compute first runs.
        mRanges = ranges;
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    private List<Range> mRanges = Collections.emptyList();
    
}
