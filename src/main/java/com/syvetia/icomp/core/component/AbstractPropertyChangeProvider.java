package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icomp.core.util.handler.ExceptionHandlers;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Array;

/**
 * Implementation of the property change provider interface. All operations are concerned with allowing a registered listener to be told
 * of changes happening in the container.
 */
public abstract class AbstractPropertyChangeProvider implements PropertyChangeProvider {

	/**
	 * Base constructor that only takes care of managing the simple parts.
	 */
	protected AbstractPropertyChangeProvider() {}

	/*** Logging */
	public Logger getLogger() {
		return mLogger;
	}

	/*** Exception Handling. */
	public ExceptionHandler getExceptionHandler() {
		return mExceptionHandler;
	}

	public void setExceptionHandler(ExceptionHandler pExceptionHandler) {
		Assert.notNull(pExceptionHandler, "The exception handler may not be null.");
		mExceptionHandler = pExceptionHandler;
	}

	/*** Property Change Support */
	/**
	 * @return the property change support used by this object.
	 */
	protected PropertyChangeSupport getPropertyChangeSupport() {
		return mSupport;
	}

	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.addPropertyChangeListener(pListener);
	}

	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.removePropertyChangeListener(pListener);
	}

	/**
	 * @return a flag indicating whether or not the properties of the container are locked. While they are, multiple changes can occur
	 *         but only one notification will be sent.
	 */
	protected boolean isPropertiesLocked() {
		// A counter rather than a flag, so nested locks are only released by the outermost unlock.
		return mLockProperties > 0;
	}

	/**
	 * Locks the propety changes. While they are locked new changes will be kept and only the last value will be notified to the listener
	 * of the container.
	 */
	protected void lockProperties() {
		// Each lock must be matched by exactly one unlockProperties call, or locked changes are
		// never published.
		mLockProperties++;
	}

	/**
	 * Unlocks the properties. When the last lock is released, the locked properties are published.
	 */
	protected void unlockProperties() {
		// Decrement
		if (mLockProperties > 0 && --mLockProperties == 0) {
			// Publishes only on the transition from one to zero; an unlock with no lock held does
			// nothing, so the count never goes negative.
			publishLockedProperties();
		}
	}

	/**
	 * Provides necessary publication mechanism to notify all locked properties of changes. These locked properties include
	 * single-values properties as well as arrays.
	 */
	protected abstract void publishLockedProperties();

	/**
	 * Notification of a change directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 * @param <T> - the type of the property which is notified.
	 */
	protected <T> void firePropertyChange(String pPropertyName, T pOldValue, T pNewValue) {
		// PropertyChangeSupport fires nothing when old and new values are equal and non-null.
		mSupport.firePropertyChange(pPropertyName, pOldValue, pNewValue);
	}

	/**
	 * Notification of a change for an indexed Property, directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 * @param pIndex - the index of the element within the array.
	 * @param <T> - the type of the property which is notified.
	 */
	protected <T> void firePropertyChange(String pPropertyName, T pOldValue, T pNewValue, int pIndex) {
		// The indexed form carries the index, which AbstractEventReceiver logs separately.
		mSupport.fireIndexedPropertyChange(pPropertyName, pIndex, pOldValue, pNewValue);
	}

	/**
	 * Notification of a change directly from the inner component for an array of any type. The method notifies the listeners of an
	 * indexed change for all indexes of the new and previous arrays, with the element of each array (if any) as old and new value.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 */
	protected void firePropertyChangeArray(String pPropertyName, Object pOldValue, Object pNewValue) {
		// Fire changes for all indices.
		lockProperties();
		// The lock groups all the per-element events, so subclasses that defer changes while
		// locked publish them once when the loop ends.
		try {
			// Covers the longer of both arrays; an element missing from either array is reported
			// as null. A null new array throws.
			int newLen = Array.getLength(pNewValue);
			int oldLen = pOldValue == null ? 0 : Array.getLength(pOldValue);
			int len = Math.max(newLen, oldLen);
			for (int i = 0; i < len; i++) {
				// Example: old {1,2}, new {1,3} fires index 0 with 1 to 1 and index 1 with 2 to 3;
				// PropertyChangeSupport drops index 0 because the values are equal.
				firePropertyChange(pPropertyName, i < oldLen ? Array.get(pOldValue, i) : null, i < newLen ? Array.get(pNewValue, i) : null, i);
			}
		} finally {
			unlockProperties();
		}
	}

	/**
	 * Notification of a change directly from the inner component. It serves the property for array of property.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected <T> void firePropertyChange(String pPropertyName, T[] pNewValue) {
		firePropertyChangeArray(pPropertyName, null, pNewValue);
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for array of property.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected <T> void firePropertyChange(String pPropertyName, T[] pOldValue, T[] pNewValue) {
		firePropertyChangeArray(pPropertyName, pOldValue, pNewValue);
	}

	/**
	 * Changing the element at index pIndex of the given array property. The previous value is supposed to have been set to
	 * <code>null</code>.
	 * 
	 * @param pPropertyName - the non-null name of the property.
	 * @param pNewValue - the array of new values for the property.
	 * @param pIndex - the index at which the type was changed. It has also index of the property notified.
	 * @deprecated Use firePropertyChange(String, T, T, int i) instead
	 */
	@Deprecated
	protected <T> void firePropertyChange(String pPropertyName, T[] pNewValue, int pIndex) {
		firePropertyChange(pPropertyName, (T) null, pNewValue[pIndex], pIndex);
	}

	/**
	 * Notification of a change directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 */
	protected void firePropertyChange(String pPropertyName, boolean pOldValue, boolean pNewValue) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			// Skipped when the values are equal, so boxing happens only for a real change.
			firePropertyChange(pPropertyName, Boolean.valueOf(pOldValue), Boolean.valueOf(pNewValue));
		}
	}

	/**
	 * Notification of a change for an indexed Property, directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 * @param pIndex - the index of that property in the array.
	 */
	protected void firePropertyChange(String pPropertyName, boolean pOldValue, boolean pNewValue, int pIndex) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			firePropertyChange(pPropertyName, Boolean.valueOf(pOldValue), Boolean.valueOf(pNewValue), pIndex);
		}
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for boolean serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, boolean[] pNewValue) {
		firePropertyChangeArray(pPropertyName, null, pNewValue);
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for boolean arrays serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, boolean[] pOldValue, boolean[] pNewValue) {
		firePropertyChangeArray(pPropertyName, pOldValue, pNewValue);
	}

	/**
	 * Changing the boolean element at index pIndex of the given array property. The previous value is supposed to have been set to
	 * <code>null</code>.
	 * 
	 * @param pPropertyName - the non-null name of the property.
	 * @param pNewValue - the array of new values for the property.
	 * @param pIndex - the index in the boolean array at which the value will now point. It has also the index of the notified property.
	 * @deprecated Use firePropertyChange(String, boolean, boolean, int i) instead
	 */
	@Deprecated
	protected void firePropertyChange(String pPropertyName, boolean[] pNewValue, int pIndex) {
		// Old value is null, so the event always fires even if the element did not change.
		firePropertyChange(pPropertyName, (Boolean) null, Boolean.valueOf(pNewValue[pIndex]), pIndex);
	}

	/**
	 * Notification of a change directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 */
	protected void firePropertyChange(String pPropertyName, int pOldValue, int pNewValue) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			firePropertyChange(pPropertyName, Integer.valueOf(pOldValue), Integer.valueOf(pNewValue));
		}
	}

	/**
	 * Notification of a change directly from the inner component. It has the indexed version.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 * @param pIndex - the index of that property in the array.
	 */
	protected void firePropertyChange(String pPropertyName, int pOldValue, int pNewValue, int pIndex) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			firePropertyChange(pPropertyName, Integer.valueOf(pOldValue), Integer.valueOf(pNewValue), pIndex);
		}
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for integer serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, int[] pNewValue) {
		firePropertyChangeArray(pPropertyName, null, pNewValue);
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for integer arrays serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, int[] pOldValue, int[] pNewValue) {
		firePropertyChangeArray(pPropertyName, pOldValue, pNewValue);
	}

	/**
	 * Changing the integer element at index pIndex of the given array property. The previous value is supposed to have been set to
	 * <code>null</code>.
	 * 
	 * @param pPropertyName - the non-null name of the property.
	 * @param pNewValue - the array of new values for the property.
	 * @param pIndex - the index of the changed element in the integer array.
	 * @deprecated Use firePropertyChange(String, int, int, int i) instead
	 */
	@Deprecated
	protected void firePropertyChange(String pPropertyName, int[] pNewValue, int pIndex) {
		firePropertyChange(pPropertyName, (Integer) null, Integer.valueOf(pNewValue[pIndex]), pIndex);
	}

	/**
	 * Notification of a change directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 */
	protected void firePropertyChange(String pPropertyName, long pOldValue, long pNewValue) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			firePropertyChange(pPropertyName, Long.valueOf(pOldValue), Long.valueOf(pNewValue));
		}
	}

	/**
	 * Notification of a change of an element of a long array. The event is based on the indexes.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 * @param pIndex - the index the of the element that was modified.
	 */
	protected void firePropertyChange(String pPropertyName, long pOldValue, long pNewValue, int pIndex) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			firePropertyChange(pPropertyName, Long.valueOf(pOldValue), Long.valueOf(pNewValue), pIndex);
		}
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for long serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, long[] pNewValue) {
		firePropertyChangeArray(pPropertyName, null, pNewValue);
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for long arrays serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, long[] pOldValue, long[] pNewValue) {
		firePropertyChangeArray(pPropertyName, pOldValue, pNewValue);
	}

	/**
	 * Modifying a long value in place will not alert the listeners of a change... That is why we offer this possibility.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new value of the property.
	 * @param pIndex - the index of the element that was modified in the array.
	 * @deprecated Use firePropertyChange(String, long, long, int i) instead
	 */
	@Deprecated
	protected void firePropertyChange(String pPropertyName, long[] pNewValue, int pIndex) {
		firePropertyChange(pPropertyName, (Long) null, Long.valueOf(pNewValue[pIndex]), pIndex);
	}

	/**
	 * Notification of a change directly from the inner component.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 */
	protected void firePropertyChange(String pPropertyName, double pOldValue, double pNewValue) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			// Compared with !=, so a NaN to NaN change is still fired, while 0.0 and -0.0 count as
			// equal and fire nothing.
			firePropertyChange(pPropertyName, Double.valueOf(pOldValue), Double.valueOf(pNewValue));
		}
	}

	/**
	 * Notification of a change in place for a double array. The event will contain the index of the element.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the value of the property <b>after</b> the change occurred.
	 * @param pIndex - the index the of the element that was modified.
	 */
	protected void firePropertyChange(String pPropertyName, double pOldValue, double pNewValue, int pIndex) {
		// Only in case of change !
		if (pOldValue != pNewValue) {
			firePropertyChange(pPropertyName, Double.valueOf(pOldValue), Double.valueOf(pNewValue), pIndex);
		}
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for double serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, double[] pNewValue) {
		firePropertyChangeArray(pPropertyName, null, pNewValue);
	}

	/**
	 * Notification of a change directly from the inner component. It serves the properties for double arrays serializer types.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pOldValue - the value of that property <b>before</b> the change occurred.
	 * @param pNewValue - the new array into which the property now points.
	 */
	protected void firePropertyChange(String pPropertyName, double[] pOldValue, double[] pNewValue) {
		firePropertyChangeArray(pPropertyName, pOldValue, pNewValue);
	}

	/**
	 * In place change of the array, as previously, the listeners need to be notified too.
	 * 
	 * @param pPropertyName - the non-null (unless you made a major mess when naming your code) name of the property that has changed.
	 * @param pNewValue - the new array into which the property now points.
	 * @param pIndex - the index of the element that was modified.
	 * @deprecated Use firePropertyChange(String, double, double, int i) instead
	 */
	@Deprecated
	protected void firePropertyChange(String pPropertyName, double[] pNewValue, int pIndex) {
		firePropertyChange(pPropertyName, (Double) null, Double.valueOf(pNewValue[pIndex]), pIndex);
	}

	/**
	 * Logger is named after the runtime subclass, not this base class.
	 */
	private final Logger mLogger = Logger.getLogger(getClass());
	private int mLockProperties;
	/**
	 * Events are fired with this object as source.
	 */
	private PropertyChangeSupport mSupport = new PropertyChangeSupport(this);
	/**
	 * Starts with the default handler so getExceptionHandler never returns null; the setter
	 * refuses null.
	 */
	private ExceptionHandler mExceptionHandler = ExceptionHandlers.DEFAULT;
}
