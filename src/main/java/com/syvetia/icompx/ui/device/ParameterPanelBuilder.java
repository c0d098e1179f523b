/*
 * Lays out a named panel as a two-column form of labelled parameters under separator headings.
 * addParameterSet starts a section and addParameter appends a gap row plus a label-and-component
 * row.
 */
package com.syvetia.icompx.ui.device;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ParameterPanelBuilder extends PanelBuilder {

	
	public ParameterPanelBuilder(JPanel pPanel, String pName) {
		super(new FormLayout("p, 3dlu, fill:p:grow"), pPanel);
		pPanel.setName(pName);
	}

	public ParameterPanelBuilder(JPanel pPanel) {
		this(pPanel, "Parameters");
	}

	public ParameterPanelBuilder(String pName) {
		this(new JPanel(), pName);
	}

	public ParameterPanelBuilder() {
		this(new JPanel());
	}

	
	public void addParameterSet(String pName) {
		// Once the cursor has moved past row 1, a 7dlu gap row comes before the separator, and the
		// cursor moves two rows to reach it.
		if (getRow() > 1) {
			appendRow("7dlu");
			appendRow("p");
			nextLine(2);
		} else {
			appendRow("p");
		}
		addSeparator(pName);
	}
	
	public void addParameter(String pName, JComponent pComponent) {
		appendRow("3dlu");
		appendRow("p");
		nextLine(2);
		addLabel(pName);
		nextColumn(2);
		add(pComponent);
	}

}
