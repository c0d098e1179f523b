/*
 * Shows a text label with a 20-by-20 status icon, storing the status as the label's enabled state.
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ui.util.ResourceManager;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class StatusLabel extends JLabel {
    private static final long serialVersionUID = 1L;

	private static final String ICON_PATH =  "ui/";

    private final ImageIcon mOkIcon = ResourceManager.getInstance()
                    .getImageIcon(ICON_PATH + "true_icon");
    private final ImageIcon mFalseIcon = ResourceManager.getInstance()
                    .getImageIcon(ICON_PATH + "false_icon");

    public StatusLabel(String pText) {
        super(pText);
        init();
    }

    private void init() {

        // Both icons are scaled to 20 by 20 before use.
        mOkIcon.setImage(mOkIcon.getImage().getScaledInstance(20, 20, Image.SCALE_DEFAULT));
        mFalseIcon.setImage(mFalseIcon.getImage().getScaledInstance(20, 20, Image.SCALE_DEFAULT));
        setHorizontalTextPosition(SwingConstants.RIGHT);
        // Swing paints the disabled icon while the label is disabled, so the enabled state chooses
        // between the ok icon and the false icon.
        setIcon(mOkIcon);
        setDisabledIcon(mFalseIcon);
    }

    /**
     * Disabling the label by any other route also makes getStatus() return false.
     */
    public void setStatus(boolean pStatus) {
        setEnabled(pStatus);
    }

    public boolean getStatus() {
        return isEnabled();
    }

}
