package com.syvetia.icompx.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

/**
 * Adds components to a container laid out by a GridBagLayout, line by line: each add takes the
 * next cell of the current line, next() starts a new line.
 */
public class GridBagLineAdder
{
	/**
	 * The container must be laid out by a GridBagLayout for these constraints to apply.
	 */
	public GridBagLineAdder(Container pContainer)
	{
		mContainer = pContainer;
		mConstraints.gridx = 0;
		mConstraints.gridy = 0;
	}

	/**
	 * Sets the weights of the components added from now on.
	 */
	public void setWeight(double pWeightX, double pWeightY)
	{
		mConstraints.weightx = pWeightX;
		mConstraints.weighty = pWeightY;
	}

	/**
	 * Adds a component that fills its cell horizontally.
	 */
	public void add(Component pComponent)
	{
		add(pComponent, GridBagConstraints.HORIZONTAL);
	}

	/**
	 * Adds a component that fills its cell in both directions.
	 */
	public void addWithVerticalFill(Component pComponent)
	{
		add(pComponent, GridBagConstraints.BOTH);
	}

	/**
	 * Starts a new line.
	 */
	public void next()
	{
		mConstraints.gridx = 0;
		mConstraints.gridy++;
	}

	private void add(Component pComponent, int pFill)
	{
		mConstraints.fill = pFill;
		// Each component gets its own copy of the constraints as they are now; the shared object
		// keeps moving on.
		mContainer.add(pComponent, mConstraints.clone());
		mConstraints.gridx++;
	}

	private final Container mContainer;
	private final GridBagConstraints mConstraints = new GridBagConstraints();
}
