/*
 * Builds the overview panel's name and tooltip from dictionary keys made of the equipment
 * description's prefix plus ".overview" or ".overview_tooltip".
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ui.panel.EquipmentDescription;

/**
 * Panel for equipment overview
 * 
 *
 */
public class OverviewPanelPhilips extends EquipmentPanelPhilips {


    public OverviewPanelPhilips(EquipmentDescription pDesc) {
        super(pDesc);
    }

    @Override
    public String getPanelName() {
        // For a prefix of "pump", this looks up "pump.overview".
        return getDictionary().getString(getDesc().getPrefix() + ".overview");
    }

    @Override
    public String getPanelTooltip() {
        return getDictionary().getString(getDesc().getPrefix() + ".overview_tooltip");
    }

}
