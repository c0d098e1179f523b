package com.syvetia.pts.bms.common;

import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.BeamSupplyPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;

/**
 * URN syntax for the PTS BMS system. Represents all known URN types.
 *
 */
public enum URNSyntax {

  /** urn:check:bds */
  CHECK_BDS("urn:check:bds", Identifier.beamDeliveryPoint),

  /** urn:checkmanager:bds */
  CHECKMANAGER_BDS("urn:checkmanager:bds", Identifier.beamDeliveryPoint),

  /** urn:checkmanager:bms */
  CHECKMANAGER_BMS("urn:checkmanager:bms", Identifier.beamDeliveryPoint),

  /** urn:controller */
  CONTROLLER("urn:controller", Identifier.None),

  /** urn:controller:bds */
  CONTROLLER_BAPBDS("urn:controller:bds", Identifier.beamDeliveryPoint),

  /** urn:controller:bms */
  CONTROLLER_BAPBMS("urn:controller:bms", Identifier.beamDeliveryPoint),

  /** urn:device */
  DEVICE("urn:device", Identifier.None),

  /** urn:device:ahun */
  DEVICE_AHUN("urn:device:ahun", Identifier.beamDeliveryPoint),

  /** urn:device:pbsscatterer */
  DEVICE_PBSSCATTERER("urn:device:pbsscatterer", Identifier.beamDeliveryPoint),

  /** urn:device:eideu */
  DEVICE_EIDEU("urn:device:eideu", Identifier.beamDeliveryPoint),

  /** urn:device:ansvacuum-be */
  DEVICE_ANSVACUUM_BE("urn:device:ansvacuum-be", Identifier.beamDeliveryPoint),

  /** urn:device:ansdevice-be */
  DEVICE_ANSDEVICE_BE("urn:device:ansdevice-be", Identifier.beamDeliveryPoint),

  /** urn:device:ansrmdrawer-be */
  DEVICE_ANSRMDRAWER_BE("urn:device:ansrmdrawer-be", Identifier.beamDeliveryPoint),

  /** urn:device:anspbsquad-be */
  DEVICE_ANSPBSQUAD_BE("urn:device:anspbsquad-be", Identifier.beamDeliveryPoint),

  /** urn:device:lpic1-be */
  DEVICE_LPIC1_BE("urn:device:lpic1-be", Identifier.beamDeliveryPoint),
  
  /** urn:device:bdsio */
  DEVICE_BDSIO("urn:device:bdsio", Identifier.beamDeliveryPoint),

  /** urn:device:dceu */
  DEVICE_DCEU("urn:device:dceu", Identifier.beamDeliveryPoint),

  /** urn:device:ecubtcu */
  DEVICE_ECUBTCU("urn:device:ecubtcu"),

  /** urn:device:fs */
  DEVICE_FSEU("urn:device:fs", Identifier.beamDeliveryPoint),

  /** urn:device:ic1 */
  DEVICE_IC1("urn:device:ic1", Identifier.beamSupplyPoint),

  /** urn:device:currentIc1 */
  DEVICE_CURRENT_IC1("urn:device:currentIc1", Identifier.beamDeliveryPoint),
  
  /** urn:device:ic */
  DEVICE_IC("urn:device:ic", Identifier.beamDeliveryPoint),

  /** urn:device:icins */
  DEVICE_ICINSERTOR("urn:device:icins", Identifier.beamDeliveryPoint),

  /** urn:device:iseuchain */
  DEVICE_ISEUCHAIN("urn:device:iseuchain", Identifier.beamDeliveryPoint),
  
  /** urn:device:mlic */
  DEVICE_MLIC("urn:device:mlic", Identifier.beamDeliveryPoint),

  /** urn:device:mlc */
  DEVICE_MLC("urn:device:mlc", Identifier.beamDeliveryPoint),
  
  /** urn:device:rm */
  DEVICE_RM("urn:device:rm", Identifier.beamDeliveryPoint),

  /** urn:device:sc */
  DEVICE_SC("urn:device:sc"),

  /** urn:device:sm */
  DEVICE_SM("urn:device:sm", Identifier.beamDeliveryPoint),
  
  /** urn:device:ss */
  DEVICE_SS("urn:device:ss", Identifier.beamDeliveryPoint),

  /** urn:device:tcu */
  DEVICE_TCU("urn:device:tcu", Identifier.beamDeliveryPoint),

  /** urn:device:ubti */
  DEVICE_UBTI("urn:device:ubti", Identifier.beamDeliveryPoint),

  /** urn:device:vc */
  DEVICE_VC("urn:device:vc", Identifier.beamDeliveryPoint),

  /** urn:device:bka */
  DEVICE_BKA("urn:device:bka", Identifier.beamDeliveryPoint),

  /** urn:device:dca */
  DEVICE_DCA("urn:device:dca", Identifier.beamDeliveryPoint),

  /** urn:device:lpa1 */
  DEVICE_LPA1("urn:device:lpa1", Identifier.beamDeliveryPoint),
  
  /** urn:device:lpa2 */
  DEVICE_LPA2("urn:device:lpa2", Identifier.beamDeliveryPoint),

  /** urn:device:rma */
  DEVICE_RMA("urn:device:rma", Identifier.beamDeliveryPoint),
  
  /** urn:device:isa */
  DEVICE_ISA("urn:device:isa", Identifier.beamDeliveryPoint),

  /** urn:device:ica */
  DEVICE_ICA("urn:device:ica", Identifier.beamDeliveryPoint),
  
  /** urn:device:icb2 */
  DEVICE_ICB2("urn:device:icb2", Identifier.beamDeliveryPoint),
  
