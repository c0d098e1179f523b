/*
 * Holds the settings for one energy layer of a pencil beam scanning delivery. The layer index,
 * tuning flag and id, range values, meterset, scatterer position, nominal energy and pristine-beam
 * flag are fixed by the constructor. The list of spot maps, the map currently being irradiated and
 * the spot list stay mutable. Maps are appended with addMap, swapped in place with
 * replaceMapInList, and one is picked as current with setCurrentMapToIrradiate; getMaps and
 * getSpots return the live lists rather than copies, so changes made through them show up here.
 */
package com.syvetia.pts.bms.common.settings.impl.pbs;

import java.util.LinkedList;
import java.util.List;

public class DefaultPbsBdsLayerSettings implements PbsBdsLayerSettings {

    private static final long serialVersionUID = -5654626692432147114L;
    private final int mLayerIndex;
    private final boolean mTuningWithDoseThreshold;
    private final String mSpotTuneId;
    private final double mRangeInPatient;
    private final double mRangeAtNozzleEntrance;
    private final double mSpecifiedMeterset;

    /**
     * The nominal beam energy comes before the two range values in the argument order, so callers
     * must pass them in this order and not in field order.
     */
    public DefaultPbsBdsLayerSettings(final int pLayerIndex, boolean pTuningWithDoseThreshold,
            final String pSpotTuneId,
            final double pNominalBeamEnergy,
            final double pRangeInPatient,
            final double pRangeAtNozzleEntrance,
            final double pSpecifiedMeterset,
            final int pScattererPosition,
            boolean pPristineBeam) {
        this.mLayerIndex = pLayerIndex;
        this.mTuningWithDoseThreshold = pTuningWithDoseThreshold;
        this.mSpotTuneId = pSpotTuneId;
        this.mRangeInPatient = pRangeInPatient;
        this.mRangeAtNozzleEntrance = pRangeAtNozzleEntrance;
        this.mSpecifiedMeterset = pSpecifiedMeterset;
        this.mScattererPosition = pScattererPosition;
        this.mNominalBeamEnergy = pNominalBeamEnergy;
        this.mPristineBeam = pPristineBeam;
    }

    @Override
    public final int getLayerIndex() {
        return this.mLayerIndex;
    }

    @Override
    public boolean isTuningWithDoseThreshold() {
        return mTuningWithDoseThreshold;
    }

    @Override
    public final String getSpotTuneId() {
        return this.mSpotTuneId;
    }

    @Override
    public final double getRangeAtNozzleEntrance() {
        return this.mRangeAtNozzleEntrance;
    }

    @Override
    public final double getRangeInPatient() {
        return this.mRangeInPatient;
    }

    @Override
    public double getNominalBeamEnergy() {
        return this.mNominalBeamEnergy;
    }



    @Override
    public final double getSpecifiedMeterset() {
        return this.mSpecifiedMeterset;
    }

    @Override
    public final List<PbsMap> getMaps() {
        return this.mPbsMaps;
    }

    @Override
    public List<PbsSpot> getSpots() {
        return mSpots;
    }

    public void setSpots(List<PbsSpot> pSpots) {
        mSpots = pSpots;
    }

    @Override
    public final PbsMap getCurrentMapToIrradiate() {
        return this.mCurrentMapToIrradiate;
    }

    @Override
    public final int getScattererPosition() {
        return this.mScattererPosition;
    }

    /**
     * Internal use only.
     * @param pPbsMap the map
     */
    public final void addMap(final PbsMap pPbsMap) {
        this.mPbsMaps.add(pPbsMap);
    }

    @Override
    public final void replaceMapInList(PbsMap pPbsMapToBeReplaced, PbsMap pNewPbsMap) {
        // indexOf finds the first map equal to the old one and set puts the new map at that
        // position, so list order is kept; if the old map is absent, indexOf returns -1 and set
        // throws IndexOutOfBoundsException.
        this.mPbsMaps.set(this.mPbsMaps.indexOf(pPbsMapToBeReplaced), pNewPbsMap);
    }

    /**
     * Internal use only.
     * @param pPbsMap the map
     */
    public final void setCurrentMapToIrradiate(final PbsMap pPbsMap) {
        // Only stores the reference; the map is neither checked against nor added to the map list.
        this.mCurrentMapToIrradiate = pPbsMap;
    }


    /**
     * Starts empty and grows only through addMap or callers holding the list from getMaps, in
     * insertion order.
     */
    private final List<PbsMap> mPbsMaps = new LinkedList<PbsMap>();
    private PbsMap mCurrentMapToIrradiate;
    private final int mScattererPosition;
    private final double mNominalBeamEnergy;
    private List<PbsSpot> mSpots = new LinkedList<PbsSpot>();


    private final boolean mPristineBeam;
    public boolean isPristineBeam() {
        return mPristineBeam;
    }
}
