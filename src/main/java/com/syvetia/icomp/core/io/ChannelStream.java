package com.syvetia.icomp.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A channel that allows exchange of binary data in an open stream.
 */
public interface ChannelStream extends Channel 
{
    /**
     * Gets the input stream that can be used to receive data from the other side.
     *
     * @exception java.io.IOException if the channel could not return a valid input stream,
     *  i.e. because it hasn't been opened.
     */    
    public InputStream getInputStream() throws IOException;
 
    /**
     * Gets the output stream that can be used to send data to the other side.
     *
     * @exception java.io.IOException if the channel could not return a valid output stream,
     *  i.e. because it hasn't been opened.
     */
    public OutputStream getOutputStream() throws IOException;
}
