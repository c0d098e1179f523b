/*
 * Merges offset ranges, in ascending start order, into as few ranges as possible. A range joins
 * the open one when the result stays within the maximum length or when the two overlap or touch.
 * Any open range that reaches the maximum is cut into slices of exactly that length.
 */
package com.syvetia.icomp.io2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.springframework.util.Assert;

/** Compute channel ranges by limiting the maximum length of a single range.
 * Only performed a best-effort computation minimizing the number of ranges. */
public class SimpleMaxLengthChannelRange implements ChannelRange {

    public int getMaximumLength() {
        return mMaximumLength;
    }

    public void setMaximumLength(int pMaximumLength) {
        Assert.isTrue(pMaximumLength > 0, "The maximum length must be positive.");
        mMaximumLength = pMaximumLength;
    }

    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        SortedMap<Integer, Range> map = new TreeMap<>();
        // For each start offset the longest range is kept; on equal lengths the later one wins.
        for (Range r : pOffsets) {
            Integer key = r.getOffset();
            Range previous = map.put(key, r);
            if (previous != null) {
                if (previous.getLength() > r.getLength()) {
                    // select the range with the maximum length
                    map.put(key, previous);
                }
            }
        }
        if (map.isEmpty()) {
            mRanges = Collections.emptyList();
            return;
        }
        
        List<Range> ranges = new ArrayList<>();
        // A rangeLength of zero means no range is open yet.
        int rangeStart = 0;
        int rangeLength = 0; 
        for (Range r : map.values()) {
            if (rangeLength > 0) {
                int newLength = Math.max(rangeLength, r.getOffset() - rangeStart + r.getLength());
                boolean gap = r.getOffset() > (rangeStart + rangeLength);
                // Overlapping or adjacent ranges are joined even past the limit; the slicing loop
                // then cuts off the excess.
                if (newLength > mMaximumLength && gap) {
                    ranges.add(new Range(rangeStart, rangeLength));
                    // create a new range.
                    rangeStart = r.getOffset();
                    rangeLength = r.getLength();
                } else {
                    // join the ranges
                    rangeLength = newLength;
                }
            } else {
                rangeStart = r.getOffset();
                rangeLength = r.getLength();
            }
            // compute the sliced ranges
            while (rangeLength >= mMaximumLength) {
                ranges.add(new Range(rangeStart, mMaximumLength));
                rangeStart += mMaximumLength;
                rangeLength -= mMaximumLength;
            }
        }
        if (rangeLength > 0) {
            ranges.add(new Range(rangeStart, rangeLength));
        }
        
        mRanges = Collections.unmodifiableList(ranges);
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    /**
     * Integer.MAX_VALUE disables slicing until setMaximumLength is called.
     */
    private int mMaximumLength = Integer.MAX_VALUE;

    private List<Range> mRanges = Collections.emptyList();

}
