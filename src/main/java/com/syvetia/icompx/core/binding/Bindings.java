package com.syvetia.icompx.core.binding;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.jgoodies.binding.beans.Model;

import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Utility class to set properties according to changes in Component properties.
 * 
 */
public final class Bindings {

	/**
	 * Register a call back to set a property in response to changes in the trigger one. The value is updated immediately.
	 * @param pPropertyChangeProvider The property change provider object containing the two properties
	 * @param pProperty The trigger property
	 * @param pOnPropertyChanged The call back
	 * @param <T> The type of the properties
	 */
	public static <T> void bind(PropertyChangeProvider pPropertyChangeProvider, String pProperty, Consumer<T> pOnPropertyChanged) {
		// Defaults to pushing the current value once, right after registering the listener.
		bind(pPropertyChangeProvider, pProperty, pOnPropertyChanged, true);
	}

	/**
	 * Register a call back to set a property in response to changes in the trigger one.
	 * @param pPropertyChangeProvider The property change provider object containing the two properties
	 * @param pProperty The trigger property
	 * @param pOnPropertyChanged The call back
	 * @param pUpdate If true, the value is propagated immediately after the call to this function
	 * @param <T> The type of the properties
	 */
	@SuppressWarnings("unchecked")
	public static <T> void bind(PropertyChangeProvider pPropertyChangeProvider, String pProperty, Consumer<T> pOnPropertyChanged, boolean pUpdate) {
		pPropertyChangeProvider.addPropertyChangeListener(pEvt -> {
			// Events for other properties are ignored; a null property name in an event throws
			// here.
			if (pEvt.getPropertyName().equals(pProperty)) {
				pOnPropertyChanged.accept((T) pEvt.getNewValue());
			}
		});
		if (pUpdate) {
			try {
				// The initial value is read through the bean getter, so the provider must expose a
				// readable property with this name.
				pOnPropertyChanged.accept((T) PropertyUtils.getProperty(pPropertyChangeProvider, pProperty));
			} catch (final Exception e) {
				// Reflection failures, such as a missing getter, are rethrown unchecked, after the
				// listener has already been added.
				throw new IllegalArgumentException(e);
			}
		}
	}

	/**
	 * Register a call back to set a property in response to changes in several trigger ones. The value is updated immediately.
	 * @param pPropertyChangeProvider The property change provider object containing the two properties
	 * @param pProperties The trigger properties
	 * @param pOnPropertyChanged The call back
	 */
	public static void bind(PropertyChangeProvider pPropertyChangeProvider, List<String> pProperties, Runnable pOnPropertyChanged) {
		bind(pPropertyChangeProvider, pProperties, pOnPropertyChanged, true);
	}

	/**
	 * Register a call back to set a property in response to changes in several trigger ones.
	 * @param pPropertyChangeProvider The property change provider object containing the two properties
	 * @param pProperties The trigger properties
	 * @param pOnPropertyChanged The call back
	 * @param pUpdate If true, the call back is also run immediately after the call to this function
	 */
	public static void bind(PropertyChangeProvider pPropertyChangeProvider, List<String> pProperties, Runnable pOnPropertyChanged, boolean pUpdate) {
		pPropertyChangeProvider.addPropertyChangeListener(pEvt -> {
			// The list is consulted on each event, so later changes to the caller's list change
			// which properties trigger.
			if (pProperties.contains(pEvt.getPropertyName())) {
				pOnPropertyChanged.run();
			}
		});
		if (pUpdate) {
			pOnPropertyChanged.run();
		}
	}

	/**
	 * Register a call back to set a property in response to changes in the trigger one. The value is updated immediately.
	 * @param pModel The Model containing the two properties
	 * @param pProperty The trigger property
	 * @param pOnPropertyChanged The call back
	 * @param <T> The type of the property
	 */
	@SuppressWarnings("unchecked")
	public static <T> void bind(Model pModel, String pProperty, Consumer<T> pOnPropertyChanged) {
		pModel.addPropertyChangeListener(pEvt -> {
			if (pEvt.getPropertyName().equals(pProperty)) {
				pOnPropertyChanged.accept((T) pEvt.getNewValue());
			}
		});
		try {
			// Unlike the provider variant, the Model variant always pushes the current value
			// immediately.
			pOnPropertyChanged.accept((T) PropertyUtils.getProperty(pModel, pProperty));
		} catch (final Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Register a call back to set a property in response to changes in several trigger ones. The value is updated immediately.
	 * @param pModel The Model containing the two properties
	 * @param pProperties The trigger properties
	 * @param pOnPropertyChanged The call back
	 */
	public static void bind(Model pModel, List<String> pProperties, Runnable pOnPropertyChanged) {
		pModel.addPropertyChangeListener(pEvt -> {
			if (pProperties.contains(pEvt.getPropertyName())) {
				pOnPropertyChanged.run();
			}
		});
		// Runs once unconditionally, after registration, so no change between the two is lost.
		pOnPropertyChanged.run();
	}

	private Bindings() {
	}
}
