package com.syvetia.icomp.tools.ddevice;

/**
 * Writable channel that exposes the value in both boolean and int forms.
 */
public interface Output extends DelayObject, Channel {

    /**
     * Returns whether or not an output has to be confirmed by the user before
     * application.
     * 
     * @return whether the output has to be confirmed or not.
     */
    public boolean hasToConfirm();

    /**
     * Decides whether hasToConfirm() asks the user before a value is written.
     */
    public void setConfirmation(boolean pConfirm);

    public boolean needHighlight();

    /**
     * True only when getPeriod() holds a usable period.
     */
    public boolean hasPeriod();

    public int getPeriod();

    public void setPeriod(int pPeriod);

    /**
     * The int value and the boolean value are set independently; implementations may keep them
     * apart.
     */
    public boolean getBoolValue(ModbusManager pManager);

    public void setValue(ModbusManager pManager, boolean pValue);

    public int getIntValue(ModbusManager pManager);

    public void setValue(ModbusManager pManager, int pValue);

}
