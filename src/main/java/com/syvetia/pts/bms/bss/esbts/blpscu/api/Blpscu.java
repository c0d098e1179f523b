package com.syvetia.pts.bms.bss.esbts.blpscu.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * API of the ESS block line power supply control unit.
 */
public interface Blpscu extends PropertyChangeProvider
{
   /** Property name of the selected beamline. */
   String SELECTED_BEAMLINE_PROPERTY = "selectedBeamline";
   /** Property name for the property that reports if a beamline whose id is part of the event
    * object may be selected. */
   String MAY_SELECT_BEAMLINE_PROPERTY = "maySelectBeamline";

   /**
    * Property names for the check values and their results reported by the unit.
    */
   String HARDWARE_CHECKSUM = "hardwareChecksum";
   String SOFTWARE_CHECKSUM = "softwareChecksum";
   String FIRMWARE_VERSION = "firmwareVersion";
   String HARDWARE_CHECKSUM_OK = "hardwareChecksumOk";
   String SOFTWARE_CHECKSUM_OK = "softwareChecksumOk";
   String FIRMWARE_VERSION_OK = "firmwareVersionOk";

   /**
    * Marker value meaning a check is switched off; which check reads it is decided elsewhere.
    */
   String DISABLE_CHECK = "DISABLED";

   /**
    * Turn on the ESS magnet power supplies.
    */
   void turnOnEssMagnetsPowerSupplies();

   /**
    * Turn off the ESS magnet power supplies.
    */
   void turnOffEssMagnetsPowerSupplies();

   /**
    * Turn on the magnet power supplies of the indicated beamline.
    *
    * @param pBeamlineId id of the beamline.
    */
   void turnOnBeamlineMagnetsPowerSupplies(int pBeamlineId);

   /**
    * Turn off the magnet power supplies of the indicated beamline.
    *
    * @param pBeamlineId id of the beamline.
    */
   void turnOffBeamlineMagnetsPowerSupplies(int pBeamlineId);

   /**
    * Turn on a single magnet power supply.
    *
    * @param pMagnetName name of the magnet to turn on.
    */
   void turnOnMagnetPowerSupply(String pMagnetName);

   /**
    * Turn off a single magnet power supply.
    *
    * @param pMagnetName name of the magnet to turn off.
    */
   void turnOffMagnetPowerSupply(String pMagnetName);

   /**
    * Select a beamline for operation.
    *
    * @param pBeamlineId id of the beamline.
    */
   void selectBeamline(int pBeamlineId);

   /** @return the id of the selected beamline. */
   int getSelectedBeamlineId();

   /**
    * @param pBeamlineId id of a beamline.
    * @return true if this beamline may be selected.
    */
   boolean maySelectBeamline(int pBeamlineId);

   /**
    * The three Ok getters report whether these values passed their check, not the values
    * themselves.
    */
   int getHardwareChecksum();

   String getFirmwareVersion();

   int getSoftwareChecksum();

   boolean isHardwareChecksumOk();

   boolean isSoftwareChecksumOk();

   boolean isFirmwareVersionOk();

}
