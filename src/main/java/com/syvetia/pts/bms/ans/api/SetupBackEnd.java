/*
 * Base for the back-end interfaces: a device with property change support and a setup flag.
 */
package com.syvetia.pts.bms.ans.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.devices.Device;

public interface SetupBackEnd extends Device, PropertyChangeProvider {

  String SETUP_PROPERTY = "setup";

  boolean isSetup();

}
