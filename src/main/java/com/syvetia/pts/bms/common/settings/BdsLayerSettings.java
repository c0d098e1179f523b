package com.syvetia.pts.bms.common.settings;

import java.io.Serializable;

public interface BdsLayerSettings extends Serializable
{
	/**
	 * Returns index of this layer.
	 * 
	 * The layer index describes position of this layer in superset of layers.
	 * 
	 * @return index of this layer in superset
	 */
	int getLayerIndex();
}
