/*
 * Top-level device that hands out one front end for each sub-device, covering the modulator,
 * lollipops, block, dose count, chambers, MLIC, ion source chain and beam observation.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

public interface BdsFrontEnd extends Device {
    RangeModulatorFrontEnd getRangeModulator();

    LollipopsFrontEnd getLollipops();

    BlockFrontEnd getBlock();

    DoseCountFrontEnd getDoseCount();

    IonisationChamberAFrontEnd getIonisationChamberA();

    IonisationChamberBFrontEnd getIonisationChamberB1();

    /**
     * B1 and B2 share one interface type, so only the getter used tells them apart.
     */
    IonisationChamberBFrontEnd getIonisationChamberB2();

    MlicFrontEnd getMlic();

    IonSourceChainFrontEnd getIonSourceChain();

    BeamObservationFrontEnd getBeamObservation();

    void canSkipDceuState(boolean pCanSkipDceuState);
}
