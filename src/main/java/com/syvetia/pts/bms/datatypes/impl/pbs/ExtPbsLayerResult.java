/*
 * Layer result that keeps two running totals, the delivered meterset and a separate redundant
 * delivered meterset. Both are fed by add, which also appends the element to the base list.
 * addDeliveredMeterset raises only the delivered total, and the layer begin and end times can be
 * set after construction.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import java.util.Date;

public final class ExtPbsLayerResult extends PbsLayerResultImpl {

	// /////////////////////////////////////////////////////////////
	// Class Data
	// /////////////////////////////////////////////////////////////
	private static final long serialVersionUID = -7408305710109939573L;
	private double mRedundantDeliveredMeterset = 0.0;

	// /////////////////////////////////////////////////////////////
	// Class Functionality
	// /////////////////////////////////////////////////////////////

	public ExtPbsLayerResult(int pId, double pSpecifiedMeterset, double pEnergy, double pDistalDistance,
	        String pOpticalSolution) {
		// The second, third and last base arguments are passed as null, and only the other five
		// come from the caller.
		super(pId, null, null, pSpecifiedMeterset, pEnergy, pDistalDistance, pOpticalSolution, null);
	}

	/**
	 * Sets layer specific BeginTime
	 * 
	 * @param pBeginTime
	 */
	public void setBeginTime(Date pBeginTime) {
		mBeginTime = pBeginTime;
	}

	/**
	 * Sets layer specific EndTime
	 * 
	 * @param pEndTime
	 */
	public void setEndTime(Date pEndTime) {
		mEndTime = pEndTime;
	}

	/**
	 * Add the delivered dose (including the redundant dose)
	 * 
	 * @param pDeliveredMeterset
	 */
	public void addDeliveredMeterset(double pDeliveredMeterset) {
		mDeliveredMeterset += pDeliveredMeterset;
	}

	/**
	 * Example: adding elements with delivered and redundant values of (2.0, 0.5) and then (3.0,
	 * 0.0) raises the totals by 5.0 and 0.5.
	 */
	public void add(final ExtPbsElementResult pPbsElementResult) {
		this.mElemResults.add(pPbsElementResult);
		this.mDeliveredMeterset += pPbsElementResult.getDeliveredMeterset();
		this.mRedundantDeliveredMeterset += pPbsElementResult.getRedundantDeliveredMeterset();
	}

	public double getRedundantDeliveredMeterset() {
		return mRedundantDeliveredMeterset;
	}
}
