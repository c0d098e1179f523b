package com.syvetia.icompx.ui.panel;

/**
 * Panel used with a tab component to show preview and detailed view of data.
 */
public class DetailedPanel extends EquipmentPanel {

	private static final long serialVersionUID = 1L;

	public DetailedPanel(EquipmentDescription pDesc) {
		super(pDesc);
	}

	@Override
	public String getPanelName() {
		// note the use of a specific dictionary based on the dictionary prefix
		return getDictionary().getString(getDesc().getPrefix() + ".detailed");
	}

	@Override
	public String getPanelTooltip() {
		// note the use of a specific dictionary based on the dictionary prefix
		return getDictionary().getString(getDesc().getPrefix() + ".detailed_tooltip");
	}

	@Override
	public void onSelected() {
		super.onSelected();
		// Selecting the detailed tab shows the panel's own status in its header icon and colour.
		setStatus(getStatus());
	}
}
