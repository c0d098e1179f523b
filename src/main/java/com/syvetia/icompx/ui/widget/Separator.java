package com.syvetia.icompx.ui.widget;

import javax.swing.JSeparator;

/**
 * A JSeparator that can be switched to invisible ghost mode, using
 * an UI delegate.
 */
public class Separator extends JSeparator {
	private static final long serialVersionUID = 1L;
	
	public Separator() {		
		this(true);		
	}
	
	public Separator(boolean pVisible) {
		super();
		// Visibility is fixed in the UI delegate at construction; the delegate decides whether the
		// line is painted.
		setUI(new SeparatorUI(pVisible));
	}  
}
