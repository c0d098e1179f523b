/*
 * Adapts the layers of one set of irradiation settings into a Swing table model, one row per layer
 * and eleven columns. The nested list model copies the layer references once at construction.
 * getValueAt then reads each cell from the layer settings and its TCU raw layer settings,
 * formatting most numbers as strings. The column constants are indexes into COLUMN_NAMES, so the
 * two must stay in the same order.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.common.settings.impl.BmsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.BmsSettings;
import com.syvetia.pts.bms.common.settings.impl.ExtIrradiationSettings;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.DefaultLayerSettingsForUniformScanningOverTcu;
import com.syvetia.pts.bms.common.settings.impl.us.tcu.TcuNozzleWbLayerSettings;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.jgoodies.binding.adapter.AbstractTableAdapter;

import javax.swing.DefaultListModel;

/**
 * Table adapter for US equipment settings table model
 */
public class UsEquipmentSettingsTableAdapter extends AbstractTableAdapter<BmsLayerSettings> {

    private static final int LAYER_ID = 0;

    private static final int RM_SW_POS = 1;

    private static final int LOLLIPOPS = 2;

    private static final int EXPECTED_IRRADIATION_TIME = 3;

    private static final int PRESET_IC2 = 4;

    private static final int PRESET_IC3 = 5;

    private static final int WEIGHT = 6;

    private static final int RANGE = 7;

    private static final int SIGMA = 8;

    private static final int X_SCAN_AMP = 9;

    private static final int Y_SCAN_AMP = 10;

    /**
     * Column headers are looked up from this dictionary once, when the class is loaded.
     */
    private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary("bms/datatypes/impl/ui/UsEquipmentSettingsTableAdapter");

    private static final String[] COLUMN_NAMES = new String[]
    { RES.getString("bms.UsEquipmentSettingsTableAdapter.layer"), RES.getString("bms.UsEquipmentSettingsTableAdapter.rm"),
        RES.getString("bms.UsEquipmentSettingsTableAdapter.fs"), RES.getString("bms.UsEquipmentSettingsTableAdapter.time"),
        RES.getString("bms.UsEquipmentSettingsTableAdapter.pic2"), RES.getString("bms.UsEquipmentSettingsTableAdapter.pic3"),
        RES.getString("bms.UsEquipmentSettingsTableAdapter.weight"), RES.getString("bms.UsEquipmentSettingsTableAdapter.range"),
        RES.getString("bms.UsEquipmentSettingsTableAdapter.sigma"), RES.getString("bms.UsEquipmentSettingsTableAdapter.xsan"),
        RES.getString("bms.UsEquipmentSettingsTableAdapter.yscan") };

    /**
     * Takes a snapshot of the layer list: layers added to the settings later do not appear as
     * rows. Null settings give an empty model and so a table with zero rows.
     */
    private static final class BmsLayerSettingsListModel extends DefaultListModel {

        public BmsLayerSettingsListModel(final IrradiationSettings pIrradiationSettings) {
            if (pIrradiationSettings != null) {
                BmsSettings bmsSettings = ((ExtIrradiationSettings) pIrradiationSettings).getBmsSettings();

                for (BmsLayerSettings bmsLayerSettings : bmsSettings.getLayerSettings()) {
                    addElement(bmsLayerSettings);
                }
            }
        }

    }

    /**
     * @param pIrradiationSettings settings whose layers are shown as rows
     */
    public UsEquipmentSettingsTableAdapter(final IrradiationSettings pIrradiationSettings) {
        // COLUMN_NAMES fixes the column count at eleven, matching the constants 0 to 10 used in
        // getValueAt.
        super(new BmsLayerSettingsListModel(pIrradiationSettings), COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(final int pRowIndex, final int pColumnIndex) {
        BmsLayerSettings bmsLayerSettings = getRow(pRowIndex);
        // The cast is done for every cell, so any layer whose BDS settings are not the
        // uniform-scanning TCU kind fails even for columns that do not use it.
        TcuNozzleWbLayerSettings tcuNozzleWbLayerSettings = ((DefaultLayerSettingsForUniformScanningOverTcu) bmsLayerSettings.getBdsLayerSettings()).getTcuRawSettings();
        switch (pColumnIndex) {
            case LAYER_ID:
            return String.valueOf(bmsLayerSettings.getBdsLayerSettings().getLayerIndex());
            case RM_SW_POS:
            return tcuNozzleWbLayerSettings.RMSmallWheelBlock;
            case LOLLIPOPS:
            return BMSEquipmentPanel.fsBinValueToString(tcuNozzleWbLayerSettings.FSBinValue);
            case EXPECTED_IRRADIATION_TIME:
            // The stored time is divided by 1000 before formatting, e.g. 2500 shows as the
            // formatted value of 2.5.
            return BMSEquipmentPanel.DF.format((bmsLayerSettings.getExpectedIrradiationTime()/1000.0));
            case PRESET_IC2:
            return tcuNozzleWbLayerSettings.presetCount_IC2;
            case PRESET_IC3:
            return tcuNozzleWbLayerSettings.presetCount_IC3;
            case WEIGHT: {
                // The weight is relative to the first row, e.g. first-layer IC2 meterset 4.0 and
                // this layer 2.0 give 0.5. Row 0 always shows 1 unless its meterset is zero, where
                // double division gives NaN or infinity.
                double doseFirstLayerIC2 = getRow(0).getMetersetIC2();
                return BMSEquipmentPanel.DF.format(bmsLayerSettings.getMetersetIC2() / doseFirstLayerIC2);
            }
            case RANGE:
            return BMSEquipmentPanel.DF.format(bmsLayerSettings.getRangeInPatient());
            case  SIGMA:
            return BMSEquipmentPanel.DF.format(tcuNozzleWbLayerSettings.sigma);
            case X_SCAN_AMP:
            return BMSEquipmentPanel.DF.format(tcuNozzleWbLayerSettings.scanX);
            case Y_SCAN_AMP:
            return BMSEquipmentPanel.DF.format(tcuNozzleWbLayerSettings.scanY);
            default:
            // Any column index outside 0 to 10 yields an empty cell.
            return null;
        }
    }
}
