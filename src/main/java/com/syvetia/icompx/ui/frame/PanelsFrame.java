package com.syvetia.icompx.ui.frame;

import com.syvetia.icompx.ui.panel.EquipmentElement;
import com.syvetia.icompx.ui.panel.EquipmentPanel;
import com.jgoodies.forms.factories.Borders;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A frame that displays a list of panels inside a tabbed pane
 */
public class PanelsFrame
   extends JFrame
	{
	/**
	 * Tabbed frame; closing it disposes only this frame, not the application.
	 */
	private static final long serialVersionUID = 1L;

	public PanelsFrame()
		{
		//--- Tabulation pour afficher les onglets
		getContentPane().setLayout ( new BorderLayout () );

		// Création du panneau général
		JPanel main = new JPanel();
		main.setBorder (Borders.DLU4_BORDER);
		main.setLayout (new BorderLayout());

		// Création des différents onglets
		mTab = new JTabbedPane();
		main.add(mTab, BorderLayout.CENTER);

		getContentPane().add(main,BorderLayout.CENTER);

		setSize(new Dimension(900,600));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		}

	/**
	 * Set the panels to display. The tab title is the panel name, the equipment
	 * name or the component name (empty if none).
	 * @param pPanels
	 */
	public void setPanels(List<? extends JComponent> pPanels)
	   {
		// Clears old tabs so that repeated calls replace the panels instead of appending to them.
		mTab.removeAll();
		for (JComponent panel: pPanels)
			{
			// Title precedence: EquipmentPanel panel name, then EquipmentElement equipment name,
			// then the component name, else "" so a tab never gets a null title.
			String name = panel instanceof EquipmentPanel
				? ((EquipmentPanel)panel).getPanelName()
				: panel instanceof EquipmentElement
					? ((EquipmentElement)panel).getEquipmentName()
					: panel.getName() != null ? panel.getName() : "";
			mTab.add(name, panel);
			}
	   }

	//------------------------------------------------------------------------
	// Private data
	//------------------------------------------------------------------------

	private JTabbedPane mTab;
	}
