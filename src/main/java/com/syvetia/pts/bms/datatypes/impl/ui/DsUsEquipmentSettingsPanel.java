/*
 * A read-only form that shows beam settings as text labels, built on BMSEquipmentPanel.
 * buildCommonPanel calls the base layout first and then appends one row per setting.
 * loadCommonIrradiationSettings loads the base values and then fills this class's labels from the
 * BMS settings and the first layer. It also requires every layer to carry the same nozzle beam
 * current. The range modulator, scatterer, collimator and ion chamber labels get rows here but no
 * values; being protected, subclasses can reach them.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.common.settings.impl.BmsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.BmsSettings;
import com.syvetia.pts.bms.common.settings.impl.ExtIrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.NonModulatedIrradiationSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import javax.swing.JLabel;

public class DsUsEquipmentSettingsPanel extends BMSEquipmentPanel {

    /**
     * Tolerance for the per-layer current check: 1.0 against 1.000000005 differs by 5e-9 and
     * passes, while a difference of 1e-8 or more fails.
     */
    private static final double BEAM_CURRENT_COMPARE_EPS = 1e-8;

    @Override
    protected void loadCommonIrradiationSettings(IrradiationSettings pSettings) {
        // Base values load first so this class's labels are filled on top of them.
        super.loadCommonIrradiationSettings(pSettings);

        // pSettings must be an ExtIrradiationSettings here, and a NonModulatedIrradiationSettings
        // below, or the casts throw ClassCastException.
        final BmsSettings bmsSettings = ((ExtIrradiationSettings) pSettings).getBmsSettings();
        mOptionId.setText(bmsSettings.getOptionId());
        mNominalBeamEnergy
            .setText(DF.format(((NonModulatedIrradiationSettings) pSettings).getNominalBeamEnergyAtNozzleEntrance()));
        mCycloBeamCurrent.setText(DF.format(bmsSettings.getBssSettings().getBeamCurrentCyclo()));
        // Only the first layer feeds the nozzle current and range labels, so the layer list must
        // hold at least one entry for get(0) to succeed.
        final double nozzleBeamCurrentFirstLayer =
            bmsSettings.getLayerSettings().get(0).getBeamCurrentAtNozzleEntrance();
        final double nozzleBeamRangeFirstLayer =
            bmsSettings.getLayerSettings().get(0).getRangeAtNozzleEntrance();

        mNozzleBeamCurrent.setText(DF.format(nozzleBeamCurrentFirstLayer));
        mNozzleBeamRange.setText(DF.format(nozzleBeamRangeFirstLayer));

        // check that all layers has the same BeamCurrentAtNozzleEntrance
        for (BmsLayerSettings bmsLayerSettings : bmsSettings.getLayerSettings()) {
            // The first layer is compared with itself as well and passes trivially. On failure the
            // labels above have already changed, but the dose rate below has not.
            Assert.isTrue(
                Math.abs(nozzleBeamCurrentFirstLayer - bmsLayerSettings.getBeamCurrentAtNozzleEntrance()) < BEAM_CURRENT_COMPARE_EPS,
                "BeamCurrentAtNozzleEntrance must be the same for every layer in US !!!");
        }
        // Set only after every layer has passed the current check.
        mDoseRate.setText(DF.format(bmsSettings.getDoseRate()));
    }

    @Override
    protected void buildCommonPanel(DefaultFormBuilder pBuilder) {
        super.buildCommonPanel(pBuilder);

        // Each row is a caption, a value label and a unit label, followed by nextLine; "-" fills
        // the unit column for values with no unit.
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.OptionId")), mOptionId,
            new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.DoseRate")), mDoseRate,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.DoseRate.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.NominalBeamEnergy")), mNominalBeamEnergy,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.NominalBeamEnergy.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.CycloBeamCurrent")), mCycloBeamCurrent,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.CycloBeamCurrent.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.NozzleBeamCurrent")), mNozzleBeamCurrent,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.NozzleBeamCurrent.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.NozzleBeamRange")), mNozzleBeamRange,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.NozzleBeamRange.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.RangeModulatorTrack")),
            mRangeModulatorTrack, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.SecondScattererPosition")),
            mSecondScattererPos, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.CollimatorXOpening")), mVcXOpening,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.CollimatorXOpening.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.CollimatorYOpening")), mVcYOpening,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.CollimatorYOpening.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC2Meterset")), mIc2PresetMeterset,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC2Meterset.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC3Meterset")), mIc3PresetMeterset,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC3Meterset.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC2PresetCount")), mIc2PresetCount,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC2PresetCount.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC3PresetCount")), mIc3PresetCount,
            new JLabel(RES.getString("bms.DsUsEquipmentSettingsPanel.IC3PresetCount.unit")));
        pBuilder.nextLine();
    }

    /**
     * Created once per panel and reused, so each load overwrites the text of the same labels.
     */
    protected final JLabel mOptionId = new JLabel();
    protected final JLabel mNominalBeamEnergy = new JLabel();
    protected final JLabel mCycloBeamCurrent = new JLabel();
    protected final JLabel mNozzleBeamCurrent = new JLabel();
    protected final JLabel mNozzleBeamRange = new JLabel();
    protected final JLabel mRangeModulatorTrack = new JLabel();
    protected final JLabel mSecondScattererPos = new JLabel();
    protected final JLabel mVcXOpening = new JLabel();
    protected final JLabel mVcYOpening = new JLabel();
    protected final JLabel mIc2PresetMeterset = new JLabel();
    protected final JLabel mIc3PresetMeterset = new JLabel();
    protected final JLabel mIc2PresetCount = new JLabel();
    protected final JLabel mIc3PresetCount = new JLabel();
    /**
     * Private unlike the others, so only this class sets the dose rate text.
     */
    private final JLabel mDoseRate = new JLabel();
    /**
     * Shared across instances; all keys are looked up with the bms.DsUsEquipmentSettingsPanel
     * prefix.
     */
    protected static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary(
        "bms/datatypes/impl/ui/DsUsEquipmentSettingsPanel");
}
