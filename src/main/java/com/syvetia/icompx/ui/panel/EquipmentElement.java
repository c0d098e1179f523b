package com.syvetia.icompx.ui.panel;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * UI element that groups an optional overview panel and multiple detailed panels.
 * <p>
 * Typically used as a tab component for each piece of equipment.
 */
public class EquipmentElement extends JTabbedPane {

	private static final long serialVersionUID = 1L;
	private final EquipmentDescription mDesc;
	private final String mEquipmentName;
	private JPanel mOverview;

	public EquipmentElement(EquipmentDescription pDesc) {
		mEquipmentName = pDesc.getName();
		
		mDesc = pDesc;
		
		// create a titled border and transfer the typed name
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		// The border title uses the translated name from the description.
		setBorder(BorderFactory.createTitledBorder(border, mDesc.getName()));
		
		addChangeListener(new PanelChangeListener());
	}

	public void init() {
		// Notifies the overview as if it were selected, because adding the first tab may not fire
		// a selection change to it.
		if(mOverview instanceof EquipmentPanel) {
			((EquipmentPanel)mOverview).onSelected();
		}
	}

	/**
	 * @return the overview panel (set with setOverviewPanel) or null if not provided.
	 */
	public JPanel getOverviewPanel() {
		return mOverview;
	}

	public void setOverviewPanel(JPanel pPanel) {
		// Only the first overview is kept; later calls are ignored, even with another panel.
		if(mOverview == null) {
			mOverview = pPanel;
			addPanel(pPanel, 0);
			init();
		}
	}

	public void setDetailedPanels(List<? extends JPanel> pPanels) {
		// Removes every tab, including the overview; it is reinserted at position 0 so it always
		// comes first.
		removeAll();
		// put back overview panel
		if (mOverview != null) {
			addPanel(mOverview, 0);
		}
		for (JPanel p : pPanels) {
			addDetailedPanel(p);
		}
	}

	public void addDetailedPanel(JPanel pPanel) {
		addPanel(pPanel, getTabCount());
	}
	
	/**
	 * Insert a panel within this element removing it from any previous parent.
	 * @param pPanel the panel to add
	 * @param pIndex the tab position to insert the panel at
	 */
	private void addPanel(JPanel pPanel, int pIndex) {
		// Equipment panels give their own tab text, icon and tooltip; other panels use their
		// component name and tooltip.
		final String panelName;
		final Icon panelIcon;
		final String panelToolTip;
		if(pPanel instanceof EquipmentPanel) {
			EquipmentPanel ep = (EquipmentPanel)pPanel;
			panelName = ep.getPanelName();
			panelIcon = ep.getPanelIcon();
			panelToolTip = ep.getPanelTooltip();
		} else {
			panelName = pPanel.getName();
			panelIcon = null;
			panelToolTip = pPanel.getToolTipText(); 
		}
		// A Swing component has only one parent, so inserting a panel moves it out of any earlier
		// container.
		insertTab(panelName, panelIcon, pPanel, panelToolTip, pIndex);
	}

	public String getEquipmentName() {
		return mEquipmentName;
	}
	
	/**
	 * Helper class that associates various piece of informaiton with an
	 * equipment.
	 * @return The description of this piece of equipment.
	 */
	public EquipmentDescription getEquipmentDescription() {
		return mDesc;
	}
	
	/**
	 * Listener that is notified of tab selection. In turn it notifies the
	 * tab if needed.
	 */
	private static class PanelChangeListener implements ChangeListener {
		public PanelChangeListener() {
		}

		@Override
		public void stateChanged(ChangeEvent pEvent) {
			JTabbedPane pane = (JTabbedPane) pEvent.getSource();
			// Null when no tab is selected; the instanceof test then skips it.
			JComponent sel = (JComponent)pane.getSelectedComponent();
			if(sel instanceof EquipmentPanel) {
				EquipmentPanel ep = (EquipmentPanel) sel;
				ep.onSelected();
			}
		}
	}
}
