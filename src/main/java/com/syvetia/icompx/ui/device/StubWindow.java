/*
 * Shows each panel in its own tab titled with the panel's name. Each panel is wrapped in a scroll
 * pane of 760 by 540 preferred size, and the frame is packed and centred.
 */
package com.syvetia.icompx.ui.device;

import com.syvetia.icomp.core.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class StubWindow extends JFrame {

	private static final long serialVersionUID = 1L;
	private JTabbedPane mTab;

	public StubWindow(List<JPanel> pPanels) {
		Assert.notNull(pPanels, "The panels may not be null.");
		mTab = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
		for (JPanel p : pPanels) {
			JScrollPane sp = new JScrollPane(p);
			sp.setPreferredSize(new Dimension(760, 540));
			// Unit and block increments of 10 and 50 pixels make wheel and track scrolling move
			// faster than the default.
			sp.getVerticalScrollBar().setUnitIncrement(10);
			sp.getVerticalScrollBar().setBlockIncrement(50);
			mTab.add(p.getName(), sp);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mTab, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
	}


}
