/*
 * Pairs an abstract syntax UID entry with a byte array. setData keeps the caller's array
 * reference, so later changes to that array show through getData.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.UIDEntry;

public class ExtendedNegotiation {

  private UIDEntry abstractSyntax;
  private byte[] data;

  public UIDEntry getAbstractSyntax() {
    return abstractSyntax;
  }

  public void setAbstractSyntax(UIDEntry ae) {
    abstractSyntax = ae;
  }

  public byte[] getData() {
    return data;
  }

  public void setData(byte[] data) {
    this.data = data;
  }
}
