/*
 * Mirrors a drawer's limit switches and pressure switches in fields bound to component property
 * definitions, and derives the drawer position from them. Each switch pair is read as exclusive: a
 * position counts only when exactly one switch of the pair is set. Insert and retract commands are
 * stored locally and then forwarded through proxySet under their property names.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;

public class RMDrawerBackEndProxy extends AbstractSetupProxy implements RMDrawerBackEnd
{
    @ComponentProperty(definition = "ANS-RMDrawer-BE.InLimitSwitch")
    private boolean mInLimitSwitch;

    @ComponentProperty(definition = "ANS-RMDrawer-BE.OutLimitSwitch")
    private boolean mOutLimitSwitch;

    @ComponentProperty(definition = "ANS-RMDrawer-BE.InPressureSwitch")
    private boolean mInPressureSwitch;

    @ComponentProperty(definition = "ANS-RMDrawer-BE.OutPressureSwitch")
    private boolean mOutPressureSwitch;

    @ComponentProperty(definition = "ANS-RMDrawer-BE.Insert")
    private boolean mInsertCmd;

    @ComponentProperty(definition = "ANS-RMDrawer-BE.Retract")
    private boolean mRetractCmd;

    @Override
    public DrawerState getState()
    {
        // IN needs both pairs to agree. For example, in-limit true, out-limit false, in-pressure
        // true and out-pressure false gives IN, but the same limits with both pressure switches
        // false falls through.
        if (isInserted() && isPressureInserted())
        {
            return DrawerState.IN;
        }
        else if (isRetracted() && isPressureRetracted())
        {
            return DrawerState.OUT;
        }
        // Null covers every mixed or travelling state, such as both limit switches clear, or the
        // limits saying in while the pressure switches say out, so callers must handle null.
        return null;
    }


    @Override
    public boolean isInserted()
    {
        // Both switches set or both clear makes this and isRetracted false together.
        return mInLimitSwitch && !mOutLimitSwitch;
    }


    @Override
    public boolean isRetracted()
    {
        return !mInLimitSwitch && mOutLimitSwitch;
    }


    @Override
    public boolean isPressureInserted()
    {
        return mInPressureSwitch && !mOutPressureSwitch;
    }


    @Override
    public boolean isPressureRetracted()
    {
        return !mInPressureSwitch && mOutPressureSwitch;
    }


    @Override
    public boolean isInLimitSwitch()
    {
        return mInLimitSwitch;
    }


    @Override
    public boolean isOutLimitSwitch()
    {
        return mOutLimitSwitch;
    }


    @Override
    public boolean isInPressureSwitch()
    {
        return mInPressureSwitch;
    }


    @Override
    public boolean isOutPressureSwitch()
    {
        return mOutPressureSwitch;
    }


    @Override
    public boolean isInsertCmd()
    {
        return mInsertCmd;
    }


    @Override
    public void setInsertCmd(boolean insertDrawer)
    {
        // The field is set before forwarding, so isInsertCmd returns the new value at once.
        // Setting insert does not clear the retract command; the two are independent.
        mInsertCmd = insertDrawer;
        proxySet("insertCmd", insertDrawer);
    }


    @Override
    public boolean isRetractCmd()
    {
        return mRetractCmd;
    }


    @Override
    public void setRetractCmd(boolean retractDrawer)
    {
        mRetractCmd = retractDrawer;
        proxySet("retractCmd", retractDrawer);
    }


}
