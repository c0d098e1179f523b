/*
 * A BeamResult that also lists per-layer results; that getter may throw IllegalStateException.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.util.List;

public interface LayeredBeamResult extends BeamResult {
    List<? extends LayerResult> getLayerResults() throws IllegalStateException;
}
