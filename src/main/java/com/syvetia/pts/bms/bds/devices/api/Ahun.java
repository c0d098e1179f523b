package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * @class com.syvetia.pts.bms.bds.devices.api.Ahun
 */
public interface Ahun extends Device
{
  /**
   * Full name of the device
   */
  public static final String FULL_DEVICE_NAME = "Ahun";

  /**
   * Property name for the tray in place limit switches, of which there are NB_TRAY_IN_PLACE_LS.
   */
  public static final String TRAY_IN_PLACE_LS_PROPERTY = "trayInPlaceLS";

  /**
   * Bean property names for the holder state and its raw limit switches.
   */
  public static final String HOLDER_IN_PLACE_PROPERTY = "holderInPlace";
  public static final String HOLDER_IN_PLACE_LS_PROPERTY = "holderInPlaceLS";

  /**
   * Bean property names for the holder locked state and its raw limit switches.
   */
  public static final String HOLDER_LOCKED_PROPERTY = "holderLocked";
  public static final String HOLDER_LOCKED_LS_PROPERTY = "holderLockedLS";

  /**
   * Tells whether an accessory is expected.
   * 
   * @param pExpectAccessory true if an accessory is expected
   */
  public void expectAccessory(boolean pExpectAccessory);

  /**
   * Gets the Tray in place LS.
   * 
   * @return the Tray in place LS
   */
  boolean[] getTrayInPlaceLS();

  /**
   * Expected length of the array returned by getTrayInPlaceLS.
   */
  int NB_TRAY_IN_PLACE_LS = 2;

  
  /**
   * Gets the HolderInPlace LS.
   * 
   * @return the HolderInPlace LS
   */
  boolean[] getHolderInPlaceLS();
  /**
   * Expected length of the array returned by getHolderInPlaceLS.
   */
  int NB_HOLDER_IN_PLACE_LS = 2;

  /**
   * Gets the HolderLocked LS.
   * 
   * @return the HolderLocked LS
   */
  boolean[] getHolderLockedLS();
  /**
   * Expected length of the array returned by getHolderLockedLS.
   */
  int NB_HOLDER_LOCKED_LS = 4;
  
  /**
   * Are the holder LS valid?
   * 
   * @return True if the LS are valid False otherwise
   */
  boolean areHolderLSAvailable();

  /**
   * Gets the Holder InPlaceAndLocked flag.
   * 
   * @return the Holder InPlaceAndLocked flag.
   */
  boolean isHolderInPlaceAndLocked();

  /**
   * Gets the Tray InPlace flag.
   * 
   * @return the Tray InPlace flag.
   */
  boolean isTrayInPlace();

  
  /**
   * Sets whether the holder LS are available.
   * 
   * @param pIsHolderLSAvailable true if the holder LS are available
   */
  public void setHolderLSAvailable(boolean pIsHolderLSAvailable);
}
