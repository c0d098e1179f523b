package com.syvetia.icomp.core.component;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;

/**
 * An interface for registering a method as a property change listener.
 */
public interface PropertyChangeMethodInterface {

    /**
     * Returns the name of the property.
     * 
     * @return The property.
     */
    String getPropertyName();

    /**
     * Returns the owner type of the property.
     * 
     * @return The owner type of the property.
     */
    Class<?> getOwnerType();

    /**
     * Returns {@code true} if the property is indexed, {@code false} if the
     * property is not, or {@code null} if the indexed/non-indexed status is not
     * specified.
     * 
     * @return {@code true} if the property is indexed, {@code false} if the
     *         property is not, or {@code null} if the indexed/non-indexed
     *         status is not specified.
     */
    Boolean isIndexed();

    /**
     * Returns the value type of the property.
     * 
     * @return The value type of the property.
     */
    Class<?> getValueType();

    /**
     * Returns whether the given event is compatible with this method.
     * 
     * @param pEvent
     *            The event.
     * @return Whether the given event is compatible with this method.
     */
    boolean isCompatibleWith(PropertyChangeEvent pEvent);

    /**
     * Returns the given event as an arguments list.
     * 
     * @param pEvent
     *            The event.
     * @return The given event as an arguments list.
     */
    Object[] toArgumentList(PropertyChangeEvent pEvent);

    /**
     * Returns the method described by this interface.
     * 
     * @return The method.
     */
    Method getMethod();
}
