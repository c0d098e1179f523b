/*
 * Contract for objects that let java.beans PropertyChangeListener instances register and
 * unregister for change events.
 */
package com.syvetia.icomp.core.property;

import java.beans.PropertyChangeListener;

public interface PropertyChangeProvider {

	void addPropertyChangeListener(PropertyChangeListener pListener);

	void removePropertyChangeListener(PropertyChangeListener pListener);
}
