/*
 * Holds one layer's nozzle settings, with the fields inherited from the RPC
 * NOZZLE_WB_LAYER_SETTINGS struct, and converts them to and from a flat list of boxed values.
 * Construction first runs a class version check. storeVariableInList appends 13 values, and
 * loadVariablesFromIterator must read them back in exactly the same order and with the same boxed
 * types.
 */
package com.syvetia.pts.bms.common.settings.impl.us.tcu;

import com.syvetia.pts.bms.common.rpc.NOZZLE_WB_LAYER_SETTINGS;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettings;
import com.syvetia.pts.bms.common.settings.impl.TcuRawSettingsHelper;

import java.util.Iterator;
import java.util.List;

public class TcuNozzleWbLayerSettings extends NOZZLE_WB_LAYER_SETTINGS implements TcuRawSettings {

    private static final long EXPECTED_SERIAL_VERSION_UID = 3296942496660055193L;

    public TcuNozzleWbLayerSettings() {
        // super.getClass() is the same as getClass(), so for a direct instance getSuperclass()
        // yields NOZZLE_WB_LAYER_SETTINGS, which is checked against the expected serialVersionUID.
        TcuRawSettingsHelper.checkVersion(super.getClass().getSuperclass(), EXPECTED_SERIAL_VERSION_UID);
    }

    @Override
    public void storeVariableInList(List<Object> pList) {

        pList.add(FSBinValue);
        pList.add(RMSmallWheelBlock);

        pList.add(RVMaxChannel_exp);

        pList.add(scanX);
        pList.add(scanY);
        pList.add(expIrradTime);

        pList.add(presetCount_IC2);
        pList.add(presetCount_IC3);

        pList.add(expectedFieldSize_X);
        pList.add(expectedFieldSize_Y);
        pList.add(sigma);
        pList.add(AX);
        pList.add(AY);

    }

    @Override
    public void loadVariablesFromIterator(Iterator<Object> pIterator) {
        // Each cast unboxes through Integer or Double, so a wrongly boxed element throws
        // ClassCastException, and a short iterator throws NoSuchElementException after some fields
        // are already overwritten.
        FSBinValue = (int) pIterator.next();
        RMSmallWheelBlock = (int) pIterator.next();

        RVMaxChannel_exp = (double) pIterator.next();

        scanX = (double) pIterator.next();
        scanY = (double) pIterator.next();
        expIrradTime = (int) pIterator.next();

        presetCount_IC2 = (int) pIterator.next();
        presetCount_IC3 = (int) pIterator.next();

        expectedFieldSize_X = (double) pIterator.next();
        expectedFieldSize_Y = (double) pIterator.next();
        sigma = (double) pIterator.next();
        AX = (double) pIterator.next();
        AY = (double) pIterator.next();
    }
}
