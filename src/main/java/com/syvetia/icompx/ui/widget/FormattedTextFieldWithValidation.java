/*
 * A formatted text field bound two-way to one bean property that also reacts to changes of a
 * shared validation result model. On each validation change it updates the tooltip to the current
 * messages. While the result is not OK it can switch to a bold font on a light green background,
 * and it posts new message text to an optional info box. It then repaints so
 * FormattedTextFieldWithValidationUI can draw the matching warning or error icon.
 */
package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;

import javax.swing.JFormattedTextField;

public class FormattedTextFieldWithValidation extends JFormattedTextField implements PropertyChangeListener{
	private static final long serialVersionUID = 1L;
	
	private PropertyAdapter<Object> mAdapter;
	private ValidationResultModel mValidation;
	private InfoComboBox mInfoBox;
	private boolean mHighlightNonOk;
	private Font mDefaultFont;
	private Color mDefaultBackground;
	private Font mHighlightedFont;
	private Color mHighlightedBackground;
	private String mLastInfoText;

	public FormattedTextFieldWithValidation(Object pBean, String pPropertyName, ValidationResultModel pValidation) {
		// The format is looked up from the resource manager using the property name.
		super(ResourceManager.getInstance().getFormat(pPropertyName));
		init(pBean, pPropertyName, pValidation);
	}

	public FormattedTextFieldWithValidation(Object pBean, String pPropertyName, ValidationResultModel pValidation, Format pFormat) {
		super(pFormat);
		init(pBean, pPropertyName, pValidation);
	}

	private void init(Object pBean, String pPropertyName, ValidationResultModel pValidation) {
		// Passing true makes the adapter observe the bean, so bean changes flow back into the
		// field as well as edits flowing into the bean.
		mAdapter = new PropertyAdapter<Object>(pBean, pPropertyName, true);
		Bindings.bind(this, mAdapter);
		
		mValidation = pValidation;
		// The listener is registered on the whole validation model, so it fires for any of that
		// model's properties, not only the result.
		mValidation.addPropertyChangeListener(this);
		
		setUI(new FormattedTextFieldWithValidationUI(mValidation));
	}

	public void setInfoBox(InfoComboBox pInfoBox) {
		mInfoBox = pInfoBox;
	}

	@Override
	public void propertyChange(PropertyChangeEvent pEvt) {
		// The default look is captured on the first event after highlighting is enabled and kept
		// for all later events. setHighlightNonOk must therefore be turned on before a non-OK
		// result arrives, or the non-OK look is taken as the default.
		if (mHighlightNonOk && mDefaultFont == null) {
			mDefaultFont = getFont();
			mDefaultBackground = getBackground();
			mHighlightedFont = mDefaultFont.deriveFont(Font.BOLD);
			mHighlightedBackground = ResourceManager.getInstance().getLightGreen();
		}

		if (mValidation.getResult().getSeverity() == Severity.OK) {
			if (mHighlightNonOk) {
				setFont(mDefaultFont);
				setBackground(mDefaultBackground);
			}
			setToolTipText("");				
			// Clearing the remembered text lets the same messages be posted again once the result
			// has been OK in between.
			mLastInfoText = null;
		} else {
			if (mHighlightNonOk) {
				setFont(mHighlightedFont);
				setBackground(mHighlightedBackground);
			}
			setToolTipText(mValidation.getResult().getMessagesText());
			// A non-OK event adds an entry to the info box only when the messages differ from the
			// last ones added.
			String text = mValidation.getResult().getMessagesText();
			if (mInfoBox != null && !text.equals(mLastInfoText)) {
				mLastInfoText = text;
				mInfoBox.addInfo(mInfoBox.new Info(0,
				    text, new Object[0]));
			}
		}

		repaint();
	}

	/**
	 * The new setting takes effect on the next validation event; the current look is not changed
	 * here.
	 */
	public void setHighlightNonOk(boolean pValue) {
		mHighlightNonOk = pValue;
	}
}
