package com.syvetia.icomp.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A ChannelRange implementation that simply define the set of all ranges.
 * 
 */
public class SimpleChannelRange implements ChannelRange {

    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        // Ranges pass through unchanged, in input order, with no sorting, merging or splitting.
        final List<Range> ranges = new ArrayList<>();
        for (Range offset : pOffsets) {
            ranges.add(offset);
        }
        mRanges = ranges;
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    /**
     * The computed ranges.
     */
    private List<Range> mRanges = Collections.emptyList();
}
