package com.syvetia.icomp.io;

import com.syvetia.icomp.core.util.Assert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Implementation of {@link com.syvetia.icomp.io.ChannelRange} limiting the size
 * of each computed range to a maximum number of words.
 */
public class LimitedWordSlicedChannelRange implements ChannelRange {

    /**
     * {@inheritDoc}
     *
     * @param pOffsets the input ranges
     * @see com.syvetia.icomp.io.WordSlicedChannelRange#compute(java.lang.Iterable)
     */
    @Override
    public void compute(final Iterable<? extends Range> pOffsets) {
        // Ranges are sorted by offset, then by length. Ranges equal in both are collapsed by the
        // TreeSet.
        final SortedSet<RangeData> rangesSet = sortRanges(pOffsets);
        
        //We send ranges per block offset
        //If we were limited on the length we divided
        final List<RangeData> rangesList = new ArrayList<>();
        // This holds the range being built; null means the next range starts a new one.
        RangeData incompleteRange = null;
        
        for (RangeData rd : rangesSet) {
            if (incompleteRange == null) {
                incompleteRange = new RangeData(new Range(rd.mRange.getOffset()));
            }
            // The limit is in bits, less the start's bit position within its byte. For example, a
            // limit of 2 words starting at offset 0x13 gives bit offset 3 and 64 - 3 = 61.
            int maxLength = mWordsLengthLimit * Integer.SIZE - incompleteRange.mBitOffset;
            int distance = rd.mRange.getOffset() - incompleteRange.mRange.getOffset();
            
            // If the next range starts beyond what the current one can hold, the current range is
            // closed and the new one starts fresh.
            if (distance >= maxLength) {
                //close a full range
                rangesList.add(incompleteRange);
                incompleteRange = new RangeData(new Range(rd.mRange.getOffset()));
                maxLength = mWordsLengthLimit * Integer.SIZE - incompleteRange.mBitOffset;
            }
            
            // The span from the current start to the new range's end, minus one. The current
            // length is kept when the new range lies inside it.
            distance = Math.max(rd.mRange.getLastOffset() - incompleteRange.mRange.getOffset(),
                    incompleteRange.mRange.getLength() - 1);
            if (distance < maxLength) {
                //no need to do more, just expand the current range
                incompleteRange = new RangeData(
                        new Range(incompleteRange.mRange.getOffset(), 1 + distance));
            } else {
                //fill it and divide it in smaller ranges
                incompleteRange = new RangeData(
                        new Range(incompleteRange.mRange.getOffset(), maxLength));
                // Only the first chunk is shortened by the bit offset. The following full chunks
                // are limit * 32 long, and the tail remains open.
                rangesList.add(incompleteRange);
                distance -= maxLength;
                maxLength = mWordsLengthLimit * Integer.SIZE;
                while (distance >= maxLength) {
                    incompleteRange = new RangeData(
                            new Range(incompleteRange.mRange.getLastOffset() + 1, maxLength));
                    rangesList.add(incompleteRange);
                    distance -= maxLength;
                }
                //"distance" is removed the number of max lengths
                //we keep mRange + remaining length : computed below
                incompleteRange = new RangeData(
                        new Range(incompleteRange.mRange.getLastOffset() + 1, 1 + distance));
            }
            
            //is it full ?
            maxLength = mWordsLengthLimit * Integer.SIZE - incompleteRange.mBitOffset;
            // A range that has reached its limit is emitted at once, so the next range starts a
            // new one.
            if (incompleteRange.mRange.getLength() == maxLength) {
                rangesList.add(incompleteRange);
                incompleteRange = null;
            }
        }
        
        //remaining incomplete puts into list
        if (incompleteRange != null) {
            rangesList.add(incompleteRange);
        }

        // Only the Range objects are kept. The bank fields of RangeData serve the
        // construction-time bank check.
        mRanges = new ArrayList<>();
        for (RangeData rd : rangesList) {
            mRanges.add(rd.mRange);
        }
    }
    
    /**
     * Sort the ranges.
     * @param pOffsets the input ranges
     * @return the ranges sorted by offset
     */
    private SortedSet<RangeData> sortRanges(final Iterable<? extends Range> pOffsets) {
        final SortedSet<RangeData> rangesSet = new TreeSet<>(new RangeComparator());
        for (Range offset : pOffsets) {
            final RangeData rData = new RangeData(offset);
            rangesSet.add(rData);
        }
        return rangesSet;
    }

    /**
     * {@inheritDoc}
     *
     * @return the newly computed ranges
     */
    @Override
    public List<Range> getRanges() {
        return mRanges;
    }
    
    /**
     * Computed ranges.
     */
    private List<Range> mRanges = Collections.emptyList();
    
    /**
     * Maximum number of words per range.
     */
    private int mWordsLengthLimit;
    
    /** Short mask. */
    private static final int SHORT_MASK = 0xffff;
    /**
     * Mask of the bit address within a byte.
     */
    private static final int BIT_ADDRESS_MASK = 7;
    
    /**
     * Helper class storing offset for easier access.
     * 
     */
    private static class RangeData {
        /** Original address range. */
        Range mRange;
        /** Offset within the bank. */
        int mOffset;
        /** Last offset within the bank. */
        int mLastOffset;
        /** Relative bit offset of starting range. */
        int mBitOffset;
        
        /**
         * A range must stay within one bank, meaning the upper 16 bits of the offset. For example,
         * 0x1FFFF..0x20000 spans banks 1 and 2 and fails the assertion.
         */
        public RangeData(final Range pRange) {
            mRange = pRange;
            final int bankFrom = (pRange.getOffset() >> 16) & SHORT_MASK;
            final int bankTo = (pRange.getLastOffset() >> 16) & SHORT_MASK;
            Assert.isTrue(bankFrom == bankTo, "The bank of the offsets must be equal.");
            mOffset = pRange.getOffset() & SHORT_MASK;
            mLastOffset = pRange.getLastOffset() & SHORT_MASK;
            mBitOffset = pRange.getOffset() & BIT_ADDRESS_MASK;
        }
    }
    
    private static class RangeComparator implements Comparator<RangeData>, Serializable {

        /** Version. */
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(RangeData pRange1, RangeData pRange2) {
            // Subtraction cannot overflow here, because Range enforces offsets >= 0 and lengths >
            // 0.
            final int diff = pRange1.mRange.getOffset() - pRange2.mRange.getOffset();
            return diff != 0 ? diff : pRange1.mRange.getLength() - pRange2.mRange.getLength();
        }
    }
    
    /**
     * Crée une instance.
     * @param pLengthLimit words length limit
     */
    public LimitedWordSlicedChannelRange(int pLengthLimit) {
        mWordsLengthLimit = pLengthLimit;
    }
}
