/*
 * Writes booleans to the coil and integers to the holding register at the channel offset, through
 * the manager given on each call. The period and confirmation flags are only stored here.
 */
package com.syvetia.icomp.tools.ddevice;

public class SimpleOutput extends SimpleChannel implements Output {

    public boolean hasToConfirm() {
        return mConfirmation;
    }

    public void setConfirmation(boolean pConfirm) {
        mConfirmation = pConfirm;
    }

    public boolean hasPeriod() {
        // The period defaults to -1, so only a positive value from setPeriod counts; zero also
        // means no period.
        return mPeriod > 0;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public void setPeriod(int pPeriod) {
        mPeriod = pPeriod;
    }

    public boolean needHighlight() {
        return false;
    }

    public boolean getBoolValue(ModbusManager pManager) {
        return pManager.getOutput(getOffset());
    }

    public void setValue(ModbusManager pManager, boolean pValue) {
        pManager.setOutput(getOffset(), pValue);
    }

    public int getIntValue(ModbusManager pManager) {
        return mIntValue;
    }

    public void setValue(ModbusManager pManager, int pValue) {
        // The value is cached before the write and kept even if setAnalogOutput fails, so
        // getIntValue returns the last requested value, not one read back from the device.
        mIntValue = pValue;
        pManager.setAnalogOutput(getOffset(), pValue);
    }

    public int getDelay() {
        return 0;
    }

    public boolean hasDelay() {
        return false;
    }

    public void setDelay(int pDelay) {
        // Does not matter if we cannot store delay
    }

    private int mPeriod = -1;

    private boolean mConfirmation = false;

    private int mIntValue = 0;
}
