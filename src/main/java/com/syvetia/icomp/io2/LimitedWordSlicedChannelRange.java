/*
 * Splits offset ranges into ranges no longer than a word-count limit, where each word of the limit
 * covers 32 offsets and an open range's limit is reduced by the low three bits of its start
 * offset. Input ranges are sorted and deduplicated, then swept in order while one open range grows
 * to cover them. A range that is too long is emitted, and the remainder is cut into full slices.
 * compute must run before getRanges, which returns an empty list until then.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.util.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/** Compute channel ranges by limiting the maximal number of sliced words. */
public class LimitedWordSlicedChannelRange implements ChannelRange {
    
    private static final int SHORT_MASK = 0xFFFF;

    private static final int BIT_ADDRESS_MASK = 0x07;
     
    private static class RangeData {

        Range mRange;

        int mBitOffset;

        int mOffset;

        int mLastOffset;

        public RangeData(Range pRange) {
            mRange = pRange;
            // The bank is bits 16 to 31 of an offset; a range whose ends lie in different banks
            // fails the assertion.
            int bankFrom = (pRange.getOffset() >> 16) & SHORT_MASK;
            int bankTo = (pRange.getLastOffset() >> 16) & SHORT_MASK;
            Assert.isTrue(bankFrom == bankTo, "The bank of the offsets must be equal.");
            mOffset = pRange.getOffset() & SHORT_MASK;
            mLastOffset = pRange.getLastOffset() & SHORT_MASK;
            // Low three bits of the start; compute subtracts this from the limit, e.g. start 5
            // with a one-word limit allows 27 offsets.
            mBitOffset = pRange.getOffset() & BIT_ADDRESS_MASK;
        }

    }

    /**
     * Orders by raw start offset, then by last offset; only ranges with equal start and last
     * offsets compare equal, so the sorted set keeps only the first one added.
     */
    private static class RangeComparator implements Comparator<RangeData>, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(RangeData pRange1, RangeData pRange2) {
            int diff = pRange1.mRange.getOffset() - pRange2.mRange.getOffset();
            return diff != 0 ? diff : pRange1.mRange.getLastOffset() - pRange2.mRange.getLastOffset();
        }

    }

    public LimitedWordSlicedChannelRange(int pLengthLimit) {
        mWordsLengthLimit = pLengthLimit;
    }

    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        SortedSet<RangeData> rangesSet = sortRanges(pOffsets);
        List<RangeData> rangesList = new ArrayList<>();
        RangeData incompleteRange = null;
        for (RangeData rd : rangesSet) {
            if (incompleteRange == null) {
                // A fresh open range starts as one offset at this range's start and is widened
                // below.
                incompleteRange = new RangeData(new Range(rd.mRange.getOffset()));
            }
            int maxLength = mWordsLengthLimit * 32 -  incompleteRange.mBitOffset;
            int distance = rd.mRange.getOffset() - incompleteRange.mRange.getOffset();
            // A range starting at or beyond the open range's reach closes it; ranges starting
            // within reach are merged, gaps included.
            if (distance >= maxLength) {
                rangesList.add(incompleteRange);
                incompleteRange = new RangeData(new Range(rd.mRange.getOffset()));
                maxLength = mWordsLengthLimit * 32 -  incompleteRange.mBitOffset;
            }
            // The max keeps the open range's length when this range lies inside it.
            distance = Math.max(rd.mRange.getLastOffset() - incompleteRange.mRange.getOffset(),
                                incompleteRange.mRange.getLength() - 1);
            if (distance < maxLength) {
                incompleteRange = new RangeData(new Range(incompleteRange.mRange.getOffset(),
                                                              1 + distance));
            } else {
                // Trace with a one-word limit and one range 0..79: 0..31 is emitted, the loop
                // emits 32..63, and 64..79 stays open. For a range 5..79 instead, 5..31 is emitted
                // first because the limit drops to 27.
                incompleteRange = new RangeData(new Range(incompleteRange.mRange.getOffset(),
                                                              maxLength));
                rangesList.add(incompleteRange);
                distance -= maxLength;
                maxLength = mWordsLengthLimit * 32;
                for (; distance >= maxLength; distance -= maxLength) {
                    incompleteRange = new RangeData(new Range(
                        incompleteRange.mRange.getLastOffset() + 1, maxLength));
                    rangesList.add(incompleteRange);
                }
                incompleteRange = new RangeData(new Range(
                    incompleteRange.mRange.getLastOffset() + 1, 1 + distance));
            }
            maxLength = mWordsLengthLimit * 32 - incompleteRange.mBitOffset;
            // An open range that exactly fills its limit is emitted at once, and the next range
            // starts a new one.
            if (incompleteRange.mRange.getLength() == maxLength) {
                rangesList.add(incompleteRange);
                incompleteRange = null;
            }
        }
        if (incompleteRange != null) {
            rangesList.add(incompleteRange);
        }
        mRanges = new ArrayList<>();
        for (RangeData rd : rangesList) {
            mRanges.add(rd.mRange);
        }
    }

    private SortedSet<RangeData> sortRanges(Iterable<? extends Range> pOffsets) {
        SortedSet<RangeData> rangesSet = new TreeSet<>(new RangeComparator());
        for (Range offset : pOffsets) {
            RangeData rData = new RangeData(offset);
            rangesSet.add(rData);

        }
        return rangesSet;
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    private List<Range> mRanges = Collections.emptyList();

    private int mWordsLengthLimit;

}
