package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsElementCharacteristics;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerCharacteristics;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PbsLayerCharacteristicsImpl implements PbsLayerCharacteristics {
	private static final long serialVersionUID = -3621940607519211634L;

	public PbsLayerCharacteristicsImpl(int pId, double pNominalBeamEnergy, int pNumberOfPaintings, String pSpotTuneId, double pMetersetWeight, List<PbsElementCharacteristics> pElements, PbsBeamCharacteristicsImpl pBeamCharacteristics) {
		mId = pId;
		mNominalBeamEnergy = pNominalBeamEnergy;
		mNumberOfPaintings = pNumberOfPaintings;
		mSpotTuneId = pSpotTuneId;
		mMetersetWeight = pMetersetWeight;
		// Layer meterset is the beam meterset scaled by this layer's share of the beam weight,
		// e.g. weight 2 of beam weight 10 with beam meterset 50 gives 10. A beam weight of zero
		// yields infinity or NaN, not an exception.
		mMeterset = mMetersetWeight / pBeamCharacteristics.getMetersetWeight() * pBeamCharacteristics.getMeterset();
		// Elements are copied, so later changes to pElements do not affect this layer; a null list
		// throws NullPointerException.
		mElementCharacteristics.addAll(pElements);
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerCharacteristics#getId()
	 */
	@Override
	public int getId() {
		return mId;
	}

	/**
	 * Returns the nominal energy of this layer
	 * 
	 * @return The beam energy specified for this layer
	 */
	@Override
	public double getNominalBeamEnergy() {
		return mNominalBeamEnergy;
	}

	/**
	 * Returns the number of paintings specified for this layer.
	 * 
	 * @return The number of paintings specified for this layer.
	 */
	@Override
	public int getNumberOfPaintings() {
		return mNumberOfPaintings;
	}

	/**
	 * Returns the spot tune identifier of this layer.
	 * 
	 * @return The spot tune identifier of this layer.
	 */
	@Override
	public String getSpotTuneId() {
		return mSpotTuneId;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerCharacteristics#getMeterset()
	 */
	@Override
	public double getMeterset() {
		return mMeterset;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsLayerCharacteristics#getMetersetWeight()
	 */
	@Override
	public double getMetersetWeight() {
		return mMetersetWeight;
	}

	/**
	 * Returns all Elements/Spots of this layer.
	 * 
	 * @return List of all Elements/Spots of this layer.
	 */
	@Override
	public List<PbsElementCharacteristics> getElementCharacteristics() {
		return Collections.unmodifiableList(mElementCharacteristics);
	}

	private final int mId;
	private final double mNominalBeamEnergy;
	private final int mNumberOfPaintings;
	private final String mSpotTuneId;
	private final double mMeterset;
	private final double mMetersetWeight;
	private final List<PbsElementCharacteristics> mElementCharacteristics = new LinkedList<PbsElementCharacteristics>();
}
