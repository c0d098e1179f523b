/*
 * A contract for a widget tied to another component, letting listeners be asked to select that
 * component.
 */
package com.syvetia.icompx.ui.widget;

import javax.swing.JComponent;

public interface LinkedComponent {
	public JComponent getLinkedComponent();

	public void addLinkedComponentListener(LinkedComponentListener pListener);
	public void removeLinkedComponentListener(LinkedComponentListener pListener);
}
