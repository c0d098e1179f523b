/*
 * A nozzle accessory identified by type and id, with XStreamCompatible named for its parameter
 * conversion.
 */
package com.syvetia.pts.bms.datatypes.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.io.Serializable;

@ParameterCompatible(XStreamCompatible.class)
public interface NozzleAccessory extends Serializable {
    /**
     * Accessory kinds used by BeamCharacteristics and IrradiationSettings to filter or look up
     * accessories.
     */
    enum Type {
        Block,
        Wedge,
        RangeShifter,
        RidgeFilter,
        RangeModulatorWheel,
        RangeModulatorBlock,
        RangeCompensator,
        Snout
    }

    Type getType();
    String getId();
}
