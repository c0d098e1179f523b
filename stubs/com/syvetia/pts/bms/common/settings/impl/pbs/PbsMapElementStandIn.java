package com.syvetia.pts.bms.common.settings.impl.pbs;

/**
 * Stand-in for the PBS map element of the program that selects the maps, which is not part of these
 * sources (it hands its elements to the data recorder in a MapSpecification): an element with its
 * spot id, type, target charge and setpoints, whose feedback bounds are the DISABLED_* bounds of
 * {@link PbsMapElement}, so that no feedback check of the element fails. No expected dose rate is
 * given to it (0).
 */
public class PbsMapElementStandIn implements PbsMapElement {

    private static final long serialVersionUID = 1L;

    private final int mSpotId;
    private final PbsElementType mType;
    private final float mTargetCharge;
    private final float mBeamCurrentSetpoint;
    private final float mXMagnetCurrentSetpoint;
    private final float mYMagnetCurrentSetpoint;
    private final float mMaxDuration;

    /**
     * @param pSpotId the spot the element belongs to (0 for none, such as a slew)
     * @param pType the kind of element
     * @param pTargetCharge the charge to deliver
     * @param pBeamCurrentSetpoint the beam current
     * @param pXMagnetCurrentSetpoint the X scanning magnet current
     * @param pYMagnetCurrentSetpoint the Y scanning magnet current
     * @param pMaxDuration the longest time the element may take
     */
    public PbsMapElementStandIn(int pSpotId, PbsElementType pType, float pTargetCharge, float pBeamCurrentSetpoint,
                                float pXMagnetCurrentSetpoint, float pYMagnetCurrentSetpoint, float pMaxDuration) {
        mSpotId = pSpotId;
        mType = pType;
        mTargetCharge = pTargetCharge;
        mBeamCurrentSetpoint = pBeamCurrentSetpoint;
        mXMagnetCurrentSetpoint = pXMagnetCurrentSetpoint;
        mYMagnetCurrentSetpoint = pYMagnetCurrentSetpoint;
        mMaxDuration = pMaxDuration;
    }

    @Override
    public float getExpectedDoseRate() {
        return 0;
    }

    @Override
    public int getSpotId() {
        return mSpotId;
    }

    @Override
    public PbsElementType getType() {
        return mType;
    }

    @Override
    public float getBeamCurrentSetpoint() {
        return mBeamCurrentSetpoint;
    }

    @Override
    public float getXMagnetCurrentSetpoint() {
        return mXMagnetCurrentSetpoint;
    }

    @Override
    public float getYMagnetCurrentSetpoint() {
        return mYMagnetCurrentSetpoint;
    }

    @Override
    public float getTargetCharge() {
        return mTargetCharge;
    }

    @Override
    public float getXMinField() {
        return DISABLED_FIELD_MIN;
    }

    @Override
    public float getXMaxField() {
        return DISABLED_FIELD_MAX;
    }

    @Override
    public float getYMinField() {
        return DISABLED_FIELD_MIN;
    }

    @Override
    public float getYMaxField() {
        return DISABLED_FIELD_MAX;
    }

