package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;

/**
 * This interface allows to retrieve the {@link BmsSettings} from the {@link IrradiationSettings}.
 *
 */
@ParameterCompatible(GZIPConverter.class)
public interface ExtIrradiationSettings extends IrradiationSettings
{
    /**
     * Gives access to the full BMS settings this irradiation was built from.
     */
    BmsSettings getBmsSettings();
}
