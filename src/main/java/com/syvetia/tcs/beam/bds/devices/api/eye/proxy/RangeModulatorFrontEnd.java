/*
 * Controls the range modulator. A wheel and a block are each requested by ID, and the fitted ID
 * and a scanned flag are read back for each. Spinning is started and stopped by command, while the
 * requested flag, the spinning and stopped flags and a drawer-closed flag are read separately.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

public interface RangeModulatorFrontEnd extends Device {
    /**
     * Each property name constant here matches a getter below. The rotation speed is the one
     * getter without a constant.
     */
    String WHEEL_ID_PROPERTY = "wheelId";
    String REQUESTED_WHEEL_ID_PROPERTY = "requestedWheelId";
    String WHEEL_SCANNED_PROPERTY = "wheelScanned";
    String BLOCK_ID_PROPERTY = "blockId";
    String REQUESTED_BLOCK_ID_PROPERTY = "requestedBlockId";
    String BLOCK_SCANNED_PROPERTY = "blockScanned";
    String SPINNING_PROPERTY = "spinning";
    String SPINNING_STOPPED_PROPERTY = "spinningStopped";
    String REQUESTED_SPINNING_PROPERTY = "requestedSpinning";
    String DRAWER_CLOSED_PROPERTY = "drawerClosed";

    String getWheelId();
    
    String getRequestedWheelId();
    void setRequestedWheelId(String pRequestedWheelId);

    boolean isWheelScanned();
    
    String getBlockId();
    
    String getRequestedBlockId();
    void setRequestedBlockId(String pRequestedBlockId);

    boolean isBlockScanned();
    
    /**
     * These commands return nothing. isRequestedSpinning reports the request, while isSpinning and
     * isSpinningStopped report the state.
     */
    void startSpinning();
    void stopSpinning();

    boolean isRequestedSpinning();
    
    boolean isSpinning();
    
    boolean isSpinningStopped();

    boolean isDrawerClosed();
    
    /**
     * Rotation speed is returned as an int and has no property name constant.
     */
    int getRotationSpeed();
}
