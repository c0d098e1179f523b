package com.syvetia.pts.bms.common.settings.impl.pbs;

import java.io.Serializable;

/**
 * One element of a PBS spot map: setpoints plus a min and max bound for each feedback signal. The
 * DISABLED_* pairs are bounds set wide enough that a check will in practice always pass.
 */
public interface PbsMapElement extends Serializable {

    /**
     * Each MIN/MAX pair is symmetric or starts at 0, so MIN is always below MAX; keep it that way
     * when changing a value.
     */
    float DISABLED_VOLTAGE_FEEDBACK_MIN = -12.0f;
    float DISABLED_VOLTAGE_FEEDBACK_MAX = 12.0f;
    float DISABLED_BEAM_WIDTH_MIN = 0.0f;
    float DISABLED_BEAM_WIDTH_MAX = 100.0f;
    float DISABLED_IC1_WIDTH_MIN = 0.0f;
    float DISABLED_IC1_WIDTH_MAX = 50.0f;
    /**
     * The field bounds, ±11, are tighter than the ±12 feedback bounds.
     */
    float DISABLED_FIELD_MIN = -11.0f;
    float DISABLED_FIELD_MAX = 11.0f;
    float DISABLED_CURRENT_FEEDBACK_MIN = -12.0f;
    float DISABLED_CURRENT_FEEDBACK_MAX = 12.0f;
    /**
     * The position bounds run from -250 to 250.
     */
    float DISABLED_POSITION_MIN = -250.0f;
    float DISABLED_POSITION_MAX = 250.0f;
    /**
     * The IC1 position bounds are ±50; the compact variant below widens them to ±150.
     */
    float DISABLED_IC1_POSITION_MIN = -50.0f;
    float DISABLED_IC1_POSITION_MAX = 50.0f;
    float DISABLED_IC1_POSITION_COMPACT_MIN = -150.0f;
    float DISABLED_IC1_POSITION_COMPACT_MAX = 150.0f;
    float DISABLED_CYCLO_MIN = -12.0f;
    float DISABLED_CYCLO_MAX = 12.0f;
    /**
     * The charge minimum is just below 0, so small negative noise still passes, while the maximum
     * is 1e6.
     */
    float DISABLED_CHARGE_MIN = -1e-06f;
    float DISABLED_CHARGE_MAX = 1e6f;
    /**
     * The charge rate uses a narrow ±1 range, not the wider charge range.
     */
    float DISABLED_CHARGE_RATE_MIN = -1.0f;
    float DISABLED_CHARGE_RATE_MAX = 1.0f;

    /**
     * Identifies the element; PbsElementDeliveredData.getSpotId matches delivered data to it.
     */
    int getSpotId();

    /**
     * Returns the element type.
     * @return the element type
     */
    PbsElementType getType();

    /**
     * @return the SOB beam current setpoint
     */
    float getBeamCurrentSetpoint();

    /**
     * @return the X magnet current setpoint
     */
    float getXMagnetCurrentSetpoint();

    /**
     * @return the Y magnet current setpoint
     */
    float getYMagnetCurrentSetpoint();

    /**
     * @return the target overall charge for this spot
     */
    float getTargetCharge();

    /**
     * @return the target X minimum field for this spot
     */
    float getXMinField();

    /**
     * @return the target X maximum field for this spot
     */
    float getXMaxField();

    /**
     * @return the target Y minimum field for this spot
     */
    float getYMinField();

    /**
     * @return the target Y maximum field for this spot
     */
    float getYMaxField();

    /**
     * @return the target X minimum primary current feedback
     */
    float getXMinPrimaryCurrentFeedback();

    /**
     * @return the target X maximum primary current feedback
     */
    float getXMaxPrimaryCurrentFeedback();

    /**
     * @return the target Y minimum primary current feedback
     */
    float getYMinPrimaryCurrentFeedback();

    /**
     * @return the target Y maximum primary current feedback
     */
    float getYMaxPrimaryCurrentFeedback();

    /**
     * @return the target X minimum secondary current feedback
     */
    float getXMinSecondaryCurrentFeedback();

    /**
     * @return the target X maximum secondary current feedback
     */
    float getXMaxSecondaryCurrentFeedback();

    /**
     * @return the target Y minimum secondary current feedback
     */
    float getYMinSecondaryCurrentFeedback();

    /**
     * @return the target Y maximum secondary current feedback
     */
    float getYMaxSecondaryCurrentFeedback();

    /**
     * @return the target X minimum primary voltage feedback
     */
    float getXMinPrimaryVoltageFeedback();

    /**
     * @return the target X maximum primary voltage feedback
     */
    float getXMaxPrimaryVoltageFeedback();

