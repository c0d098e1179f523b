package com.syvetia.icomp.tools.ddevice;

/**
 * Input that ignores every read value; subclasses override onValueRead to react.
 */
public class SimpleInput extends SimpleChannel implements Input {

    public void onValueRead(ModbusManager pManager, boolean pNewValue) {
        // Do nothing by default
    }

    public void onValueRead(ModbusManager pManager, double pNewValue) {
        // Do nothing by default
    }

    public int getDelay() {
        return 0;
    }

    /**
     * Inputs never delay; setDelay is ignored and getDelay stays 0.
     */
    public boolean hasDelay() {
        return false;
    }

    public void setDelay(int pDelay) {
        // Does not matter if we cannot store delay
    }
}
