package com.syvetia.pts.bms.datatypes.api.ui;

import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;

import javax.swing.JPanel;

/**
 * Service to view the irradiation settings.
 * 
 */
public interface IrradiationSettingsViewer
{
    /**
     * Returns a JPanel to view the irradiation settings.
     * 
     * @param pIrradiationSettings
     *            To view.
     * @return The component to view the irradiation settings.
     */
    JPanel getIrradiationSettingsPanel(IrradiationSettings pIrradiationSettings);
}
