package com.syvetia.icompx.core.service;

/**
 * Receives serviceConnected notifications from RestartableServicesProxy.
 */
public interface RestartableServicesObserver {
    void onServicesConnected(String pServiceName, Boolean pConnected);
}
