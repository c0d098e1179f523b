/*
 * Builds a form panel for one device whose controls are bound to its bean properties through a
 * BeanAdapter. The constructor stores the device, creates the layout builder on this panel and
 * calls build, which runs buildDevice, buildSpecific and buildActions in that order. Subclasses
 * add rows through addRow and addCategory. Because build runs inside the constructor, overrides
 * execute before any subclass field initializers.
 */
package com.syvetia.icompx.ui.device;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.devices.Device;
import com.syvetia.icomp.devices.Fittable;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.ComboBoxAdapter;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class StubPanel<T extends Device> extends JPanel {

	private static final long serialVersionUID = 1L;
	private T mDevice;
	private StubPanelBuilder mBuilder;
	private BeanAdapter<T> mAdapter;

	public StubPanel(String pName, T pDevice) {
		Assert.notNull(pDevice, "The stub must be given.");
		mDevice = pDevice;
		mBuilder = new StubPanelBuilder(this, pName);
		mBuilder.setDefaultDialogBorder();
		// The true flag makes the adapter observe the device's property changes, so bound
		// components refresh when the device changes.
		mAdapter = new BeanAdapter<T>(pDevice, true);
		build(pDevice, mAdapter);
	}

	protected void addRow(String pConstraints, int pGrowIdx, Object ... pComponents) {
		mBuilder.addRow(pConstraints, pGrowIdx, pComponents);
	}

	protected void addCategory(String pLabel) {
		mBuilder.addCategory(pLabel);
	}

	protected void buildDevice(T pDevice, BeanAdapter<T> pA) {
 		// Both controls are disabled, so the common state and the in-position flag are shown but
 		// cannot be edited here.
 		JComboBox commonState = new JComboBox(new ComboBoxAdapter(Device.State.values(),
				pA.getValueModel("deviceState")));
		commonState.setEnabled(false);
		JCheckBox inPosition = BasicComponentFactory.createCheckBox(
				pA.getValueModel("asRequested"), "In Position");
		inPosition.setEnabled(false);

		// Three components with grow index 2 put the label in column 1 and the combo box in column
		// 3, and the check box spans columns 5 to 7.
		addRow("fill:p", 2, "Common State:", commonState, inPosition);
	}

	protected void build(T pDevice, BeanAdapter<T> pA) {
		buildDevice(pDevice, pA);
		buildSpecific(pDevice, pA);
		buildActions(pDevice, pA);
	}

	/**
	 * Empty hook for device-specific rows, placed between the common state row and the actions.
	 */
	protected void buildSpecific(T pDevice, BeanAdapter<T> pA) {
	}

	protected void buildActions(T pDevice, BeanAdapter<T> pA) {
		ButtonBarBuilder bbb = new ButtonBarBuilder();
		addCategory("Actions");
		buildActions(bbb, pDevice, pA);
		// A single component always gets span 7 and fills the whole row, whatever the grow index.
		addRow("fill:p", 0, bbb.getPanel());
	}

	protected void buildActions(ButtonBarBuilder pB, T pDevice,
			BeanAdapter<T> pA) {
		pB.addGridded(new JButton(new AbstractAction("Reset") {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent pE) {
				pDevice.reset();
			}
		}));
		// Extra buttons appear only for devices that are also an AbstractProxy or Fittable, each
		// after a related gap.
		if (pDevice instanceof AbstractProxy) {
			pB.addRelatedGap();
			pB.addGridded(new JButton(new AbstractAction("Synchronize") {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent pE) {
					((AbstractProxy) pDevice).proxyPublish();
				}
			}));
		}
		if (pDevice instanceof Fittable) {
			pB.addRelatedGap();
			pB.addGridded(new JButton(new AbstractAction("Fit") {
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent pE) {
					((Fittable) pDevice).fit();
				}
			}));
		}
	}

	/**
	 * @return the mDevice
	 */
	public T getDevice() {
		return mDevice;
	}

	/**
	 * @return the mAdapter
	 */
	public BeanAdapter<T> getDeviceAdapter() {
		return mAdapter;
	}

	protected StubPanelBuilder getPanelBuilder() {
		return mBuilder;
	}

}
