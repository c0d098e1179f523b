package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.checks.AbstractInternalCheck;
import com.syvetia.icomp.core.component.ComponentInterfaceHelper;
import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * Manages an internal check that is bound to a object that must expose PropertyChangeEvent and listens only to a given set of
 * properties (or all properties if the set is empty) Extending this class rather than AbstractInternalCheck ensures that a listener is
 * correctly set up against objects
 *
 * @param <T> the type of the object whose properties are listened
 */
public abstract class AbstractPropertyInternalCheck<T extends PropertyChangeProvider> extends AbstractInternalCheck {

	private AbstractPropertyInternalCheck<T>.UpdateListener mListener;

	private final Class<T> mObjectType;

	private T mObject;

	/**
	 * Creates a new abstract property internal check.
	 * @param pObjectType the type of the object being listened
	 */
	protected AbstractPropertyInternalCheck(Class<T> pObjectType) {
		mObjectType = pObjectType;
		mObject = null;
		mListener = null;
	}

	/**
	 * Creates a set of property names.
	 * @param pPropertyNames The property names.
	 * @return The set of properties.
	 */
	protected static Set<String> setOf(String... pPropertyNames) {
		// A sorted set drops duplicate names.
		return new TreeSet<>(Arrays.asList(pPropertyNames));
	}

	@Override
	protected void doPerform(long pTime) {
	}

	/**
	 * Both the object and the property set are needed before listening; once both exist, an
	 * immediate evaluation follows.
	 */
	private void addListener() {
		if (mObject != null && mListener != null) {
			mObject.addPropertyChangeListener(mListener);
			objectUpdated();
		}
	}

	private void removeListener() {
		if (mObject != null && mListener != null) {
			mObject.removePropertyChangeListener(mListener);
		}
	}

	/**
	 * Sets the object that this check is listening to. The object's property must include this.getListenedProperties
	 *
	 * @param pObject object that must be listened
	 */
	public void setListenedObject(T pObject) {
		// Detaching first keeps the old object from still driving this check after the switch.
		removeListener();

		// The cast fails fast if the object is not of the declared type; null is accepted and
		// leaves the check unbound.
		mObject = mObjectType.cast(pObject);

		addListener();
	}

	/**
	 * Set the properties that this internal check depends on.
	 *
	 * @param pPropertyNames set of properties this checks describes. The space of the name is different for identical properties of two
	 *            different components.
	 **/
	public void setListenedProperties(Set<String> pPropertyNames) {
		removeListener();

		// Null disables listening, while an empty set listens to every property.
		mListener = pPropertyNames == null ? null : new UpdateListener(pPropertyNames);

		addListener();
	}

	/**
	 * Get the listened component.
	 *
	 * @return the component this checks is associated with
	 **/
	public T getListenedObject() {
		return mObject;
	}

	/**
	 * Get the checked properties.
	 *
	 * @return the set of checked properties
	 **/
	public Set<String> getListenedProperties() {
		return mListener == null ? Collections.<String>emptySet() : mListener.getProperties();
	}

	@Override
	public void setActive(boolean pActive) {
		super.setActive(pActive);
		// Re-evaluates on activation so the result reflects the current object state, not a stale
		// one.
		objectUpdated();
	}

	/**
	 * Receive an indication that the object has changed all its properties at once and should then be re-evaluated.
	 */
	private void objectUpdated() {
		if (isActive()) {
			update();
		}
	}

	/**
	 * Receive an indication that the object has changed one or several of its properties and should thus be re-evaluated.
	 */
	protected void propertiesUpdated() {
		if (isActive() && mObject != null && mListener != null) {
			for (final String p : mListener.getProperties()) {
				try {
					// Each listened property is read back and reported separately; a property that
					// cannot be read is logged and skipped.
					propertyUpdated(p, ComponentInterfaceHelper.getComponentProperty(mObject, p));
				} catch (final NoSuchMethodException e) {
					getLogger().warn("Unable to get property %s of bean %s.", e, p, mObject);
				} catch (final InvocationTargetException e) {
					getLogger().warn("Exception while getting property %s of bean %s.", e, p, mObject);
				}
			}
		}
	}

	/**
	 * Updates the property.
	 * @param pPropertyName Property name.
	 * @param pValue Property value.
	 */
	protected void propertyUpdated(String pPropertyName, Object pValue) {
		if (isActive()) {
			update(pPropertyName, pValue);
		}
	}

	/**
	 * This update is called each time the whole object should be re-evaluated.
	 */
	protected abstract void update();

	/**
	 * This update is called each time a listened property changes.
	 * @param pPropertyName Property name.
	 * @param pValue Property value.
	 */
	protected abstract void update(String pPropertyName, Object pValue);

	private class UpdateListener implements PropertyChangeListener {

		private final Set<String> mProperties;

		public UpdateListener(Set<String> pProperties) {
			// Copies the set so later changes to the caller's set do not alter what is listened.
			mProperties = new TreeSet<>(pProperties);
		}

		@Override
		public void propertyChange(PropertyChangeEvent pEvt) {
			final String propertyName = pEvt.getPropertyName();
			if (mProperties.isEmpty() || mProperties.contains(propertyName)) {
				propertyUpdated(propertyName, pEvt.getNewValue());
			}
		}

		public Set<String> getProperties() {
			return Collections.unmodifiableSet(mProperties);
		}
	}
}
