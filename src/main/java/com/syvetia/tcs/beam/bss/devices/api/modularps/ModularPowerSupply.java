/*
 * Adds no members; it re-exposes ModularPowerSupplyBackEnd under this name.
 */
package com.syvetia.tcs.beam.bss.devices.api.modularps;

public interface ModularPowerSupply extends ModularPowerSupplyBackEnd {
}
