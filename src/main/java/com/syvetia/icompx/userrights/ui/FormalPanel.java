/*
 * Builds a panel with one label at its bottom edge. The label's text, background and foreground
 * are bound to the three properties of a FormalPresentationModel, so it follows the model's
 * changes. setPresentationModel must be called before afterPropertiesSet, which builds the label.
 */
package com.syvetia.icompx.userrights.ui;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.adapter.Bindings;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.beans.factory.InitializingBean;

public class FormalPanel extends JPanel implements InitializingBean
{

	private FormalPresentationModel mPresentationModel;
	private JLabel                  mLabel;

	public void setPresentationModel(FormalPresentationModel pPresentationModel)
	{
		mPresentationModel = pPresentationModel;
	}

	@Override
	public void afterPropertiesSet() throws Exception
	{
		setLayout(new BorderLayout());

		mLabel = BasicComponentFactory.createLabel(mPresentationModel
			.getModel(FormalPresentationModel.PROPERTYNAME_FORMAL_LABEL));
		// A JLabel is transparent by default; without this the bound background color would not be
		// painted.
		mLabel.setOpaque(true);

		Bindings.bind(mLabel, "background", mPresentationModel
			.getModel(FormalPresentationModel.PROPERTYNAME_FORMAL_BACKCOLOR));
		Bindings.bind(mLabel, "foreground", mPresentationModel
			.getModel(FormalPresentationModel.PROPERTYNAME_FORMAL_COLOR));
		mLabel.setName("[ICOMPX_FORMAL_PANEL]");

		add(mLabel, BorderLayout.SOUTH);
	}
}
