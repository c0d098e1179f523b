package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BiFunction;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Combine two values of different PropertyChangeProvider depending on an Operator.
 * The result is available using isBooleanCombination method, or listening to the property BOOLEAN_PROPERTY_NAME
 */
public class BooleanCombiner implements PropertyChangeListener, PropertyChangeProvider {


    public enum Operator {
        OR((a, b) -> a || b),
        AND((a, b) -> a && b);

        BiFunction<Boolean, Boolean, Boolean> mOperator;

        Operator(BiFunction<Boolean, Boolean, Boolean> operator) {
            mOperator = operator;
        }

        boolean apply(boolean a, boolean b) {
            return mOperator.apply(a, b);
        }

    }

    public final static String BOOLEAN_PROPERTY_NAME = "booleanCombination";

    private PropertyChangeSupport mSupport = new PropertyChangeSupport(this);
    private Operator mOperator;
    private String mProperty1;
    private String mProperty2;
    private boolean mBoolean1 = false;
    private boolean mBoolean2 = false;
    private PropertyChangeProvider mPropertyChangeProvider1;
    private PropertyChangeProvider mPropertyChangeProvider2;
    private boolean mBooleanCombination = false;

    private static final Logger LOGGER = Logger.getLogger();

    /**
     * Build a new BooleanCombiner that will listen to property change event
     * @param op the way the boolean values are combined
     * @param pPropertyChangeProvider1 the first PropertyChangeProvider
     * @param pBooleanPropertyName1 the property the first PropertyChangeProvider to listen
     * @param pPropertyChangeProvider2 the second PropertyChangeProvider
     * @param pBooleanPropertyName2 the property the second PropertyChangeProvider to listen
     */
    public BooleanCombiner(Operator op,
                           PropertyChangeProvider pPropertyChangeProvider1,
                           String pBooleanPropertyName1,
                           PropertyChangeProvider pPropertyChangeProvider2,
                           String pBooleanPropertyName2) {
        mOperator = op;
        mPropertyChangeProvider1 = pPropertyChangeProvider1;
        mPropertyChangeProvider2 = pPropertyChangeProvider2;

        // Listeners are registered before the initial values are read, so an event fired meanwhile
        // is not lost; the result is then recomputed at the end of the constructor anyway.
        mPropertyChangeProvider1.addPropertyChangeListener(this);
        mPropertyChangeProvider2.addPropertyChangeListener(this);

        mProperty1 = pBooleanPropertyName1;
        mProperty2 = pBooleanPropertyName2;

        try {
            // The property must be a boolean; a null value throws NullPointerException on
            // unboxing, which is not caught.
            mBoolean1 = (boolean) PropertyUtils.getProperty(pPropertyChangeProvider1, mProperty1);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LOGGER.warn("PropertyChangeProvider1 getter for property %s wasn't found. " +
                    "False value is used while no property change have been fired", mProperty1);
            LOGGER.debug("PropertyChangeProvider1 getter for property %s wasn't found. " +
                    "False value is used while no property change have been fired", e, mProperty1);
        }

        try {
            mBoolean2 = (boolean) PropertyUtils.getProperty(pPropertyChangeProvider2, mProperty2);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LOGGER.warn("PropertyChangeProvider2 getter for property %s wasn't found. " +
                    "False value is used while no property change have been fired", mProperty2);
            LOGGER.debug("PropertyChangeProvider2 getter for property %s wasn't found. " +
                    "False value is used while no property change have been fired", e, mProperty2);
        }

        mBooleanCombination = mOperator.apply(mBoolean1, mBoolean2);
    }

    /**
     * Return the result of the mOperator boolean operation
     *
     * @return the result of boolean operation between mBoolean1 and mBoolean2.
     */
    public boolean isBooleanCombination() {
        return mBooleanCombination;
    }


    /**
     * A change's firing from an observed object makes the current BooleanCombiner to update its state.
     *
     * @param evt the event that might trigger an update.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events are matched on both name and source. When both providers use the same property
        // name, the source check stops one provider from updating the other's value.
        if (evt.getPropertyName().equals(mProperty1) || evt.getPropertyName().equals(mProperty2)) {

            if (evt.getPropertyName().equals(mProperty1)
                    && evt.getSource().equals(mPropertyChangeProvider1)) {
                // The new value must be a non-null Boolean, or the unboxing throws.
                mBoolean1 = (boolean) evt.getNewValue();
            } else if (evt.getPropertyName().equals(mProperty2)
                    && evt.getSource().equals(mPropertyChangeProvider2)) {
                mBoolean2 = (boolean) evt.getNewValue();
            }

            boolean oldResult = mBooleanCombination;

            mBooleanCombination = mOperator.apply(mBoolean1, mBoolean2);

            // PropertyChangeSupport does not fire when the old and new values are equal, so
            // listeners only hear real changes of the result.
            mSupport.firePropertyChange(BOOLEAN_PROPERTY_NAME, oldResult, mBooleanCombination);

        }
    }

    /**
     * Add the listener
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        mSupport.addPropertyChangeListener(pListener);
    }

    /**
     * Remove the listener
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        mSupport.removePropertyChangeListener(pListener);
    }
}
