package com.syvetia.icomp.core.io;

import java.io.IOException;

/**
 * A comunication channel that needs to be opened and closed before it can be used and
 * closed after it is finished.
 * All new calls on methods of an object after it has been closed are illegal.
 */
public interface Channel 
{
    /**
     * Open the channel, allocate any needed resources.
     * After this operation, the channel can be used until it is closed.
     *
     * @throws java.io.IOException if the channel could not be opened.
     */ 
    public void open() throws IOException;

    /**
     * Close the channel, free any allocated resources.
     * After this operation, new requests to the object that were not requested before
     * will not be successful.
     *
     * @throws java.io.IOException if the channel could not be closed.
     */ 
    public void close() throws IOException;
    
    /**
     * Return whether the channel is opened.
     *
     * @return true 
     *  if this channel is open, 
     *  false otherwise.
     */
    public boolean isOpen();
}
