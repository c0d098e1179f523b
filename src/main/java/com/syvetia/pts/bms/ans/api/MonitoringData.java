/*
 * Exposes monitoring readings as text, each tagged with a subsystem. They can be read by index up
 * to getNbData or as a list from userData, and USER_DATA_PROPERTY names that list as a property.
 */
package com.syvetia.pts.bms.ans.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.util.List;

public interface MonitoringData extends PropertyChangeProvider {
  String USER_DATA_PROPERTY = "userData";

  /**
   * Each subsystem carries a display label from humanName, while name() still returns the constant
   * identifier such as RM_DRAWER.
   */
  enum Subsystems {
    RM_DRAWER("Range Modulator Drawer"),
    QUADS("PBS Quadrupole Doublet"),
    VACUUM("Vacuum"),
    EXTERNAL("External Signals"),
    INCLINOMETER("Inclinometer");

    private final String mName;

    Subsystems(String pName) {
      mName = pName;
    }

    public String humanName() {
      return mName;
    }
  }

  /**
   * One reading with all fields final, so a Datum never changes after construction; its value is
   * held as a String.
   */
  class Datum {
    private final Subsystems mSubsystem;
    private final String mName;
    private final String mValue;

    public Datum(Subsystems pSubsystem, String pName, String pValue) {
      mSubsystem = pSubsystem;
      mName = pName;
      mValue = pValue;
    }

    public Subsystems getSubsystem() {
      return mSubsystem;
    }

    public String getName() {
      return mName;
    }

    public String getValue() {
      return mValue;
    }
  }

  Datum getDatum(int pIndex);

  int getNbData();

  List<Datum> userData();
}
