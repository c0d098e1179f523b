/*
 * Layer settings for uniform scanning over the TCU: it adds an RPC array view and the raw TCU
 * settings to BdsLayerSettings.
 */
package com.syvetia.pts.bms.common.settings.impl.us.tcu;

import com.syvetia.pts.bms.common.settings.BdsLayerSettings;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettings;

public interface LayerSettingsForUniformScanningOverTcu extends BdsLayerSettings {


    Object[] getRpcNozzleTreatmentSettings();

    TcuRawSettings getTcuRawSettings();

}
