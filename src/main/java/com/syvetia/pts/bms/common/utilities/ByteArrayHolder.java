/*
 * Holds a byte array by reference, without copying, and hands it out as is or as a stream.
 */
package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icomp.core.component.LocalCompatible;
import com.syvetia.icomp.core.component.ParameterCompatible;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

@ParameterCompatible(LocalCompatible.class)
public final class ByteArrayHolder {
    private byte[] mBytes;

    public ByteArrayHolder(byte[] pBytes) {
        this.mBytes = pBytes;
    }

    public byte[] getBytes() {
        return mBytes;
    }

    public InputStream asInputStream() {
        // Each call builds a new stream that reads from the first byte; a null array gives null.
        return null == mBytes ? null : new ByteArrayInputStream(mBytes);
    }
}
