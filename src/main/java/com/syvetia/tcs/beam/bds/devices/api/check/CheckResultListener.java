/*
 * Callback interface taking a check name and its result, both as strings.
 */
package com.syvetia.tcs.beam.bds.devices.api.check;

public interface CheckResultListener {

    void onCheckResultChanged(String pCheckName, String pCheckResult);

}