    @Override
    public float getXMinPrimaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MIN;
    }

    @Override
    public float getXMaxPrimaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MAX;
    }

    @Override
    public float getYMinPrimaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MIN;
    }

    @Override
    public float getYMaxPrimaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MAX;
    }

    @Override
    public float getXMinSecondaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MIN;
    }

    @Override
    public float getXMaxSecondaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MAX;
    }

    @Override
    public float getYMinSecondaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MIN;
    }

    @Override
    public float getYMaxSecondaryCurrentFeedback() {
        return DISABLED_CURRENT_FEEDBACK_MAX;
    }

    @Override
    public float getXMinPrimaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MIN;
    }

    @Override
    public float getXMaxPrimaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MAX;
    }

    @Override
    public float getYMinPrimaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MIN;
    }

    @Override
    public float getYMaxPrimaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MAX;
    }

    @Override
    public float getXMinSecondaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MIN;
    }

    @Override
    public float getXMaxSecondaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MAX;
    }

    @Override
    public float getYMinSecondaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MIN;
    }

    @Override
    public float getYMaxSecondaryVoltageFeedback() {
        return DISABLED_VOLTAGE_FEEDBACK_MAX;
    }

    @Override
    public float getMinCycloBeamFeedback() {
        return DISABLED_CYCLO_MIN;
    }

    @Override
    public float getMaxCycloBeamFeedback() {
        return DISABLED_CYCLO_MAX;
    }

    @Override
    public float getMinIc1ChargeFeedback() {
        return DISABLED_CHARGE_MIN;
    }

    @Override
    public float getMaxIc1ChargeFeedback() {
        return DISABLED_CHARGE_MAX;
    }

    @Override
    public float getMinPrimaryChargeFeedback() {
        return DISABLED_CHARGE_MIN;
    }

    @Override
    public float getMaxPrimaryChargeFeedback() {
        return DISABLED_CHARGE_MAX;
    }

    @Override
    public float getMinSecondaryChargeFeedback() {
        return DISABLED_CHARGE_MIN;
    }

    @Override
    public float getMaxSecondaryChargeFeedback() {
        return DISABLED_CHARGE_MAX;
    }

    @Override
    public float getMinTernaryChargeFeedback() {
        return DISABLED_CHARGE_MIN;
    }

    @Override
    public float getMaxTernaryChargeFeedback() {
        return DISABLED_CHARGE_MAX;
    }

    @Override
    public float getMinPrimaryDoseRate() {
        return DISABLED_CHARGE_RATE_MIN;
    }

    @Override
    public float getMaxPrimaryDoseRate() {
        return DISABLED_CHARGE_RATE_MAX;
    }

    @Override
    public float getMinSecondaryDoseRate() {
        return DISABLED_CHARGE_RATE_MIN;
    }

    @Override
    public float getMaxSecondaryDoseRate() {
        return DISABLED_CHARGE_RATE_MAX;
    }

    @Override
    public float getMinTernaryDoseRate() {
        return DISABLED_CHARGE_RATE_MIN;
    }

    @Override
    public float getMaxTernaryDoseRate() {
        return DISABLED_CHARGE_RATE_MAX;
    }

    @Override
    public float getXMinPositionFeedback() {
        return DISABLED_POSITION_MIN;
    }

    @Override
    public float getXMaxPositionFeedback() {
        return DISABLED_POSITION_MAX;
    }

    @Override
    public float getYMinPositionFeedback() {
        return DISABLED_POSITION_MIN;
    }

    @Override
    public float getYMaxPositionFeedback() {
        return DISABLED_POSITION_MAX;
    }

    @Override
    public float getXMinBeamSizeFeedback() {
        return DISABLED_BEAM_WIDTH_MIN;
    }

    @Override
    public float getXMaxBeamSizeFeedback() {
        return DISABLED_BEAM_WIDTH_MAX;
    }

    @Override
    public float getYMinBeamSizeFeedback() {
        return DISABLED_BEAM_WIDTH_MIN;
    }

    @Override
    public float getYMaxBeamSizeFeedback() {
        return DISABLED_BEAM_WIDTH_MAX;
    }

    @Override
    public float getMaxDuration() {
        return mMaxDuration;
    }

    @Override
    public float getXMinNozzleEntrancePosition() {
        return DISABLED_IC1_POSITION_MIN;
    }

    @Override
    public float getXMaxNozzleEntrancePosition() {
        return DISABLED_IC1_POSITION_MAX;
    }

    @Override
    public float getYMinNozzleEntrancePosition() {
        return DISABLED_IC1_POSITION_MIN;
    }

    @Override
    public float getYMaxNozzleEntrancePosition() {
        return DISABLED_IC1_POSITION_MAX;
    }

    @Override
    public float getXMinNozzleEntranceWidth() {
        return DISABLED_IC1_WIDTH_MIN;
    }

    @Override
    public float getXMaxNozzleEntranceWidth() {
        return DISABLED_IC1_WIDTH_MAX;
    }

    @Override
    public float getYMinNozzleEntranceWidth() {
        return DISABLED_IC1_WIDTH_MIN;
    }

    @Override
    public float getYMaxNozzleEntranceWidth() {
        return DISABLED_IC1_WIDTH_MAX;
    }
}
