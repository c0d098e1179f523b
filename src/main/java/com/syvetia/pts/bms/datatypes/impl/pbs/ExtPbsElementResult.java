/*
 * Element result that adds a redundant delivered meterset to the base element result. The other
 * six constructor arguments go unchanged to PbsElementResultImpl.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

public final class ExtPbsElementResult extends PbsElementResultImpl {

	private static final long serialVersionUID = -288365911806496631L;
	/**
	 * Fixed at construction. ExtPbsLayerResult.add sums it into the layer's redundant total.
	 */
	private final double mRedundantDose;

	public ExtPbsElementResult(int pId, double pSpecifiedX, double pSpecifiedY, double pDeliveredMeterset,
	        double pRedundantDeliveredMeterset, double pXPosition, double pYPosition) {
		super(pId, pSpecifiedX, pSpecifiedY, pDeliveredMeterset, pXPosition, pYPosition);
		mRedundantDose = pRedundantDeliveredMeterset;
	}

	public double getRedundantDeliveredMeterset() {
		return mRedundantDose;
	}

}
