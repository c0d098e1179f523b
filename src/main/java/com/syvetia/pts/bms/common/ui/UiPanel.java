/*
 * A JPanel base class whose static helpers create number and text fields and bind Swing controls
 * to JGoodies value models. Most bind helpers take a second model that drives the control's
 * "enabled" property, so the UI greys out controls from model state. Every field made by the
 * create helpers selects all its content when it gains permanent focus.
 */
package com.syvetia.pts.bms.common.ui;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.value.ValueModel;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base class for ui panels providing helper methods to bind ui controls to a
 * ValueModel.
 * 
 */
public class UiPanel
extends JPanel
{
	//
	// CONSTRUCTOR
	//
	public UiPanel()
	{
		super();
	}
	
	//
	// PROTECTED FACILITATORS
	//
	protected static void bindButton(JButton pButton,
	                                 ActionListener pAction,
	                                 ValueModel pEnabled)
	{
		pButton.addActionListener(pAction);
		// The button's enabled flag follows pEnabled; the action listener is added separately and
		// is not tied to that model.
		Bindings.bind(pButton, ENABLED, pEnabled);
	}
	
	protected static void bindCheckBox(JCheckBox pCheckBox,
	                                   ValueModel pValueModel,
	                                   ValueModel pEnabled)
	{
		Bindings.bind(pCheckBox, pValueModel);
		Bindings.bind(pCheckBox, ENABLED, pEnabled);
	}
	
	protected static void bindFormattedTextField(JFormattedTextField pTextField,
	                                             ValueModel pValueModel,
	                                             ValueModel pEnabled)
	{
		Bindings.bind(pTextField, pValueModel);
		Bindings.bind(pTextField, ENABLED, pEnabled);
	}
	
	protected static void bindLabel(JLabel pLabel,
	                                ValueModel pValueModel)
	{
		Bindings.bind(pLabel, pValueModel);
	}
	
	protected static void bindTextField(JTextField pTextField,
	                                    ValueModel pValueModel,
	                                    ValueModel pEnabled)

	{
		Bindings.bind(pTextField, pValueModel);
		Bindings.bind(pTextField, ENABLED, pEnabled);
	}
	
	protected static JFormattedTextField createDoubleField()
	{
		// Locale.US fixes '.' as the decimal separator whatever the default locale is. With
		// grouping off, 1234.5 is shown as "1234.5" and not "1,234.5".
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		
		JFormattedTextField result = new JFormattedTextField(nf);

		result.setColumns(TEXTFIELD_SIZE);
		result.addFocusListener(new AutoSelectFocusListener());
		
		return result;
	}

	protected static JFormattedTextField createIntegerField()
	{
		// Grouping is turned off here too, so a large integer such as 1000000 appears without
		// separators.
		NumberFormat nf = NumberFormat.getIntegerInstance(Locale.US);
		nf.setGroupingUsed(false);
		
		JFormattedTextField result = new JFormattedTextField(nf);
		
		result.setColumns(TEXTFIELD_SIZE);
		result.addFocusListener(new AutoSelectFocusListener());
		
		return result;
	}
	
	protected static JFormattedTextField createTextField()
	{
		JFormattedTextField result = new JFormattedTextField();
		
		result.setColumns(TEXTFIELD_SIZE);
		result.addFocusListener(new AutoSelectFocusListener());
		
		return result;
	}


	//
	// PRIVATE INNER CLASS
	//
	private final static class AutoSelectFocusListener
	extends FocusAdapter
	{
		@Override
		public void focusGained(FocusEvent pE)
		{
			// Temporary focus gains, such as returning from another window, are skipped so that an
			// existing selection or caret is kept.
			if (!pE.isTemporary())
			{
				// The cast holds only because this listener is attached solely to
				// JFormattedTextField instances by the create helpers.
				JFormattedTextField textField = (JFormattedTextField)pE.getComponent();
				textField.setText(textField.getText());
				// Selecting the whole text lets typing replace the value instead of appending to
				// it.
				textField.selectAll();
			}
		}
	}
	
	//
	// STATIC DATA
	//
	protected static final String BROWSE_TXT = "...";
	/**
	 * A preferred width in columns used by all three create helpers; it sizes the field but does
	 * not limit input length.
	 */
	protected static final int TEXTFIELD_SIZE = 9;

	/**
	 * This must match the JavaBeans "enabled" property name that Bindings.bind resolves on the
	 * component.
	 */
	private static final String ENABLED = "enabled";
	
}
