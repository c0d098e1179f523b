/*
 * Immutable span of non-negative offsets given by a start and a positive length, compared by
 * value.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.util.Assert;

public class Range {
    public Range(int pOffset) {
        this(pOffset, 1);
    }
    
    public Range(int pOffset, int pLength) {
        Assert.isTrue(pOffset >= 0, "The offset must be positive.");
        Assert.isTrue(pLength > 0, "The length may not be negative.");
        mOffset = pOffset;
        mLength = pLength;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLength() {
        return mLength;
    }
    
    public int getLastOffset() {
        // Inclusive end: Range(4, 3) covers 4 to 6 and returns 6.
        return mOffset + mLength - 1;
    }

    @Override
    public int hashCode() {
        // Mixes the length's two 16-bit halves into the offset, so ranges that are equal under
        // equals get equal hashes.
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
        Range r = (Range) pObj;
        return mOffset == r.mOffset && mLength == r.mLength;
    }

    @Override
    public String toString() {
        // Both ends are printed in hexadecimal without a prefix; Range(16, 4) prints
        // Range[10--13].
        return "Range[" + Integer.toHexString(getOffset()) + "--" 
            + Integer.toHexString(getLastOffset()) + "]";
    }
    
    private final int mOffset;
    private final int mLength;
}