  /** urn:device:icb3 */
  DEVICE_ICB3("urn:device:icb3", Identifier.beamDeliveryPoint),
  
  /** urn:device:bmeu_ica */
  DEVICE_BMEU_ICA("urn:device:bmeu_ica", Identifier.beamDeliveryPoint),  

  /** urn:device:bmeu_icb2 */
  DEVICE_BMEU_ICB2("urn:device:bmeu_icb2", Identifier.beamDeliveryPoint),  

  /** urn:device:bmeu_icb3 */
  DEVICE_BMEU_ICB3("urn:device:bmeu_icb3", Identifier.beamDeliveryPoint),  

  /** urn:device:bmeu_mlic */
  DEVICE_BMEU_MLIC("urn:device:bmeu_mlic", Identifier.beamDeliveryPoint),   
  
  /** urn:device:barcodereader */
  DEVICE_BARCODE_READER("urn:device:barcodereader", Identifier.beamDeliveryPoint),   

  /** urn:device:bco */
  DEVICE_BCO("urn:device:bco", Identifier.beamDeliveryPoint),   

  /** urn:device:lifecycle */
  DEVICE_LIFE_CYCLE("urn:device:lifecycle", Identifier.beamDeliveryPoint),   
  
  
  /** urn:guimodel */
  GUIMODEL("urn:guimodel", Identifier.None),

  /** urn:guimodel:preparebss */
  GUIMODEL_PREPAREBSS("urn:guimodel:preparebss", Identifier.beamDeliveryPoint),

  /** urn:guimodel:preparenozzle */
  GUIMODEL_PREPARENOZZLE("urn:guimodel:preparenozzle", Identifier.beamDeliveryPoint),

  /** urn:guimodel:tuneandirradiate */
  GUIMODEL_TUNEANDIRRADIATE("urn:guimodel:tuneandirradiate", Identifier.beamDeliveryPoint),

  /** urn:guimodel:servicescreen */
  GUIMODEL_SERVICE_SCREEN("urn:guimodel:servicescreen", Identifier.beamDeliveryPoint);

  /**
   * URN identifier class.
   *
   */
  public static enum Identifier {

    /** None (for a case of a URN given for the whole URN type). */
    None,

    /** Identifier is a beam delivery point. */
    beamDeliveryPoint,

    /** Identifier is a beam supply point. */
    beamSupplyPoint,

    /** Identifier is a magnet identifier. */
    magnetIdentifier;

    /**
     * Encodes the given value to the extended part of the URN, using this identifier as a
     * discriminator.
     *
     * @param pValue Value to encode.
     * @return Encoded value.
     */
    public String encode(Object pValue) {
      // Any failure inside the switch, such as a ClassCastException when the value does not match
      // this identifier or a NullPointerException from a null bean, is rethrown below as
      // IllegalArgumentException.
      try {
        switch (this) {

          // The value must be a BeamDeliveryPoint; its id becomes the URN suffix.
          case beamDeliveryPoint:
            return ((BeamDeliveryPoint) pValue).getId();

          case beamSupplyPoint:
            return ((BeamSupplyPoint) pValue).getId();

          // The value is used as given; it must already be a String.
          case magnetIdentifier:
            return (String) pValue;

          // No suffix is encoded for a URN that names the whole type, so null is returned on
          // purpose.
          case None:
          default:
            return null;
        }
      } catch (Exception e) {
        // Building this message calls pValue.getClass(), so a null value that failed above ends in
        // a NullPointerException instead.
        throw new IllegalArgumentException("Unrecognized value " + pValue + " of type "
            + pValue.getClass() + " for identifier type " + this.name(), e);
      }
    }

    /**
     * Decodes the value extracted from the given URN and using this identifier as a discriminator.
     *
     * @param pValue
     *          Value to decode.
     * @param pTherapyCentre
     *          TC model to use to obtain decoded value
     * @return Decoded value
     */
    public Object decode(String pValue, TherapyCentre pTherapyCentre) {
      // Unlike encode, decode does not wrap failures. A null therapy centre throws
      // NullPointerException for the point kinds, and it is never read for None or
      // magnetIdentifier.
      switch (this) {
        case beamDeliveryPoint:
          return pTherapyCentre.getBeamDeliveryPoint(pValue);

        case beamSupplyPoint:
          return pTherapyCentre.getBeamSupplyPoint(pValue);

        case magnetIdentifier:
          // Magnet identifiers are plain strings, so decoding is the identity and needs no therapy
          // centre.
          return pValue;

        case None:
        default:
          return null;
      }
    }
  }

  /** URN prefix. */
  private final String mPrefix;

  /** Array of URN identifiers. */
  private final Identifier[] mIdentifiers;

  /**
   * Creates new URN syntax.
   *
   * @param pPrefix URN prefix.
   * @param pIdentifiers Array of expected URNs identifiers.
   */
  private URNSyntax(String pPrefix, Identifier... pIdentifiers) {
    // The prefix is stored exactly as written, without a trailing separator.
    mPrefix = pPrefix;
    // A constant declared without identifiers, such as DEVICE_ECUBTCU or DEVICE_SC, gets an empty
    // array from the varargs. That is not the same as holding Identifier.None.
    mIdentifiers = pIdentifiers;
  }

  /**
   * Get URN syntax identifiers.
   *
   * @return URN syntax identifiers.
   */
  public Identifier[] getIdentifiers() {
    // This returns the internal array, so changing it changes the constant for every user.
    return mIdentifiers;
  }

  /**
   * Get URN syntax prefix.
   *
   * @return URN syntax prefix.
   */
  public String getPrefix() {
    return mPrefix;
  }
}
