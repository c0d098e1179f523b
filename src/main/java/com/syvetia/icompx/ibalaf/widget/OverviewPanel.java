/*
 * Gives an equipment panel its name and tooltip by looking up dictionary keys built from the
 * equipment description's prefix.
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ui.panel.EquipmentDescription;

/**
 * Panel for equipment overview
 * 
 */
public class OverviewPanel extends EquipmentPanel {

    public OverviewPanel(EquipmentDescription pDesc) {
        super(pDesc);
    }

    private static final long serialVersionUID = 1L;

    @Override
    public String getPanelName() {
        // For a description prefix of "pump", the key looked up is "pump.overview", and the
        // tooltip key is "pump.overview_tooltip".
        return getDictionary().getString(getDesc().getPrefix()+".overview");
    }

    @Override
    public String getPanelTooltip() {
        return getDictionary().getString(getDesc().getPrefix()+".overview_tooltip");
    }

}
