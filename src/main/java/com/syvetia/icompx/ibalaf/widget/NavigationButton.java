package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Navigation Panel button.<br>
 * Example:<br>
 * <code>
 * NavigationButton mybutton=new NavigationButton();<br>
 * mybutton.setComponentName("okbutton");<br>
 * mybutton.setText("Ok");<br>
 * </code>
 *
 */
public class NavigationButton extends AbstractPhilipsButton {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a button with no set text or icon.
     */
    public NavigationButton() {
        super();
    }

    /**
     * Creates a button with an icon.
     * 
     * @param pIcon
     *            the Icon image to display on the button
     */
    public NavigationButton(Icon pIcon) {
        super(pIcon);
    }

    /**
     * Creates a button with text.
     * 
     * @param pText
     *            the text of the button
     */
    public NavigationButton(String pText) {
        super(pText);
    }

    /**
     * Creates a button where properties are taken from the
     * <code>Action</code> supplied.
     * 
     * @param pAction
     *            the <code>Action</code> used to specify the new button
     */
    public NavigationButton(Action pAction) {
        super(pAction);
    }

    /**
     * Creates a button with initial text and an icon.
     * 
     * @param pText
     *            the text of the button
     * @param pIcon
     *            the Icon image to display on the button
     */
    public NavigationButton(String pText, Icon pIcon) {
        super(pText, pIcon);
    }

    @Override
    protected StyledNameFilter getStyledFilter() {
        // The filter is created on first use and then reused, so every later call returns the same
        // "NAV" prefix object.
        if (mStyleFilter == null) {
            mStyleFilter = new StyledNameFilter("NAV");
        }
        return mStyleFilter;
    }

    @Override
    protected void setDefaultSize() {
        // Size, preferred size and minimum size are all set to 180 by 42, so layouts that honour
        // minimum size cannot shrink the button below that.
        setSize(new Dimension(defaultWidth, defaultHeight));
        setPreferredSize(new Dimension(defaultWidth, defaultHeight));
        setMinimumSize(new Dimension(defaultWidth, defaultHeight));
    }

    /**
     * These are static and not final, so a change here affects every NavigationButton created
     * afterwards.
     */
    private static int defaultWidth = 180;
    private static int defaultHeight = 42;
    
}
