package com.syvetia.icomp.core.io;

import java.io.IOException;

/**
 * A channel that can receive incoming requests for streams channels
 * and create new streams.
 */
public interface ChannelStreamAcceptor extends Channel
{
    /**
     * Accept an incoming request for a stream.
     * The call blocks until a new channel is available.
     *
     * @exception java.io.IOException if the channel could not accept another stream,
     *  i.e. if the channel closed from the other side or the channel no longer exists.
     */
    public ChannelStream accept() throws IOException;
}
