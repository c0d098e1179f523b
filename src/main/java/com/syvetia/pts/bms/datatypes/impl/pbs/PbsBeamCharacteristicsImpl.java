/*
 * Holds the planned and delivered characteristics of one scanned beam. Common values go to
 * BeamCharacteristicsImpl, and this class keeps the weight, repainting type, snout extension,
 * flash mode and an optional last delivered layer. The treatment mode comes from the flash mode:
 * NoFlash gives PENCIL_BEAM_SCANNING, and any other value, including null, gives FLASH. One
 * constructor takes the delivered meterset as given, while the other sums it from the last
 * delivered layer's spots. Layer characteristics are appended after construction and are exposed
 * only as a read-only view.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.FlashMode;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.ScatteringMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsBeamCharacteristics;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredLayer;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerCharacteristics;
import com.syvetia.pts.bms.datatypes.impl.BeamCharacteristicsImpl;
import com.syvetia.pts.ui.RepaintingType;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PbsBeamCharacteristicsImpl extends BeamCharacteristicsImpl implements PbsBeamCharacteristics {
	private static final long serialVersionUID = 7010242967381088077L;

	/**
	 * Takes the delivered meterset directly and leaves the last delivered layer null.
	 */
	public PbsBeamCharacteristicsImpl(String pTreatmentMachineName, double pMetersetWeight, double pMeterset, double pDeliveredMeterset, double pGantryAngle, RepaintingType pRepaintingType, double pSnoutExtension, List<NozzleAccessory> pAccessories, boolean pBeamGatingRequired,
			FlashMode pFlashMode) {
		super(pTreatmentMachineName, pFlashMode == FlashMode.NoFlash ?
				TreatmentMode.PENCIL_BEAM_SCANNING : TreatmentMode.FLASH, ScatteringMode.NONE, pMeterset, pDeliveredMeterset, pGantryAngle, pAccessories,
				pBeamGatingRequired);
		mMetersetWeight = pMetersetWeight;
		mRepaintingType = pRepaintingType;
		mSnoutExtension = pSnoutExtension;
		mLastDeliveredLayer = null;
		mFlashMode = pFlashMode;
	}

	public PbsBeamCharacteristicsImpl(String pTreatmentMachineName, double pMetersetWeight, double pMeterset, PbsDeliveredLayer pLastDeliveredLayer, double pGantryAngle, RepaintingType pRepaintingType, double pSnoutExtension, List<NozzleAccessory> pAccessories,
			boolean pBeamGatingRequired, FlashMode pFlashMode) {
		// The delivered meterset is summed from the layer's spots inside the super arguments,
		// which is why the helper must be static.
		super(pTreatmentMachineName, pFlashMode == FlashMode.NoFlash ?
				TreatmentMode.PENCIL_BEAM_SCANNING : TreatmentMode.FLASH, ScatteringMode.NONE, pMeterset, getTotalDeliveredMeterset(pLastDeliveredLayer),
				pGantryAngle, pAccessories, pBeamGatingRequired);
		mMetersetWeight = pMetersetWeight;
		mRepaintingType = pRepaintingType;
		mSnoutExtension = pSnoutExtension;
		mLastDeliveredLayer = pLastDeliveredLayer;
		mFlashMode = pFlashMode;
	}

	@Override
	public double getMetersetWeight() {
		return mMetersetWeight;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsBeamCharacteristics#getLastDeliveredLayer()
	 */
	@Override
	public PbsDeliveredLayer getLastDeliveredLayer() {
		return mLastDeliveredLayer;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsBeamCharacteristics#getLayerCharacteristics()
	 */
	@Override
	public List<PbsLayerCharacteristics> getLayerCharacteristics() {
		// A read-only view over the live list, so layers added later still appear in it, but
		// callers cannot modify it.
		return Collections.unmodifiableList(mLayers);
	}

	/**
	 * Return the repainting type specified for this beam.
	 * 
	 * @return The repainting type specified for this beam
	 */
	@Override
	public RepaintingType getRepaintingType() {
		return mRepaintingType;
	}

	/**
	 * Return the distance over which the Snout should be extended to treat this beam.
	 * 
	 * @return The distance over which the Snout should be extended
	 */
	@Override
	public double getSnoutExtension() {
		return mSnoutExtension;
	}

	/**
	 * Appends in call order, with no check for null or duplicates.
	 */
	public void addLayerCharacteristics(PbsLayerCharacteristics pbsLayerCharacteristics) {
		mLayers.add(pbsLayerCharacteristics);
	}

	/**
	 * Sums the spots' delivered metersets: spots of 1.5 and 2.0 give 3.5. A null layer or a null
	 * spot list gives 0.0.
	 */
	private static double getTotalDeliveredMeterset(PbsDeliveredLayer pLastDeliveredLayer) {
		double result = 0.0;
		if (pLastDeliveredLayer != null && pLastDeliveredLayer.getDeliveredSpots() != null) {
			for (PbsDeliveredSpot spots : pLastDeliveredLayer.getDeliveredSpots()) {
				result += spots.getDeliveredMeterset();
			}
		}
		return result;
	}

	@Override
	public FlashMode getFlashMode() {
		return mFlashMode;
	}

	@Override
	public boolean isLowDoseRateRequired() {
		// Only HighDoseRateFlash gives false; NoFlash, other flash modes and null all give true.
		return this.mFlashMode != FlashMode.HighDoseRateFlash;
	}

	/**
	 * LinkedList keeps layers in the order they were added.
	 */
	private final List<PbsLayerCharacteristics> mLayers = new LinkedList<PbsLayerCharacteristics>();
	private final double mMetersetWeight;
	private final RepaintingType mRepaintingType;
	private final double mSnoutExtension;
	private final PbsDeliveredLayer mLastDeliveredLayer;
	private final FlashMode mFlashMode;
}
