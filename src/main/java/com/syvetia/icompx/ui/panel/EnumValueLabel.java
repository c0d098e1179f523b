package com.syvetia.icompx.ui.panel;

import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;
import com.jgoodies.binding.value.ValueModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label that shows the value of an enum ValueModel with the icon of the display state given to
 * that value.
 *
 * @param <E> the enum shown
 */
public class EnumValueLabel<E extends Enum<E>> extends JLabel implements ValueModel
{
    /**
     * Display states of a value, each with its icon.
     */
    public enum State
    {
        OK("icompx/check/OK"),
        WARNING("icompx/check/WARNING"),
        ERROR("icompx/check/ERROR"),
        DISABLED("icompx/icons/disabled");

        private State(final String pIcon)
        {
            mIcon = pIcon;
        }

        /**
         * Looked up on each call; ResourceManager caches it and gives null when the resource is
         * missing, so the label then shows no icon.
         */
        public ImageIcon getIcon()
        {
            return ResourceManager.getInstance().getImageIcon(mIcon);
        }

        private final String mIcon;
    }

    /**
     * @param pEnumClass the enum shown
     * @param pStates the display state of each constant of the enum, in declaration order
     */
    public EnumValueLabel(final Class<E> pEnumClass, final State... pStates)
    {
        // The states are indexed by ordinal, so there must be one per constant; a shorter array
        // throws when a later constant is shown.
        mStates = pStates;
        // Shows "Unknown" with the disabled icon until a value is set.
        setValue(null);
    }

    /**
     * Shows the value, "Unknown" with the disabled icon for null.
     */
    @Override
    public void setValue(final Object pValue)
    {
        final Object old = mValue;
        @SuppressWarnings("unchecked")
        final E value = (E) pValue;
        mValue = value;
        setText(value == null ? NULL_VALUE_LABEL : value.toString());
        setIcon((value == null ? State.DISABLED : mStates[value.ordinal()]).getIcon());
        // Fired after text and icon change, so listeners already see the updated label.
        mChangeSupport.firePropertyChange("value", old, mValue);
    }

    @Override
    public Object getValue()
    {
        return mValue;
    }

    @Override
    public void addValueChangeListener(final PropertyChangeListener pListener)
    {
        // Listeners receive only "value" changes, not the label's other properties.
        mChangeSupport.addPropertyChangeListener("value", pListener);
    }

    @Override
    public void removeValueChangeListener(final PropertyChangeListener pListener)
    {
        mChangeSupport.removePropertyChangeListener("value", pListener);
    }

    private static final long serialVersionUID = 1L;
    private static final String NULL_VALUE_LABEL = "Unknown";
    private final State[] mStates;
    private E mValue;
    private final PropertyChangeSupport mChangeSupport = new ExtendedPropertyChangeSupport(this);
}
