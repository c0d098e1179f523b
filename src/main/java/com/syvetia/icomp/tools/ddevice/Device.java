package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.tools.ddevice.util.Ellipsis;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of inputs and outputs that is shown together on a panel.
 */
public class Device
{
    // CONSTRUCTORS ===============================================================================

    /**
     * Constructor.
     */
    public Device()
    {
        // The empty name is passed through Ellipsis like any other name.
        this.setName("");
    }

    /**
     * Constructor.
     * 
     * @param pName
     *            the name of the device
     */
    public Device(final String pName)
    {
        this.setName(pName);
    }

    // UTILITIES ==================================================================================

    /**
     * @return the name of the device
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Sets the name of the device. The name is checked by {@link Ellipsis} before being affected.
     * 
     * @param pName
     *            the name
     */
    public void setName(String pName)
    {
        mName = Ellipsis.ellipsis(pName);
    }

    /**
     * @return the inputs
     */
    public List<Input> getInputs()
    {
        // Returns the live list; callers add to it directly.
        return mInputs;
    }

    /**
     * @return the outputs
     */
    public List<Output> getOutputs()
    {
        // Returns the live list; changes from callers are seen by the device.
        return mOutputs;
    }

    // VARIABLES ==================================================================================

    /** Name of the device */
    private String mName;
    
    /**
     * Inputs of this device. Note: the same input can be shared by several devices.
     */
    private List<Input> mInputs = new ArrayList<Input>();
    
    /**
     * Outputs of this device. Note: the same output can be shared by several devices.
     */
    private List <Output> mOutputs = new ArrayList<Output>();

}
