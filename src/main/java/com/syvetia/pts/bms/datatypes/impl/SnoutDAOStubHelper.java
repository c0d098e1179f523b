package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.snoutManagement.api.SnoutDAO;
import com.syvetia.pts.snoutManagement.api.SnoutType;
import com.syvetia.pts.snoutManagement.stub.SnoutDAOStub;

/**
 * Provides a stub SnoutDAO populated with all allowed snout types.
 */
public class SnoutDAOStubHelper {

  private SnoutDAOStubHelper() {
    // private constructor for non instantiable utility classes
  }

  /**
   * This one shared mutable instance is built once per class loader.
   */
  public static final SnoutDAOStub SNOUT_DAO;
  static {
    SNOUT_DAO = new SnoutDAOStub();
    // Put all snouts to SNOUT ref.
    int i = 0;
    for (SnoutType type : SnoutTypeGroup.ALL_SNOUT_ALLOWED) {
      SNOUT_DAO.addSnout(type.name(), i++, type);
    }
  }

  public static SnoutDAO getDefaultSnoutDAOStub() {
    return SNOUT_DAO;
  }

}
