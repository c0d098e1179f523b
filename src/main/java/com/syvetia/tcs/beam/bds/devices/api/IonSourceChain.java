/*
 * Joins the ion source chain back-end contract with Device and adds no members of its own.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.devices.Device;

public interface IonSourceChain extends IonSourceChainBackEnd, Device
{
}
