/*
 * Builds a settings display panel for a given irradiation settings object. It picks a
 * BMSEquipmentPanel subclass by treatment mode and loads the settings into it.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.common.settings.impl.ExtIrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.ui.IrradiationSettingsViewer;

import javax.swing.JPanel;

public class IrradiationSettingsViewerImpl implements IrradiationSettingsViewer {

    @Override
    public JPanel getIrradiationSettingsPanel(IrradiationSettings pSettings) {
        // Settings that are not ExtIrradiationSettings fail here, before any panel is built.
        Assert.isInstanceOf(pSettings, ExtIrradiationSettings.class,
            "Irradiation settings provided should be an instance of ExtIrradiationSettings !");

        BMSEquipmentPanel panel;

        switch (pSettings.getTreatmentMode()) {
            case DOUBLE_SCATTERING:
                panel = new DsEquipmentSettingsPanel();
                break;
            case UNIFORM_SCANNING:
                panel = new UsEquipmentSettingsPanel();
                break;
            case PENCIL_BEAM_SCANNING:
            // FLASH shares the pencil-beam panel.
            case FLASH:
                panel = new PbsEquipmentSettingsPanel();
                break;
            case EYE_SCATTERING:
                panel = new EyeEquipmentSettingsPanel();
                break;
            default:
                // Any other mode is rejected, so only the listed modes get a panel.
                throw new IllegalArgumentException("Unknown Treatment Mode or treatment mode not set");
        }
        // Settings are loaded after construction, on the chosen panel.
        panel.setIrradiationSettings(pSettings);

        return panel;
    }
}
