/*
 * Implements a button that only displays a status, with its state held in a StatusButtonModel.
 * Construction installs that model, gives the button a styled name with the "INDC" prefix and
 * removes its mouse listeners. The status setters write to the model and repaint, and the getters
 * read from it. Each getter and setter falls back quietly when the model has since been replaced
 * by another type.
 */
package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class StatusIndicator extends JButton {
    private static final long serialVersionUID = 1L;

    public StatusIndicator() {
        super();
        init();
    }

    public StatusIndicator(Action pAction) {
        super(pAction);
        init();
    }

    public StatusIndicator(Icon pIcon) {
        super(pIcon);
        init();
    }

    public StatusIndicator(String pText, Icon pIcon) {
        super(pText, pIcon);
        init();
    }

    public StatusIndicator(String pText) {
        super(pText);
        init();
    }

    /**
     * Field initializers run before this method, so mNameFilter is already set when setName("")
     * applies the bare "INDC" name.
     */
    private void init() {
        this.setModel(new StatusButtonModel());
        setName("");
        setVerticalAlignment(SwingConstants.TOP);
        setPreferredSize(new Dimension(defaultWidth, defaultHeight));
        // Removes every mouse listener registered up to this point, including those the
        // look-and-feel installed during construction, so mouse presses do not arm or press the
        // button.
        removeAllMouseListener();
    }

    @Override
    public void setName(String pName) {
        super.setName(mNameFilter.getStyleName(pName));
    }
    private void removeAllMouseListener() {
        for (MouseListener mourceListener : getMouseListeners()) {
            removeMouseListener(mourceListener);
        }
    }
    /**
     * 
     * @return the state of this button
     */
    public int getState() {
        // Returns the raw state from the model, or -1 when the model is not a StatusButtonModel.
        final ButtonModel model = getModel();
        if (model instanceof StatusButtonModel) {
            final StatusButtonModel statusmodel = (StatusButtonModel) model;
            return statusmodel.getStates();
        }
        return -1;
    }

    /**
     * Returns the status of this button.
     * 
     * @return the status of this button
     */
    public boolean getStatus() {
        final ButtonModel model = getModel();
        if (model instanceof StatusButtonModel) {
            final StatusButtonModel statusmodel = (StatusButtonModel) model;
            return statusmodel.getStatus();
        }
        return false;
    }

    /**
     * Stores the int unchanged. The model reports a true status only for 0, so setStatus(1) makes
     * getState() return 1 and getStatus() return false.
     */
    public void setStatus(int pStatus) {
        final ButtonModel model = getModel();
        if (model instanceof StatusButtonModel) {
            final StatusButtonModel statusmodel = (StatusButtonModel) model;
            statusmodel.setStates(pStatus);
        }
        repaint();
    }

    /**
     * Updates the status and replaces the button text with the message in a single call.
     */
    public void setStatus(boolean pStatus, String pMessage) {
        final ButtonModel model = getModel();
        if (model instanceof StatusButtonModel) {
            final StatusButtonModel statusmodel = (StatusButtonModel) model;
            statusmodel.setStatus(pStatus);
        }
        setText(pMessage);
        repaint();
    }

    /**
     * Sets the status to the new state.
     * 
     * @see #getStatus
     * @param pStatus
     *            true for an ok status, false otherwise
     */
    public void setStatus(boolean pStatus) {
        final ButtonModel model = getModel();
        if (model instanceof StatusButtonModel) {
            final StatusButtonModel statusmodel = (StatusButtonModel) model;
            statusmodel.setStatus(pStatus);
        }
        repaint();
    }
    /**
     * The superclass returns the size set in init (180 by 42) unless it has been changed later. A
     * reported width of 120 becomes 180, and a width of 250 stays 250.
     */
    @Override
    public Dimension getPreferredSize() {
        // Fixed height; width is at least the default width.
        final Dimension defaultpreferredsize = super.getPreferredSize();
        final int height = defaultHeight;
        int width = (int) defaultpreferredsize.getWidth();

        if (width < defaultWidth)
            width = defaultWidth;
        return new Dimension(width, height);

    }

    /**
     * Applies the same rule to the maximum size: height is fixed at the default, and width is
     * never below the default.
     */
    @Override
    public Dimension getMaximumSize() {
        final Dimension defaultpreferredsize = super.getMaximumSize();
        final int height = defaultHeight;
        int width = (int) defaultpreferredsize.getWidth();

        if (width < defaultWidth)
            width = defaultWidth;
        return new Dimension(width, height);
    }

    private static int defaultWidth = 180;
    private static int defaultHeight = 42;
    /**
     * Prefix for the component name; setName("ok") gives "INDC.ok".
     */
    private final StyledNameFilter mNameFilter = new StyledNameFilter("INDC");
}
