/*
 * Exposes the nozzle switching IO's device-level signals (gantry position, tilt sensor, TSS
 * motion, readiness flags) as a proxy whose setup flag comes from AbstractSetupProxy. Input
 * signals sit in fields bound to property definitions and are only read here; the three writable
 * flags go out through proxySet, so their getters report the field's last received value rather
 * than the value just written. Two local ignore flags and the room type bend
 * isGantryAtCorrectPosition and isTSSMotionEnabled, and the room type must be set before
 * getRoomType is called.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.ans.api.DeviceBackEnd;

import org.springframework.util.Assert;

/**
 * Represents the automatic nozzle switching IO.
 */
public class DeviceBackEndProxy extends AbstractSetupProxy implements DeviceBackEnd
{

    /**
     * Local overrides, false by default; when true they mask the tilt sensor and the TSS motion
     * input respectively.
     */
    private boolean mIgnoreTiltSensor = false;
    private boolean mIgnoreTSSMotionEnabled = false;
    
    /**
     * Null until setRoomType runs; while null, isGantryAtCorrectPosition takes the fixed-room
     * branch and getRoomType fails its assertion.
     */
    private String mRoomType;
    
    @ComponentProperty(definition="ANS-Device-BE.TSSMotionEnabled")
    private boolean mTSSMotionEnabled;
    
    @ComponentProperty(definition="ANS-Device-BE.POSSGantryAt270")
    private boolean mPOSSGantryAt270;
    
    @ComponentProperty(definition="ANS-Device-BE.InclinometerTiltSensor")
    private boolean mInclinometerTiltSensor;
    
    @ComponentProperty(definition="ANS-Device-BE.EnableGantryMotionPMS")
    private boolean mEnableGantryMotionPMS;
    
    @ComponentProperty(definition="ANS-Device-BE.ReadyForDS")
    private boolean mReadyForDS;
    
    @ComponentProperty(definition="ANS-Device-BE.ReadyForPBS")
    private boolean mReadyForPBS;
    
    
    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#isGantryAtCorrectPosition()
     */
    @Override public boolean isGantryAtCorrectPosition()
    {
        // Only a gantry room checks position; e.g. POSS at 270 true, tilt sensor true, ignore
        // false gives true && (false || false) = false.
        if ("gantry".equals(mRoomType))
        {
            return isPOSSGantryAt270() && (mIgnoreTiltSensor || !mInclinometerTiltSensor);
        }
        else
        {
            // Fixed rooms, and a room type never set, always count as correctly positioned.
            return true;
        }
    }

    
    /* (non-Javadoc)
     * @see com.syvetia.icomp.devices.AbstractDeviceProxy#proxyInitialized()
     */
    @Override public void proxyInitialized()
    {
        super.proxyInitialized();

        // Both calls only feed a changed-properties event when the value differs from the current
        // one.
        setAsRequested(true);
        setState(Device.State.READY);
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#isTSSMotionEnabled()
     */
    @Override
    public boolean isTSSMotionEnabled()
    {
        // The ignore flag wins: with it set this returns true whatever the input says.
        return mIgnoreTSSMotionEnabled || mTSSMotionEnabled;
    }

    
    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#setEnableGantryMotionPMS(boolean)
     */
    @Override public void setEnableGantryMotionPMS(final boolean pEnabled)
    {
        // write the EnableGantryMotionPMS value
        proxySet("enableGantryMotionPMS", pEnabled);
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#getEnableGantryMotionPMS()
     */
    @Override
    public boolean getEnableGantryMotionPMS()
    {
        return mEnableGantryMotionPMS;
    }

    
    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#isPOSSGantryAt270()
     */
    @Override
    public boolean isPOSSGantryAt270()
    {
        return mPOSSGantryAt270;
    }
    
    @Override
    public boolean isInclinometerTiltSensor()
    {
        return mInclinometerTiltSensor;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#setReadyForDS(boolean)
     */
    @Override
    public void setReadyForDS(boolean pIsReady)
    {
        // Written through the proxy only; mReadyForDS is not touched here, so getReadyForDS keeps
        // the old value until a new one is received.
        proxySet("readyForDS", pIsReady);
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#getReadyForDS()
     */
    @Override
    public boolean getReadyForDS()
    {
        return mReadyForDS;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#setReadyForPBS(boolean)
     */
    @Override
    public void setReadyForPBS(boolean pIsReady)
    {
        proxySet("readyForPBS", pIsReady);
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.ans.api.DeviceBackEnd#getReadyForPBS()
     */
    @Override
    public boolean getReadyForPBS()
    {
        return mReadyForPBS;
    }

    
    /**
     * Sets the room type, which must be either "gantry" or "fixed".
     */
    public void setRoomType(final String pRoomType)
    {
        // Anything else, including null, makes Spring's Assert throw IllegalArgumentException and
        // leaves the previous room type in place.
        Assert.isTrue("gantry".equals(pRoomType) || "fixed".equals(pRoomType));
        mRoomType = pRoomType;
    }
    
    @Override
    public String getRoomType()
    {
        Assert.isTrue(mRoomType != null);
        return mRoomType;
    }
    
    public void setIgnoreTiltSensor(final boolean pIgnoreTiltSensor)
    {
        mIgnoreTiltSensor = pIgnoreTiltSensor;
    }

    public void setIgnoreTSSMotionEnabled(boolean pIgnoreTSSMotionEnabled)
    {
        mIgnoreTSSMotionEnabled = pIgnoreTSSMotionEnabled;        
    }

    @Override
    public boolean getIgnoreTSSMotionEnabled()
    {
        return mIgnoreTSSMotionEnabled;
    }
    
}
