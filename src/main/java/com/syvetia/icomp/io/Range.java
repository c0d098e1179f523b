package com.syvetia.icomp.io;

import com.syvetia.icomp.core.util.Assert;

/**
 * Basic object which represents an immutable range.
 */
public class Range {
    
    /**
     * The offset.
     */
    private final int mOffset;
    /**
     * The length.
     */
    private final int mLength;
    
    /**
     * Instantiation of a range based on an offset.
     * 
     * @param pOffset Offset of start of range
     */
    public Range(int pOffset) {
        // A single offset is a range of length 1.
        this(pOffset, 1);
    }
    
    /**
     * Instantiation of a range based on an offset and size.
     * 
     * @param pOffset
     *            The offset
     * @param pLength
     *            The length
     */
    public Range(int pOffset, int pLength) {
        // Offset >= 0 and length >= 1, so getLastOffset is never below getOffset.
        Assert.isTrue(pOffset >= 0, "The offset must be positive.");
        Assert.isTrue(pLength > 0, "The length may not be negative.");
        mOffset = pOffset;
        mLength = pLength;
    }

    /**
     * Returns the offset.
     * @return The offset
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Returns the length.
     * @return The length
     */
    public int getLength() {
        return mLength;
    }
    
    /**
     * Returns the last offset.
     * @return lastOffset
     */
    public int getLastOffset() {
        return mOffset + mLength - 1;
    }

    @Override
    public int hashCode() {
        // Length is folded into the hash in both halves. Equal offset and length give equal
        // hashes, which matches equals.
        return mOffset ^ (mLength << 16) ^ (mLength >>> 16);
    }

    @Override
    public boolean equals(Object pObj) {
        if (this == pObj) {
            return true;
        }
        if (!(pObj instanceof Range)) {
            return false;
        }
        final Range r = (Range) pObj;
        return mOffset == r.mOffset && mLength == r.mLength;
    }
    
    @Override
    public String toString() {
        // Offsets are printed in hex. For example, offset 16 with length 4 prints as
        // "Range[10--13]".
        return "Range[" + Integer.toHexString(getOffset()) + "--" + Integer.toHexString(getLastOffset()) + "]";  //$NON-NLS-1$//$NON-NLS-2$
    }
    
}