    /**
     * @return the target Y minimum primary voltage feedback
     */
    float getYMinPrimaryVoltageFeedback();

    /**
     * @return the target Y maximum primary voltage feedback
     */
    float getYMaxPrimaryVoltageFeedback();

    /**
     * @return the target X minimum secondary voltage feedback
     */
    float getXMinSecondaryVoltageFeedback();

    /**
     * @return the target X maximum secondary voltage feedback
     */
    float getXMaxSecondaryVoltageFeedback();

    /**
     * @return the target Y minimum secondary voltage feedback
     */
    float getYMinSecondaryVoltageFeedback();

    /**
     * @return the target Y maximum secondary voltage feedback
     */
    float getYMaxSecondaryVoltageFeedback();

    /**
     * @return the target minimum cyclo beam feedback
     */
    float getMinCycloBeamFeedback();

    /**
     * @return the target maximum cyclo beam feedback
     */
    float getMaxCycloBeamFeedback();

    /**
     * @return the target minimum IC1 charge feedback
     */
    float getMinIc1ChargeFeedback();

    /**
     * @return the target maximum IC1 charge feedback
     */
    float getMaxIc1ChargeFeedback();

    /**
     * @return the target minimum IC2 primary charge feedback
     */
    float getMinPrimaryChargeFeedback();

    /**
     * @return the target maximum IC2 primary charge feedback
     */
    float getMaxPrimaryChargeFeedback();

    /**
     * @return the target minimum IC2 secondary charge feedback
     */
    float getMinSecondaryChargeFeedback();

    /**
     * @return the target maximum IC2 secondary charge feedback
     */
    float getMaxSecondaryChargeFeedback();

    /**
     * @return the target minimum IC2 ternary charge feedback
     */
    float getMinTernaryChargeFeedback();

    /**
     * @return the target maximum IC2 ternary charge feedback
     */
    float getMaxTernaryChargeFeedback();

    /**
     * @return Expected Dose Rate for this spot
     */
    float getExpectedDoseRate();

    /**
     * @return the target minimum primary dose rate for this spot
     */
    float getMinPrimaryDoseRate();

    /**
     * @return the target maximum primary dose rate for this spot
     */
    float getMaxPrimaryDoseRate();

    /**
     * @return the target minimum secondary dose rate for this spot
     */
    float getMinSecondaryDoseRate();

    /**
     * @return the target maximum secondary dose rate for this spot
     */
    float getMaxSecondaryDoseRate();

    /**
     * @return the target minimum ternary dose rate for this spot
     */
    float getMinTernaryDoseRate();

    /**
     * @return the target maximum ternary dose rate for this spot
     */
    float getMaxTernaryDoseRate();

    /**
     * @return the target minimum X position feedback for this spot
     */
    float getXMinPositionFeedback();

    /**
     * @return the target maximum X position feedback for this spot
     */
    float getXMaxPositionFeedback();

    /**
     * @return the target minimum Y position feedback for this spot
     */
    float getYMinPositionFeedback();

    /**
     * @return the target maximum Y position feedback for this spot
     */
    float getYMaxPositionFeedback();

    /**
     * @return the target minimum X beam size feedback for this spot
     */
    float getXMinBeamSizeFeedback();

    /**
     * @return the target maximum X beam size feedback for this spot
     */
    float getXMaxBeamSizeFeedback();

    /**
     * @return the target minimum Y beam size feedback for this spot
     */
    float getYMinBeamSizeFeedback();

    /**
     * @return the target maximum Y beam size feedback for this spot
     */
    float getYMaxBeamSizeFeedback();

    /**
     * @return the target maximum duration for this spot
     */
    float getMaxDuration();

    /**
     * @return the target minimum nozzle entrance position calculated by model for this spot
     */
    float getXMinNozzleEntrancePosition();

    /**
     * @return the target maximum nozzle entrance position calculated by model for this spot
     */
    float getXMaxNozzleEntrancePosition();

    /**
     * @return the target minimum nozzle entrance position calculated by model for this spot
     */
    float getYMinNozzleEntrancePosition();

    /**
     * @return the target maximum nozzle entrance position calculated by model for this spot
     */
    float getYMaxNozzleEntrancePosition();

    /**
     * @return the target minimum nozzle entrance beam width calculated by model for this spot
     */
    float getXMinNozzleEntranceWidth();

    /**
     * @return the target maximum nozzle entrance beam width calculated by model for this spot
     */
    float getXMaxNozzleEntranceWidth();

    /**
     * @return the target minimum nozzle entrance beam width calculated by model for this spot
     */
    float getYMinNozzleEntranceWidth();

    /**
     * @return the target maximum nozzle entrance beam width calculated by model for this spot
     */
    float getYMaxNozzleEntranceWidth();

}
