package com.garberex.dicom.network;

/**
 * The answer to an association request: Acknowledge, Reject or Abort.
 */
public abstract class Response implements Pdu {
}
