/*
 * Supplies a byte buffer, its data size and a CRC-check flag.
 */
package com.zennora.sc.boardbackend.api;

public interface FileReceiverBuffer {

    byte[] getBuffer();

    boolean getCheckCrc();

    int getDataSize();

}
