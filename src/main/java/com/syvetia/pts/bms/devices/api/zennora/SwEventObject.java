/*
 * Carries one snapshot of a Zennora board's module states, error-flag code lists, board mode and
 * state, FPGA status lists, offset-compensation status, PT100 temperature and status codes. It is
 * a plain mutable holder. A producer fills the fields through the setters, or directly, since the
 * fields have package access, and receivers read them through the matching getters. No method
 * validates, copies or cross-checks anything, so any field may be left unset. An unset object
 * field then reads as null, and an unset temperature reads as NaN.
 */
package com.syvetia.pts.bms.devices.api.zennora;

import com.zennora.sc.boardbackend.api.ModeAndState;
import com.syvetia.icomp.core.component.LocalCompatible;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.devices.api.ZennoraBoard;

import java.util.List;

/**
 * Sent to Listeners on received Messages from Zennora Board.
 * Bit arrays of ERROR_CODES Nodes depended on flag changes including the before/previous flag readings.
 */

@ParameterCompatible(LocalCompatible.class)
public class SwEventObject
{
    // Module States:
    ZennoraBoard.BootMode mBootMode;
    /**
     * Like every field here, these have no access modifier, so other classes in this package can
     * assign them without the setters. Each starts as null.
     */
    ZennoraBoard.GeneralSystemState mGeneralSystemState;
    ZennoraBoard.GeneralConfigurationModuleState mGeneralConfigurationModuleState;
    ZennoraBoard.GeneralDisplayModuleState mGeneralDisplayModuleState;
    ZennoraBoard.GeneralEthernetModuleState mGeneralEthernetModuleState;
    ZennoraBoard.GeneralEthernetIfModuleState mGeneralEthernetIfModuleState;
    ZennoraBoard.GeneralOperationModuleState mGeneralOperationModuleState;
    ZennoraBoard.GeneralSynchroModuleState mGeneralSynchroModuleState;
    ZennoraBoard.GeneralSysSanModuleState mGeneralSysSanModuleState;
    ZennoraBoard.GeneralWatchdogModuleState mGeneralWatchdogModuleState;

    // Error Codes:
    List<ErrorCodes.NotificationCode> mNotificationCodes;
    /**
     * A null list means the setter was never called, which is not the same as an empty list, so
     * readers have to handle both.
     */
    List<ErrorCodes.RuntimeWarningCode> mRuntimeWarningCodes;
    List<ErrorCodes.HardwareErrorCode> mHardwareErrorCodes;
    List<ErrorCodes.RuntimeErrorCode> mRuntimeErrorCodes;
    List<ErrorCodes.RuntimeErrorExtCode> mRuntimeErrorExtCodes;

    // Statuses:
    ModeAndState.BoardMode mBoardMode;
    ModeAndState.BoardState mBoardState;
    /**
     * mFpgaStatusMsb holds ErrorCodes.FpgaStatus1 values and mFpgaStatusLsb holds FpgaStatus2
     * values. The getter and setter names keep this same pairing.
     */
    List<ErrorCodes.FpgaStatus1> mFpgaStatusMsb;
    List<ErrorCodes.FpgaStatus2> mFpgaStatusLsb;
    ErrorCodes.RunOffsetCompensationStatus mRunOffsetCompensationStatus;

    // PT_100
    double mPt100Temp = Double.NaN;

    // SWEvent Specific STAtus_Codes:
    List<ErrorCodes.StatusCode> mEmioStatusCodes;


    /**
     * Returns null until setBootMode has been called. The same holds for every other object-typed
     * getter in this class.
     */
    public ZennoraBoard.BootMode getBootMode ()
    {
        return mBootMode;
    }

    public ZennoraBoard.GeneralSystemState getGeneralSystemState ()
    {
        return mGeneralSystemState;
    }

    public ZennoraBoard.GeneralConfigurationModuleState getGeneralConfigurationModuleState ()
    {
        return mGeneralConfigurationModuleState;
    }

