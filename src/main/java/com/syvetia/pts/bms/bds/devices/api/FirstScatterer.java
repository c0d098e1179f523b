package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.devices.api.InitializableDevice;

/**
 * @class com.syvetia.pts.bms.bds.devices.api.FirstScatterer
 */
public interface FirstScatterer extends Device, InitializableDevice
{
  /**
   * Full name of the device
   */
  public static final String      FULL_DEVICE_NAME                      = "FirstScatterer";

  /**
   * operation status parameter
   */
  public static final String OPERATION_STATUS_FULL_PROPERTY_NAME       = FULL_DEVICE_NAME + ".rawState";

  /**
   * Fully qualified names of the status properties, all built on FULL_DEVICE_NAME.
   */
  public static final String CMD_STATUS_FULL_PROPERTY_NAME             = FULL_DEVICE_NAME + ".CmdStatus";

  public static final String UNMATCH_STATUS_FULL_PROPERTY_NAME         = FULL_DEVICE_NAME + ".UnmatchStatus";

  public static final String IN_STATUS_FULL_PROPERTY_NAME              = FULL_DEVICE_NAME + ".InStatus";

  public static final String OUT_STATUS_FULL_PROPERTY_NAME             = FULL_DEVICE_NAME + ".OutStatus";

  public static final String SAFETY_CONDITION_FULL_PROPERTY_NAME       = FULL_DEVICE_NAME + ".SafetyConditionOk";

  /**
   * Request to insert or retract the Lollipop(s) into the beam
   */
  public static final String     SET_LOLLIPOPS_REQUEST_NAME            = "fseuRequestSetLollipops";

    /**
  *   Name of the LollipopPosition property.
  */
  public static final String LOLLIPOP_POSITIONS_PROPERTY               = "lollipopPositions";
  /**
   * Short bean property names matching the qualified names above.
   */
  public static final String CMD_STATUS_PROPERTY                       = "cmdStatus";
  public static final String UNMATCH_STATUS_PROPERTY                   = "unmatchStatus";
  public static final String IN_STATUS_PROPERTY                        = "inStatus";
  public static final String OUT_STATUS_PROPERTY                       = "outStatus";
  public static final String SAFETY_CONDITION_OK_PROPERTY              = "safetyConditionOk";



  /**
    *  Number of Lollipops.
    */
  public static final int NB_LOLLIPOPS = 9;

  /**
   * Error while setting the lollipop positions.
   */
  public static final int   LOLLIPOPS_POSITIONS_INCORRECT = 1;




  /**
   * Retrieves the position of a lollipop.
   * 
   * @return lollipop position
   */
  Position getLollipopPosition(int pLollipopIndex);

  /**
   * Commanded status of the lollipop at the given index, between 0 and NB_LOLLIPOPS minus 1.
   */
  LollipopCmdStatus getCmdStatusOfLollipopAtIndex(int pValue);

  /**
   * Retrieves the lollipop command statuses.
   * 
   * @return lollipop command statuses
   */
  LollipopCmdStatus[] getLollipopsCmdStatus();

  /**
   * One flag per lollipop; the AtIndex getters return a single element.
   */
  boolean[] getUnmatchStatus();

  boolean getUnmatchStatusOfLollipopAtIndex(int pIndex);

  /**
   * Inserted limit flags, one per lollipop.
   */
  boolean[] getInStatus();

  boolean getInStatusOfLollipopAtIndex(int pIndex);

  /**
   * Retracted limit flags, one per lollipop.
   */
  boolean[] getOutStatus();

  boolean getOutStatusOfLollipopAtIndex(int pIndex);

  /**
   * Published under SAFETY_CONDITION_OK_PROPERTY.
   */
  boolean isSafetyConditionOk();

  /**
   * Sets the lollipop positions.
   * 
   * @param pPositions positions (true is inserted, false is retracted)
   */
  void insertLollipops(boolean[] pPositions);

  /**
   * Available states for a lollipop.
   */
  public enum Position
  {
    /** null state                   */
    UNKNOWN,

    /** in between inserted and retracted */
    MOVING,

    /** inserted into the beam       */
    INSERTED,

    /** Retracted out of the beam    */
    RETRACTED
  }

  /**
   * Commanded state of a lollipop.
   */
  public enum LollipopCmdStatus
  {
    /**
     * Commanded into the beam, which may differ from the reported Position.
     */
    Inserted,
    
    /**
     * Commanded out of the beam.
     */
    Retracted
  }


}
