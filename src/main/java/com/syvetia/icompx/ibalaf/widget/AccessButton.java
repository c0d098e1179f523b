/*
 * A button whose name filter uses the ACCESS prefix and whose preferred size defaults to 225 by
 * 70.
 */
package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;

public class AccessButton extends AbstractPhilipsButton {
    private static final long serialVersionUID = 1L;

    public AccessButton() {
    }

    public AccessButton(Action pAction) {
        super(pAction);
    }

    public AccessButton(Icon pIcon) {
        super(pIcon);
    }

    public AccessButton(String pText, Icon pIcon) {
        super(pText, pIcon);
    }

    public AccessButton(String pText) {
        super(pText);
    }

    @Override
    protected void setDefaultSize() {
        setPreferredSize(new Dimension(defaultWidth, defaultHeight));
    }

    /**
     * It fills the inherited field, so the lazy filter also works while the superclass constructor
     * is running.
     */
    @Override
    protected StyledNameFilter getStyledFilter() {
        if (mStyleFilter == null) {
            mStyleFilter = new StyledNameFilter("ACCESS");
        }
        return mStyleFilter;
    }

    /**
     * These are static, so they are already set when setDefaultSize runs during superclass
     * construction.
     */
    private static int defaultWidth = 225;
    private static int defaultHeight = 70;
}
