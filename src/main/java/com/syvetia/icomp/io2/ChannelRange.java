package com.syvetia.icomp.io2;

import java.util.List;

/**
 * The objects in implementing this interface will manage a list of ranges that
 * are requested by a {@link Channel}.
 */
public interface ChannelRange {

   /**
    * Computes the real ranges to read from the plc by the given channel.
    * 
    */
   public void compute(Iterable<? extends Range> pRanges);

   /**
    * @returns The current list of ranges to read from the plc by the given
    *          channel.
    */
   public List<Range> getRanges();

}
