package com.syvetia.icomp.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.springframework.util.Assert;

/**
 * Implementation of ChannelRange that merges ranges together up to a maximum length.
 * 
 * 
 */
public class SimpleMaxLengthChannelRange implements ChannelRange {

    /**
     * Returns the maximum length.
     * @return the maximumLength
     */
    public int getMaximumLength() {
        return mMaximumLength;
    }

    /**
     * Set the maximum length of each computed range.
     * @param pMaximumLength the maximumLength to set
     */
    public void setMaximumLength(int pMaximumLength) {
        // The Spring Assert throws IllegalArgumentException for a length of zero or less.
        Assert.isTrue(pMaximumLength > 0, "The maximum length must be positive.");
        mMaximumLength = pMaximumLength;
    }

    /**
     * {@inheritDoc}
     * @param pOffsets the input ranges
     */
    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        // Models all ranges as a single sorted set
        final SortedMap<Integer, Range> map = new TreeMap<>();
        for (Range r : pOffsets) {
            // offsets must be unique in this implementation,
            // otherwise the greatest length is kept
            final Integer key = Integer.valueOf(r.getOffset());
            // For a duplicate offset the longer range wins. On equal lengths the later one stays.
            final Range previous = map.put(key, r);
            if (previous != null && (previous.getLength() > r.getLength())) {
                map.put(key, previous);
            }
        }
        
        if (map.isEmpty()) {
            mRanges = Collections.emptyList();
            return;
        }
        
        /*
         * Computes the ranges based on the maximum length. To do that,
         * maintain a extensible range that is extended by each following
         * range, unless there is a gap and the maximum length would be exceeded.
         * If the range length is greater or equal than the maximum length,
         * then separate the chunk.
         */
        final List<Range> ranges = new ArrayList<>();
        // A rangeLength of 0 means no group is open.
        int rangeStart = 0;
        int rangeLength = 0;
        for (Range r : map.values()) {
            if (rangeLength > 0) {
                /*
                 * The current range already contains a non-split range and thus
                 * other ranges need to be aligned.
                 */
                final int newLength = Math.max(rangeLength, r.getOffset() - rangeStart + r.getLength());
                /* 
                 * There is a gap if the range starts after the end of the current group.
                 */
                final boolean gap = (r.getOffset() > rangeStart + rangeLength);
                // A gap is bridged only while the group stays within the maximum. Touching or
                // overlapping ranges always merge, and the loop below splits them. Example with
                // max 10: after 0..3, range 8..11 would give 12 across a gap, so 0..3 is emitted
                // and 8..11 starts a new group.
                if (newLength > mMaximumLength && gap) {
                    /*
                     * Adding this range would exceed the maximum length,
                     * so create a new range that follows the current.
                     */
                    ranges.add(new Range(rangeStart, rangeLength));
                    rangeStart = r.getOffset();
                    rangeLength = r.getLength();
                } else {
                    rangeLength = newLength;
                }
            } else {
                rangeStart = r.getOffset();
                rangeLength = r.getLength();
            }
            // This uses >=, so a group of exactly the maximum length is emitted and closed. With
            // max 10, length 25 from 0 gives 0..9 and 10..19, and 20..24 stays open.
            while (rangeLength >= mMaximumLength) {
                // The range exceeds the maximum length, so section into pieces
                ranges.add(new Range(rangeStart, mMaximumLength));
                rangeStart += mMaximumLength;
                rangeLength -= mMaximumLength;
            }
        }
        if (rangeLength > 0) {
            ranges.add(new Range(rangeStart, rangeLength));
        }
        // The result is unmodifiable, so callers cannot alter the computed ranges.
        mRanges = Collections.unmodifiableList(ranges);
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }
    
    /**
     * The maximum length of the computed chunks.
     */
    private int mMaximumLength = Integer.MAX_VALUE;
    
    /**
     * The computed ranges.
     */
    private List<Range> mRanges = Collections.emptyList();
}
