package com.syvetia.pts.bms.common.settings.impl.pbs;

import java.io.Serializable;

/**
 * One spot of a PBS layer, as listed by {@link PbsBdsLayerSettings#getSpots()}.
 */
public interface PbsSpot extends Serializable {
}
