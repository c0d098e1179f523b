package com.syvetia.pts.bms.datatypes.api.pbs;

import com.syvetia.pts.bms.datatypes.api.LayeredBeamResult;

import java.util.List;

/**
 * The PBS specific result of a beam irradiation.
 */
public interface PbsBeamResult extends LayeredBeamResult
{

	/**
	 * Narrows the layer results to PBS layer results; may throw IllegalStateException.
	 */
	@Override
	List<? extends PbsLayerResult> getLayerResults() throws IllegalStateException;

}
