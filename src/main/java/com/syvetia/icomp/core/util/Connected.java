package com.syvetia.icomp.core.util;

import java.beans.PropertyChangeListener;

/**
 * Something that holds a connection; it fires the property <code>"connected"</code>
 * when the connection is made or lost.
 */
public interface Connected
{
  boolean isConnected();

  /**
   * Listeners added here receive the "connected" property changes until they are removed.
   */
  void addPropertyChangeListener(PropertyChangeListener pListener);

  void removePropertyChangeListener(PropertyChangeListener pListener);
}
