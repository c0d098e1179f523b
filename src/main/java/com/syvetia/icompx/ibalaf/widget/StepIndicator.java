package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Navigation step indicator button.<br>
 * Example:<br>
 * * <code>
 * StepIndicator mybutton=new StepIndicator();<br>
 * mybutton.setComponentName("okbutton");<br>
 * mybutton.setText("Ok");<br>
 * </code>
 * 
 */
public class StepIndicator extends JButton {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a button with no set text or icon.
     */
    public StepIndicator() {
        super();
        init();
    }

    /**
     * Creates a button where properties are taken from the
     * <code>Action</code> supplied.
     * 
     * @param pAction
     *            the <code>Action</code> used to specify the new button
     */
    public StepIndicator(Action pAction) {
        super(pAction);
        init();
    }

    /**
     * Creates a button with an icon.
     * 
     * @param pIcon
     *            the Icon image to display on the button
     */
    public StepIndicator(Icon pIcon) {
        super(pIcon);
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
    public StepIndicator(String pText, Icon pIcon) {
        super(pText, pIcon);
        init();
    }

    /**
     * Creates a button with text.
     * 
     * @param pText
     *            the text of the button
     */
    public StepIndicator(String pText) {
        super(pText);
        init();
        // Only the text-only constructor removes the mouse listeners; steps made with the other
        // constructors still respond to the mouse.
        removeAllMouseListener();
    }

    private void init() {
        // This goes through the overridden setName, so the name becomes the bare "STEP".
        setName("");
        setPreferredSize(new Dimension(defaultWidth, defaultHeight));
    }
    private void removeAllMouseListener() {
        for (MouseListener mourceListener : getMouseListeners()) {
            removeMouseListener(mourceListener);
        }
    }
    

    @Override
    public void setName(String pName) {
        super.setName(mNameFilter.getStyleName(pName));
    }

    private StyledNameFilter mNameFilter = new StyledNameFilter("STEP");
    /**
     * Steps default to a smaller size than the other indicators, 55 by 26.
     */
    private static int defaultWidth = 55;
    private static int defaultHeight = 26;
}
