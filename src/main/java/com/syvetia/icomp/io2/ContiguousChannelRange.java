/*
 * Merges requested ranges into runs of exactly adjacent ranges, and each compute call replaces the
 * stored list with its result. getRanges returns the last result, which starts as an empty list.
 * Only exact adjacency is checked, so overlapping or duplicate ranges stay as separate entries.
 */
package com.syvetia.icomp.io2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Merges adjacent ranges into contiguous ones.
 */
public class ContiguousChannelRange implements ChannelRange {

   /** Init with zero ranges */
   private List<Range> mRanges = Collections.emptyList();

   /*
    * @see com.syvetia.icomp.io2.ChannelRange#compute(java.lang.Iterable)
    */
   @Override
   public void compute(Iterable<? extends Range> pRanges) {

      List<Range> ranges = new ArrayList<Range>();
      boolean grouped = false;
      final Iterator<? extends Range> rangeIterator = pRanges.iterator();
      // for each range
      while(rangeIterator.hasNext()) {
         Range range = rangeIterator.next();
         boolean found = false;
         for(final ListIterator<Range> newRangeIterator = ranges.listIterator(); newRangeIterator.hasNext();) {
            Range newRange = newRangeIterator.next();
            // The incoming range starts just after this kept range ends, for example offset 5
            // after last offset 4, so it is appended. The merged length is the sum of both
            // lengths.
            if(range.getOffset() == newRange.getLastOffset() + 1) {
               newRange = new Range(newRange.getOffset(), range.getLength() + newRange.getLength());
               newRangeIterator.set(newRange);
               found = true;
               grouped = true;
               break;
            } else if (range.getLastOffset() == newRange.getOffset() - 1) {
               newRange = new Range(range.getOffset(), range.getLength() + newRange.getLength());
               newRangeIterator.set(newRange);
               found = true;
               grouped = true;
               break;
            }
         }
         // A range that touches no kept range starts a new entry.
         if(!found) {
            ranges.add(range);
         }
      }

      // Each incoming range merges with at most one kept range per pass. If range A is kept, then
      // C is kept, and then B lies between them, B joins only A. The recursive pass then joins A+B
      // with C. Passes repeat until one merges nothing.
      if(!grouped) {
         mRanges = ranges;
      } else {
         compute(ranges);
      }
   }

   /*
    * @see com.syvetia.icomp.io2.ChannelRange#getRanges()
    */
   @Override
   public List<Range> getRanges() {

      return mRanges;
   }

}
