/*
 * Exposes a firmware version that can be ordered against other versions.
 */
package com.syvetia.icomp.io2;

public interface Firmware<T extends Comparable<? super T>> {

   public T getFirmwareVersion();

}
