/*
 * Shows uniform scanning equipment settings as a form of beam-wide values plus a table with one
 * row per layer. loadCommonIrradiationSettings fills the form fields from the TCU raw settings,
 * sums the per-layer metersets and preset counts, and creates the table model. buildPanel lays out
 * the common form and then the layer table. buildLayerPanel reads mTableModel, so the settings
 * must be loaded before the panel is built for the table to show these layers.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.pts.bms.common.settings.impl.BmsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.BmsSettings;
import com.syvetia.pts.bms.common.settings.impl.ExtIrradiationSettings;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.DefaultBdsSettingsForUniformScanningOverTcu;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.DefaultLayerSettingsForUniformScanningOverTcu;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.TcuNozzleWbLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.TcuNozzleWbTreatmentSettings;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel displaying uniform scanning equipment settings.
 */
public class UsEquipmentSettingsPanel extends DsUsEquipmentSettingsPanel
{

    /**
     * Row model for the layer table; it is assigned only in loadCommonIrradiationSettings and
     * replaced on each load.
     */
    private UsEquipmentSettingsTableAdapter mTableModel;

    @Override
    protected void loadCommonIrradiationSettings(final IrradiationSettings pSettings)
    {
        // Runs the shared loading first, then overwrites the uniform-scanning fields below.
        super.loadCommonIrradiationSettings(pSettings);
        mTableModel = new UsEquipmentSettingsTableAdapter(pSettings);
        // Both casts assume the settings come from the uniform scanning over TCU path; other
        // settings types throw ClassCastException here.
        BmsSettings bmsSettings = ((ExtIrradiationSettings) pSettings).getBmsSettings();
        TcuNozzleWbTreatmentSettings tcuNozzleWbTreatmentSettings = ((DefaultBdsSettingsForUniformScanningOverTcu) bmsSettings.getBdsCommonSettings()).getTcuRawSettings();
        mRangeModulatorTrack.setText(Integer.valueOf(tcuNozzleWbTreatmentSettings.RMLargeWheelPos).toString());
        mSecondScattererPos.setText(Integer.valueOf(tcuNozzleWbTreatmentSettings.SSPosForTreatment).toString());
        mVcXOpening.setText(DF.format(Double.valueOf(tcuNozzleWbTreatmentSettings.VC_X).doubleValue()));
        mVcYOpening.setText(DF.format(Double.valueOf(tcuNozzleWbTreatmentSettings.VC_Y).doubleValue()));
        // iterate over layers and calculate totals
        double totDoseIC2 = 0.0D;
        double totDoseIC3 = 0.0D;
        int totCountIC2 = 0;
        int totCountIC3 = 0;
        // Each layer adds both its meterset and its preset count per chamber, e.g. IC2 preset
        // counts 100 and 250 give 350; with no layers all four totals stay zero.
        for (BmsLayerSettings bmsLayerSettings : bmsSettings.getLayerSettings())
        {
            TcuNozzleWbLayerSettings tcuNozzleWbLayerSettings = ((DefaultLayerSettingsForUniformScanningOverTcu) bmsLayerSettings.getBdsLayerSettings()).getTcuRawSettings();
            totDoseIC2 += bmsLayerSettings.getMetersetIC2();
            totDoseIC3 += bmsLayerSettings.getMetersetIC3();
            totCountIC2 += tcuNozzleWbLayerSettings.presetCount_IC2;
            totCountIC3 += tcuNozzleWbLayerSettings.presetCount_IC3;
        }
        mIc2PresetMeterset.setText(DOSE_FORMAT.format(totDoseIC2));
        mIc3PresetMeterset.setText(DOSE_FORMAT.format(totDoseIC3));
        mIc2PresetCount.setText(String.valueOf(totCountIC2));
        mIc3PresetCount.setText(String.valueOf(totCountIC3));
    }

    @Override
    protected void buildLayerPanel(final DefaultFormBuilder pBuilder)
    {
        JTable table = new JTable(mTableModel);
        DsUsEquipmentSettingsPanel.packTable(table);
        JScrollPane scroll = new JScrollPane(table);
        // The span of 7 matches the seven columns of the inner layout in buildPanel, so the table
        // fills the whole width; both must change together.
        pBuilder.append(scroll, 7);
    }
    
    @Override
    protected void buildPanel()
    {
        // create a row to have BDS settings form accompanied with a table occupying remaining space
        FormLayout outerLayout = new FormLayout("800px");
        DefaultFormBuilder outerBuilder = new DefaultFormBuilder(outerLayout);
        
        // The common form and the layer table share this seven-column builder, so the table is
        // placed after the common fields.
        FormLayout layout = new FormLayout("350px, 50px, fill:pref, 50px, left:min, 50px, pref:grow");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        buildCommonPanel(builder);
        buildLayerPanel(builder);
        outerBuilder.append(builder.getPanel());
        add(outerBuilder.getPanel());
    }
}