    public ZennoraBoard.GeneralDisplayModuleState getGeneralDisplayModuleState ()
    {
        return mGeneralDisplayModuleState;
    }

    public ZennoraBoard.GeneralEthernetModuleState getGeneralEthernetModuleState ()
    {
        return mGeneralEthernetModuleState;
    }

    public ZennoraBoard.GeneralEthernetIfModuleState getGeneralEthernetIfModuleState ()
    {
        return mGeneralEthernetIfModuleState;
    }

    public ZennoraBoard.GeneralOperationModuleState getGeneralOperationModuleState ()
    {
        return mGeneralOperationModuleState;
    }

    public ZennoraBoard.GeneralSynchroModuleState getGeneralSynchroModuleState ()
    {
        return mGeneralSynchroModuleState;
    }

    public ZennoraBoard.GeneralSysSanModuleState getGeneralSysSanModuleState ()
    {
        return mGeneralSysSanModuleState;
    }

    public ZennoraBoard.GeneralWatchdogModuleState getGeneralWatchdogModuleState ()
    {
        return mGeneralWatchdogModuleState;
    }

    /**
     * Returns the very list passed to setNotificationCodes, not a copy, so a change made through
     * either reference shows up through the other.
     */
    public List<ErrorCodes.NotificationCode> getNotificationCodes ()
    {
        return mNotificationCodes;
    }

    public List<ErrorCodes.RuntimeWarningCode> getRuntimeWarningCodes ()
    {
        return mRuntimeWarningCodes;
    }

    public List<ErrorCodes.HardwareErrorCode> getHardwareErrorCodes ()
    {
        return mHardwareErrorCodes;
    }

    public List<ErrorCodes.RuntimeErrorCode> getRuntimeErrorCodes ()
    {
        return mRuntimeErrorCodes;
    }

    public List<ErrorCodes.RuntimeErrorExtCode> getRuntimeErrorExtCodes ()
    {
        return mRuntimeErrorExtCodes;
    }

    /**
     * Board mode and board state are set separately, and nothing here checks that the two agree.
     */
    public ModeAndState.BoardMode getBoardMode ()
    {
        return mBoardMode;
    }

    public ModeAndState.BoardState getBoardState ()
    {
        return mBoardState;
    }

    public List<ErrorCodes.FpgaStatus1> getFpgaStatusMsb ()
    {
        return mFpgaStatusMsb;
    }

    public List<ErrorCodes.FpgaStatus2> getFpgaStatusLsb ()
    {
        return mFpgaStatusLsb;
    }

    public ErrorCodes.RunOffsetCompensationStatus getRunOffsetCompensationStatus ()
    {
        return mRunOffsetCompensationStatus;
    }

    /**
     * Returns NaN until setPt100Temp stores a number. Test for that with Double.isNaN, because NaN
     * == NaN is false in Java.
     */
    public double getPt100Temp ()
    {
        return mPt100Temp;
    }

    public List<ErrorCodes.StatusCode> getEmioStatusCodes ()
    {
        return mEmioStatusCodes;
    }

    public void setBootMode(ZennoraBoard.BootMode pBootMode)
    {
        mBootMode = pBootMode;
    }

    public void setGeneralSystemState(ZennoraBoard.GeneralSystemState pGeneralSystemState)
    {
        mGeneralSystemState = pGeneralSystemState;
    }

    public void setGeneralConfigurationModuleState(ZennoraBoard.GeneralConfigurationModuleState pGeneralConfigurationModuleState)
    {
        mGeneralConfigurationModuleState = pGeneralConfigurationModuleState;
    }

    public void setGeneralDisplayModuleState(ZennoraBoard.GeneralDisplayModuleState pGeneralDisplayModuleState)
    {
        mGeneralDisplayModuleState = pGeneralDisplayModuleState;
    }

