/*
 * Holds the analog and digital input and output counts a device reports; they are set once in the
 * constructor and only read back.
 */
package com.syvetia.icomp.tools.ddevice;

public class ModbusConfiguration {

    /**
     * The argument order is analog inputs, digital inputs, analog outputs, digital outputs, which
     * differs from the getter order, and swapping two ints still compiles.
     */
    public ModbusConfiguration(int pNumberOfAnalogInputs, int pNumberOfDigitalInputs, int pNumberOfAnalogOutputs, int pNumberOfDigitalOutputs) {
        mNumberOfAnalogInputs = pNumberOfAnalogInputs;
        mNumberOfDigitalInputs = pNumberOfDigitalInputs;
        mNumberOfAnalogOutputs = pNumberOfAnalogOutputs;        
        mNumberOfDigitalOutputs = pNumberOfDigitalOutputs;
    }

    public int getNumberOfAnalogInputs() {
        return mNumberOfAnalogInputs;
    }

    public int getNumberOfAnalogOutputs() {
        return mNumberOfAnalogOutputs;
    }

    public int getNumberOfDigitalInputs() {
        return mNumberOfDigitalInputs;
    }

    public int getNumberOfDigitalOutputs() {
        return mNumberOfDigitalOutputs;
    }

    private int mNumberOfAnalogInputs;

    private int mNumberOfDigitalInputs;

    private int mNumberOfAnalogOutputs;

    private int mNumberOfDigitalOutputs;

}
