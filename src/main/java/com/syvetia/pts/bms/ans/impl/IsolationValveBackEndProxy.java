/*
 * Mirrors the isolation valve's two limit switches and its open command, and derives whether the
 * valve is where it was commanded and whether it counts as ready. Every switch or command change,
 * plus proxy initialisation, runs updateState, which pushes asRequested and the device state
 * through AbstractSetupProxy's setters. The command is stored locally before being written, so the
 * derived state follows a new command at once.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertySetter;
import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.ans.api.IsolationValveBackEnd;

/**
 * Represents the Isolation Valve.
 */
public class IsolationValveBackEndProxy extends AbstractSetupProxy implements IsolationValveBackEnd
{

    @ComponentProperty(definition="ANS-Vacuum-BE.IsolationValveOpenLimitSwitch")
    private boolean mIsolationValveOpenedLimitSwitch;

    @ComponentProperty(definition="ANS-Vacuum-BE.IsolationValveClosedLimitSwitch")
    private boolean mIsolationValveClosedLimitSwitch;

    
    /**
     * Last open command; kept locally as well as sent, since updateState compares the switches
     * against it.
     */
    @ComponentProperty(definition="ANS-Vacuum-BE.OpenIsolationValve")
    private boolean mOpenIsolationValveCmd;

    
    /* (non-Javadoc)
     * @see com.syvetia.icomp.devices.AbstractDeviceProxy#proxyInitialized()
     */
    @Override public void proxyInitialized()
    {
        super.proxyInitialized();
        updateState();
    }

    
    @Override
    public boolean isIsolationValveOpened()
    {
        // Both switches asserted at once gives neither opened nor closed.
        return mIsolationValveOpenedLimitSwitch && !mIsolationValveClosedLimitSwitch;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.IsolationValveBackEnd#isIsolationValveClosed()
     */
    @Override
    public boolean isIsolationValveClosed()
    {
        return !mIsolationValveOpenedLimitSwitch && mIsolationValveClosedLimitSwitch;
    }

    
    @Override
    public boolean isIsolationValveOpenedLimitSwitch()
    {
        return mIsolationValveOpenedLimitSwitch;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.IsolationValveBackEnd#isIsolationValveClosedLimitSwitch()
     */
    @Override
    public boolean isIsolationValveClosedLimitSwitch()
    {
        return mIsolationValveClosedLimitSwitch;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.IsolationValveBackEnd#isOpenIsolationValveCmd()
     */
    @Override
    public boolean isOpenIsolationValveCmd()
    {
        return mOpenIsolationValveCmd;
    }
    
    @Override
    public void setOpenIsolationValveCmd(final boolean pOpenIsolationValveCmd)
    {
        // Assigning before updateState lets asRequested reflect the new command immediately, e.g.
        // switching to false while only the open switch is set turns asRequested false.
        mOpenIsolationValveCmd = pOpenIsolationValveCmd;
        proxySet("openIsolationValveCmd", pOpenIsolationValveCmd);
        updateState();
    }
    

    @Override
    public void reset()
    {
        super.reset();
        // The command is kept and updateState is not run, so asRequested and state stay as they
        // were until the next switch value arrives.
        mIsolationValveOpenedLimitSwitch = false;
        mIsolationValveClosedLimitSwitch = false;
    }

    
    @ComponentPropertySetter
    protected final void setIsolationValveOpenedLimitSwitch(final boolean pValue)
    {
        // The local copy holds the old value so the change event carries both old and new values.
        boolean mIsolationValveOpenedLimitSwitch = this.mIsolationValveOpenedLimitSwitch;
        this.mIsolationValveOpenedLimitSwitch = pValue;
        firePropertyChange("isolationValveOpenedLimitSwitch", mIsolationValveOpenedLimitSwitch, pValue);
        updateState();
    }

    
    @ComponentPropertySetter
    protected final void setIsolationValveClosedLimitSwitch(final boolean pValue)
    {
        boolean mIsolationValveClosedLimitSwitch = this.mIsolationValveClosedLimitSwitch;
        this.mIsolationValveClosedLimitSwitch = pValue;
        firePropertyChange("isolationValveClosedLimitSwitch", mIsolationValveClosedLimitSwitch, pValue);
        updateState();
    }
    
    private void updateState() {
        if (mOpenIsolationValveCmd) {
            // asRequested is true only when the switches match the command: command open needs
            // opened, command closed needs closed.
            setAsRequested(isIsolationValveOpened() ? true : false);
        } else {
            setAsRequested(isIsolationValveClosed() ? true : false);
        }
        
        // Only an opened valve is READY; e.g. command false with only the closed switch set gives
        // asRequested true but state FAULTY.
        if (isIsolationValveOpened() == true){
            setState(Device.State.READY);
        } else {
            setState(Device.State.FAULTY);
        }
    }

}
