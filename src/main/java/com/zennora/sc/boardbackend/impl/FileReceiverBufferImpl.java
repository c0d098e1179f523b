/*
 * Rebuilds a file that arrives as numbered UDP blocks into one byte array. allocate sizes the
 * buffer, optionally adding 4 bytes for a trailing CRC32, and sets the block count. packetReceived
 * places each block by its 4-byte big-endian index, ignores repeats, and marks the transfer
 * complete once every block has arrived. doCrcCheck then records whether the stored CRC matches,
 * and isCrcValid reports that result.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.FileReceiverBuffer;

import java.nio.ByteBuffer;
import java.util.zip.CRC32;

public class FileReceiverBufferImpl implements FileReceiverBuffer {
    private byte[] mBuffer = null;
    private int mDataSize;
    private int mTotalSize;
    private boolean[] mBlocksReceived = null;
    private boolean mComplete;
    private int mTotalBlocks;
    private int mReceivedBlocks;
    private boolean mCheckCrc;
    private boolean mValidCrc;

    public FileReceiverBufferImpl() {
        mDataSize = 0;
        mTotalSize = 0;
        mComplete = false;
        mTotalBlocks = 0;
        mReceivedBlocks = 0;
        mCheckCrc = false;
        mValidCrc = false;
    }

    /**
     * Resets all receive state, so a buffer can be reused for a new transfer. Each block holds
     * mUdpTransferMtu - 4 bytes; with an MTU of 1000, a 2000-byte file plus CRC needs ceil(2004 /
     * 996) = 3 blocks. Returns false if allocation throws, as it does for a negative size.
     */
    public boolean allocate(int dataSize, boolean checkCrc) {
        try {
            mDataSize = dataSize;
            mTotalSize = dataSize + (checkCrc ? 4 : 0);
            mBuffer = new byte[mTotalSize];

            double temp_size = mTotalSize;
            temp_size = temp_size / (CommonDefines.mUdpTransferMtu - 4);
            temp_size = Math.ceil(temp_size);
            mTotalBlocks = (int) temp_size;
            mBlocksReceived = new boolean[mTotalBlocks];

            mComplete = false;
            mValidCrc = false;
            mReceivedBlocks = 0;
            mCheckCrc = checkCrc;

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false for a packet with no data after the index, one larger than the MTU, or one
     * with an out-of-range index. A duplicate block is accepted but not copied again, so
     * mReceivedBlocks counts distinct blocks only.
     */
    public boolean packetReceived(byte[] packetData, int dataSize) {
        /* Must be more than just the header */
        if (dataSize <= 4) return false;

        /* Too big? */
        if (dataSize > CommonDefines.mUdpTransferMtu) return false;

        /* Copy data from the packet into our aggregation buffer */
        ByteBuffer bb = ByteBuffer.wrap(packetData, 0, 4);
        final int blockIndex = bb.getInt();

        /* Index beyond edge? */
        if(blockIndex < 0 || blockIndex >= mTotalBlocks) return false;

        /* Already received? */
        if(!mBlocksReceived[blockIndex]) {
            // Block n lands at offset n * (mUdpTransferMtu - 4), whatever the order of arrival.
            System.arraycopy(packetData, 4, mBuffer, blockIndex * (CommonDefines.mUdpTransferMtu - 4), dataSize - 4);
            mBlocksReceived[blockIndex] = true;
            /* Received all? */
            mReceivedBlocks++;
            if(mReceivedBlocks == mTotalBlocks) {
                mComplete = true;
            }
        }
        return true;
    }
    public void doCrcCheck() {
        mValidCrc = checkCrc();
    }
    /**
     * Returns false until the transfer is complete and true when no CRC was requested; otherwise
     * it compares the CRC32 of the data with the big-endian int stored in the 4 bytes after it.
     */
    private boolean checkCrc() {
        /* Incomplete? */
        if(!mComplete) return false;

        /* No CRC check? */
        if(!mCheckCrc) return true;

        /* Check CRC32 */
        CRC32 crc32 = new CRC32();
        crc32.update(mBuffer, 0, mDataSize);
        ByteBuffer bb = ByteBuffer.wrap(mBuffer, mDataSize, 4);
        final int data_crc = bb.getInt();

        return data_crc == (int)crc32.getValue();
    }
    @Override
    public boolean getCheckCrc() { return mCheckCrc; }
    public boolean isComplete() { return mComplete; }
    @Override
    public int getDataSize() { return mDataSize; }
    @Override
    public byte[] getBuffer() { return mBuffer; }
    public boolean isCrcValid() { return mValidCrc; }
}
