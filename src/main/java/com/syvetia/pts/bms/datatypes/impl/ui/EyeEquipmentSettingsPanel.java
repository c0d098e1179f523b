/*
 * Read-only form for eye-mode settings, built on BMSEquipmentPanel. buildCommonPanel lays out
 * caption, value and unit rows after the base layout and adds the finished form to this panel.
 * loadCommonIrradiationSettings reads the EyeIrradiationSettings view, the BMS settings with their
 * eye BDS common settings, and the first layer. It writes formatted text into the labels and the
 * plateau checkbox. pSettings must implement both EyeIrradiationSettings and
 * ExtIrradiationSettings, and the common settings must be EyeBdsCommonSettings, or the casts
 * throw.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.common.settings.impl.BmsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.BmsSettings;
import com.syvetia.pts.bms.common.settings.impl.ExtIrradiationSettings;
import com.syvetia.pts.bms.common.settings.impl.eye.EyeBdsCommonSettings;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.eye.EyeIrradiationSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class EyeEquipmentSettingsPanel extends BMSEquipmentPanel {

    @Override
    protected void loadCommonIrradiationSettings(final IrradiationSettings pSettings) {
        super.loadCommonIrradiationSettings(pSettings);
        // The same object is cast to two interfaces; one gives the patient-side values, the other
        // the BMS machine settings.
        final EyeIrradiationSettings eyeIrradiationSettings = (EyeIrradiationSettings) pSettings;
        final BmsSettings bmsSettings = ((ExtIrradiationSettings) pSettings).getBmsSettings();
        final EyeBdsCommonSettings bdsCommonSettings = (EyeBdsCommonSettings) bmsSettings.getBdsCommonSettings();
        // Only the first layer is read, for nominal energy, nozzle current and both IC metersets.
        final BmsLayerSettings bmsLayerSettings = bmsSettings.getLayerSettings().get(0);

        mOptionId.setText(bdsCommonSettings.getOptionId());
        // Energy comes from the layer here, not from the top-level settings object.
        mNominalBeamEnergy.setText(DF.format(bmsLayerSettings.getNominalBeamEnergyAtNozzleEntrance()));
        mNozzleBeamCurrent.setText(DF.format(bmsLayerSettings.getBeamCurrentAtNozzleEntrance()));

        mCycloBeamCurrent.setText(DF.format(bmsSettings.getBssSettings().getBeamCurrentCyclo()));
        // The range in patient label shows the distal target distance.
        mActualRangeInPatient.setText(DF.format(eyeIrradiationSettings.getDistalTargetDistance()));
        mNominalSobpWidth.setText(DF.format(eyeIrradiationSettings.getNominalSOBPWidth()));
        mIsFullPlateau.setSelected(eyeIrradiationSettings.isFullPlateau());
        mDistalFallOff.setText(DF.format(eyeIrradiationSettings.getDistalDoseFallOff()));
        mLateralPenumbra.setText(DF.format(eyeIrradiationSettings.getLateralPenumbra()));
        mMaximalDoseRate.setText(DF.format(eyeIrradiationSettings.getMaximalDoseRate()));
        mDoseRate.setText(DF.format(bmsSettings.getDoseRate()));

        // Wheel, modulator block and aperture block accessories are dereferenced directly, so each
        // must be present. Only the wedge, below, may be absent.
        mRangeModulatorWheel.setText(
            bdsCommonSettings.getNozzleAccessory(NozzleAccessory.Type.RangeModulatorWheel).getId());
        mRangeModulatorBlock.setText(
            bdsCommonSettings.getNozzleAccessory(NozzleAccessory.Type.RangeModulatorBlock).getId());
        mLateralSpreadingDeviceSettings.setText(bdsCommonSettings.getLateralSpreadingDeviceSettings());
        mRangeShifterSettings.setText(bdsCommonSettings.getRangeShifterSettings());
        mApertureBlock.setText(bdsCommonSettings.getNozzleAccessory(NozzleAccessory.Type.Block).getId());
        final NozzleAccessory wedge = bdsCommonSettings.getNozzleAccessory(NozzleAccessory.Type.Wedge);
        // A missing wedge shows as empty text rather than failing.
        mWedge.setText(wedge != null ? wedge.getId() : "");

        // Metersets use DOSE_FORMAT rather than DF. Preset counts are whole numbers printed with
        // Integer.toString.
        mIc2PresetMeterset.setText(DOSE_FORMAT.format(bmsLayerSettings.getMetersetIC2()));
        mIc3PresetMeterset.setText(DOSE_FORMAT.format(bmsLayerSettings.getMetersetIC3()));
        mIc2PresetCount.setText(Integer.toString(bdsCommonSettings.getIc2PresetCount()));
        mIc3PresetCount.setText(Integer.toString(bdsCommonSettings.getIc3PresetCount()));
        mOpticalSolution.setText(bmsSettings.getBssSettings().getOpticalSolution());
    }

    @Override
    protected void buildCommonPanel(final DefaultFormBuilder pBuilder) {
        super.buildCommonPanel(pBuilder);
        // Disabling only blocks user clicks; setSelected during load still changes the shown
        // state.
        mIsFullPlateau.setEnabled(false); // make it readonly

        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.OptionId")), mOptionId,
            new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.ActualRangeInPatient")),
            mActualRangeInPatient,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.ActualRangeInPatient.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.NominalSobpWidth")), mNominalSobpWidth,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.NominalSobpWidth.unit")));
        pBuilder.nextLine();
        // The plateau row has no unit column, unlike every other row.
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.FullPlateau")), mIsFullPlateau);
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.DistalFallOff")), mDistalFallOff,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.DistalFallOff.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.LateralPenumbra")), mLateralPenumbra,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.LateralPenumbra.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.DoseRate")), mDoseRate,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.DoseRate.unit")));
        pBuilder.nextLine();
        // The maximal dose rate reuses the DoseRate unit key, so both rates show the same unit.
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.MaximalDoseRate")), mMaximalDoseRate,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.DoseRate.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.NominalBeamEnergy")),
            mNominalBeamEnergy, new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.NominalBeamEnergy.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.CycloBeamCurrent")), mCycloBeamCurrent,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.CycloBeamCurrent.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.NozzleBeamCurrent")),
            mNozzleBeamCurrent, new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.NozzleBeamCurrent.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.RangeModulatorWheel")),
            mRangeModulatorWheel, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.RangeModulatorBlock")),
            mRangeModulatorBlock, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.LateralSpreadingDeviceSettings")),
            mLateralSpreadingDeviceSettings, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.RangeShifterSettings")),
            mRangeShifterSettings, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.ApertureBlock")), mApertureBlock,
            new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.Wedge")), mWedge, new JLabel("-"));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC2Meterset")), mIc2PresetMeterset,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC2Meterset.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC3Meterset")), mIc3PresetMeterset,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC3Meterset.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC2PresetCount")), mIc2PresetCount,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC2PresetCount.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC3PresetCount")), mIc3PresetCount,
            new JLabel(RES.getString("bms.EyeEquipmentSettingsPanel.IC3PresetCount.unit")));
        pBuilder.nextLine();
        pBuilder.append(getTLabel(RES.getString("bms.EyeEquipmentSettingsPanel.OpticalSolution")), mOpticalSolution,
            new JLabel("-"));
        pBuilder.nextLine();

        // The finished form is added to this panel here. DsUsEquipmentSettingsPanel does not make
        // this call in its override.
        add(pBuilder.getPanel());
    }

    /**
     * All labels are private, so only this class fills them.
     */
    private final JLabel mOptionId = new JLabel();
    private final JLabel mNominalBeamEnergy = new JLabel();
    private final JLabel mNozzleBeamCurrent = new JLabel();
    private final JLabel mCycloBeamCurrent = new JLabel();
    private final JLabel mActualRangeInPatient = new JLabel();
    private final JLabel mNominalSobpWidth = new JLabel();
    private final JCheckBox mIsFullPlateau = new JCheckBox();
    private final JLabel mDistalFallOff = new JLabel();
    private final JLabel mLateralPenumbra = new JLabel();
    private final JLabel mMaximalDoseRate = new JLabel();
    private final JLabel mDoseRate = new JLabel();
    private final JLabel mRangeModulatorWheel = new JLabel();
    private final JLabel mRangeModulatorBlock = new JLabel();
    private final JLabel mLateralSpreadingDeviceSettings = new JLabel();
    private final JLabel mRangeShifterSettings = new JLabel();
    private final JLabel mApertureBlock = new JLabel();
    private final JLabel mWedge = new JLabel();
    private final JLabel mIc2PresetMeterset = new JLabel();
    private final JLabel mIc3PresetMeterset = new JLabel();
    private final JLabel mIc2PresetCount = new JLabel();
    private final JLabel mIc3PresetCount = new JLabel();
    private final JLabel mOpticalSolution = new JLabel();

    /**
     * Shared by all instances; keys use the bms.EyeEquipmentSettingsPanel prefix.
     */
    protected static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary(
        "bms/datatypes/impl/ui/EyeEquipmentSettingsPanel");
}
