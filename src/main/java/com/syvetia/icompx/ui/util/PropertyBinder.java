/*
 * Keeps a typed value for each registered property definition, starts each at a default, and
 * publishes every change to java.beans listeners with the binder's source. setDefinitions must run
 * first: it parses each key, either plain or of the form name[start:end], and fills three maps
 * that share the same keys. Incoming property events go through the definition-to-keys lookup into
 * set, which validates the value's type, stores it and fires a change. The typed getters and
 * setter overloads only cast, box and delegate to get and set.
 */
package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyBinder implements EventReceiver, PropertyChangeProvider {

	/**
	 * Maps each key exactly as passed to setDefinitions, bracket suffix included, to its
	 * definition.
	 */
	private final Map<String, PropertyDefinition> mDefinitions;
	/**
	 * Reverse index used by receive: one definition may be registered under several keys, and an
	 * event for it updates all of them.
	 */
	private final Map<PropertyDefinition, List<String>> mLookup;
	/**
	 * Holds the plain value for a non-indexed key, or an ArrayWithOffset spanning the key's index
	 * range for an indexed one.
	 */
	private final Map<String, Object> mValues;
	private final PropertyChangeSupport mSupport;

	/**
	 * Initializes a new instance of the PropertyBinder class.
	 * @param pSource the source for all firePropertyChange calls of this
	 * binder.
	 */
	public PropertyBinder(final Object pSource) {
		mDefinitions = new HashMap<String, PropertyDefinition>();
		mValues = new HashMap<String, Object>();
		mLookup = new HashMap<PropertyDefinition, List<String>>();
		mSupport = new PropertyChangeSupport(pSource);
	}

	/**
	 * Asserts that pValue is valid for property defined by pDef.
	 * @param pDef the property definition.
	 * @param pValue object which must be of specified type.
	 */
	private void assertObjectIsValid(final PropertyDefinition pDef, final Object pValue) {
		// Null is rejected before the type switch, so no stored value is ever null.
		Assert.notNull(pValue, "The value may not be null.");

		// The check is by exact wrapper class, so an Integer offered for a LONG property fails
		// rather than being widened.
		switch (pDef.getType()) {
			case BOOLEAN :
				Assert.isInstanceOf(pValue, Boolean.class, "The value '%s' is not a valid boolean.", pValue);
				break;
			case DATE :
				Assert.isInstanceOf(pValue, Date.class, "The value '%s' is not a valid date.", pValue);
				break;
			case DOUBLE :
				Assert.isInstanceOf(pValue, Double.class, "The value '%s' is not valid double.", pValue);
				break;
			case INTEGER :
				Assert.isInstanceOf(pValue, Integer.class, "The value '%s' is not valid integer.", pValue);
				break;
			case LONG :
				Assert.isInstanceOf(pValue, Long.class, "The value '%s' is not valid long.", pValue);
				break;
			case STRING :
				Assert.isInstanceOf(pValue, String.class, "The value '%s' is not valid string.", pValue);
				break;
			default :
				throw new IllegalStateException("Invalid definition type.");
		}
	}

	/**
	 * Creates the initial object for an indexed definition.
	 * @param pDef the property definition.
	 * @param pStartIndex the begin index.
	 * @param pEndIndex the end index.
	 * @return an array with size pEndIndex - pStartIndex + 1 containing all
	 * default values as specified by pDef.
	 */
	private ArrayWithOffset createInitialObjectFor(final PropertyDefinition pDef, int pStartIndex, int pEndIndex) {
		// Both bounds are inclusive: for [2:4] the array has three slots, addressed as 2, 3 and 4.
		ArrayWithOffset array = new ArrayWithOffset(pStartIndex, pEndIndex);

		for (int i = pStartIndex; i <= pEndIndex; ++i) {
			// Each slot gets its own default, so DATE slots hold separate Date objects.
			array.set(i, createInitialObjectFor(pDef));
		}

		return array;
	}

	/**
	 * Creates the initial object for a non-indexed definition.
	 * @param pDef the property definition.
	 * @return the default object for this definition.
	 */
	private Object createInitialObjectFor(final PropertyDefinition pDef) {
		switch (pDef.getType()) {
			case BOOLEAN :
				return false;
			case DATE :
				// DATE defaults to the moment the definitions were set, not to a fixed date.
				return new Date();
			case DOUBLE :
				return new Double(0.0);
			case INTEGER :
				return new Integer(0);
			case LONG :
				return new Long(0L);
			case STRING :
				return "";
			default :
				throw new IllegalStateException("Invalid definition type.");
		}
	}

	public void setDefinitions(final Map<String, PropertyDefinition> pDefinitions) {
		// Replaces all prior state: old values are discarded rather than merged, and no change
		// events are fired.
		mDefinitions.clear();
		mLookup.clear();
		mValues.clear();

		for (Map.Entry<String, PropertyDefinition> entry : pDefinitions.entrySet()) {
			// For the key speed[1:3], idx points at the bracket, name becomes speed, and the colon
			// splits start 1 from end 3.
			int idx = entry.getKey().lastIndexOf('[');
			String name;
			int startIndex;
			int endIndex;

			if(idx > -1) {
				Assert.isTrue(entry.getValue().isIndexed(), "The property definition must be indexed.");
				name = entry.getKey().substring(0, idx);
				Assert.isTrue(entry.getKey().charAt(entry.getKey().length() - 1) == ']', "Wrong property name format.");
				int idx2 = entry.getKey().indexOf(':', idx);
				Assert.isTrue(idx2 != -1, "Wrong property name format.");
				// Non-numeric bounds make parseInt throw NumberFormatException.
				startIndex = Integer.parseInt(entry.getKey().substring(idx + 1, idx2));
				endIndex = Integer.parseInt(entry.getKey().substring(idx2 + 1, entry.getKey().length() - 1));
			}
			else {
				Assert.isTrue(!entry.getValue().isIndexed(), "The property definition may not be indexed.");
				name = entry.getKey();
				// -1 marks the absence of a range; non-indexed definitions never read these
				// bounds.
				startIndex = -1;
				endIndex = -1;
			}

			// The test uses the name without its bracket suffix, while the maps below are keyed by
			// the full key.
			if (mDefinitions.containsKey(name)) {
				continue;
			}

			final Object value;

			if (entry.getValue().isIndexed()) {
				value = createInitialObjectFor(entry.getValue(), startIndex, endIndex);
			}
			else {
				value = createInitialObjectFor(entry.getValue());
			}

			mDefinitions.put(entry.getKey(), entry.getValue());
			List<String> names = mLookup.get(entry.getValue());

			if (names == null) {
				names = new ArrayList<String>();
				mLookup.put(entry.getValue(), names);
			}

			// Keys are appended in the map's iteration order, which is the order receive later
			// updates them in.
			names.add(entry.getKey());
			mValues.put(entry.getKey(), value);
		}
	}

	@Override
	public void receive(final Event pEvent) {
		// Only these two event kinds are handled; both are cast to PropertySetHolder to reach
		// their properties, and any other event is ignored.
		if (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent) {
			final PropertySetHolder holder = (PropertySetHolder) pEvent;

			for (Property<?> prop : holder.getProperties()) {
				final List<String> names = mLookup.get(prop.getPropertyDefinition());

				// Definitions never registered here are skipped; for known ones, set validates the
				// value and fires a change for each key.
				if (names != null) {
					for (String name : names)
						set(name, prop.getValue(), prop.getIndex());
				}
			}
		}
	}

	@Override
	public void addPropertyChangeListener(final PropertyChangeListener pListener) {
		mSupport.addPropertyChangeListener(pListener);
	}

	@Override
	public void removePropertyChangeListener(final PropertyChangeListener pListener) {
		mSupport.removePropertyChangeListener(pListener);
	}

	// =========================================================================

	public Object get(final String pName, final int pIndex) {
		// Lookup uses the full key, so indexed properties are read with their suffix, as in
		// get("speed[1:3]", 2).
		final PropertyDefinition def = mDefinitions.get(pName);
		Assert.notNull(def, "The name does not denote a valid property.");
		final Object value = mValues.get(pName);

		if (def.isIndexed()) {
			// pIndex is absolute within the declared range; an index outside it throws
			// ArrayIndexOutOfBoundsException.
			return ((ArrayWithOffset) value).get(pIndex);
		}

		return value;
	}

	public Object get(final String pName) {
		// -1 is ignored for non-indexed properties.
		return get(pName, -1);
	}

	public boolean getBoolean(final String pName, final int pIndex) {
		// These getters only cast and unbox; a key of another type throws ClassCastException
		// instead of converting.
		return (Boolean) get(pName, pIndex);
	}

	public boolean getBoolean(final String pName) {
		return (Boolean) get(pName);
	}

	public int getInt(final String pName, final int pIndex) {
		return (Integer) get(pName, pIndex);
	}

	public int getInt(final String pName) {
		return (Integer) get(pName);
	}

	public long getLong(final String pName, final int pIndex) {
		return (Long) get(pName, pIndex);
	}

	public long getLong(final String pName) {
		return (Long) get(pName);
	}

	public double getDouble(final String pName, final int pIndex) {
		return (Double) get(pName, pIndex);
	}

	public double getDouble(final String pName) {
		return (Double) get(pName);
	}

	public String getString(final String pName, final int pIndex) {
		return (String) get(pName, pIndex);
	}

	public String getString(final String pName) {
		return (String) get(pName);
	}

	public Date getDate(final String pName, final int pIndex) {
		return (Date) get(pName, pIndex);
	}

	public Date getDate(final String pName) {
		return (Date) get(pName);
	}

	// =========================================================================

	public void set(final String pName, final Object pValue, final int pIndex) {
		final PropertyDefinition def = mDefinitions.get(pName);
		Assert.notNull(def, "The name does not denote a valid property.");
		// Validation precedes storage, so a rejected value leaves the old one in place and fires
		// nothing.
		assertObjectIsValid(def, pValue);
		final Object value = mValues.get(pName);

		if (def.isIndexed()) {
			((ArrayWithOffset) value).set(pIndex, pValue);
			// An old value of null makes PropertyChangeSupport always fire, and the clone gives
			// listeners a snapshot that later sets will not alter.
			mSupport.firePropertyChange(pName, null, ((ArrayWithOffset) value).getArray().clone());
		}
		else {
			mValues.put(pName, pValue);
			// PropertyChangeSupport skips the event when old and new are equal and non-null, so
			// setting the same value again notifies no one.
			mSupport.firePropertyChange(pName, value, pValue);
		}
	}

	/**
	 * -1 suits non-indexed properties; String and Date values take this overload directly.
	 */
	public void set(final String pName, final Object pValue) {
		set(pName, pValue, -1);
	}

	/**
	 * The primitive overloads only box and delegate to the Object forms.
	 */
	public void set(final String pName, final boolean pValue, final int pIndex) {
		set(pName, Boolean.valueOf(pValue), pIndex);
	}

	public void set(final String pName, final boolean pValue) {
		set(pName, Boolean.valueOf(pValue));
	}

	public void set(final String pName, final int pValue, final int pIndex) {
		set(pName, Integer.valueOf(pValue), pIndex);
	}

	public void set(final String pName, final int pValue) {
		set(pName, Integer.valueOf(pValue));
	}

	public void set(final String pName, final long pValue, final int pIndex) {
		set(pName, Long.valueOf(pValue), pIndex);
	}

	public void set(final String pName, final long pValue) {
		set(pName, Long.valueOf(pValue));
	}

	public void set(final String pName, final double pValue, final int pIndex) {
		set(pName, Double.valueOf(pValue), pIndex);
	}

	public void set(final String pName, final double pValue) {
		set(pName, Double.valueOf(pValue));
	}

	/**
	 * Maps the declared index range onto a zero-based array by subtracting the start bound.
	 */
	private class ArrayWithOffset {

		private final int mOffset;
		private final Object[] mArray;

		public ArrayWithOffset(final int pBeginIndex, final int pEndIndex) {
			mOffset = pBeginIndex;
			mArray = new Object[pEndIndex - pBeginIndex + 1];
		}

		public Object get(final int pIndex) {
			// With offset 5, index 7 reads slot 2.
			return mArray[pIndex - mOffset];
		}

		/**
		 * Returns the previous element; the callers in this class ignore it.
		 */
		public Object set(final int pIndex, final Object pValue) {
			Object old = mArray[pIndex - mOffset];
			mArray[pIndex - mOffset] = pValue;

			return old;
		}

		public Object[] getArray() {
			// Returns the live backing array, not a copy, which is why set clones it before
			// firing.
			return mArray;
		}
	}
}
