/*
 * Builds a layer result from its element results. It copies them into its own list and sums their
 * delivered metersets into the inherited delivered meterset, after passing 0.0 to the parent.
 * getElementResults and getDeliveredSpots are two read-only views of that one list.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsElementResult;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerResult;
import com.syvetia.pts.bms.datatypes.impl.LayerResultImpl;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PbsLayerResultImpl extends LayerResultImpl implements PbsLayerResult {
	private static final long serialVersionUID = 925317196934328587L;

	public PbsLayerResultImpl(int pId, Date pBeginTime, Date pEndTime, double pSpecifiedMeterset, double pEnergy, double pDistalDistance, String pOpticalSolution, List<PbsElementResult> pElementResults) {
		// The 0.0 delivered meterset is the starting point for the loop's sum: elements with 1.0
		// and 2.5 give 3.5.
		super(pId, pBeginTime, pEndTime, pSpecifiedMeterset, 0.0, pEnergy, pDistalDistance);
		mOpticalSolution = pOpticalSolution;
		// A null list leaves no elements and a delivered meterset of 0.0.
		if (pElementResults != null) {
			for (PbsElementResult element : pElementResults) {
				mElemResults.add(element);
				mDeliveredMeterset += element.getDeliveredMeterset();
			}
		}
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerResult#getOpticalSolution()
	 */
	@Override
	public final String getOpticalSolution() {
		return mOpticalSolution;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerResult#getElementResults()
	 */
	@Override
	public final List<PbsElementResult> getElementResults() {
		return Collections.unmodifiableList(mElemResults);
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerResult#getDeliveredSpots()
	 */
	@Override
	public final List<PbsDeliveredSpot> getDeliveredSpots() {
		// The same list as getElementResults, typed as PbsDeliveredSpot.
		// Collections.unmodifiableList accepts a list of a subtype, so no copy is needed.
		return Collections.unmodifiableList(mElemResults);
	}

	/**
	 * Filled only by the constructor here; elements added to it later are not counted in the
	 * delivered meterset.
	 */
	protected final List<PbsElementResult> mElemResults = new LinkedList<PbsElementResult>();
	private final String mOpticalSolution;
}
