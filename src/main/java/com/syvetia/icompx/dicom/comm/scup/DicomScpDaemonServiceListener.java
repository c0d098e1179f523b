/*
 * Callback contract for association start and stop events and server socket failures.
 */
package com.syvetia.icompx.dicom.comm.scup;

public interface DicomScpDaemonServiceListener {
    void associationEstablised(Connection pConnection);
    void associationStopped(Connection pConnection);
    void severSocketException(Exception pException);
}
