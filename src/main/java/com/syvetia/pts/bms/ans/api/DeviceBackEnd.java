/*
 * Declares the setup back end for gantry and room signals. It has read-only TSS motion, POSS
 * gantry, inclinometer and gantry position flags, and flags that can be set and read back for
 * gantry motion and for readiness for DS or PBS. The property constants name these flags, and
 * ROOM_TYPE_GANTRY and ROOM_TYPE_FIXED give two room type strings.
 */
package com.syvetia.pts.bms.ans.api;

public interface DeviceBackEnd extends SetupBackEnd {
  String TSS_MOTION_ENABLED_PROPERTY = "TSSMotionEnabled";
  String POSS_GANTRY_AT_270_PROPERTY = "POSSGantryAt270";
  String INCLINOMETER_TILT_SENSOR_PROPERTY = "inclinometerTiltSensor";
  String ENABLE_GANTRY_MOTION_PMS_PROPERTY = "enableGantryMotionPMS";
  String READY_FOR_DS_PROPERTY = "readyForDS";
  String READY_FOR_PBS_PROPERTY = "readyForPBS";

  String ROOM_TYPE_GANTRY = "gantry";
  String ROOM_TYPE_FIXED = "fixed";

  boolean isGantryAtCorrectPosition();

  boolean isTSSMotionEnabled();

  void setEnableGantryMotionPMS(boolean pEnableMotion);

  boolean getEnableGantryMotionPMS();

  boolean isPOSSGantryAt270();

  boolean isInclinometerTiltSensor();

  void setReadyForDS(boolean pReadyForDS);

  boolean getReadyForDS();

  void setReadyForPBS(boolean pReadyForPBS);

  boolean getReadyForPBS();

  String getRoomType();

  boolean getIgnoreTSSMotionEnabled();
}
