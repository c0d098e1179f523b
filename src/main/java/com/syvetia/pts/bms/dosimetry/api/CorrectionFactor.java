package com.syvetia.pts.bms.dosimetry.api;

import java.io.Serializable;

/*
 * Factor applied to the dose given by the picodiagnos module to the data acquisition system
 */
public interface CorrectionFactor extends Serializable
{

    /**
     * returns the correction factor applied to the picodiagnos module data
     */
    double getFactor();
}
