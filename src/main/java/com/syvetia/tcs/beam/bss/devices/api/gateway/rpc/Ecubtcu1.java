package com.syvetia.tcs.beam.bss.devices.api.gateway.rpc;

/**
 * Insert and retract commands, each addressing the device by name.
 */
public interface Ecubtcu1 {

    void insertBpm(String name);

    void retractBpm(String name);

    void insertBeamStop(String name);

    void retractBeamStop(String name);
}
