package com.syvetia.icompx.ui.binding;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.AbstractValueModel;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Fires a ValueChange only if the specified <code>BeanAdapter</code>'s property
 * and the specified index change. If the property changes, but not its value, no
 * <code>ValueChange</code> is fired.
 *
 */
public abstract class AbstractIndexedPropertySelector extends AbstractValueModel {

    private static final long serialVersionUID = 1L;

    protected final String mArrayPropertyName;
    protected final int mIndex;

    protected final BeanAdapter<?> mBean;

    /**
     * Constructs an IndexedPropertySelector using the specified <code>BeanAdapter</code>,
     * the specified property (of the <code>BeanAdapter</code>'s bean) and the specified
     * index.
     * @param pBeanAdapter the <code>BeanAdapter</code> on which the property value needs to be found
     * @param pArrayPropertyName the name of the property
     * @param pIndex the index at which to obtain the value if the property is an array
     * or an index collection.
     */
    public AbstractIndexedPropertySelector(BeanAdapter<?> pBeanAdapter, String pArrayPropertyName, int pIndex) {
        mIndex = pIndex;

        mBean = pBeanAdapter;
        // The listener is registered on the adapter and never removed, so the adapter keeps this
        // selector reachable for as long as the adapter lives.
        mBean.addBeanPropertyChangeListener(new SubjectValueChangeHandler());

        mArrayPropertyName = pArrayPropertyName;
    }

    private final class SubjectValueChangeHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Only indexed events for the named property count; plain PropertyChangeEvents, even
            // for the same property, are ignored.
            if (evt instanceof IndexedPropertyChangeEvent &&
                    evt.getPropertyName().equals(mArrayPropertyName)) {
                IndexedPropertyChangeEvent ipce = (IndexedPropertyChangeEvent)evt;
                // Changes at other indices of the same property are dropped, so listeners only
                // hear about the one element this selector watches.
                if (ipce.getIndex() == mIndex) {
                    Object oldValue = evt.getOldValue() == null ? null : evt.getOldValue();
                    Object newValue = evt.getNewValue() == null ? null : evt.getNewValue();
                    // Old and new values pass through unchanged; whether an equal pair is
                    // suppressed is left to fireValueChange.
                    fireValueChange(oldValue, newValue);
                }
            }
        }
    }
}
