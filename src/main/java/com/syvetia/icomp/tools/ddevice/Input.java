/*
 * Callbacks a channel receives after a digital or analog read.
 */
package com.syvetia.icomp.tools.ddevice;

public interface Input extends DelayObject, Channel {

    void onValueRead(ModbusManager pManager, boolean pNewValue);
    
    void onValueRead(ModbusManager pManager, double pNewValue);
    
}
