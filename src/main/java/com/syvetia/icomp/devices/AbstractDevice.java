package com.syvetia.icomp.devices;

import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Base class for devices. It keeps the device state and the as-requested
 * flag and fires {@link java.beans.PropertyChangeEvent}s when properties
 * change. Sub-classes may additionally publish changed properties which have a
 * {@link PropertyDefinition}.
 * Additional there are helper-methods for properties with the primititve types
 * <code>boolean</code>, <code>int</code> and <code>double</code>.
 * 
 * 
 * @deprecated use {@link AbstractDeviceComponent} or
 *             {@link AbstractDeviceProxy} instead
 */
@Deprecated
public abstract class AbstractDevice implements Device {

	// -- Private fields -------------------------

	/** Fires {@link java.beans.PropertyChangeEvent}s. */
	private PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

	/** The operating state. */
	private Device.State mState = Device.State.UNKNOWN;

	/** The information if the device is as requested. */
	private boolean mAsRequested = false;

	// -- Property definitions --------------------

	/** Property definition for the common state of the device. */
	private PropertyDefinition mDefCommonState;

	/** Property definition for the as-requested property. */
	private PropertyDefinition mDefAsRequested;

	// -- Constructors ----------------------------------------------

	/** Create a new instance of {@link AbstractDevice}. */
	protected AbstractDevice() {
	}

	// -- Public methods --------------------------------------------

	/**
	 * This method returns per default the class name of the controller. This
	 * assures that raw instances of subclasses where the device-type was not
	 * overriden throw no nullpointer-exceptions.
	 * 
	 * @return The device-type. Per default Not <code>null</code>.
	 */
	@Override
	public String getDeviceType() {
		// Falls back to the runtime class name, so the type is never null even when a subclass
		// does not override it.
		return getClass().getName();
	}

	/**
	 * @return The device state.
	 */
	@Override
	public State getDeviceState() {
		return mState;
	}

	/**
	 * Sets the device state to given state. A protected method to ensure that no
	 * one outside sets the state externally.
	 * 
	 * @param pState
	 *          The to be set state. Must not be <code>null</code>.
	 */
	protected void setDeviceState(State pState) {
		// The enum variant below calls name() on both values, so a null state must be rejected
		// here.
		Assert.notNull(pState, "The state must be given.");
		State old = mState;
		mState = pState;
		// On the very first call the old value is the UNKNOWN default; setting UNKNOWN again fires
		// nothing.
		onEnumPropertyChanged(Device.DEVICE_STATE_PROPERTY, old, pState,
				mDefCommonState);
	}

	/**
	 * @return The flag if the controller runs as requested.
	 */
	@Override
	public boolean isAsRequested() {
		return mAsRequested;
	}

	/**
	 * Sets the device state to true/false (as requested). A protected method to
	 * ensure that no one outside sets the state externally.
	 * 
	 * @param pAsRequested
	 *          TRUE if the device is running as requested, FALSE otherwise.
	 */
	protected void setAsRequested(boolean pAsRequested) {
		boolean old = mAsRequested;
		mAsRequested = pAsRequested;
		// Autoboxed to Boolean, so setting the same value twice is filtered out as unchanged.
		onPropertyChanged(Device.AS_REQUESTED_PROPERTY, old, pAsRequested,
				mDefAsRequested);
	}

	/** {@inheritDoc} */
	@Override
	public void reset() {
		// nothing
	}

	/**
	 * @return The used {@link PropertyChangeSupport}.
	 */
	protected PropertyChangeSupport getPropertyChangeSupport() {
		return mSupport;
	}

	/**
	 * Add PropertyChangeListener.
	 * 
	 * @param listener
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		mSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Remove PropertyChangeListener.
	 * 
	 * @param listener
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		mSupport.removePropertyChangeListener(listener);
	}

	// -- Changing properties and firing in the case of changes

	/**
	 * <code>boolean</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}
	 */
	protected void onPropertyChanged(String pName, boolean pOld, boolean pNew,
			PropertyDefinition pDef, int pIndex) {
		// All primitive overloads box their values and end in the generic five-argument method, so
		// subclasses overriding that one method see every change.
		onPropertyChanged(pName, Boolean.valueOf(pOld), Boolean.valueOf(pNew),
				pDef, pIndex);
	}

