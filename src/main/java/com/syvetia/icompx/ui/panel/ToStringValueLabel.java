package com.syvetia.icompx.ui.panel;

import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class is the ToString equivalent for ValueModels displayed in a JLabel.
 * The value's toString() is used to setup the display.
 * 
 * This class implements {@link com.jgoodies.binding.value.ValueModel}.
 * 
 */

public class ToStringValueLabel extends JLabel implements ValueModel
{

    /* =================================================================
     * Attributes.
     * ================================================================= */

    private ImageIcon mIcon = 
        ResourceManager.getInstance().getImageIcon("icompx/icons/disabled");
    /**
     * Holds the displayed string, not the object passed in, so getValue() returns a String.
     */
    private String mValue;
    private PropertyChangeSupport mChangeSupport = 
        new ExtendedPropertyChangeSupport( this );

    /** Version info. */
    private static final long serialVersionUID =  3043858107261202834L;

    /**
     * Shown, and returned by getValue(), whenever setValue receives null.
     */
    private static final String NULL_VALUE_LABEL = "Unknown";
    
    /**
     * Only set by the boolean constructor; the default constructor leaves tooltips off.
     */
    private boolean mUseTooltip;


    /* =================================================================
     * Constructors.
     * ================================================================= */

    /**
     * Default constructor.
     */
    public ToStringValueLabel()
    {
        super();
        
        // The label is never blank: a null value is shown as the placeholder text from the start.
        this.setValue( null );
    }

 
    /**
     * Constructor.
     */
    public ToStringValueLabel( boolean pUseTooltip )
    {
        super();
        
        mUseTooltip = pUseTooltip;
        
        this.setValue( null );
    }


    /* =================================================================
     * Overridings.
     * ================================================================= */
  
    /**
     * Sets the value model's value.
     * 
     * @param pValue The new value
     */
    @Override
    public final void setValue( final Object pValue )
    {
        // The icon is reapplied on every update, so any icon set elsewhere is replaced by this
        // one.
        this.setIcon( mIcon );
        
        // Stores the text form, so a later setValue with an equal toString() is not told apart
        // from the first.
        final String oldValue = mValue;
        mValue = ( pValue == null )
            ? NULL_VALUE_LABEL
            : pValue.toString();
        
        this.setText( mValue );
        if ( mUseTooltip ) this.setToolTipText( mValue );
        mChangeSupport.firePropertyChange( "value", oldValue, mValue );
    }
    

    /* =================================================================
     * Interface's methods.
     * ================================================================= */
    
    /**
     * Returns the value.
     */
    @Override
    public Object getValue()
    {
        return mValue;
    }


    /**
     * Add a Property Change listener.
     * 
     * @param pListener The listener to link.
     */
    @Override
    public void addValueChangeListener( final PropertyChangeListener pListener )
    {
        // Listeners are registered for the "value" property only, which setValue fires when
        // the displayed text changes.
        mChangeSupport.addPropertyChangeListener( "value", pListener );
    }


    /**
     * Remove a Property Change listener.
     * 
     * @param pListener The listener to unlink.
     */
    @Override
    public void removeValueChangeListener( final PropertyChangeListener pListener )
    {
        mChangeSupport.removePropertyChangeListener( "value", pListener );
    }



} // class ToStringValueLabel
