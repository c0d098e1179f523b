package com.syvetia.pts.bms.recorder.server.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Output stream using XDR encoding for a given target stream, buffered through a {@link BufferedOutputStream}.
 * <p>The implementation is not thread safe.</p>
 */
public class XdrOutputStream extends XdrEncodingStream implements AutoCloseable
{
    
    /**
     * All writes go through the buffer, so nothing reaches the target stream until endEncoding or
     * close.
     */
    private final OutputStream mOutputStream;
    
    public XdrOutputStream(OutputStream pOutputStream) throws IOException
    {
        mOutputStream = new BufferedOutputStream(pOutputStream);
    }
    
    @Override
    public final void beginEncoding(InetAddress receiverAddress, int receiverPort) throws IOException
    {}
    
    @Override
    public final void endEncoding() throws IOException
    {
        mOutputStream.flush();
    }
    
    /**
     * Closes the underlying stream, which will flush the stream if necessary.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     */
    @Override
    public final void close() throws IOException
    {
        mOutputStream.close();
    }
    
    /**
     * @see org.acplt.oncrpc.XdrEncodingStream#xdrEncodeInt(int)
     */
    @Override
    public final void xdrEncodeInt(int value) throws IOException
    {
        // Big-endian, as XDR requires; for example 0x01020304 is written as the bytes 01 02 03 04.
        // write keeps only the low 8 bits, so the sign extension from >> 24 does no harm.
        mOutputStream.write((value & 0xff000000) >> 24);
        mOutputStream.write((value & 0x00ff0000) >> 16);
        mOutputStream.write((value & 0x0000ff00) >> 8);
        mOutputStream.write((value & 0x000000ff));
    }
    
    /**
     * @see org.acplt.oncrpc.XdrEncodingStream#xdrEncodeOpaque(byte[], int, int)
     */
    @Override
    public final void xdrEncodeOpaque(byte[] value, int offset, int length) throws IOException
    {
        // Pads opaque data to a multiple of 4 bytes: a length of 5 gives 3 zero bytes and a length
        // of 8 gives none. No length prefix is written here.
        int padding = (4 - (length & 0x00000003)) & 0x00000003;
        mOutputStream.write(value, offset, length);
        for (int i = 0; i < padding; i++)
        {
            mOutputStream.write(0);
        }
    }
}
