package com.syvetia.icomp.io;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of ChannelRange that merges all ranges together into one range from the minimum to the maximum offset.
 */
public class MinMaxChannelRange implements ChannelRange {

    /**
     * {@inheritDoc}
     * @param pOffsets the input ranges
     */
    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        // With no input, min stays above max, so mRange is null and getRanges returns an empty
        // list.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (Range offset : pOffsets) {
            min = Math.min(min, offset.getOffset());
            max = Math.max(max, offset.getLastOffset());
        }
        // A single range from the lowest start to the highest end covers any gaps between the
        // inputs.
        mRange = (min > max) ? null : new Range(min, max - min + 1);
    }

    /**
     * {@inheritDoc}
     * @return  the newly computed ranges
     */
    @Override
    public List<Range> getRanges() {
        return (mRange == null) ? Collections.<Range>emptyList() : Arrays.asList(mRange);
    }
    
    /**
     * The computed range.
     */
    private Range mRange;
}
