/*
 * Lays out a named panel as a seven-column form of two label/field pairs. Column groups keep label
 * columns 1 and 5, and field columns 3 and 7, equal in width. addRow places one to four labels or
 * components in a new row, choosing spans from the count and a grow index, and addCategory starts
 * a separator heading.
 */
package com.syvetia.icompx.ui.device;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.JPanel;

public class StubPanelBuilder extends PanelBuilder {

	



	public StubPanelBuilder(JPanel pPanel, String pName) {
		super(new FormLayout(
				"p, 3dlu, fill:p:grow, 7dlu, p, 3dlu, fill:p:grow"), pPanel);
		pPanel.setName(pName);
		getLayout().setColumnGroups(new int[][] { { 1, 5 }, { 3, 7 } });
	}

	public StubPanelBuilder(String pName) {
		this(new JPanel(), pName);
	}


	/**
	 * Non-components become labels through toString. Moving span plus one columns also skips the
	 * gap column after the cell.
	 */
	private void addComponent(int pSpan, Object pComponent) {
		setColumnSpan(pSpan);
		if (pComponent instanceof Component) {
			add((Component) pComponent);
		} else {
			addLabel(pComponent.toString());
		}
		nextColumn(pSpan + 1);
	}
	
	public void addRow(String pConstraints, int pGrowIdx, Object ... pComponents) {
		if (getRowCount() == 0) {
			appendRow(pConstraints);
		} else {
			appendRow("3dlu");
			appendRow(pConstraints);
			nextLine(2);
		}
		int[] span = new int[pComponents.length];
		Arrays.fill(span, 1);
		// Spans fill the seven columns. With two components and grow index 1, the spans are 1 and
		// 5, covering columns 1 and 3 to 7. Any other grow index except 0 gives both components
		// span 3, covering columns 1-3 and 5-7. Zero or more than four components throw.
		switch (pComponents.length) {
		case 1:
			span[0] = 7;
			break;
		case 2:
			if (pGrowIdx == 0 || pGrowIdx == 1) {
				span[pGrowIdx] = 5;
			} else {
				Arrays.fill(span, 3);
			}				 
			break;
		case 3:
			if (pGrowIdx < 0 || pGrowIdx > 2) {
				span[2] = 3;
			} else {
				span[pGrowIdx] = 3;
			}
			break;
		case 4:
			break;
		default:
			throw new IllegalArgumentException("the components are not valid");
		}
		for (int i = 0; i < pComponents.length; i++) {
			addComponent(span[i], pComponents[i]);
		}
	}

	public void addCategory(String pLabel) {
		if (getRowCount() == 0) {
			appendRow("p");
		} else {
			appendRow("7dlu");
			appendRow("p");
			nextLine(2);
		}
		addSeparator(pLabel);
	}

}