	/**
	 * <code>boolean</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition)}.
	 */
	protected void onPropertyChanged(String pName, boolean pOld, boolean pNew,
			PropertyDefinition pDef) {
		// -1 marks the property as not indexed.
		onPropertyChanged(pName, Boolean.valueOf(pOld), Boolean.valueOf(pNew),
				pDef, -1);
	}

	/**
	 * <code>boolean</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 */
	protected void onPropertyChanged(String pName, boolean pOld, boolean pNew,
			int pIndex) {
		// A null definition keeps this change off the event bus in subclasses.
		onPropertyChanged(pName, Boolean.valueOf(pOld), Boolean.valueOf(pNew),
				null, pIndex);
	}

	/**
	 * <code>boolean</code> -version of {@link #onPropertyChanged(String, Object, Object)}.
	 */
	protected void onPropertyChanged(String pName, boolean pOld, boolean pNew) {
		onPropertyChanged(pName, Boolean.valueOf(pOld), Boolean.valueOf(pNew),
				null, -1);
	}

	/**
	 * <code>int</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 */
	protected void onPropertyChanged(String pName, int pOld, int pNew,
			PropertyDefinition pDef, int pIndex) {
		onPropertyChanged(pName, Integer.valueOf(pOld), Integer.valueOf(pNew),
				pDef, pIndex);
	}

	/**
	 * <code>int</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition)}.
	 */
	protected void onPropertyChanged(String pName, int pOld, int pNew,
			PropertyDefinition pDef) {
		onPropertyChanged(pName, Integer.valueOf(pOld), Integer.valueOf(pNew),
				pDef, -1);
	}

	/**
	 * <code>int</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 */
	protected void onPropertyChanged(String pName, int pOld, int pNew, int pIndex) {
		onPropertyChanged(pName, Integer.valueOf(pOld), Integer.valueOf(pNew),
				null, pIndex);
	}

	/**
	 * <code>int</code> -version of {@link #onPropertyChanged(String, Object, Object)}.
	 */
	protected void onPropertyChanged(String pName, int pOld, int pNew) {
		onPropertyChanged(pName, Integer.valueOf(pOld), Integer.valueOf(pNew),
				null, -1);
	}

	/**
	 * <code>double</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 */
	protected void onPropertyChanged(String pName, double pOld, double pNew,
			PropertyDefinition pDef, int pIndex) {
		// Boxed doubles compare with Double.equals, so NaN counts as equal to NaN and 0.0 differs
		// from -0.0.
		onPropertyChanged(pName, Double.valueOf(pOld), Double.valueOf(pNew), pDef,
				pIndex);
	}

	/**
	 * <code>double</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition)}.
	 */
	protected void onPropertyChanged(String pName, double pOld, double pNew,
			PropertyDefinition pDef) {
		onPropertyChanged(pName, Double.valueOf(pOld), Double.valueOf(pNew), pDef,
				-1);
	}

	/**
	 * <code>double</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 */
	protected void onPropertyChanged(String pName, double pOld, double pNew,
			int pIndex) {
		onPropertyChanged(pName, Double.valueOf(pOld), Double.valueOf(pNew), null,
				pIndex);
	}

	/**
	 * <code>double</code> -version of {@link #onPropertyChanged(String, Object, Object)}.
	 */
	protected void onPropertyChanged(String pName, double pOld, double pNew) {
		onPropertyChanged(pName, Double.valueOf(pOld), Double.valueOf(pNew), null,
				-1);
	}

	/**
	 * Delegates to {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}
	 * with <code>-1</code> as index.
	 */
	protected <T> void onPropertyChanged(String pName, T pOld, T pNew,
			PropertyDefinition pDef) {
		onPropertyChanged(pName, pOld, pNew, pDef, -1);
	}

	/**
	 * Helper function to initiate the action associated with a changed property.
	 * <code>pDef</code> may be <code>null</code>. <code>pName</code> may also
	 * be <code>null</code>. <code>pIndex</code> may be <code>-1</code>. Prior
	 * to firing the changes, <code>pOld</code> and <code>pNew</code> are
	 * checked for equality. If
	 * <code>pOld != null, pNew != null, pOld.equals(pNew)</code> is <code>true</code>,
	 * no change is published.
	 * 
	 * @param pName
	 *          The beans-name of the associated property. Used to fire a
	 *          property-change-event is <code>!= null</code>.
	 * @param pOld
	 *          The old value, may be <code>null</code>.
	 * @param pNew
	 *          The new value, may be <code>null</code>.
	 * @param pDef
	 *          The {@link PropertyDefinition} to be used by sub-classes. May be
	 *          <code>null</code>.
	 * @param pIndex
	 *          The index of the property. If <code>-1</code>, the property is not
	 *          indexed.
	 * @param <T>
	 *          The type of the property-value.
	 */
	protected <T> void onPropertyChanged(String pName, T pOld, T pNew,
			PropertyDefinition pDef, int pIndex) {

		// Check the values.
		if (pOld != null && pNew != null && pOld.equals(pNew)) {
			// Equal non-null values end here; if either value is null the change is always fired,
			// including null to null.
			return;
		}
		// Fire the property change event.
		if (pName != null) {
			// A null name suppresses the beans event; the enum variant relies on this to publish
			// only through the definition.
			getPropertyChangeSupport().firePropertyChange(pName, pOld, pNew);
		}
	}

