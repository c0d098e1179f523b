/*
 * Read-only description of a scanning controller failure: cause text, error type, controller type,
 * return code, and an A500 error report for each controller. The interface is marked
 * ParameterCompatible with XStreamCompatible.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

@ParameterCompatible(XStreamCompatible.class)
public interface ScanningControllerFailureDetails
{
    /**
     * Non-scan reports hold an error type and a single data value.
     */
    interface A500ControllerNonScanErrorReport extends A500ControllerErrorReport
    {
        ScanningController.A500ControllerErrorType getA500ControllerErrorType();

        float getData();
    }

    /**
     * Scan reports also locate the error by time slice and map index, and give the threshold type
     * with its low and high bounds.
     */
    interface A500ControllerScanErrorReport extends A500ControllerErrorReport
    {
        int getTimeSlice();

        int getMapIndex();

        ScanningController.A500ControllerErrorType getA500ControllerErrorType();

        ScanningController.A500ControllerThresholdType getA500ControllerThresholdType();

        float getData();

        float getThresholdLow();

        float getThresholdHigh();
    }

    /**
     * Both report kinds extend this interface, so each of them also exposes isDuringScan and both
     * report getters.
     */
    interface A500ControllerErrorReport
    {
        boolean isDuringScan();

        A500ControllerNonScanErrorReport getNonScanReport();

        A500ControllerScanErrorReport getScanReport();
    }

    String getFailureCause();

    ScanningController.ScanningControllerErrorType getScanningControllerErrorType();

    ScanningController.A500ControllerType getA500ControllerType();

    int getReturnCode();

    /**
     * Takes the controller type, so there can be one report for each of SGCU, RCU, FCU and NECU.
     */
    A500ControllerErrorReport getReport(ScanningController.A500ControllerType pControllerType);

    boolean isTimeoutEnablingBeam();
}
