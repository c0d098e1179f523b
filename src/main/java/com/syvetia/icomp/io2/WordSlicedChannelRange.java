/*
 * Reduces the input ranges to one range per bank, the bank being bits 16 to 31 of an offset. Each
 * range spans from the lowest to the highest low-16-bit offset seen in that bank, gaps included.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WordSlicedChannelRange implements ChannelRange {

    private static final int SHORT_MASK = 0xFFFF;

    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        Map<Integer, int[]> rs = new TreeMap<>();
        for (Range offset : pOffsets) {
            int bankFrom = (offset.getOffset() >> 16) & SHORT_MASK;
            int bankTo = (offset.getLastOffset() >> 16) & SHORT_MASK;
            // A range whose ends lie in different banks fails here.
            Assert.isTrue(bankFrom == bankTo, "The bank offsets must be equal.");
            int valueFrom = offset.getOffset() & SHORT_MASK;
            int valueTo = offset.getLastOffset() & SHORT_MASK;
            int[] range = rs.get(bankFrom);
            if (range == null) {
                // Seeded so that the first range in a bank sets both ends.
                range = new int[] {Integer.MAX_VALUE, 0};
                rs.put(bankFrom, range);
            }
            range[0] = Math.min(range[0], valueFrom);
            range[1] = Math.max(range[1], valueTo);
        }
        List<Range> ranges = new ArrayList<>();
        // The TreeMap yields banks in ascending order; e.g. bank 1 with offsets 2..5 becomes
        // Range(0x10002, 4).
        for (Map.Entry<Integer, int[]> e : rs.entrySet()) {
            int bank = e.getKey();
            int min = e.getValue()[0];
            int max = e.getValue()[1];
            ranges.add(new Range((bank << 16) | min, max - min + 1));
        }
        mRanges = ranges;
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    private List<Range> mRanges = Collections.emptyList();

}