	/**
	 * Delegates to {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)} with <code>null</code>
	 * in place of the associated definition. This method is useful if the changed
	 * property must not be published via the event-bus.
	 * 
	 * @param pName
	 * @param pOld
	 * @param pNew
	 * @param pIndex
	 * @param <T>
	 */
	protected <T> void onPropertyChanged(String pName, T pOld, T pNew, int pIndex) {
		onPropertyChanged(pName, pOld, pNew, null, pIndex);
	}

	/**
	 * Delegates to {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)} with <code>null</code>
	 * in place of the associated definition and indexing. This method is useful
	 * if the changed property must not be published via the event-bus.
	 * 
	 * @param pName
	 * @param pOld
	 * @param pNew
	 * @param <T>
	 */
	protected <T> void onPropertyChanged(String pName, T pOld, T pNew) {
		onPropertyChanged(pName, pOld, pNew, null, -1);
	}

	/**
	 * <code>Enum</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 */
	protected <T extends Enum<T>> void onEnumPropertyChanged(String pName,
			T pOld, T pNew, PropertyDefinition pDef) {
		onEnumPropertyChanged(pName, pOld, pNew, pDef, -1);
	}

	/**
	 * <code>Enum</code> -version of {@link #onPropertyChanged(String, Object, Object, PropertyDefinition, int)}.
	 * The enum values are fired as beans-property, their names are passed with
	 * the definition.
	 */
	protected <T extends Enum<T>> void onEnumPropertyChanged(String pName,
			T pOld, T pNew, PropertyDefinition pDef, int pIndex) {
		// First the enum itself goes to beans listeners with no definition, then its name string
		// is published with the definition and no beans name, so each channel fires exactly once.
		onPropertyChanged(pName, pOld, pNew, null, pIndex);
		// Both values must be non-null, since name() is called on each.
		onPropertyChanged(null, pOld.name(), pNew.name(), pDef, pIndex);
	}

	/**
	 * @return The property definition for the common state of the device.
	 */
	public PropertyDefinition getDefCommonState() {
		return mDefCommonState;
	}

	/**
	 * Sets the property definition for the state of the device.
	 * 
	 * @param pDefinition
	 *          The property definition for the state of the device, may be null,
	 *          must otherwise be a property of type string. May not be indexed
	 *          because it is used for a single state and not multiple states.
	 */
	public void setDefCommonState(PropertyDefinition pDefinition) {
		if (pDefinition != null) {
			// The state is published as its name string, so the definition must be a non-indexed
			// string property.
			Assert.isTrue(pDefinition.getType() == PropertyDefinition.Type.STRING
					&& pDefinition.isIndexed() == false,
					"The property definition is not valid.");
		}
		mDefCommonState = pDefinition;
	}

	/**
	 * @return The property definition for the {@link Device#isAsRequested()}
	 *         attribute.
	 */
	public PropertyDefinition getDefAsRequested() {
		return mDefAsRequested;
	}

	/**
	 * Sets the property definition for the {@link Device#isAsRequested()}
	 * attribute.
	 * 
	 * @param pDefinition
	 *          The property definition for the as requested property, may be
	 *          null, must otherwise be of type boolean and may not be indexed.
	 */
	public void setDefAsRequested(PropertyDefinition pDefinition) {
		if (pDefinition != null) {
			// The flag is boxed to Boolean, so only a non-indexed boolean definition fits.
			Assert.isTrue(pDefinition.getType() == PropertyDefinition.Type.BOOLEAN
					&& pDefinition.isIndexed() == false,
					"The property definition is not valid.");
		}
		mDefAsRequested = pDefinition;
	}
}
