package com.syvetia.tcs.beam.bss.devices.api.gateway.rpc;

/**
 * Joins both command sets and declares nothing itself; implementers must provide every method of
 * each.
 */
public interface Ecubtcu extends Ecubtcu1, Ecubtcu2 {

}
