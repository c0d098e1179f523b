/*
 * Holds one layer's uniform-scanning settings over the TCU. setLayerId must be called before
 * getLayerIndex, and getTcuRawSettings returns the inherited layer-level TcuNozzleWbLayerSettings
 * field.
 */
package com.syvetia.pts.bms.common.settings.impl.us.tcu;

import com.syvetia.pts.bms.common.settings.impl.AbstractTreatmentSettingsOverTcu;

public class DefaultLayerSettingsForUniformScanningOverTcu extends AbstractTreatmentSettingsOverTcu implements LayerSettingsForUniformScanningOverTcu {

    /**
     * -1 means "not set": getLayerIndex throws AssertionError while the id holds it, so calling
     * setLayerId(-1) puts the object back into that state.
     */
    private int mLayerId = -1;
    private static final long serialVersionUID = 1664587291301166096L;

    public DefaultLayerSettingsForUniformScanningOverTcu() {
        super();
    }

    public void setLayerId(int pLayerId) {
        mLayerId = pLayerId;
    }

    @Override
    public int getLayerIndex() {
        if (mLayerId == -1) {
            throw new AssertionError("The layer ID has not been set");
        }
        return mLayerId;
    }

    @Override
    public TcuNozzleWbLayerSettings getTcuRawSettings() {
        return mTcuNozzleWbLayerSettings;
    }
}
