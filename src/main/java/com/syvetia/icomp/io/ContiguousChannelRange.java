package com.syvetia.icomp.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges ranges that touch end to end into single ranges; overlapping ranges are left separate.
 */
public class ContiguousChannelRange implements ChannelRange
{
	@Override
	public void compute(Iterable<? extends Range> pRanges)
	{
		List<Range> ranges = new ArrayList<Range>();
		boolean grouped = false;
		for (Range range : pRanges)
		{
			/* Check if the range is adjacent to a new range. */
			boolean found = false;
			for (ListIterator<Range> newRangeIterator = ranges.listIterator(); newRangeIterator.hasNext();)
			{
				Range newRange = newRangeIterator.next();
				// Only exact adjacency counts: for example 0-3 and 4-7 become 0-7, while 0-3 and
				// 5-7 stay apart.
				if (range.getOffset() == newRange.getLastOffset() + 1)
				{
					/* Consume range in last range. */
					newRange = new Range(newRange.getOffset(), range.getLength() + newRange.getLength());
					newRangeIterator.set(newRange);
					found = true;
					grouped = true;
					break;
				}
				else if (range.getLastOffset() == newRange.getOffset() - 1)
				{
					/* Consume last range in range. */
					newRange = new Range(range.getOffset(), range.getLength() + newRange.getLength());
					newRangeIterator.set(newRange);
					found = true;
					grouped = true;
					break;
				}
			}
			
			/* Create a new range if no adjacent range exist. */
			if (!found)
			{
				ranges.add(range);
			}
		}
		// One pass can leave neighbours unmerged, such as when a later range bridges two earlier
		// ones, so it repeats until a pass merges nothing.
		if (!grouped)
		{
			/* No range adjoin, so this is the final list. */
			mRanges = ranges;
		}
		else
		{
			/* Recursively optimize the range list. */
			compute(ranges);
		}
	}
	
	@Override
	public List<Range> getRanges()
	{
		return mRanges;
	}

	private List<Range> mRanges = Collections.emptyList();
}
