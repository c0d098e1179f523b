package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A small icon that represents OK / NOK visually
 * by showing a good or a bad icon.
 */
@Deprecated
public class OkNokIcon extends JPanel {
	private static final long serialVersionUID = 1L;
	
	//---------------------------------------------------------------------
	// Instance data members
	//---------------------------------------------------------------------
	  
	private JLabel mNokLabel;
	private JLabel mOkLabel;
	private ImageIcon mBlankIcon;
	private ImageIcon mNokIcon;
	private ImageIcon mOkIcon;
  
	//---------------------------------------------------------------------
	// Initialization
	//---------------------------------------------------------------------

	public OkNokIcon() {
		// A null name means no leading text label is added.
		this(null);
	}
	
	public OkNokIcon(String pName) {
		if (pName != null) {
			add(new JLabel(pName));
		}
		
		// The blank icon takes the place of whichever state is inactive, so both labels stay in
		// the layout and the panel does not shift when the value changes.
		mBlankIcon = ResourceManager.getInstance().getImageIcon("nothing");
		mNokIcon = ResourceManager.getInstance().getImageIcon("icompx/main/badsmall");
		mOkIcon = ResourceManager.getInstance().getImageIcon("icompx/main/goodsmall");
	    mNokLabel = new JLabel(mNokIcon);
	    mOkLabel = new JLabel(mOkIcon);
	    
	    add(mNokLabel);
	    add(mOkLabel);

	    // Starts as not ok
	    setValue(false);	
	}
	  
	//---------------------------------------------------------------------
	// Operations
	//---------------------------------------------------------------------

	/**
	 * @param pOK true if ok, false if not ok
	 */
	public void setValue(boolean pOK) {
		// Exactly one of the two labels shows a real icon at any time.
		mNokLabel.setIcon(pOK ? mBlankIcon : mNokIcon);
		mOkLabel.setIcon(pOK ? mOkIcon : mBlankIcon);
	}
}
