/*
 * Integer codes 1 through 7 naming PDU kinds, used by PduFactory and the message classes.
 */
package com.garberex.dicom.network;

/**
 * PDU type codes.
 */
class PduType {

  static final int ASSOCIATE_RQ = 1,
      ASSOCIATE_AC = 2,
      ASSOCIATE_RJ = 3,
      DATA_TF = 4,
      RELEASE_RQ = 5,
      RELEASE_RP = 6,
      ABORT = 7;
}
