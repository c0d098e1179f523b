package com.syvetia.icomp.io;

import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implementation of ChannelRange that merges all ranges of a bank together and keeps the minimum and maximum of each bank.
 * So free areas between read ranges will be included and they still can be written !
 */
public class WordSlicedChannelRange implements ChannelRange {

    /**
     * {@inheritDoc}
     * @param pOffsets the input ranges
     */
    @Override
    public void compute(final Iterable<? extends Range> pOffsets) {
        // Keyed by bank, the upper 16 bits, and ordered ascending. The value is {min, max} of the
        // lower 16 bits.
        final Map<Integer, int[]> rs = new TreeMap<>();
        
        //create ranges for each block associated with range
        for (final Range offset : pOffsets) {

            final int bankFrom = (offset.getOffset() >> 16) & SHORT_MASK;
            final int bankTo = (offset.getLastOffset() >> 16) & SHORT_MASK;
            Assert.isTrue(bankFrom == bankTo, "The bank offsets must be equal.");
            
            final int valueFrom = offset.getOffset() & SHORT_MASK;
            final int valueTo = offset.getLastOffset() & SHORT_MASK;
            
            int[] range = rs.get(bankFrom);
            if (range == null) {
                // The max starts at 0, which is safe because masked values are never negative.
                range = new int[]{Integer.MAX_VALUE, 0};
                rs.put(bankFrom, range);
            }
            range[0] = Math.min(range[0], valueFrom);
            range[1] = Math.max(range[1], valueTo);
        }

        final List<Range> ranges = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : rs.entrySet()) {
            final int bank = e.getKey();
            final int min = e.getValue()[0];
            final int max = e.getValue()[1];
            // Example: bank 2 with min 0x10 and max 0x1F gives offset 0x20010, length 16.
            ranges.add(new Range((bank << 16) | min, max - min + 1));
        }
        mRanges = ranges;
    }

    /**
     * {@inheritDoc}
     * @return  the newly computed ranges
     */
    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    /**
     * The computed ranges.
     */
    private List<Range> mRanges = Collections.emptyList();
    
    /** Short mask. */
    private static final int SHORT_MASK = 0xffff;
}
