package com.syvetia.icompx.dicom.comm.scup;

/**
 * Notify connection state to all subscribers.
 *
 */
public interface IConnectionListener {

    /**
     * Triggered when the connection has been established.
     *
     * @param pConnection the current connection.
     */
    void onConnectionEstablished(Connection pConnection);

    /**
     * Triggered when the connection is released.
     *
     * @param pConnection the current connection.
     */
    void onConnectionReleased(Connection pConnection);

    /**
     * Triggered when the connection is aborted.
     *
     * @param pConnection the current connection.
     */
    void onConnectionAborted(Connection pConnection);
}
