package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Navigation status indicator button.<br>
 * Example:<br>
 * * <code>
 * NavigationIndicator mybutton=new NavigationIndicator();<br>
 * mybutton.setComponentName("okbutton");<br>
 * mybutton.setText("Ok");<br>
 * </code>
 * 
 */
public class NavigationIndicator extends JButton {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a button with no set text or icon.
     */
    public NavigationIndicator() {
        super();
        init();
    }

    /**
     * Creates a button with an icon.
     * 
     * @param pIcon
     *            the Icon image to display on the button
     */
    public NavigationIndicator(Icon pIcon) {
        super(pIcon);
        init();
    }

    /**
     * Creates a button with text.
     * 
     * @param pText
     *            the text of the button
     */
    public NavigationIndicator(String pText) {
        super(pText);
        init();
    }

    /**
     * Creates a button where properties are taken from the
     * <code>Action</code> supplied.
     * 
     * @param pAction
     *            the <code>Action</code> used to specify the new button
     */
    public NavigationIndicator(Action pAction) {
        super(pAction);
        init();
    }

    /**
     * Creates a button with initial text and an icon.
     * 
     * @param pText
     *            the text of the button
     * @param pIcon
     *            the Icon image to display on the button
     */
    public NavigationIndicator(String pText, Icon pIcon) {
        super(pText, pIcon);
        init();
    }

    private void init() {
        // Setting an empty name still goes through the overridden setName, so every indicator
        // starts with the bare name "NAVINDT".
        setName("");
        setPreferredSize(new Dimension(defaultWidth, defaultHeight));
    }

    /**
     * Every name given to this button gets the "NAVINDT" prefix, for example "next" becomes
     * "NAVINDT.next"; null or empty gives just "NAVINDT".
     */
    @Override
    public void setName(String pName) {
        super.setName(mNameFilter.getStyleName(pName));
    }


    /**
     * This field is initialised before any constructor body runs, so the filter already exists
     * when init calls setName.
     */
    private StyledNameFilter mNameFilter = new StyledNameFilter("NAVINDT");
    private static int defaultWidth = 180;
    private static int defaultHeight = 42;
}