    public void setGeneralEthernetModuleState(ZennoraBoard.GeneralEthernetModuleState pGeneralEthernetModuleState)
    {
        mGeneralEthernetModuleState = pGeneralEthernetModuleState;
    }

    public void setGeneralEthernetIfModuleState(ZennoraBoard.GeneralEthernetIfModuleState pGeneralEthernetIfModuleState)
    {
        mGeneralEthernetIfModuleState = pGeneralEthernetIfModuleState;
    }

    public void setGeneralOperationModuleState(ZennoraBoard.GeneralOperationModuleState pGeneralOperationModuleState)
    {
        mGeneralOperationModuleState = pGeneralOperationModuleState;
    }

    public void setGeneralSynchroModuleState(ZennoraBoard.GeneralSynchroModuleState pGeneralSynchroModuleState)
    {
        mGeneralSynchroModuleState = pGeneralSynchroModuleState;
    }

    public void setGeneralSysSanModuleState(ZennoraBoard.GeneralSysSanModuleState pGeneralSysSanModuleState)
    {
        mGeneralSysSanModuleState = pGeneralSysSanModuleState;
    }

    public void setGeneralWatchdogModuleState(ZennoraBoard.GeneralWatchdogModuleState pGeneralWatchdogModuleState)
    {
        mGeneralWatchdogModuleState = pGeneralWatchdogModuleState;
    }

    /**
     * Stores the reference as given, with no copy and no null check. A later call replaces the
     * list, and nothing merges old and new codes.
     */
    public void setNotificationCodes(List<ErrorCodes.NotificationCode> pNotificationCodes)
    {
        mNotificationCodes = pNotificationCodes;
    }

    public void setRuntimeWarningCodes(List<ErrorCodes.RuntimeWarningCode> pRuntimeWarningCodes)
    {
        mRuntimeWarningCodes = pRuntimeWarningCodes;
    }

    public void setHardwareErrorCodes(List<ErrorCodes.HardwareErrorCode> pHardwareErrorCodes)
    {
        mHardwareErrorCodes = pHardwareErrorCodes;
    }

    public void setRuntimeErrorCodes(List<ErrorCodes.RuntimeErrorCode> pRuntimeErrorCodes)
    {
        mRuntimeErrorCodes = pRuntimeErrorCodes;
    }

    public void setRuntimeErrorExtCodes(List<ErrorCodes.RuntimeErrorExtCode> pRuntimeErrorExtCodes)
    {
        mRuntimeErrorExtCodes = pRuntimeErrorExtCodes;
    }

    public void setBoardMode(ModeAndState.BoardMode pBoardMode)
    {
        mBoardMode = pBoardMode;
    }

    public void setBoardState(ModeAndState.BoardState pBoardState)
    {
        mBoardState = pBoardState;
    }

    public void setFpgaStatusMsb(List<ErrorCodes.FpgaStatus1> pFpgaStatusMsb)
    {
        mFpgaStatusMsb = pFpgaStatusMsb;
    }

    public void setFpgaStatusLsb(List<ErrorCodes.FpgaStatus2> pFpgaStatusLsb)
    {
        mFpgaStatusLsb = pFpgaStatusLsb;
    }

    public void setRunOffsetCompensationStatus(ErrorCodes.RunOffsetCompensationStatus pRunOffsetCompensationStatus)
    {
        mRunOffsetCompensationStatus = pRunOffsetCompensationStatus;
    }

    /**
     * Accepts any double, including NaN, which puts the field back to its initial unset value.
     */
    public void setPt100Temp(double pPt100Temp)
    {
        mPt100Temp = pPt100Temp;
    }

    /**
     * Like the other list setters, keeps the caller's own list, so any later change the caller
     * makes to it also appears in this object.
     */
    public void setEmioStatusCodes(List<ErrorCodes.StatusCode> pEmioStatusCodes)
    {
        mEmioStatusCodes = pEmioStatusCodes;
    }
}
