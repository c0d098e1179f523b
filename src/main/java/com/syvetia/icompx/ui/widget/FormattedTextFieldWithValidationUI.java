/*
 * A text field UI that, after normal painting, draws a warning or error icon flush with the
 * component's top-right corner according to the severity held in the validation model. OK results
 * draw nothing extra.
 */
package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResultModel;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.plaf.metal.MetalTextFieldUI;

public class FormattedTextFieldWithValidationUI extends MetalTextFieldUI {
	private final ImageIcon mErrorIcon = ResourceManager.getInstance().getImageIcon("icompx/main/smallbad");
	private final ImageIcon mWarnIcon = ResourceManager.getInstance().getImageIcon("icompx/main/smallwarn");
	private final ValidationResultModel mValidation;

	public FormattedTextFieldWithValidationUI(ValidationResultModel pValidation) {
		mValidation = pValidation;
	}

	@Override
	protected void paintSafely(Graphics pG) {
		super.paintSafely(pG);
		Dimension d = getComponent().getSize();

		// Severity is read at paint time, so the field must repaint after each validation change
		// for the icon to follow it.
		if (mValidation.getResult().getSeverity() == Severity.WARNING) {
			pG.drawImage(mWarnIcon.getImage(), d.width - mWarnIcon.getIconWidth(), 0, null);
		} else if (mValidation.getResult().getSeverity() == Severity.ERROR) {
			pG.drawImage(mErrorIcon.getImage(), d.width - mErrorIcon.getIconWidth(), 0, null);
		}
	}
}
