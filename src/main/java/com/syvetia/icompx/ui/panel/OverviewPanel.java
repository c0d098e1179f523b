package com.syvetia.icompx.ui.panel;

/**
 * Panel for equipment overview, used with a tab component beside the detailed panels.
 */
public class OverviewPanel extends EquipmentPanel {

	private static final long serialVersionUID = 1L;

	public OverviewPanel(EquipmentDescription pDesc) {
		super(pDesc);
	}

	/**
	 * The key is the description's prefix plus ".overview", e.g. pump.overview for prefix pump.
	 */
	@Override
	public String getPanelName() {
		// note the use of a specific dictionary based on the dictionary prefix
		return getDictionary().getString(getDesc().getPrefix() + ".overview");
	}

	@Override
	public String getPanelTooltip() {
		// Same prefix as the panel name, with ".overview_tooltip" appended.
		return getDictionary().getString(getDesc().getPrefix() + ".overview_tooltip");
	}
}
