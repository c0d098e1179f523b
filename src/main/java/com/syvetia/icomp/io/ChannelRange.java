/*
 * Turns given ranges into a list that getRanges returns after compute.
 */
package com.syvetia.icomp.io;

import java.util.List;

public interface ChannelRange
{
	void compute(Iterable<? extends Range> pRanges);
	
	List<Range> getRanges();
}
