/*
 * Holds one boolean tuning flag with a setter and getter, announced to listeners under the
 * sourceTuningActivated property name.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface Source extends PropertyChangeProvider {

    // Property names
    String SOURCE_TUNING_ACTIVATED = "sourceTuningActivated";

    // Accessors
    void setSourceTuningActivated(boolean sourceTuningActivated);
    boolean isSourceTuningActivated();

}
