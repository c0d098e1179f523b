/*
 * A toggle button whose names go through a filter with the MENUTOGGLE prefix. Every constructor
 * runs init, which sets the size to 180 by 42.
 */
package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;

public class MenuToggleButton extends JToggleButton {

    private static final long serialVersionUID = 1L;

    public MenuToggleButton() {
        super();
        init();
    }

    public MenuToggleButton(Action pAction) {
        super(pAction);
        init();
    }

    public MenuToggleButton(Icon pIcon) {
        super(pIcon);
        init();
    }

    public MenuToggleButton(String pText, Icon pIcon) {
        super(pText, pIcon);
        init();
    }

    public MenuToggleButton(String pText) {
        super(pText);
        init();
    }

    private final void init() {
        this.setName("");
        setDefaultSize();
    }

    @Override
    public void setName(String pName) {
        super.setName(getStyledFilter().getStyleName(pName));
    }

    /**
     * Built lazily because setName is first called from the constructor. Subclasses can override
     * this to supply another prefix.
     */
    protected StyledNameFilter getStyledFilter() {
        if (mStyleFilter == null) {
            mStyleFilter = new StyledNameFilter("MENUTOGGLE");
        }
        return mStyleFilter;
    }
    
    /**
     * Sets the current, preferred and minimum size, and leaves the maximum size unset.
     */
    protected void setDefaultSize() {
        this.setSize(new Dimension(defaultWidth, defaultHeight));
        this.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
        this.setMinimumSize(new Dimension(defaultWidth, defaultHeight));
    }
    
    private static int defaultWidth = 180;
    private static int defaultHeight = 42;
    protected StyledNameFilter mStyleFilter;
}
