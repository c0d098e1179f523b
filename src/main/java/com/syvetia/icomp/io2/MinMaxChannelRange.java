/*
 * Collapses all input ranges into one range running from the smallest start to the largest last
 * offset, gaps included.
 */
package com.syvetia.icomp.io2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Compute one range from all offset ranges. */
public class MinMaxChannelRange implements ChannelRange {

	@Override
	public void compute(Iterable<? extends Range> pOffsets) {
	    int min = Integer.MAX_VALUE;
	    int max = Integer.MIN_VALUE;
	    for (Range offset : pOffsets) {
	        min = Math.min(min, offset.getOffset());
	        max = Math.max(max, offset.getLastOffset());
	    }
	    // min stays above max only when no range was given, which leaves getRanges empty; e.g.
	    // 4..6 and 10..11 give Range(4, 8).
	    mRange = (min > max) ? null : new Range(min, max - min + 1);
	}

	@Override
	public List<Range> getRanges() {
		return (mRange == null) ? Collections.<Range>emptyList() : Arrays.asList(mRange);
	}
	
	private Range mRange;

}
