/*
 * Base for JButton variants that carry a filtered component name, a default size chosen by each
 * subclass, and an on/off active flag kept as a client property. Every constructor runs init. It
 * filters the name, sizes the button, clears the flag and registers the button as its own property
 * listener, so any property change, the flag included, causes a repaint.
 */
package com.syvetia.icompx.ibalaf.widget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

public abstract class AbstractPhilipsButton extends JButton implements PropertyChangeListener {

    private static final long serialVersionUID = 1L;

    public AbstractPhilipsButton() {
        init();
    }

    public AbstractPhilipsButton(Action pAction) {
        super(pAction);
        init();
    }

    public AbstractPhilipsButton(Icon pIcon) {
        super(pIcon);
        init();
    }

    public AbstractPhilipsButton(String pText, Icon pIcon) {
        super(pText, pIcon);
        init();
    }

    public AbstractPhilipsButton(String pText) {
        super(pText);
        init();
    }

    /**
     * Every name goes through the style filter, so the stored name is the filtered form of pName.
     */
    @Override
    public void setName(String pName) {
        super.setName(getStyledFilter().getStyleName(pName));
    }

    public boolean isActive() {
        // A missing property reads as inactive.
        final Boolean actived = (Boolean)this.getClientProperty(PHILIPS_BUTTON_ACTIVE_STATED);
        return (actived == null) ? false : actived.booleanValue();
    }

    public void setActive(boolean pActived) {
        this.putClientProperty(PHILIPS_BUTTON_ACTIVE_STATED, pActived);
    }

    private final void init() {
        this.setName("");
        setDefaultSize();
        setActive(false);
        this.putClientProperty(PHILIPS_BUTTON_ACTIVE_STATED, false);
        this.addPropertyChangeListener(this);
    }
    
    /**
     * Built lazily because init calls setName from the constructor. Subclasses override this and
     * fill the same field with their own prefix.
     */
    protected StyledNameFilter getStyledFilter() {
        if (mStyleFilter == null) {
            mStyleFilter = new StyledNameFilter("");
        }
        return mStyleFilter;
    }

    /**
     * This runs from the superclass constructor, before subclass instance fields are initialized.
     * The shown subclasses read static fields, which are already set at that point.
     */
    protected abstract void setDefaultSize();

    protected StyledNameFilter mStyleFilter;
    
    public static final String PHILIPS_BUTTON_ACTIVE_STATED = "PhilpsActiveStated";

    public void propertyChange(PropertyChangeEvent pEvt) {
        AbstractButton b = (AbstractButton)pEvt.getSource();
        b.repaint();
    }
    
 
}
