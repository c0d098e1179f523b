/*
 * Shows double scattering equipment settings by adding the range modulator stop position, the
 * inserted lollipops, and the BCM factor id to the rows built by the superclass.
 * loadCommonIrradiationSettings casts the irradiation settings down to the double scattering and
 * TCU-specific types, then copies the TCU raw values and the first layer's metersets into labels.
 * Settings of any other type fail with ClassCastException.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.common.settings.impl.BmsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.ExtIrradiationSettings;
import com.syvetia.pts.bms.common.settings.impl.ds.tcu.DefaultBdsSettingsForDoubleScatteringOverTcu;
import com.syvetia.pts.bms.common.settings.impl.ds.tcu.TcuNozzleDsTreatmentSettings;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.syvetia.pts.bms.datatypes.impl.ds.tcu.DsBmsSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;

import javax.swing.JLabel;

@SuppressWarnings("deprecation")
public class DsEquipmentSettingsPanel extends DsUsEquipmentSettingsPanel {

	/**
	 * Creates a new instance of DsEquipmentSettingsPanel.
	 */
	public DsEquipmentSettingsPanel()
	{
		// nothing to do
	}

	protected void loadCommonIrradiationSettings(IrradiationSettings pSettings)
	{
		super.loadCommonIrradiationSettings(pSettings);
		// Requires ExtIrradiationSettings whose BMS settings are DsBmsSettings and whose BDS
		// common settings are the TCU double scattering type.
		DsBmsSettings bmsSettings = (DsBmsSettings) ((ExtIrradiationSettings) pSettings).getBmsSettings();
		DefaultBdsSettingsForDoubleScatteringOverTcu bdsCommonSettings = (DefaultBdsSettingsForDoubleScatteringOverTcu) bmsSettings.getBdsCommonSettings();
		// Only the first layer is read, so at least one layer must be present; metersets of any
		// other layer are not shown.
		BmsLayerSettings bmsLayerSettings = bmsSettings.getLayerSettings().get(0);
		TcuNozzleDsTreatmentSettings tcuNozzleDsTreatmentSettings = bdsCommonSettings.getTcuRawSettings();

		mBCMFactorId.setText(bmsSettings.getBCMFactorId());
		mRangeModulatorTrack.setText(Integer.valueOf(tcuNozzleDsTreatmentSettings.RMPos).toString());
		mRangeModulatorStopPos.setText(Integer.valueOf(tcuNozzleDsTreatmentSettings.stopUnitRM).toString());
		mSecondScattererPos.setText(Integer.valueOf(tcuNozzleDsTreatmentSettings.SSPos).toString());

		// The FS bin bitmask is rendered as a list of inserted lollipop numbers, or the "none"
		// text when no bit is set.
		mLateralSpreadingDeviceSettings.setText(fsBinValueToString(tcuNozzleDsTreatmentSettings.FSBinValue));
		// VC_X and VC_Y are shown with DF, so an opening of 40 reads 40.0.
		mVcXOpening.setText(DF.format(Double.valueOf(tcuNozzleDsTreatmentSettings.VC_X).doubleValue()));
		mVcYOpening.setText(DF.format(Double.valueOf(tcuNozzleDsTreatmentSettings.VC_Y).doubleValue()));

		// Metersets use DOSE_FORMAT with one fraction digit, while the preset counts below are
		// printed as plain integers.
		mIc2PresetMeterset.setText(DOSE_FORMAT.format(bmsLayerSettings.getMetersetIC2()));
		mIc3PresetMeterset.setText(DOSE_FORMAT.format(bmsLayerSettings.getMetersetIC3()));

		mIc2PresetCount.setText(Integer.valueOf(tcuNozzleDsTreatmentSettings.presetCount_IC2).toString());
		mIc3PresetCount.setText(Integer.valueOf(tcuNozzleDsTreatmentSettings.presetCount_IC3).toString());
	}

	protected void buildCommonPanel(DefaultFormBuilder pBuilder)
	{
		// The superclass rows come first; the three rows added here follow them in the order stop
		// position, lollipops, BCM factor id, each with a dash as its unit.
		super.buildCommonPanel(pBuilder);
		pBuilder.append(getTLabel(RES.getString("bms.DsEquipmentSettingsPanel.RangeModulatorStopPosition")), mRangeModulatorStopPos, new JLabel("-"));
		pBuilder.nextLine();
		pBuilder.append(getTLabel(RES.getString("bms.DsEquipmentSettingsPanel.LollipopsInserted")), mLateralSpreadingDeviceSettings, new JLabel("-"));
		pBuilder.nextLine();
		pBuilder.append(getTLabel(RES.getString("bms.DsEquipmentSettingsPanel.BMCFactorID")), mBCMFactorId, new JLabel("-"));
		pBuilder.nextLine();
	}


	private final JLabel mRangeModulatorStopPos = new JLabel();
	private final JLabel mLateralSpreadingDeviceSettings = new JLabel();
	private final JLabel mBCMFactorId = new JLabel();

	/**
	 * Hides the base class RES: inside this class RES means this panel's dictionary, while base
	 * methods such as fsBinValueToString still use the base dictionary.
	 */
	protected static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/datatypes/impl/ui/DsEquipmentSettingsPanel");
}
